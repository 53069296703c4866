/*
 * Static ad settings and counters that the whole app shares, plus a random-number helper.
 */
package com.sybenor.ads;

import java.util.Random;

public class CC {

    public static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static String admobBanner = "ca-app-pub-3940256099942544/6300978111";
    public static String admobNative = "ca-app-pub-3940256099942544/2247696110";
    public static String admobInterstitialForMiddle = "ca-app-pub-3940256099942544/1033173712";
    public static String admobInterstitialForExit = "ca-app-pub-3940256099942544/1033173712";
    public static boolean FullAdsTF = true;
    public static int counter = 0;
    public static int startAd = 0;
    public static int minBig = 3;
    public static int maxBig = 5;

    /**
     * Returns a value from min to max inclusive: min 3 and max 5 give nextInt(3) plus 3, so 3, 4
     * or 5. A max below min throws.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }
}
