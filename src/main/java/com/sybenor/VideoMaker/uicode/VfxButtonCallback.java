/*
 * Callback pair signalling the start and end of adding an effect group.
 */
package com.sybenor.VideoMaker.uicode;

public interface VfxButtonCallback {
    void startAddEffect(int effectGroupNumber);
    void endAddEffect(int effectGroupNumber, float xDiff);
}
