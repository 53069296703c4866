package com.sybenor.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import b.u.t;

import c.e.b.b.a.c_2;
import c.e.b.b.a.e_2;
import c.e.b.b.a.f_2;
import c.e.b.b.a.h;
import c.e.b.b.a.l;
import c.e.b.b.a.m;
import c.e.b.b.e.a.eo2;

public class BannerAndFullAD extends c_2 {

    public static h adView;
    public static l interstitialAd;
    public static l interstitialAdForExit;
    public static Handler second;


    public static void loadAdmobExitInterstitialAd(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                if (interstitialAdForExit == null || !interstitialAdForExit.a()) {
                    interstitialAdForExit = new l(context);
                    interstitialAdForExit.d(CC.admobInterstitialForExit);
                    interstitialAdForExit.b(new e_2(new e_2.a_2()));
                }
            }
        } catch (Exception e) {
        }

    }

    public static void loadAdmobMiddleInterstitialAd(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                if (interstitialAd == null || !interstitialAd.a()) {
                    interstitialAd = new l(context);
                    interstitialAd.d(CC.admobInterstitialForMiddle);
                    interstitialAd.b(new e_2(new e_2.a_2()));
                    Log.e("Admob--full", interstitialAd.a() + "");
                }
            }
        } catch (Exception e) {
        }

    }

    public static void loadBannerAd(final FrameLayout frame, Context activity) {
        try {
            second = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == 121) {
                        frame.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            adView = new h(activity);
            adView.setAdUnitId(CC.admobBanner);
            adView.setAdSize(f_2.l);
            adView.setAdListener(new BannerAdListner(activity, second));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            frame.addView(adView, layoutParams);


            adView.setAdListener(new c_2() {


                public void onAdFailedToLoad(m error) {
                    Log.e("Admob---banner", "onAdFailedToLoad");
                }

                public void onAdOpened() {
                }

                public void onAdLoaded() {
                    Log.e("Admob---banner", "onAdLoaded");

                }

                public void onAdClosed() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdClicked() {
                }
            });
            adView.a(new e_2(new e_2.a_2()));

            // Whether the banner is still loading
            eo2 adController = adView.c_4;
            if (adController == null) {
                throw null;
            }
            boolean loading;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                if (adController.h != null) {
                    loading = adController.h.k();
                } else {
                    loading = false;
                }
            } catch (RemoteException e) {
                t.m3("#007 Could not call remote method.", e);
                loading = false;
            }
            Log.e("Admob--banner", loading + "");
        } catch (Exception e) {
        }


    }

    public static void loadBannerAdfull(final FrameLayout frame, Context activity) {
        try {
            second = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == 121) {
                        frame.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            adView = new h(activity);
            adView.setAdUnitId(CC.admobBanner);
            adView.setAdSize(f_2.j);
            adView.setAdListener(new BannerAdListner(activity, second));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            frame.addView(adView, layoutParams);

            adView.a(new e_2(new e_2.a_2()));
        } catch (Exception e) {
        }

    }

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
            if (interstitialAd != null && interstitialAd.a()) {
                interstitialAd.f();
            }
            interstitialAd.c(new c_2() {
                @Override
                public void onAdClosed() {

                    interstitialAd.b(new e_2(new e_2.a_2()));

                }
            });
        } catch (Exception e) {
        }

    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ((info == null || !info.isConnected()) ? false : true);
    }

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
