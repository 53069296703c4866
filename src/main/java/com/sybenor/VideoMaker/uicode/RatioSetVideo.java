/*
 * Builds seven aspect-ratio buttons in the same container that the filter and effect buttons use,
 * replacing whatever it held. Each button pairs a text label with the
 * GlitchAspectRatio.RatioChoice at the same position and an icon from a raw resource numbered from
 * 1. Tapping a button passes that RatioChoice to the callback.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.VideoMaker.config.GlitchAspectRatio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RatioSetVideo {

    public static void generate(Activity activity, final RatioButtonCallback ratioButtonCallback)
    {

        // These two arrays are parallel: button i shows ratio[i] and reports ratios[i], so both
        // must keep the same order and at least seven entries to match the loop bound.
        final String[] ratio = new String[]{"ORI", "1:1", "16:9", "9:16", "4:3", "3:4", "4:5"};

        final GlitchAspectRatio.RatioChoice[] ratios = {GlitchAspectRatio.RatioChoice.r_ori, GlitchAspectRatio.RatioChoice.r_1_1, GlitchAspectRatio.RatioChoice.r_16_9, GlitchAspectRatio.RatioChoice.r_9_16, GlitchAspectRatio.RatioChoice.r_4_3, GlitchAspectRatio.RatioChoice.r_3_4, GlitchAspectRatio.RatioChoice.r_4_5};

        LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        linearlayout.removeAllViews();
        for (int i = 0; i < 7 ; i++) {
            final int finalI = i;
            // This layout differs from the filter buttons' one, and no highlight view is looked up
            // here.
            final View filterLayout = activity.getLayoutInflater().inflate(R.layout.button_filter1, null);
            TextView textView = (TextView) filterLayout.findViewById(R.id.filter_text);
            textView.setText(ratio[i] + "");
            ImageView imagefilter = (ImageView) filterLayout.findViewById(R.id.filter_image);

            Resources resources = activity.getResources();
            // Icons are numbered from 1, so i = 0 ("ORI") loads "ratio1" and i = 6 ("4:5") loads
            // "ratio7".
            try (InputStream icon = resources.openRawResource(resources.getIdentifier("ratio" + (i + 1), "raw", activity.getPackageName()))) {
                imagefilter.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            linearlayout.addView(filterLayout);

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, the third button (i = 2, label "16:9") reports r_16_9.
                    ratioButtonCallback.chooseRatio(ratios[finalI]);

                }
            });
        }
    }
}
