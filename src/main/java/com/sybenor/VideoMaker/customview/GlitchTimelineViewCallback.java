/*
 * Callback pair that reports the start and end of a seek, each with a time.
 */
package com.sybenor.VideoMaker.customview;

public interface GlitchTimelineViewCallback {
    public void onSeekEnd(long time);
    public void onSeekStart(long time);
}
