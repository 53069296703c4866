/*
 * Static helpers around Google Mobile Ads that keep the current banner, middle interstitial and
 * exit interstitial in static fields. The interstitial loaders act only when a network is
 * connected and the stored ad is not already loaded, so a ready ad is kept. The banner loaders add
 * an AdView to a given FrameLayout and create a Handler that makes the frame visible when it
 * handles a message with what 121; that Handler is passed to BannerAdListner. loadFullADByCounter
 * decides from a shared count when a full-screen ad is due, and showAdmobMiddleInterstitialAdMob
 * shows the middle ad and reloads it once closed. Most methods catch and drop every exception,
 * leaving the fields as they were.
 */
package com.sybenor.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class BannerAndFullAD extends AdListener {

    /**
     * Each load call overwrites these fields, so only the most recently created banner and
     * interstitials are reachable here.
     */
    public static AdView adView;
    public static InterstitialAd interstitialAd;
    public static InterstitialAd interstitialAdForExit;
    public static Handler bannerHandler;


    /**
     * A new InterstitialAd is created whenever the stored one is missing or not yet loaded, which
     * also replaces one that is still loading.
     */
    public static void loadAdmobExitInterstitialAd(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                if (interstitialAdForExit == null || !interstitialAdForExit.isLoaded()) {
                    interstitialAdForExit = new InterstitialAd(context);
                    interstitialAdForExit.setAdUnitId(CC.admobInterstitialForExit);
                    interstitialAdForExit.loadAd(new AdRequest.Builder().build());
                }
            }
        } catch (Exception e) {
        }

    }

    public static void loadAdmobMiddleInterstitialAd(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(CC.admobInterstitialForMiddle);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Log.e("Admob--full", interstitialAd.isLoaded() + "");
                }
            }
        } catch (Exception e) {
        }

    }

    public static void loadBannerAd(final FrameLayout frame, Context activity) {
        try {
            // Handler(Callback) binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread; returning false leaves the message for any
            // default handling.
            bannerHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == 121) {
                        frame.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            adView = new AdView(activity);
            adView.setAdUnitId(CC.admobBanner);
            // SMART_BANNER sizes the banner to the screen width, and the layout parameters below
            // centre it horizontally.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdListener(new BannerAdListner(activity, bannerHandler));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            frame.addView(adView, layoutParams);


            // setAdListener replaces the listener set above, so this subclass receives the events;
            // its onAdLoaded calls super so BannerAdListner's own load handling still runs.
            adView.setAdListener(new BannerAdListner(activity, bannerHandler) {


                public void onAdFailedToLoad(LoadAdError error) {
                    Log.e("Admob---banner", "onAdFailedToLoad");
                }

                public void onAdOpened() {
                }

                public void onAdLoaded() {
                    Log.e("Admob---banner", "onAdLoaded");
                    super.onAdLoaded();

                }

                public void onAdClosed() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdClicked() {
                }
            });
            adView.loadAd(new AdRequest.Builder().build());

            // Whether the banner is still loading
            boolean loading = adView.isLoading();
            Log.e("Admob--banner", loading + "");
        } catch (Exception e) {
        }


    }

    /**
     * Same as loadBannerAd but with a MEDIUM_RECTANGLE ad, keeping the first BannerAdListner and
     * logging nothing.
     */
    public static void loadBannerAdfull(final FrameLayout frame, Context activity) {
        try {
            bannerHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == 121) {
                        frame.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            adView = new AdView(activity);
            adView.setAdUnitId(CC.admobBanner);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(new BannerAdListner(activity, bannerHandler));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            frame.addView(adView, layoutParams);

            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

    }

    /**
     * CC.startAd is incremented on every call; the result is true, and the count resets to 0, when
     * it equals CC.maxBig or equals the value CC.randInt(CC.minBig, CC.maxBig) returns on this
     * call, so reaching CC.maxBig always triggers.
     */
    public static boolean loadFullADByCounter(Context mContext) {
        CC.startAd++;
        if (CC.startAd == CC.maxBig || CC.startAd == CC.randInt(CC.minBig, CC.maxBig)) {

            CC.startAd = 0;
            return true;
        }

        return false;
    }

    public static void showAdmobMiddleInterstitialAdMob(Context mContext) {
        try {
            // Showing only happens once the ad has finished loading; otherwise the call does
            // nothing visible.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            // After the ad is closed a new request is loaded into the same object, so a later call
            // can show a fresh ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    interstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        } catch (Exception e) {
        }

    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no default network exists, which is reported as
        // false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * These overrides are empty, so instances of this class ignore all ad events.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
