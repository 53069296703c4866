/*
 * Dims a touched view to half opacity and restores it on release or cancel. It returns false so
 * the view's own touch and click handling still run.
 */
package com.sybenor.glitchvideomaker;

import android.view.MotionEvent;
import android.view.View;

public class PressedStateOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
        }
        return false;
    }
}
