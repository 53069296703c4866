/*
 * Helpers for Android view animation: getDifferentPosition turns a time into 0–1 progress,
 * getCurrentValue maps that progress onto a range, and the view helpers set position or size.
 */
package com.sybenor.glitchvideomaker;

import android.view.View;

public class GlitchUtils {


    public static float getCurrentValue(float startValue, float endValue, float differencePosition) {
        float currentPosition = startValue + (differencePosition * (endValue - startValue));
        return currentPosition;
    }


    /**
     * Progress is (time − startTime) / endTime, so endTime acts as a duration: start 2, end 4,
     * time 3 gives 0.25. Only the exact string "accdec" applies easing, and the result is capped
     * at 1.
     */
    public static float getDifferentPosition(float startTime, float endTime, float time, String interpolators) {
        startTime = (startTime > 0) ? startTime : 0;

        if (time <= startTime) {
            return 0;
        } else if (endTime <= 0) {
            return 1;
        }
        float differencePosition = (time - startTime) / endTime;

        if (!interpolators.equals("dec") && !interpolators.equals("acc") && interpolators.equals("accdec")) {
            differencePosition = getPositionWithAccelerateDecelerateInterpolation(differencePosition);
        }


        return (differencePosition < 1) ? differencePosition : 1;
    }


    public static float getPositionWithAccelerateDecelerateInterpolation(float position) {


        // Cosine easing maps 0 to 0, 0.5 to 0.5 and 1 to 1, moving slowly near both ends.
        float value = (float) Math.cos((position + 1) * Math.PI) / 2.0f + 0.5f;
        return value;
    }


    public static int randomIntFromInterval(int min, int max) {
        int range = max - min + 1;
        // Math.random is below 1, so the floor gives an integer from min to max inclusive.
        return (int) Math.floor(Math.random() * range + min);
    }

    //Set View's Left Right position(center view on left-right value coordinate)
    public static void setViewsCenterXY(View view, float x, float y) {
        // Offsets by half the layout-param size rather than the measured size.
        view.setX(x - view.getLayoutParams().width / 2.0f);
        view.setY(y - view.getLayoutParams().height / 2.0f);

        view.requestLayout();
    }

    public static void setViewsXY(View view, float x, float y) {

        view.setX(x);
        view.setY(y);
    }

    public static void setViewsWidthHeight(View view, float w, float h) {
        view.getLayoutParams().width = (int) w;
        view.getLayoutParams().height = (int) h;

        view.requestLayout();
    }


}
