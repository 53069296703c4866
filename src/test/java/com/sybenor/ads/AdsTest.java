/*
 * Robolectric tests that run the app's screens while no ad ever loads and check that the ad slots
 * stay empty or hidden while each screen still works. They also check that ad ids saved through
 * Utils read back under separate keys, and that the exit screen and the custom full ad handle an
 * unreadable stored app list. The @Before method clears the static interstitial, CC.startAd and
 * CC.FullAdsTF, because these statics outlive a single test and would otherwise carry one test's
 * ad state into the next.
 */
package com.sybenor.ads;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.CustomAdsActivity;
import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.PrefManagers;
import com.sybenor.glitchvideomaker.AllVideoActivity;
import com.sybenor.glitchvideomaker.SplashActivity;
import com.sybenor.glitchvideomaker.StartActivity;
import com.sybenor.glitchvideomaker.My_Creation.MyCreation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Cleared so that the later isLoaded check reads an interstitial created by this run's
        // launch, not one left by an earlier test.
        BannerAndFullAD.interstitialAd = null;
        CC.startAd = 0;
        // Reset to true because the custom full ad test sets it to false, and without the reset
        // that value would reach the tests that run after it.
        CC.FullAdsTF = true;
    }

    @Test
    public void adsNeverFillAndEachScreenGoesOnWithoutThem() {
        // Granted up front so that tapping my_video opens MyCreation instead of starting a
        // permission request, as HomeJobsTest's storage test shows.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash screen is built with the launcher intent, and the intent it starts next
        // becomes the home screen's intent.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, launch).setup().get()).getNextStartedActivity();
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Idling runs posted work before the ad slots are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fl_adplaceholder)).getChildCount());
        // The interstitial object must exist after launch but must not be loaded; if it were null,
        // this line would throw instead of failing.
        assertFalse(BannerAndFullAD.interstitialAd.isLoaded());

        home.findViewById(R.id.my_video).performClick();
        MyCreation creations = Robolectric.buildActivity(MyCreation.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup adBar = creations.findViewById(R.id.adBar);
        // The banner AdView is still added to the bar, but the bar must stay GONE because nothing
        // loaded.
        assertTrue(adBar.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, adBar.getVisibility());

        AllVideoActivity gallery = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) gallery.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEquals(app.getColor(R.color.md_coral_400), UnifiedNativeAdvance.currentTheme);
    }

    @Test
    public void adIdsReadBackAsStoredEachUnderItsOwnKey() {
        // Each id is a different letter, so a pair of accessors that shared one key would show as
        // a repeated letter; for example, if splash and exit shared a key, the result would read
        // "abnee".
        Utils.setAdmob_AppIdAds(app, "a");
        Utils.setAdmob_BannerAds(app, "b");
        Utils.setAdmob_NativerAds(app, "n");
        Utils.setSplashInterstitialAds(app, "s");
        Utils.setExitInterstitialAds(app, "e");
        assertEquals("abnse", Utils.getAdmob_AppIdAds(app) + Utils.getAdmob_BannerAds(app) + Utils.getAdmob_NativeAds(app)
                + Utils.getSplashInterstitialAd(app) + Utils.getExitInterstitialAds(app));
    }

    @Test
    public void exitScreenTakesAnAppWithoutTrendAndAnUnreadableList() {
        // The first entry is an object whose list has one app without a trend and one marked Hot.
        // The second is a bare array with no list field, so the expected popular counts are 1 - i,
        // that is 1 and then 0.
        String[] lists = {"{\"list\": [{\"pkg\": \"p.a\"}, {\"pkg\": \"p.b\", \"trend\": \"Hot\"}]}", "[]"};
        for (int i = 0; i < 2; i++) {
            // Stored before each build, so each exit screen reads its own list.
            new PrefManagers(app).setString(CustomAdsActivity.STORE_ADS_KEY, lists[i]);
            CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1 - i, exit.popularAppsLists.size());
            // Tapping no must finish the screen in both runs, so an unreadable list still leaves
            // the buttons working.
            exit.findViewById(R.id.no).performClick();
            assertTrue(exit.isFinishing());
        }
    }

    @Test
    public void customFullAdTakesAnUnreadableListComesBackAfterRecreationAndCloses() {
        // With this flag false, a back press on home is expected to show the custom full ad
        // fragment.
        CC.FullAdsTF = false;
        new PrefManagers(app).setString(CustomAdsActivity.STORE_ADS_KEY, "[]");
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class).setup();
        home.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation destroys and rebuilds the activity, so the lookup below finds the fragment
        // instance that the fragment manager restored, not the first one.
        home.recreate();
        // The dialog fragment is looked up by an empty tag.
        FullCustomAdsDailog ad = (FullCustomAdsDailog) home.get().getSupportFragmentManager().findFragmentByTag("");
        ad.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close tap and an idle, no fragment with that tag is left.
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag(""));
    }
}
