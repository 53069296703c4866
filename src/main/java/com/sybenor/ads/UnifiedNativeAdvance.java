/*
 * Loads a unified native ad into a LinearLayout and colours its call-to-action button to match a
 * theme stored in the "VALUES" preferences. checkUnifiedNativeBigOrSmall is the entry point: it
 * reads the theme index, resolves it through checkColor into a colour, and stores that colour in
 * the static currentTheme. It then starts the load, whose callback fills a small layout with
 * populateUnifiedNativeAdViewSmall. Both populate methods read currentTheme, so that field must be
 * set before they run. If it is not, it is still 0, which as an ARGB value is fully transparent.
 */
package com.sybenor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class UnifiedNativeAdvance {

    /**
     * Holds the "VALUES" preferences opened by the latest checkUnifiedNativeBigOrSmall call.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * First holds the stored theme index, then is overwritten with the resolved ARGB colour; only
     * that colour is read by the populate methods.
     */
    public static int currentTheme;

    public static void checkUnifiedNativeBigOrSmall(final Activity activity,
                                                    final LinearLayout ll_bannerholder, String size) {
        // The theme index is read from key "THEME" and defaults to 1 when it has never been saved.
        sharedPreferences =  activity.getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        currentTheme=sharedPreferences.getInt("THEME",1);
        // Turns the resource id from checkColor into a colour value; for example, the default
        // index 1 maps to R.color.md_coral_400, and getColor returns that colour's ARGB int.
        currentTheme=activity.getResources().getColor(checkColor(currentTheme));

        // "SMALL" and "BIG" both lead to the small layout, and any other size loads nothing. The
        // size must be non-null or equals throws.
        if (size.equals("SMALL")||size.equals("BIG")) {
            callUnifiedNativeAdvanceAdsSmall(activity,ll_bannerholder);
        }

    }

    /**
     * Maps indices 1 to 10 to a colour resource id each; any other value, such as 0, 11 or a
     * negative, falls to md_teal_900. The value returned is a resource id, not a colour.
     */
    public static int checkColor(int currentTheme) {
        int checkColor = 0;
        switch (currentTheme) {
            case 1:
                checkColor = R.color.md_coral_400;
                break;
            case 2:
                checkColor = R.color.md_red_400;
                break;
            case 3:
                checkColor = R.color.md_green_400;
                break;
            case 4:
                checkColor = R.color.md_orange_400;
                break;
            case 5:
                checkColor = R.color.md_pink_400;
                break;
            case 6:
                checkColor = R.color.md_indigo_400;
                break;
            case 7:
                checkColor = R.color.md_brown_400;
                break;
            case 8:
                checkColor = R.color.md_blue_grey_400;
                break;
            case 9:
                checkColor = R.color.md_falcon_400;
                break;
            case 10:
                checkColor = R.color.md_light_blue_400;
                break;
            default:
                checkColor = R.color.md_teal_900;
                break;
        }
        return checkColor;
    }

    /**
     * Initialises the SDK on every call and then builds the loader with no try blocks, so unlike
     * NativeAdvance any exception during setup reaches the caller.
     */
    public static void callUnifiedNativeAdvanceAdsSmall(final Activity activity, final LinearLayout ll_bannerholder_small) {
        MobileAds.initialize(activity, CC.ADMOB_APP_ID);

        String admobNative = CC.admobNative;
        AdLoader.Builder adLoader = new AdLoader.Builder(activity, admobNative);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener =
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The root of ad_unified_small must be a UnifiedNativeAdView for this cast
                        // to succeed.
                        UnifiedNativeAdView adView =
                                (UnifiedNativeAdView) activity.getLayoutInflater()
                                        .inflate(R.layout.ad_unified_small, null);
                        populateUnifiedNativeAdViewSmall(unifiedNativeAd, adView);
                        // Replaces whatever the holder showed, so repeated calls keep exactly one
                        // ad view in it.
                        ll_bannerholder_small.removeAllViews();
                        ll_bannerholder_small.addView(adView);
                    }
                };

        adLoader.forUnifiedNativeAd(listener);

        // setStartMuted(false) makes video ads start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions build = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        adLoader.withNativeAdOptions(build);
        AdListener listener2 = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are only logged, with tag "errorCode" and the numeric code as the
                // message, and the holder keeps its previous content.
                Log.e("errorCode", String.valueOf(errorCode));
            }

        };
        adLoader.withAdListener(listener2);

        AdLoader loader = adLoader.build();

        // The request lists the emulator as a test device.
        loader.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }

    /**
     * The small variant registers no media view and has no try block. Headline, body and call to
     * action are set without null checks; a null string leaves its TextView shown with empty text,
     * and any error propagates to the listener callback.
     */
    public static void populateUnifiedNativeAdViewSmall(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // The button is coloured before it is registered; with currentTheme still 0 the background
        // becomes transparent.
        Button call_to_aciton = adView.findViewById(R.id.ad_call_to_action);
        call_to_aciton.setBackgroundColor(currentTheme);


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // A missing icon is GONE so it frees its space, while the optional text views below are
        // only made INVISIBLE.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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

        // The Double rating is null when the ad has no rating; otherwise it is converted to float
        // for the RatingBar.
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

        // Binding the ad comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Larger variant with a media view; it colours the call-to-action button from currentTheme
     * just as the small one does, but wraps binding in a try block.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        // The same Button instance is both coloured and registered as the call-to-action view, so
        // the theme colour ends up on the registered view.
        Button call_to_aciton = adView.findViewById(R.id.ad_call_to_action);
        call_to_aciton.setBackgroundColor(currentTheme);

        adView.setCallToActionView(call_to_aciton);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // A failed cast or a null view aborts the rest of the binding here, including setNativeAd,
        // and the exception is dropped.
        try {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Unlike the small variant, a null body hides the view instead of leaving an empty one
        // showing.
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

        adView.setNativeAd(nativeAd);

        // Only ads with video content get the lifecycle callback attached below.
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
        }catch (Exception e){

    }
}
}
