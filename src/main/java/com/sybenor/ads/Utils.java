/*
 * Provides preference keys and typed accessors for ad-related settings kept in the "PosterMakerSP"
 * preferences file, plus a helper that turns a Drawable into a Bitmap. Each setter opens the file,
 * writes one key and commits with apply(). The matching getter returns the stored value, or "1"
 * (or the int 1) when nothing has been stored. The setters and getters share state only through
 * that file.
 */
package com.sybenor.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Utils {
    public static final String ADMOB_APPID = "Admob_Appid_GlitchVideoMaker";
    public static final String ADMOB_BANNER = "Admob_Banner_GlitchVideoMaker";
    public static final String ADMOB_NATIVE = "Admob_Native_GlitchVideoMaker";
    public static final String ADMOB_INTERSTITIAL_SPLASH = "Admob_Interstitial_Splash_GlitchVideoMaker";
    public static final String ADMOB_INTERSTITIAL_MIDDLE = "Admob_Interstitial_Middle_GlitchVideoMaker";
    /**
     * Name of the preferences file used by every getter and setter below.
     */
    public static final String SHARED_PREFS_FILE = "PosterMakerSP";
    /**
     * These plain-text keys, not the similarly named ADMOB_APPID group above, are the ones the
     * accessors below read and write.
     */
    public static final String ADMOB_APP_ID = "admob app id";
    public static final String ADMOB_BANNER_ID = "admob banner";
    public static final String ADMOB_NATIVE_ID = "admob native";
    public static final String ADMOB_INTERTITIAL_SPLASH_ID = "admob interstitial splash";
    public static final String ADMOB_INTERTITIAL_MIDDLE_ID = "admob interstitial middle";
    public static final String EXIT_COUNT = "exit count";
    public static final String SPLASH_LAUNCH_COUNT = "splash launch count";
    public static final String IS_ADS_REMOVED = "is ads removed";
    public static final String FULL_CUSTOM_ADS = "FullAdsTF_GlitchVideoMaker";

    /**
     * The body is empty, so calls to this method have no effect.
     */
    @SuppressWarnings("unused")
    public static void log(String title, String message) {
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it draws the drawable onto a
     * new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // A BitmapDrawable with a null bitmap falls through to the drawing path below.
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a ColorDrawable, which reports -1, get a 1x1
        // bitmap, so the result is a single pixel.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Temp size incase
        else
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Sets the drawable's bounds to the whole canvas so it fills the bitmap; this changes the
        // bounds of the drawable that was passed in.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static SharedPreferences getSharedPrefObj(Context context){
        return context.getSharedPreferences(SHARED_PREFS_FILE,Context.MODE_PRIVATE);
    }

    public static void setAdmob_AppIdAds(Context context, String appId){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_APP_ID,appId);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }
    public static String getAdmob_AppIdAds(Context context){
        // Returns "1" when the app id has never been saved, and the other string getters behave
        // the same way.
        return getSharedPrefObj(context).getString(ADMOB_APP_ID,"1");
    }

    public static void setAdmob_BannerAds(Context context, String bannerId){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_BANNER_ID,bannerId);
        editor.apply();
    }
    public static String getAdmob_BannerAds(Context context){
        return getSharedPrefObj(context).getString(ADMOB_BANNER_ID,"1");
    }

    public static void setAdmob_NativerAds(Context context, String nativeId){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_NATIVE_ID,nativeId);
        editor.apply();
    }
    public static String getAdmob_NativeAds(Context context){
        return getSharedPrefObj(context).getString(ADMOB_NATIVE_ID,"1");
    }
    public static void setSplashInterstitialAds(Context context, String interstitialId){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_INTERTITIAL_SPLASH_ID,interstitialId);
        editor.apply();
    }

    public static String getSplashInterstitialAd(Context context){
        return getSharedPrefObj(context).getString(ADMOB_INTERTITIAL_SPLASH_ID,"1");
    }
    /**
     * The Integer is unboxed for putInt, so passing null throws a NullPointerException.
     */
    public static void setExitCount(Context context, Integer exitCount){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putInt(EXIT_COUNT,exitCount);
        editor.apply();
    }
    public static int getExitCount(Context context){
        // Defaults to 1, not 0, when no exit count has been stored.
        return getSharedPrefObj(context).getInt(EXIT_COUNT,1);
    }
    public static void setSplashLaunchCount(Context context, Integer launchCount){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putInt(SPLASH_LAUNCH_COUNT,launchCount);
        editor.apply();
    }
    public static int getSplashLaunchCount(Context context){
        return getSharedPrefObj(context).getInt(SPLASH_LAUNCH_COUNT,1);
    }
    /**
     * The exit interstitial id is stored under the "admob interstitial middle" key, so these exit
     * accessors and that constant refer to the same value.
     */
    public static void setExitInterstitialAds(Context context, String interstitialId){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_INTERTITIAL_MIDDLE_ID,interstitialId);
        editor.apply();
    }
    public static String getExitInterstitialAds(Context context){
        return getSharedPrefObj(context).getString(ADMOB_INTERTITIAL_MIDDLE_ID,"1");
    }
}
