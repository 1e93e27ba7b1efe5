/*
 * Robolectric tests of the music screen and its hand-off to the editor. A fake media store
 * provider supplies two songs and ShadowMediaPlayer gives their files durations. The tests check
 * row texts, taps and bottom-bar play and pause, the move to the next song, and the editor's music
 * label after apply or back. MediaController is a process-wide singleton, so setUp releases its
 * player before each test. The last chosen song survives and carries into later screens, which the
 * cancel test relies on.
 */
package com.pelbevex.video.profilemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevex.video.profilemaker.music.MediaController;
import com.pelbevex.video.profilemaker.music.PlayPauseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /** The media store's songs: _id, title, artist, data, duration, in the loader's column order. */
    public static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows must follow the requested projection, which is the loader's column order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // 185000 ms should show as "3:05" in the row.
            cursor.addRow(new Object[]{1, "Alpha", "Ann", "/music/alpha.mp3", "185000"});
            // Beta's duration is not numeric; rowsShowDurationAndArtist expects its row to show
            // the artist alone.
            cursor.addRow(new Object[]{2, "Beta", "Bob", "/music/beta.mp3", "unknown"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final MediaController player = MediaController.getInstance();

    @Before
    public void setUp() {
        // Registered under the authority "media", which MediaStore's audio URI uses, so the
        // loader's query reaches this provider.
        Robolectric.buildContentProvider(Songs.class).create("media");
        // ShadowMediaPlayer needs media info for a data source before prepare can succeed. The 185
        // s and 60 s durations let advancing the clock trigger completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/alpha.mp3"), new ShadowMediaPlayer.MediaInfo(185000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/beta.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Releases any player an earlier test left behind; the chosen song is kept.
        player.cleanupPlayer(null, false, false);
    }

    /**
     * Builds a fresh row view from the list adapter, so it works without a layout pass placing
     * children on screen.
     */
    private static View row(MusicActivity activity, int position) {
        ListView list = activity.findViewById(R.id.recycler_allSongs);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Full round trip: the editor's music button starts MusicActivity for a result, the first row
     * is tapped, then apply or back. The music screen is then torn down and its result is handed
     * to the editor.
     */
    private static VideoMakerActivity returnFromMusic(boolean apply) {
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        maker.findViewById(R.id.btnMusic).performClick();
        Intent intent = shadowOf(maker).getNextStartedActivityForResult().intent;
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        MusicActivity music = controller.get();
        row(music, 0).performClick();
        if (apply) {
            music.findViewById(R.id.btnApply).performClick();
        } else {
            music.onBackPressed();
        }
        // The music screen is paused and destroyed before the result is delivered, as on a device.
        // onActivityResult therefore sees MediaController after the music screen's cleanup.
        controller.pause().stop().destroy();
        ShadowActivity result = shadowOf(music);
        // Apply must return RESULT_OK and back must return RESULT_CANCELED.
        assertEquals(apply ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result.getResultCode());
        shadowOf(maker).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        return maker;
    }

    @Test
    public void appliedSongIsShownOnVideoMaker() {
        // The label comes from MediaController's chosen song, Alpha, not from the result intent.
        assertEquals("Alpha", text(returnFromMusic(true).getWindow().getDecorView(), R.id.tvMusic));
    }

    @Test
    public void cancelChangesNothingAndReopeningShowsTheSongPaused() {
        // Back leaves the label empty even though Alpha stays chosen, since only RESULT_OK updates
        // it. A new music screen then shows Alpha in the bottom bar, paused, with the play sign.
        assertEquals("", text(returnFromMusic(false).getWindow().getDecorView(), R.id.tvMusic));
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals("Alpha", text(music.getWindow().getDecorView(), R.id.txt_playesongname));
        assertTrue(player.isAudioPaused());
        PlayPauseView playPause = music.findViewById(R.id.bottombar_play);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsShowDurationAndArtist() {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals("Alpha", text(row(music, 0), R.id.inflate_allsong_textsongname));
        // 185000 ms formats as "3:05", followed by " | " and the artist.
        assertEquals("3:05 | Ann", text(row(music, 0), R.id.inflate_allsong_textsongArtisName_duration));
        assertEquals("Bob", text(row(music, 1), R.id.inflate_allsong_textsongArtisName_duration));
    }

    @Test
    public void tapsAndTheBottomBarPlayAndPauseAndThePlaylistGoesOn() {
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class).setup();
        MusicActivity music = controller.get();
        // Tapping a song that is not current starts it and updates the bottom bar.
        row(music, 1).performClick();
        assertEquals("Beta", player.getPlayingSongDetail().getTitle());
        assertEquals("Beta", text(music.getWindow().getDecorView(), R.id.txt_playesongname));
        // Tapping the playing song again pauses it, and tapping another song plays that one.
        row(music, 1).performClick();
        assertTrue(player.isAudioPaused());
        row(music, 0).performClick();
        assertFalse(player.isAudioPaused());
        // The bottom-bar button toggles the current song: pause, then resume.
        music.findViewById(R.id.bottombar_play).performClick();
        assertTrue(player.isAudioPaused());
        music.findViewById(R.id.bottombar_play).performClick();
        assertFalse(player.isAudioPaused());

        // Alpha is playing when the clock moves. Advancing 186 s passes its 185 s length, so
        // completion starts Beta, the next song in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(186));
        assertEquals("Beta", player.getPlayingSongDetail().getTitle());
        assertFalse(player.isAudioPaused());
        // Pausing the music screen pauses the music.
        controller.pause();
        assertTrue(player.isAudioPaused());
    }
}
