/*
 * Requests one unified native ad and, once it loads, inflates the ad_unifiednative layout, fills
 * its asset views and places the result inside the fl_adplaceholder frame of either an activity
 * (sRefreshAd) or a dialog (sRefreshAdCon). The two refresh methods build the same AdLoader and
 * differ only in where the placeholder and the layout inflater come from. Both hand the loaded ad
 * to populateUnifiedNativeAdView, which registers each asset view with the ad view, hides the
 * views whose asset is missing, and binds the ad last. Exceptions during setup and binding are
 * caught and dropped, so on any failure the placeholder keeps whatever it showed before.
 */
package com.sybenor.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.glitchvideoeditor.videoeffects.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdvance {


    /**
     * Starts the Mobile Ads SDK with CC.ADMOB_APP_ID; any exception is swallowed, so the caller
     * gets no signal when initialisation throws.
     */
    public static void sInitializeNativeSDK(Context context) {
        try {

            MobileAds.initialize(context, CC.ADMOB_APP_ID);

        } catch (Exception ignored) { }

    }
    /**
     * Loading is asynchronous: this method returns straight after loadAd, and the placeholder is
     * filled later from the listener callback.
     */
    public static void sRefreshAd(final Activity context) {

        String admobNative = CC.admobNative;
        AdLoader.Builder adLoader = new AdLoader.Builder(context, admobNative);

        try {
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener =
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The callback runs after loading, outside both try blocks, so the
                        // activity's current content view must still contain fl_adplaceholder at
                        // that point, and nothing here catches an error thrown from this callback.
                        FrameLayout frameLayout =
                            context.findViewById(R.id.fl_adplaceholder);
                        // Inflated with a null parent because it is attached by hand below; the
                        // root of ad_unifiednative must be a UnifiedNativeAdView or this cast
                        // throws.
                        UnifiedNativeAdView adView =
                            (UnifiedNativeAdView) context.getLayoutInflater()
                                .inflate(R.layout.ad_unifiednative, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // Clearing first means a second refresh replaces the previous ad instead
                        // of stacking a new one beside it.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                };

            // The native-ad listener has to be registered on the builder before build() is called,
            // which is why this comes ahead of the second block.
            adLoader.forUnifiedNativeAd(listener);
        } catch (Exception ignored) {

        }
        try {
            // Default video options, attached through NativeAdOptions so the loader uses them for
            // video ads.
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions build = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            adLoader.withNativeAdOptions(build);

            // Both callbacks are empty, so a failed load leaves the placeholder unchanged and
            // reports nothing.
            AdListener listener2 = new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

            };
            adLoader.withAdListener(listener2);
            // Builds the loader only after the listener and options are set; a later change to the
            // builder would not affect this loader.
            AdLoader loader = adLoader.build();


            // The request lists the emulator as a test device.
            loader.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        } catch (Exception ignored) {

        }
    }
    /**
     * Same flow as sRefreshAd, but the placeholder and inflater come from the dialog, so the
     * dialog's content must include fl_adplaceholder when the ad arrives.
     */
    public static void sRefreshAdCon(final Context context, final Dialog dialog) {

        String admobNative = CC.admobNative;
        AdLoader.Builder adLoader = new AdLoader.Builder(context, admobNative);

        try {
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener =
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Searches only the dialog's own window, not the activity behind it.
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

            adLoader.forUnifiedNativeAd(listener);
        } catch (Exception ignored) {

        }
        try {
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions build = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            adLoader.withNativeAdOptions(build);

        // Only the failure callback is overridden, and it does nothing.
        AdListener listener2 = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

        };
            adLoader.withAdListener(listener2);
            AdLoader loader = adLoader.build();


            loader.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        } catch (Exception ignored) {

    }

}


    /**
     * Each asset view is looked up and registered with the ad view before any content is set, so
     * the getXView() calls below return the views from this layout.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // If any lookup returned null or a cast fails, the exception stops binding partway
        // through, and setNativeAd below is then never reached.
        try {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body is made INVISIBLE, which keeps its space in the layout so the surrounding
        // views do not move.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        if (nativeAd.getIcon() == null) {
            // The icon uses GONE instead of INVISIBLE, so a missing icon also gives up its space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The star rating is a Double, so null means no rating; floatValue converts it for the
        // RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

          // The ad is bound only after every asset view has been registered and filled.
          adView.setNativeAd(nativeAd);
        // hasVideoContent() is true only for ads that carry video; for other ads no lifecycle
        // callback is attached.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            // Only defers to the default end-of-video behaviour.
                            super.onVideoEnd();
                        }
                    });
                }
        }catch (Exception ignored) {

        }

              }
}
