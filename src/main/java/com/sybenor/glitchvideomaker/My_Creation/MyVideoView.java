/*
 * VideoView that tells one optional listener when playback is started or paused through start()
 * and pause(), including when an attached media controller makes those calls.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public PlayPauseListner listener;

    public interface PlayPauseListner {
        void onVideoPause();

        void onVideoPlay();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // The listener runs after the superclass call, so playback has already begun when
        // onVideoPlay fires.
        super.start();
        if (this.listener != null) {
            this.listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.listener != null) {
            this.listener.onVideoPause();
        }
    }
}
