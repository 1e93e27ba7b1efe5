/*
 * Links a MediaPlayer to a SurfaceView's surface and to two views. The status icon is hidden while
 * the video runs and shown when paused, and a repeating task moves the progress bar from the
 * player's position. Surface and player come and go separately, so mHolder remembers the surface
 * and whichever side appears second attaches the display. The owner calls preparePlayer to start,
 * releasePlayer to stop, and setOnResum to start again after a release.
 */
package com.pelbevex.video.profilemaker.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Plays a video on a SurfaceView with a MediaPlayer. The status icon shows while paused and the
 * progress bar follows the position.
 */
public class BeePlayerController implements SurfaceHolder.Callback {
    private static final long PROGRESS_INTERVAL = 200;
    private final Context mContext;
    private final Uri mUri;
    private final ImageView mIvStatus;
    private final ProgressBar mProgressBar;
    private final Handler mHandler = new Handler();
    private MediaPlayer mPlayer;
    /**
     * The surface's holder while the surface exists, null otherwise.
     */
    private SurfaceHolder mHolder;

    /**
     * Reposts itself every PROGRESS_INTERVAL ms while a player exists. After releasePlayer sets
     * mPlayer to null the chain ends, and releasePlayer also removes any pending post.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                mProgressBar.setProgress(mPlayer.getCurrentPosition());
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public BeePlayerController(Context context, Uri uri, SurfaceView surfaceView, ImageView ivStatus, ProgressBar progressBar) {
        mContext = context;
        mUri = uri;
        mIvStatus = ivStatus;
        mProgressBar = progressBar;
        // Registering here delivers surfaceCreated and surfaceDestroyed, which keep mHolder in
        // step with the surface.
        surfaceView.getHolder().addCallback(this);
    }

    public void preparePlayer() {
        // setDataSource and prepare run synchronously on the calling thread, so a slow source
        // blocks it until the player is ready.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mContext, mUri);
            // If the surface does not exist yet, surfaceCreated attaches the display later.
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure mPlayer is null, so pauseResumeVideo does nothing and a later
            // setOnResum tries again.
            releasePlayer();
            return;
        }
        // The bar's max is the duration in ms, the same unit getCurrentPosition reports: a max of
        // 30000 and a position of 15000 fill half the bar.
        mProgressBar.setMax(mPlayer.getDuration());
        mPlayer.start();
        mIvStatus.setVisibility(View.GONE);
        mHandler.post(mUpdateProgress);
    }

    public void pauseResumeVideo() {
        if (mPlayer == null) {
            return;
        }
        // Toggles on the player's own state, with the icon shown only while paused.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mIvStatus.setVisibility(View.VISIBLE);
        } else {
            mPlayer.start();
            mIvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the player again after a release.
     */
    public void setOnResum() {
        if (mPlayer == null) {
            preparePlayer();
        }
    }

    public void releasePlayer() {
        mHandler.removeCallbacks(mUpdateProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the display is detached; the player is not paused here.
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
