/*
 * Constants shared across the app: the banner unit id, the intent extra key of a saved video's
 * path, the storage folder names appended to the external storage root, and the package names the
 * share buttons target.
 */
package com.pelbevex.video.profilemaker.ultil;

/**
 * App-wide constants.
 */
public class Config {
    public static final String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Intent extra key of the saved video's path.
     */
    public static final String SENT_PATH = "sent_path";
    /**
     * Folders under external storage, each starting with "/".
     */
    public static final String PATH_FOLDER = "/VideoProfileMaker";
    public static final String PATH_VIDEO = "/Video";
    /**
     * Package names of the apps that the share buttons send to.
     */
    public static final String FACE = "com.facebook.katana";
    public static final String INSTA = "com.instagram.android";
    public static final String YOUTU = "com.google.android.youtube";
}
