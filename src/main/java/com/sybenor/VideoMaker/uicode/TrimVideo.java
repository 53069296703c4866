/*
 * Empties the effect-button container in the given activity, so none of its buttons remain shown.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.widget.LinearLayout;

import com.glitchvideoeditor.videoeffects.R;

public class TrimVideo {

    public static void generate(Activity activity)
    {
        LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        // Removes every child view; nothing is added back afterwards.
        linearlayout.removeAllViews();
    }
}
