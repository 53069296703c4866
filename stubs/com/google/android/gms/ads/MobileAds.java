// Stand-in for AdMob's MobileAds: there is no ad service to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike AdMob.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
