/*
 * Turns each banner ad load event into an empty message with what 121, sent to the supplied
 * Handler for its thread to handle.
 */
package com.sybenor.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class BannerAdListner extends AdListener {

    public Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}
