/*
 * Plays the video whose path arrives in the launching Intent inside a square player area, shows
 * where the video was saved and offers share buttons for several targets. BeePlayerController
 * handles playback: it is created and prepared in onCreate, resumed in onResume, and released in
 * onPause, onDestroy and on back. Above the player, a ViewPager cycles through the ad entries from
 * MyApplication that point to other apps. A self-rescheduling Runnable advances it until onDestroy
 * sets stopSliding and removes the callback.
 */
package com.pelbevex.video.profilemaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevex.mylibs.ConfigLibs;
import com.pelbevex.mylibs.json.AdsObject;
import com.pelbevex.video.profilemaker.pagerview.ImageSlideAdapter;
import com.pelbevex.video.profilemaker.pagerview.LinePageIndicator;
import com.pelbevex.video.profilemaker.player.BeePlayerController;
import com.pelbevex.video.profilemaker.ultil.Config;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewVideoActivity extends BaseAppCompat implements View.OnClickListener {
    private static final String TAG = PreviewVideoActivity.class.getSimpleName();
    private ImageView mIvStatus;
    private Uri contentUri;
    private BeePlayerController mPlayer;
    private SurfaceView mSurfaceView;
    private ProgressBar progressBarDuration;
    private String pathVideo;

    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private ViewPager mViewPager;
    private List<AdsObject> adsListBanner = new ArrayList<>();
    private Handler handler;
    private Runnable animateViewPager;
    boolean stopSliding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before ConfigLibs.SCREENWIDTH is read below for sizing.
        ConfigLibs.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_50dp);
        }
        toolbar.setTitle(getResources().getString(R.string.preview_activity_name));
        RelativeLayout rlPlayerVideo = (RelativeLayout) findViewById(R.id.rlPlayerVideo);
        // The player area is a square three fifths of the screen width, dividing first, so a width
        // of 1080 gives 216 * 3 = 648 px per side.
        rlPlayerVideo.getLayoutParams().height = (ConfigLibs.SCREENWIDTH / 5) * 3;
        rlPlayerVideo.getLayoutParams().width = (ConfigLibs.SCREENWIDTH / 5) * 3;
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mSurfaceView.setOnClickListener(this);
        mIvStatus = (ImageView) findViewById(R.id.iv_play_status);
        mIvStatus.setOnClickListener(this);
        progressBarDuration = (ProgressBar) findViewById(R.id.progressBarDuration);
        TextView tvPath = (TextView) findViewById(R.id.tvPath);
        Intent intent = getIntent();
        if (intent != null) {
            // The same string feeds Uri.parse for the player and new File for the displayed name.
            pathVideo = intent.getStringExtra(Config.SENT_PATH);
            contentUri = Uri.parse(pathVideo);
            // Needs contentUri and mSurfaceView assigned above, since both go into the controller.
            setupPlayer();
            File videoFile = new File(pathVideo);
            // Shows the configured folder path plus the file's own name, not the full incoming
            // path.
            tvPath.setText(getString(R.string.video_save_des) + Config.PATH_FOLDER + Config.PATH_VIDEO + "/" + videoFile.getName());

            updateMedia(pathVideo);
        }
        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);
        intBannerAds();
        showDialogRateRadom(1);
    }

    private void intBannerAds() {
        addAdmobBaner(R.id.admobBanner, Config.ADMOB_BANNER, AdSize.SMART_BANNER);
        initPagerTop();
    }

    private void initPagerTop() {
        RelativeLayout llTop = (RelativeLayout) findViewById(R.id.llTop);
        // Keeps a 1024:500 aspect against the screen width, so 1080 px gives 1080 * 500 / 1024 =
        // 527 px after integer division.
        llTop.getLayoutParams().height = ConfigLibs.SCREENWIDTH * 500 / 1024;
        List<AdsObject> list = ((MyApplication)getApplicationContext()).getAdsList();
        if (list.size() > 0) {
            for (AdsObject object : list) {
                // Keeps only entries that are apps from another package, so the pager never shows
                // this app itself.
                if (!object.getPackagename().equals(getPackageName()) && object.isapp()) {
                    adsListBanner.add(object);
                }
            }
        }
        mViewPager = (ViewPager) findViewById(R.id.viewpagerImage);
        LinePageIndicator vpAppIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        vpAppIndicator.setVisibility(View.VISIBLE);
        // A single page hides the indicator. An empty list hides the pager, indicator and
        // includeMain and starts no slider, leaving handler null, which onDestroy checks for.
        if (adsListBanner.size() > 0) {
            if (adsListBanner.size() == 1){
                vpAppIndicator.setVisibility(View.GONE);
            }
            mViewPager.setAdapter(new ImageSlideAdapter(this, adsListBanner));
            vpAppIndicator.setViewPager(mViewPager);
            // Must run before postDelayed because it creates both handler and animateViewPager.
            runnable(adsListBanner.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        } else {
            vpAppIndicator.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            findViewById(R.id.includeMain).setVisibility(View.GONE);
        }

    }

    /**
     * Advances one page every ANIM_VIEWPAGER_DELAY ms and wraps after the last; with size 3 the
     * pages go 0, 1, 2, 0. It reschedules itself until stopSliding is true, which onDestroy sets.
     * The Handler binds to the calling thread's looper, which here is the main thread.
     */
    public void runnable(final int size) {
        // Each call replaces the Handler and Runnable fields; initPagerTop calls this once.
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }


    private void setupPlayer() {
        // The controller gets the surface, status icon and progress bar so it can draw frames and
        // show play state and progress itself.
        mPlayer = new BeePlayerController(this, contentUri, mSurfaceView, mIvStatus, progressBarDuration);
        mPlayer.preparePlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_status:
            case R.id.surfaceView:
                // Both the status icon and the video surface toggle playback.
                mPlayer.pauseResumeVideo();
                break;
            case R.id.btnShareFace:
                // pathVideo is assigned only when an Intent was present. Each share passes the app
                // name and linkPlay followed by this package name, and the Facebook, Instagram and
                // YouTube buttons differ only in the target constant.
                if (pathVideo != null) {
                    sentVideoShare(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.FACE);
                }
                break;
            case R.id.btnShareInsta:
                if (pathVideo != null) {
                    sentVideoShare(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.INSTA);
                }
                break;
            case R.id.btnShareYoutube:
                if (pathVideo != null) {
                    sentVideoShare(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName(), Config.YOUTU);
                }
                break;
            case R.id.btnShareMore:
                if (pathVideo != null) {
                    shareImageAndText(pathVideo, getString(R.string.app_name), ConfigLibs.linkPlay + getPackageName());
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the release in onPause; mPlayer stays null when no Intent was delivered.
        if (mPlayer != null) {
            mPlayer.setOnResum();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.releasePlayer();
        }
        // Set before removing callbacks so a run already under way does not post itself again.
        stopSliding = true;
        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Releases the player before super.onBackPressed closes the screen, so back and the
        // toolbar home button stop playback the same way.
        if (mPlayer != null) {
            mPlayer.releasePlayer();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Breaks rather than returning true, so the method returns whatever super reports.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
