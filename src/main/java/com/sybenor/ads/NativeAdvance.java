package com.sybenor.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import b.u.t;

import c.e.b.b.a.c_2;
import c.e.b.b.a.d_2;
import c.e.b.b.a.r;
import c.e.b.b.a.s;
import c.e.b.b.a.u.k;
import c.e.b.b.e.a.co2;
import c.e.b.b.e.a.d5;
import c.e.b.b.e.a.fo2;
import c.e.b.b.e.a.gm2;
import c.e.b.b.e.a.l5;
import c.e.b.b.e.a.nl2;
import c.e.b.b.e.a.o2;
import c.e.b.b.e.a.ok2;
import c.e.b.b.e.a.sl2;
import c.e.b.b.e.a.va;
import c.e.b.b.e.a.wk2;

import com.glitchvideoeditor.videoeffects.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdvance {


    public static void sInitializeNativeSDK(Context context) {
        try {

            t.e0(context, CC.ADMOB_APP_ID);

        } catch (Exception ignored) { }

    }
    public static void sRefreshAd(final Activity context) {

        String admobNative = CC.admobNative;
        t.u(context, "context cannot be null");

        nl2 loaderFactory = new nl2(sl2.j.b,
                context, admobNative, new va());
        gm2 adLoader = (gm2) loaderFactory.b(context, false);

        try {
            k.a_2 listener =
                new k.a_2() {
                    @Override
                    public void onUnifiedNativeAdLoaded(k unifiedNativeAd) {
                        FrameLayout frameLayout =
                            context.findViewById(R.id.fl_adplaceholder);
                        UnifiedNativeAdView adView =
                            (UnifiedNativeAdView) context.getLayoutInflater()
                                .inflate(R.layout.ad_unifiednative, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                };

            try {
                adLoader.b7(new l5(listener));
            } catch (RemoteException e) {
                t.g3("Failed to add google native ad listener", e);
            }
        } catch (Exception ignored) {

        }
        try {
            s videoOptions = new s.a_2().a();
            c.e.b.b.a.u.d_2.a_2 builder1 = new c.e.b.b.a.u.d_2.a_2();
            builder1.e = videoOptions;


            c.e.b.b.a.u.d_2 build = builder1.a();
            try {
                adLoader.A3(new o2(build));
            } catch (RemoteException e) {
                t.g3("Failed to specify native ad options", e);
            }

            c_2 listener2 = new c_2() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

            };
            try {
                adLoader.k6(new ok2(listener2));
            } catch (RemoteException e) {
                t.g3("Failed to set AdListener.", e);
            }
            d_2 d = null;
            try {
                d = new d_2(context, adLoader.l7());
            } catch (RemoteException e) {
                t.d3("Failed to build AdLoader.", e);
            }


            fo2 request = new fo2();
            request.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

            co2 adloader = new co2(request);
            try {
                d.b_4.Y6(wk2.a(d.a, adloader));
            } catch (RemoteException e) {
                t.d3("Failed to load ad.", e);
            }
        } catch (Exception ignored) {

        }
    }
    public static void sRefreshAdCon(final Context context, final Dialog dialog) {

        String admobNative = CC.admobNative;
        t.u(context, "context cannot be null");

        nl2 loaderFactory = new nl2(sl2.j.b,
                context, admobNative, new va());
        gm2 adLoader = (gm2) loaderFactory.b(context, false);

        try {
            k.a_2 listener =
                    new k.a_2() {
                        @Override
                        public void onUnifiedNativeAdLoaded(k unifiedNativeAd) {
                            FrameLayout frameLayout =
                                    dialog.findViewById(R.id.fl_adplaceholder);
                            UnifiedNativeAdView adView =
                                    (UnifiedNativeAdView)dialog.getLayoutInflater()
                                            .inflate(R.layout.ad_unifiednative, null);
                            populateUnifiedNativeAdView(unifiedNativeAd, adView);

                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    };

            try {
                adLoader.b7(new l5(listener));
            } catch (RemoteException e) {
                t.g3("Failed to add google native ad listener", e);
            }
        } catch (Exception ignored) {

        }
        try {
            s videoOptions = new s.a_2().a();
            c.e.b.b.a.u.d_2.a_2 builder1 = new c.e.b.b.a.u.d_2.a_2();
            builder1.e = videoOptions;

            c.e.b.b.a.u.d_2 build = builder1.a();
            try {
                adLoader.A3(new o2(build));
            } catch (RemoteException e) {
                t.g3("Failed to specify native ad options", e);
            }

        c_2 listener2 = new c_2() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

        };
            try {
                adLoader.k6(new ok2(listener2));
            } catch (RemoteException e) {
                t.g3("Failed to set AdListener.", e);
            }
            d_2 d = null;
            try {
                d = new d_2(context, adLoader.l7());
            } catch (RemoteException e) {
                t.d3("Failed to build AdLoader.", e);
            }


            fo2 request = new fo2();
            request.d.add("B3EEABB8EE11C2BE770B684D95219ECB");

        co2 adloader = new co2(request);
            try {
                d.b_4.Y6(wk2.a(d.a, adloader));
            } catch (RemoteException e) {
                t.d3("Failed to load ad.", e);
            }
        } catch (Exception ignored) {

    }

}


    public static void populateUnifiedNativeAdView(k nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        try {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        }

        if (((d5) nativeAd).c_4 == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                ((d5) nativeAd).c_4.b_4);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.e() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.e());
        }

        if (nativeAd.g() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.g());
        }

        if (nativeAd.f() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                .setRating(nativeAd.f().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

          adView.setNativeAd(nativeAd);
        r vc = nativeAd.h();

        if (vc.a()) {
            vc.b(new r.a_2() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                }
        }catch (Exception ignored) {

        }

              }
}
