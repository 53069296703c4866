// Stand-in for AdMob's AdListener: the ad callbacks; only the failure is ever delivered.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    void noFill() {
        onAdFailedToLoad(3);
        onAdFailedToLoad(new LoadAdError(3, "No fill"));
    }
}
