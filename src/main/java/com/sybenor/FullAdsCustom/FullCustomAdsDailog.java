/*
 * Shows one randomly chosen app from a stored JSON list in a dialog. The list comes from
 * PrefManagers or, when nothing is stored, from CustomAdsActivity's default. Gson parses it and
 * apps already installed are dropped. Tapping the picked app's name or logo opens it through
 * CustomAdsActivity.openThis.
 */
package com.sybenor.FullAdsCustom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.glitchvideoeditor.videoeffects.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sybenor.CustomAds;
import com.sybenor.CustomAdsActivity;
import com.sybenor.CustomAdsList;
import com.sybenor.PrefManagers;

import java.util.ArrayList;
import java.util.Collections;

public class FullCustomAdsDailog extends DialogFragment {

    /**
     * Lets the owner take over closing: when a listener is set, the close button calls delete()
     * and leaves dismissing to the owner.
     */
    public interface OnClickListener {
        void delete();
    }

    public OnClickListener listener;

    /**
     * A fragment the system recreates comes back through this no-argument constructor, so listener
     * is null then and the close button falls back to dismiss().
     */
    public FullCustomAdsDailog() {
    }

    public FullCustomAdsDailog(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_full_custom_ads, container, false);
        ImageView iv_logo = view.findViewById(R.id.iv_logo);
        TextView tv_title = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delete();
                } else {
                    dismiss();
                }
            }
        });

        String appsStr = new PrefManagers(getContext()).getString(CustomAdsActivity.STORE_ADS_KEY);
        if (appsStr == null || appsStr.trim().isEmpty()) {
            appsStr = CustomAdsActivity.getDefaultStoreAds();
        }
        CustomAdsList customAdsList = null;
        try {
            customAdsList = new Gson().fromJson(appsStr, CustomAdsList.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        ArrayList<CustomAds> apps = new ArrayList<>();
        if (customAdsList != null && customAdsList.getCustomAdsList() != null) {
            for (CustomAds app : customAdsList.getCustomAdsList()) {
                if (!CustomAdsActivity.isPackageInstalled(getContext(), app.getPkg())) {
                    apps.add(app);
                }
            }
        }
        // Nothing is left to show, for example because every listed app is installed, so the
        // layout comes back with only the close button wired.
        if (apps.isEmpty()) {
            return view;
        }
        // Shuffling and then taking index 0 gives each remaining app an equal chance; with three
        // candidates, each is shown a third of the time.
        Collections.shuffle(apps);
        final CustomAds app = apps.get(0);
        tv_title.setText(app.getName());
        Glide.with(this).load(app.getLogo_url()).placeholder(R.drawable.ic_logo_mp).into(iv_logo);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAdsActivity.openThis(getContext(), app.getPkg());
            }
        };
        iv_logo.setOnClickListener(open);
        tv_title.setOnClickListener(open);
        return view;
    }
}
