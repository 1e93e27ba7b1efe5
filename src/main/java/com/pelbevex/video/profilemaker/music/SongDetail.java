/*
 * Immutable value built from one media store row. MediaController compares songs by id alone and
 * plays getPath, and the editor's music label shows getTitle.
 */
package com.pelbevex.video.profilemaker.music;

/**
 * One song of the media store. The duration is kept as the media store gives it, a String of
 * milliseconds.
 */
public class SongDetail {
    private final int id;
    private final String title;
    private final String artist;
    private final String path;
    /**
     * Raw text from the store, not parsed here, such as "185000".
     */
    private final String duration;

    public SongDetail(int id, String title, String artist, String path, String duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * The file that the player plays.
     */
    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }
}
