/*
 * Callback through which a ratio button passes its selected aspect-ratio choice.
 */
package com.sybenor.VideoMaker.uicode;

import com.sybenor.VideoMaker.config.GlitchAspectRatio;

public interface RatioButtonCallback {
    void chooseRatio(GlitchAspectRatio.RatioChoice ratioChoice);
}
