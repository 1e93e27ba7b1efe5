/*
 * Static helpers over BitmapFactory and Bitmap for the effect and frame images: decode from a
 * path, scale with filtering, and save as PNG.
 */
package com.pelbevex.video.profilemaker.ultil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads, scales and writes the effect and frame images.
 */
public class BitmapUtil {

    /**
     * null when the file is missing or not an image.
     */
    public static Bitmap decodePath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // With filter set to true the result is smoothed. Width and height are taken as given, so
        // the aspect ratio is kept only if the caller keeps it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes a PNG at quality 100, overwriting the file.
     */
    public static void saveBitmapNoCompression(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect. IO errors are only printed, and
            // the caller gets no signal that the write failed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
