/*
 * Image button whose methods name the state being entered. Play shows the pause sign, Pause shows
 * the play sign, and a newly inflated view starts with the play sign.
 */
package com.pelbevex.video.profilemaker.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The bottom bar's play/pause button: the pause sign while a song plays, the play sign otherwise.
 */
public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Pause();
    }

    public void Play() {
        setImageResource(android.R.drawable.ic_media_pause);
    }

    public void Pause() {
        setImageResource(android.R.drawable.ic_media_play);
    }
}
