/*
 * Builds folder paths under the external storage root plus Config.PATH_FOLDER, creating each
 * folder whenever its path is asked for, and deletes files by path.
 */
package com.pelbevex.video.profilemaker.ultil;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the downloaded effects and frames, under external storage + Config.PATH_FOLDER.
 */
public class FileUtil {

    public static String getEffectFolder() {
        return folder("/effect");
    }

    public static String getImageBorder() {
        return folder("/frame");
    }

    /**
     * Makes the folder when it is missing.
     */
    private static String folder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory() + Config.PATH_FOLDER + name);
        // mkdirs also creates missing parent folders. Its result is not checked, so the path is
        // returned even when creation fails.
        folder.mkdirs();
        return folder.getPath();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
