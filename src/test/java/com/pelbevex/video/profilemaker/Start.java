/*
 * Starts whatever activity the manifest marks as launcher and waits until its effect and frame
 * lists both hold server entries. It then prints a one-line summary; no local server is started
 * here.
 */
package com.pelbevex.video.profilemaker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the manifest's launcher in Robolectric against the content server that
 * the "mylibs.server" setting names (stubs/server on port 8000 by default), and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This gives null if the manifest declares no launcher activity, and the next line then
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name, so the test follows a change of launcher with no edit.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView effects = activity.findViewById(R.id.rvEffect);
        RecyclerView frames = activity.findViewById(R.id.rvFrame);
        // Each list holds one leading entry before any server data. More than 1 therefore means
        // data arrived. waitUntil fails with "timed out" after about 10 s if the server is
        // unreachable.
        VideoMakerActivityTest.waitUntil(() -> VideoMakerActivityTest.count(effects) > 1 && VideoMakerActivityTest.count(frames) > 1);
        System.out.println(activity.getClass().getSimpleName() + " under " + app.getClass().getSimpleName()
                + ", toolbar \"" + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\": "
                + VideoMakerActivityTest.count(effects) + " effects and " + VideoMakerActivityTest.count(frames) + " frames, \"none\" first");
    }
}
