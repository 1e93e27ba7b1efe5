/*
 * Queries the media store for music files on the calling thread and hands the finished list to one
 * static listener before loadMusicList returns. With no listener set, the list is built and
 * dropped. getAudioDuration formats the millisecond durations that SongDetail carries.
 */
package com.pelbevex.video.profilemaker.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the device's songs from the media store and hands them to the registered listener.
 */
public class PhoneMediaControl {
    private static PhoneMediaControl mPhoneMediaControl;
    /**
     * Static and replaced by each setPhonemediacontrolinterface call; it stays referenced until
     * replaced.
     */
    private static PhoneMediaControlINterface mPhoneMediaControlINterface;

    public enum SonLoadFor {
        All
    }

    public interface PhoneMediaControlINterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public static PhoneMediaControl getInstance() {
        if (mPhoneMediaControl == null) {
            mPhoneMediaControl = new PhoneMediaControl();
        }
        return mPhoneMediaControl;
    }

    public static void setPhonemediacontrolinterface(PhoneMediaControlINterface phonemediacontrolinterface) {
        mPhoneMediaControlINterface = phonemediacontrolinterface;
    }

    /**
     * Loads every music file, sorted by title. id and filter are for other load kinds; All needs
     * neither.
     */
    public void loadMusicList(Context context, long id, SonLoadFor loadFor, String filter) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // IS_MUSIC != 0 keeps only entries flagged as music, sorted by title. try-with-resources
        // closes the cursor, and a null cursor gives an empty list instead of an error.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by index, so their order must match the projection: id, title,
                // artist, data (the file path), duration (read as text).
                songs.add(new SongDetail(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            }
        }
        if (mPhoneMediaControlINterface != null) {
            mPhoneMediaControlINterface.loadSongsComplete(songs);
        }
    }

    /**
     * "m:ss", such as 3:05 for 185000 ms.
     */
    public static String getAudioDuration(long durationMs) {
        // Integer division drops partial seconds: 185999 ms gives 185 s, "3:05". Minutes never
        // roll into hours, so 3600000 ms gives "60:00".
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
