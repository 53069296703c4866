package com.sybenor.VideoMaker.customview;

import c.e.b.a.g1;

public class GlitchTimelineViewCallbackImplementation implements GlitchTimelineViewCallback{
    public g1 simpleExoPlayer;
    public g1 simpleExoPlayerAudio;

    public boolean isPLaying=false;

    public GlitchTimelineViewCallbackImplementation(g1 simpleExoPlayer,g1 simpleExoPlayerAudio){
        this.simpleExoPlayer=simpleExoPlayer;
        this.simpleExoPlayerAudio=simpleExoPlayerAudio;
    }

    public void setSimpleExoPlayer(g1 simpleExoPlayer) {
        this.simpleExoPlayer = simpleExoPlayer;
    }

    public void setSimpleExoPlayerAudio(g1 simpleExoPlayerAudio) {
        this.simpleExoPlayerAudio = simpleExoPlayerAudio;
    }

    @Override
    public void onSeekEnd(long time){
        simpleExoPlayer.k0(simpleExoPlayer.r0(),time);
        if(simpleExoPlayerAudio!=null)
            simpleExoPlayerAudio.k0(simpleExoPlayerAudio.r0(),time);

        if(isPLaying){
            simpleExoPlayer.l(true);
            if(simpleExoPlayerAudio!=null)
                simpleExoPlayerAudio.l(true);
        }
    }

    @Override
    public void onSeekStart(long time){
        isPLaying=simpleExoPlayer.a();
        simpleExoPlayer.l(false);
        if(simpleExoPlayerAudio!=null)
            simpleExoPlayerAudio.l(false);
    }
}
