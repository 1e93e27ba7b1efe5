/*
 * Shows the songs loaded through PhoneMediaControl in a list, plays or pauses a tapped row through
 * the MediaController singleton, and mirrors the current song in a bottom bar with album art,
 * title, artist and a play/pause view. loadAllSongs registers a completion callback that swaps in
 * the loaded list, refreshes the adapter and calls updateTitle, which syncs the bar with any song
 * MediaController already holds. The inner adapter reads the activity's songList field directly,
 * so replacing the list and then notifying is what redraws the rows. The Apply button finishes
 * with RESULT_OK, while back and the toolbar home button finish with RESULT_CANCELED. onPause
 * pauses playing audio and onDestroy releases the player if it reports paused.
 */
package com.pelbevex.video.profilemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevex.video.profilemaker.music.MediaController;
import com.pelbevex.video.profilemaker.music.PhoneMediaControl;
import com.pelbevex.video.profilemaker.music.PlayPauseView;
import com.pelbevex.video.profilemaker.music.SongDetail;
import com.pelbevex.video.profilemaker.ultil.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

/**
 * One onClick handles both the bottom play/pause view and the Apply button; list rows get their
 * own listeners in the adapter.
 */
public class MusicActivity extends BaseAppCompat implements View.OnClickListener{
    private static final String TAG = MusicActivity.class.getSimpleName();
    private Button btnApply;
    private ImageView img_bottom_slideone;
    private PlayPauseView playPauseView;
    private ListView recycler_songslist;
    private AllSongsListAdapter mAllSongsListAdapter;
    private TextView txt_playesongname, txt_songartistname;
    /**
     * Starts empty so getCount returns 0 until loading completes; the callback replaces this
     * reference instead of filling it.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; the fullscreen flag hides
        // the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_audio);
        sentEventAnalytics(MusicActivity.class.getSimpleName());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.music_activity_name));
        // Views are bound before loading starts because the completion callback uses the adapter
        // and the bottom bar views.
        setupInitialViews();
        loadAllSongs();
    }

    private void setupInitialViews() {
        recycler_songslist = (ListView) findViewById(R.id.recycler_allSongs);
        mAllSongsListAdapter = new AllSongsListAdapter(MusicActivity.this);
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        txt_playesongname = (TextView) findViewById(R.id.txt_playesongname);
        txt_songartistname = (TextView) findViewById(R.id.txt_songartistname);
        img_bottom_slideone = (ImageView) findViewById(R.id.img_bottom_slideone);
        playPauseView = (PlayPauseView) findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);
        btnApply = (Button) findViewById(R.id.btnApply);
        btnApply.setOnClickListener(this);
        addAdmobBaner(R.id.admobBanner, Config.ADMOB_BANNER, AdSize.SMART_BANNER);
    }

    public void loadSongsDetails(SongDetail songDetail) {
        String albumArtUri = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";
        Glide.with(MusicActivity.this).load(albumArtUri).crossFade().error(R.mipmap.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_bottom_slideone);
        txt_playesongname.setText(songDetail.getTitle());
        txt_songartistname.setText(songDetail.getArtist());
    }

    private void loadAllSongs() {
        PhoneMediaControl mediaControl = PhoneMediaControl.getInstance();
        // The listener goes through a static setter before the load starts, so the completion is
        // delivered to this activity's callback.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songDetails) {
                // Because getView and getCount read songList on every call, notifyDataSetChanged
                // after the swap is enough to redraw the list.
                songList = songDetails;
                mAllSongsListAdapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        // Uses the same SonLoadFor.All mode that a row tap later passes to setPlaylist.
        mediaControl.loadMusicList(MusicActivity.this, -1L, PhoneMediaControl.SonLoadFor.All, "");
    }

    /**
     * Toggles on MediaController's paused flag and updates the view to the new state. It is called
     * only after onClick has checked that a song detail exists.
     */
    private void PlayPauseEvent() {
        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
            playPauseView.Play();
        } else {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
            playPauseView.Pause();
        }

    }

    /**
     * Does nothing when MediaController has no current song, so the bar keeps its layout defaults
     * until a row is tapped.
     */
    private void updateTitle() {
        SongDetail msg = MediaController.getInstance().getPlayingSongDetail();
        if (msg != null) {
            if (MediaController.getInstance().isAudioPaused()) {
                playPauseView.Pause();
            } else {
                playPauseView.Play();
            }
            loadSongsDetails(msg);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottombar_play:
                // There is nothing to toggle before a row has been tapped or playback has been set
                // up elsewhere.
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    PlayPauseEvent();
                }
                break;
            case R.id.btnApply:
                // When audio is still playing, finish() leads to onPause, which calls pauseAudio,
                // and onDestroy then checks the paused state again.
                if (MediaController.getInstance().isAudioPaused()){
                    MediaController.getInstance().cleanupPlayer(this, true, true);
                }
                // The result Intent carries no extras; only the result code tells the caller
                // whether Apply was pressed.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground and sets the view to paused, so the
        // bar matches the audio state on return.
        if (!MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
            playPauseView.Pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only while MediaController reports paused; onPause has already
        // called pauseAudio if it reported otherwise.
        if (MediaController.getInstance().isAudioPaused()){
            MediaController.getInstance().cleanupPlayer(this, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling super, so a cancel result is always set; the home
        // button routes here too.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * As an inner class it reads the outer songList and calls loadSongsDetails and playPauseView,
     * so it only works inside this activity.
     */
    public class AllSongsListAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater layoutInflater;

        public AllSongsListAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // Guards against the loader callback handing over a null list.
            return (songList != null) ? songList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates only when no recycled row is offered, and caches the looked-up views in the
            // tag so reused rows skip findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.songs_item, null);
                holder.song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);
                holder.textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                holder.textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SongDetail songDetail = songList.get(position);
            String songduration = "";
            // Duration is stored as a string; if it is not a valid long, songduration stays empty
            // and the line shows only the artist, while a valid one gives "<formatted> | Artist".
            try {
                songduration = PhoneMediaControl.getAudioDuration(Long.parseLong(songDetail.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.textViewSongArtisNameAndDuration.setText((!songduration.isEmpty() ? songduration + " | " : "") + songDetail.getArtist());
            holder.textViewSongName.setText(songDetail.getTitle());

            String albumArtUri = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";
            Glide.with(context).load(albumArtUri).crossFade().error(R.mipmap.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageSongThm);
            // A fresh listener is set on every bind because recycled rows change position; the
            // final position is captured for the click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SongDetail songdetail = songList.get(position);
                    loadSongsDetails(songdetail);

                    if (songdetail != null) {
                        // Tapping the song that is currently playing pauses it. Any other row, or
                        // the current song while paused, hands the whole list with the tapped song
                        // to setPlaylist and shows the play state.
                        if (MediaController.getInstance().isPlayingAudio(songdetail) && !MediaController.getInstance().isAudioPaused()) {
                            MediaController.getInstance().pauseAudio(songdetail);
                            playPauseView.Pause();
                        } else {
                            MediaController.getInstance().setPlaylist(songList, songdetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                            playPauseView.Play();
                        }

                    }

                }
            });
            return view;
        }

        class ViewHolder {
            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
        }

    }
}
