/*
 * Main editing screen. It sizes a square preview to ConfigLibs.SCREENWIDTH and fills two
 * horizontal lists, effects and frames, from DownloadUtil. It opens MusicActivity for a song, and
 * updateSourceFilter sets or clears the image laid over the preview. The chosen song does not come
 * back in the result intent: onActivityResult reads it from the shared MediaController singleton.
 * A back press goes through ConfirmDialogAds, and only its onDone finishes the screen.
 */
package com.pelbevex.video.profilemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.MySharedPreferences;
import com.pelbevex.video.profilemaker.dialog.ConfirmDialogAds;
import com.pelbevex.video.profilemaker.dialog.IConfirm;
import com.pelbevex.video.profilemaker.download.DownloadUtil;
import com.pelbevex.video.profilemaker.download.EffectAdapter;
import com.pelbevex.video.profilemaker.download.EffectModel;
import com.pelbevex.video.profilemaker.download.IDownloadList;
import com.pelbevex.video.profilemaker.music.MediaController;
import com.pelbevex.video.profilemaker.music.SongDetail;
import com.pelbevex.video.profilemaker.ultil.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a square preview with the chosen effect or frame over it, the effects and frames
 * lists, and the music choice. It renders no video.
 */
public class VideoMakerActivity extends BaseAppCompat {
    /**
     * Request code for MusicActivity; onActivityResult acts only on this code.
     */
    private static final int REQUEST_MUSIC = 1;
    /**
     * Side of the square preview, in px.
     */
    public int sizeVideo;
    private ImageView ivFilter;
    private TextView tvMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ConfigLibs.init comes before super.onCreate and ahead of every ConfigLibs read in this
        // method, including SCREENWIDTH below, so keep it first when reordering.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        sentEventAnalytics(VideoMakerActivity.class.getSimpleName());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        sizeVideo = ConfigLibs.SCREENWIDTH;
        // The height gets the same value as the width, making the preview square: a 1080 px wide
        // screen gives 1080×1080. The layout params are edited before the first layout pass, so no
        // requestLayout is needed.
        findViewById(R.id.flPreview).getLayoutParams().height = sizeVideo;
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        tvMusic = (TextView) findViewById(R.id.tvMusic);
        findViewById(R.id.btnMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult runs on return and can check
                // REQUEST_MUSIC.
                startActivityForResult(new Intent(VideoMakerActivity.this, MusicActivity.class), REQUEST_MUSIC);
            }
        });
        // One preferences object is shared by both list loads.
        MySharedPreferences preferences = new MySharedPreferences(this);
        loadList((RecyclerView) findViewById(R.id.rvEffect), preferences, true);
        loadList((RecyclerView) findViewById(R.id.rvFrame), preferences, false);
    }

    /**
     * Fills the list with "none" followed by the effects (or frames) that DownloadUtil delivers.
     */
    private void loadList(final RecyclerView recyclerView, MySharedPreferences preferences, final boolean isEffect) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // DownloadUtil gets the callback and the kind (effects when isEffect is true, frames
        // otherwise). The RecyclerView has no adapter until onDownLoadDone runs.
        new DownloadUtil(this, preferences, new IDownloadList() {
            @Override
            public void onDownLoadDone(List<EffectModel> list) {
                List<EffectModel> items = new ArrayList<>();
                // An empty EffectModel goes first as the "none" entry at position 0, so delivered
                // items start at position 1.
                items.add(new EffectModel());
                items.addAll(list);
                // Each item is a fifth of the preview side: 1080 px gives 216 px items.
                recyclerView.setAdapter(new EffectAdapter(VideoMakerActivity.this, items, sizeVideo / 5, isEffect));
            }
        }, isEffect);
    }

    /**
     * Shows the effect or frame image over the preview; null clears it.
     */
    public void updateSourceFilter(String path) {
        // A null path clears the overlay. A missing or unreadable file makes decodePath return
        // null, so the drawable then holds no bitmap and shows nothing.
        ivFilter.setImageDrawable(path == null ? null : new BitmapDrawable(getResources(), BitmapUtil.decodePath(path)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The song is read before the checks. A cancelled return, another request code or no
        // chosen song leaves the label as it was.
        SongDetail song = MediaController.getInstance().getPlayingSongDetail();
        if (requestCode == REQUEST_MUSIC && resultCode == Activity.RESULT_OK && song != null) {
            tvMusic.setText(song.getTitle());
        }
    }

    @Override
    public void onBackPressed() {
        // Only onDone finishes the activity; onFinish is empty, so that choice keeps the user
        // here.
        ConfirmDialogAds dialog = new ConfirmDialogAds(this).setmIConfirm(new IConfirm() {
            @Override
            public void onDone() {
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
        // isExit(true) selects the exit wording. The tests expect the exit_warning title, strExit
        // on btnSave and btnNo hidden.
        dialog.isExit(true);
        dialog.show();
    }
}
