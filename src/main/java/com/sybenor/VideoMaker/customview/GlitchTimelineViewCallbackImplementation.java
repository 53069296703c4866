/*
 * Pauses a video player, and an optional audio player, when a seek starts. When the seek ends, it
 * moves both players to the chosen time and resumes them only if the video was playing beforehand.
 * isPLaying carries that state between the two calls, so onSeekStart must run before onSeekEnd.
 */
package com.sybenor.VideoMaker.customview;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class GlitchTimelineViewCallbackImplementation implements GlitchTimelineViewCallback{
    public SimpleExoPlayer simpleExoPlayer;
    public SimpleExoPlayer simpleExoPlayerAudio;

    /**
     * Set only in onSeekStart, so it stays false until the first seek starts.
     */
    public boolean isPLaying=false;

    public GlitchTimelineViewCallbackImplementation(SimpleExoPlayer simpleExoPlayer,SimpleExoPlayer simpleExoPlayerAudio){
        this.simpleExoPlayer=simpleExoPlayer;
        this.simpleExoPlayerAudio=simpleExoPlayerAudio;
    }

    public void setSimpleExoPlayer(SimpleExoPlayer simpleExoPlayer) {
        this.simpleExoPlayer = simpleExoPlayer;
    }

    public void setSimpleExoPlayerAudio(SimpleExoPlayer simpleExoPlayerAudio) {
        this.simpleExoPlayerAudio = simpleExoPlayerAudio;
    }

    @Override
    public void onSeekEnd(long time){
        simpleExoPlayer.seekTo(time);
        // simpleExoPlayerAudio may be null, so each use of it is checked first.
        if(simpleExoPlayerAudio!=null)
            simpleExoPlayerAudio.seekTo(time);

        if(isPLaying){
            simpleExoPlayer.setPlayWhenReady(true);
            if(simpleExoPlayerAudio!=null)
                simpleExoPlayerAudio.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSeekStart(long time){
        // This is read before pausing, because after setPlayWhenReady(false) isPlaying would
        // report false.
        isPLaying=simpleExoPlayer.isPlaying();
        simpleExoPlayer.setPlayWhenReady(false);
        if(simpleExoPlayerAudio!=null)
            simpleExoPlayerAudio.setPlayWhenReady(false);
    }
}
