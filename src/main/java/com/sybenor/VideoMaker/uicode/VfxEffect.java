/*
 * Builds twenty press-and-hold effect buttons in the shared container: index 0 is labelled
 * "ERASER" and indexes 1 to 19 take their labels from FilterName.names. Pressing a button records
 * the touch x, starts that effect through the callback and shows its highlight; releasing or
 * cancelling hides the highlight and ends the effect with the horizontal distance moved. The start
 * position lives in one static field shared by all buttons, so the down and up of a single press
 * must pair up.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.VideoMaker.filter.FilterName;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VfxEffect {

    /**
     * Written on ACTION_DOWN and read on ACTION_UP or ACTION_CANCEL; MotionEvent.getX is relative
     * to the touched button's own bounds.
     */
    public static float xStartTouch;

    public static void generate(Activity activity, final VfxButtonCallback vfxButtonCallback)
    {
        LinearLayout linearlayout1 = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        linearlayout1.removeAllViews();

        // Inclusive bound gives twenty buttons, so FilterName.names must have at least twenty
        // entries because index 19 is read; names[0] is never used.
        for(int i=0; i<=19; i++) {
            final int finalI = i;
            final View button = activity.getLayoutInflater().inflate(R.layout.button_filter, null);
            ImageView imagefilter = (ImageView)button.findViewById(R.id.filter_image);
            final ImageView clickButton = (ImageView)button.findViewById(R.id.clickbtn);
            clickButton.setVisibility(View.GONE);
            TextView textView = (TextView)button.findViewById(R.id.filter_text);
            textView.setText("ERASER");
            if (i>0) {
                textView.setText(FilterName.names[i]);
            }

            Resources resources = activity.getResources();
            // The prefix here is "iconfilter", unlike the "iconfilt" icons of the filter buttons,
            // e.g. i = 5 loads "iconfilter5".
            try (InputStream icon = resources.openRawResource(resources.getIdentifier("iconfilter" + i, "raw", activity.getPackageName()))) {
                imagefilter.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            } catch (IOException e) {
                e.printStackTrace();
            }

            linearlayout1.addView(button);

            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        Log.e("eeeeeeeeeeeeeeeee", "iffffffff..............  ");
                        xStartTouch = event.getX();
                        vfxButtonCallback.startAddEffect(finalI);
                        // The highlight stays visible only while the finger is down.
                        clickButton.setVisibility(View.VISIBLE);

                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        Log.e("eeeeeeeeeeeeeeeee", "else if..............  ");

                        clickButton.setVisibility(View.GONE);
                        // The distance is the release x minus the press x, e.g. pressed at 40 and
                        // released at 100 gives 60; dragging left gives a negative value.
                        vfxButtonCallback.endAddEffect(finalI, event.getX() - xStartTouch);
                    }
                    // Consuming every event, including ACTION_DOWN, is what makes Android deliver
                    // the later ACTION_UP or ACTION_CANCEL to this listener.
                    return true;
                }
            });
        }
    }
}
