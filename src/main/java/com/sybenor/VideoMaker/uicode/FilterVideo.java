/*
 * Fills the shared effect-button container with thirteen filter buttons and reports which one is
 * tapped. Index 0 is labelled "None" and indexes 1 to 12 are labelled "Filter-1" to "Filter-12",
 * each with an icon read from a raw resource named after its index. The container is cleared
 * first, so calling generate again replaces the buttons rather than adding to them.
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

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilterVideo {

    public static void generate(Activity activity, final FilterButtonCallback filterButtonCallback)
    {
        LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        linearlayout.removeAllViews();
        // The bound is inclusive, giving thirteen buttons (0 to 12); the callback receives the
        // same index shown in the label.
        for (int i = 0 ; i <= 12; i++) {
            // The loop variable changes each pass, so a final copy is captured for this button's
            // listener.
            final int finalI = i;
            final View filterLayout = activity.getLayoutInflater().inflate(R.layout.button_filter, null);
            ImageView imagefilter = (ImageView) filterLayout.findViewById(R.id.filter_image);
            ImageView imagestroke = (ImageView) filterLayout.findViewById(R.id.clickbtn);
            // The highlight view is hidden here and this class never shows it again.
            imagestroke.setVisibility(View.GONE);
            TextView textView = (TextView) filterLayout.findViewById(R.id.filter_text);
            textView.setText("None");

            if (i > 0) {
                textView.setText("Filter-" + i);
            }

            Resources resources = activity.getResources();
            // The resource name is built from the index, e.g. i = 3 looks up "iconfilt3"; an
            // unknown name gives identifier 0, and openRawResource then throws, so every index
            // needs a matching raw file.
            try (InputStream icon = resources.openRawResource(resources.getIdentifier("iconfilt" + i, "raw", activity.getPackageName()))) {
                imagefilter.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            } catch (IOException e) {
                e.printStackTrace();
            }

            linearlayout.addView(filterLayout);

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterButtonCallback.changeFilter(finalI);
                }
            });
        }
    }

}
