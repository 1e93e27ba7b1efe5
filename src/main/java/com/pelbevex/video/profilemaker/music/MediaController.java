/*
 * One process-wide music player shared by the music list and the editor. A single MediaPlayer
 * plays the current song, and each completion moves to the next song in the stored playlist.
 * mPlayingSong and mPaused outlive cleanupPlayer, so once the player is released the editor can
 * still read the chosen song and screens see it as paused. startSong is the only place a player is
 * made. playAudio and pauseAudio act on the existing player only when the song passed in has the
 * current song's id.
 */
package com.pelbevex.video.profilemaker.music;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Plays the chosen songs with one MediaPlayer and goes on down the playlist when a song ends. The
 * chosen song outlives the player, so that the music screen's caller can read it.
 */
public class MediaController {
    /**
     * Created lazily on the first getInstance call. There is no locking, so all calls are expected
     * from one thread.
     */
    private static MediaController instance;
    private MediaPlayer mPlayer;
    private ArrayList<SongDetail> mPlaylist = new ArrayList<>();
    private SongDetail mPlayingSong;
    /**
     * Starts true: nothing counts as playing until a startSong succeeds.
     */
    private boolean mPaused = true;

    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * type and id name the kind of list; one list is played whatever they are.
     */
    public void setPlaylist(ArrayList<SongDetail> songs, SongDetail current, int type, int id) {
        // The list is copied, so later changes to the caller's list do not change what playNext
        // walks.
        mPlaylist = new ArrayList<>(songs);
        startSong(current);
    }

    /**
     * Resumes the song when it is the one in the player, or starts it.
     */
    public void playAudio(SongDetail song) {
        // Same id as the current song with a live player: play resumes where it was paused.
        // Anything else, including the current song after its player was released, starts from the
        // beginning. A null song does nothing.
        if (mPlayer != null && isPlayingAudio(song)) {
            mPlayer.start();
            mPaused = false;
        } else if (song != null) {
            startSong(song);
        }
    }

    public void pauseAudio(SongDetail song) {
        if (mPlayer != null && isPlayingAudio(song)) {
            mPlayer.pause();
            mPaused = true;
        }
    }

    public boolean isAudioPaused() {
        return mPaused;
    }

    public boolean isPlayingAudio(SongDetail song) {
        // Songs match by id, not by identity, so a SongDetail built from a fresh media store query
        // still matches the playing one.
        return song != null && mPlayingSong != null && mPlayingSong.getId() == song.getId();
    }

    public SongDetail getPlayingSongDetail() {
        return mPlayingSong;
    }

    /**
     * Releases the player; the chosen song stays, paused.
     */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // mPlayingSong is left as is, so the choice survives the release.
        mPaused = true;
    }

    private void startSong(SongDetail song) {
        // Releasing the old player first keeps only one MediaPlayer alive at a time.
        cleanupPlayer(null, false, false);
        mPlayingSong = song;
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        try {
            // prepare is synchronous, so start can follow at once. Any failure (bad path,
            // unreadable file) releases the player, leaving the song chosen but paused.
            mPlayer.setDataSource(song.getPath());
            mPlayer.prepare();
            mPlayer.start();
            mPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
            cleanupPlayer(null, false, false);
        }
    }

    /**
     * Starts the song after the one that ended; after the last one the player stops, paused.
     */
    private void playNext() {
        // The loop stops one short of the end, so the last song, or a song not in the list, has no
        // successor and falls through to cleanup. In [A, B], A ending starts B, and B ending stops
        // with B still chosen.
        for (int i = 0; i < mPlaylist.size() - 1; i++) {
            if (isPlayingAudio(mPlaylist.get(i))) {
                startSong(mPlaylist.get(i + 1));
                return;
            }
        }
        cleanupPlayer(null, false, false);
    }
}
