/*
 * Stand-in for the maker's shared library (com.pelbevex.mylibs), which no registry serves: screen
 * width and the content server's addresses. The server base is read from the system property
 * "mylibs.server" (default http://localhost:8000/, where stubs/server is served).
 */
package com.pelbevex.mylibs;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ConfigLibs {
    public static int SCREENWIDTH = 0;
    public static final String linkPlay = "https://play.google.com/store/apps/details?id=";
    public static String json_effect, json_frames, thumbnail_effect, thumbnail_frame, video_effect, video_frame, urlImage;

    /**
     * Reads the screen width and the server base; the addresses are null until this is called.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        SCREENWIDTH = metrics.widthPixels;
        String base = System.getProperty("mylibs.server", "http://localhost:8000/");
        json_effect = base + "effect.json";
        json_frames = base + "frames.json";
        thumbnail_effect = base + "effect/thumb/";
        thumbnail_frame = base + "frame/thumb/";
        video_effect = base + "effect/video/";
        video_frame = base + "frame/video/";
        urlImage = base + "ads/";
    }
}
