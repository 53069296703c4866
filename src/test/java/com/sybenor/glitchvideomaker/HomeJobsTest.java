/*
 * Robolectric tests of what the home screen does after launch: the storage permission request and
 * its two denial dialogs, the update bottom sheet and its postpone time, the pop-up ad built from
 * stored JSON, and leaving the app through the exit screen and the custom full ad. Helpers launch
 * through the splash screen and follow each started intent, so every screen is reached by the
 * intents the app itself sends. Preferences are written before launch so the home screen finds
 * them when it starts. The @Before method resets the static ad state and installs the Picasso
 * provider.
 */
package com.sybenor.glitchvideomaker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sybenor.CustomAdsActivity;
import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.glitchvideomaker.My_Creation.MyCreation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file named after the package; tests put the update and pop-up settings here
     * before each launch.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

    @Before
    public void reset() {
        BannerAndFullAD.interstitialAd = null;
        CC.FullAdsTF = true;
        // the phone installs the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * Takes the next intent the activity started, checks that it targets the expected screen, and
     * builds that screen from it. If nothing was started, next is null and the getComponent call
     * throws.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Launches the way the launcher does, with the launcher intent to the splash screen, and then
     * follows on to home.
     */
    private StartActivity home() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), StartActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment that is the update sheet, or null when none is attached.
     */
    private static StartActivity.UpdateBottomDlgFrag updateSheet(StartActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof StartActivity.UpdateBottomDlgFrag) return (StartActivity.UpdateBottomDlgFrag) f;
        return null;
    }

    /** The pop-up a new launch shows, or null when it shows none. */
    private Dialog popup() {
        // The dialogs are compared by identity, so a dialog left from an earlier launch is not
        // mistaken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        home();
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }

    @Test
    public void storagePermission() {
        StartActivity home = home();
        home.findViewById(R.id.video_effect).performClick();
        // Without a grant, tapping video_effect starts the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // The tap starts no second intent, so the albums screen is not opened before permission is
        // given.
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Both permissions are denied (-1), and with no rationale flag set the result is the
        // dialog that offers to go to settings.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Me To SETTINGS", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Once the write permission reports a rationale, the same denial shows the explanation
        // dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Give permission to access storage audio file", text(rationale.getWindow().getDecorView(), android.R.id.message));

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // After the grant, both buttons go straight to their screens.
        home.findViewById(R.id.my_video).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.video_effect).performClick();
        assertEquals(VideoAlbumsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePrompt() {
        // Stored version 6 with a postpone time of 1 ms, long past, so the sheet appears at this
        // launch.
        prefs.edit().putInt("appVersion", 6).putString("checkUpdateTime", "1").commit();
        StartActivity home = home();
        View sheet = updateSheet(home).getView();
        assertEquals("Update App", text(sheet, R.id.tv_title));
        sheet.findViewById(R.id.tv_delete).performClick();
        // Tapping update opens the market page for this package and clears the postpone time to an
        // empty string.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("", prefs.getString("checkUpdateTime", null));

        home = home();
        updateSheet(home).getView().findViewById(R.id.tv_cancel).performClick();
        // Idled so that the dismissal finishes before the sheet is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateSheet(home));
        long until = Long.parseLong(prefs.getString("checkUpdateTime", ""));
        // Cancel postpones the prompt: the saved time must be more than one day (86,400,000 ms)
        // and at most two days after the moment measured here.
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        assertTrue(until > now + day && until <= now + 2 * day);
    }

    @Test
    public void updatePromptStaysAwayUntilThePostponeDateAndForTheCurrentVersion() {
        // A postpone time one minute ahead hides the sheet and one minute behind shows it; a
        // stored version of 5 hides it again even though the time is past.
        prefs.edit().putInt("appVersion", 6).putString("checkUpdateTime", "" + (System.currentTimeMillis() + 60000)).commit();
        assertNull(updateSheet(home()));
        prefs.edit().putString("checkUpdateTime", "" + (System.currentTimeMillis() - 60000)).commit();
        assertNotNull(updateSheet(home()));
        prefs.edit().putInt("appVersion", 5).commit();
        assertNull(updateSheet(home()));
    }

    @Test
    public void popupAd() {
        prefs.edit().putString("popupadsdata_GlitchVideoMaker",
                "{\"img_url\": \"http://localhost/ad.png\", \"app_url\": \"https://play.google.com/store/apps/details?id=com.other.app\"}").commit();
        // The first launch shows no pop-up and the next one does; the test below sets
        // isAppFirstLaunchDone beforehand and gets a pop-up on its very first launch.
        assertNull(popup());
        StartActivity home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the image closes the dialog and opens the market link built from the id in
        // app_url.
        dialog.findViewById(R.id.mImg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.other.app", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void popupAdShowsTheSameDataTwiceAtMostAndNotWhenItsAppIsInstalled() {
        String data = "{\"img_url\": \"http://localhost/ad.png\", \"app_url\": \"https://play.google.com/store/apps/details?id=com.other.app\"}";
        prefs.edit().putBoolean("isAppFirstLaunchDone", true).putString("popupadsdata_GlitchVideoMaker", data).commit();
        Dialog first = popup();
        first.findViewById(R.id.mImgClose).performClick();
        assertFalse(first.isShowing());
        // The same data shows on two launches and not on a third.
        assertNotNull(popup());
        assertNull(popup());
        // Changing only the image address counts as new data, so the pop-up shows again.
        prefs.edit().putString("popupadsdata_GlitchVideoMaker", data.replace("ad.png", "ad2.png")).commit();
        assertNotNull(popup());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.app";
        // Once the advertised package is installed, no pop-up appears, even though the data was
        // stored again.
        shadowOf(app.getPackageManager()).installPackage(installed);
        prefs.edit().putString("popupadsdata_GlitchVideoMaker", data).commit();
        assertNull(popup());
    }

    @Test
    public void leaveApp() {
        StartActivity home = home();
        // A back press finishes home and starts the exit screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        CustomAdsActivity exit = follow(home, CustomAdsActivity.class);
        // No list is stored in this test, yet the exit screen is expected to show two new apps and
        // one popular app.
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.recycler_newApps)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) exit.findViewById(R.id.recycler_popularApps)).getAdapter().getItemCount());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        // Tapping no returns to a new home screen.
        home = follow(exit, StartActivity.class);

        CC.FullAdsTF = false;
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With FullAdsTF false, no intent is started until the custom full ad is closed.
        assertNull(shadowOf(home).getNextStartedActivity());
        View fullAd = ((FullCustomAdsDailog) home.getSupportFragmentManager().findFragmentByTag("")).getView();
        assertFalse(text(fullAd, R.id.tv_title).isEmpty());
        fullAd.findViewById(R.id.iv_close).performClick();
        // Closing the full ad leads on to the exit screen.
        exit = follow(home, CustomAdsActivity.class);
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        // Tapping yes finishes the exit screen without starting any other screen.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void exitScreenLeavesOutInstalledAppsAndHidesTheLabelOfATappedOne() {
        // Two apps are marked New and one Hot; C is installed below, so the new list shows only A.
        prefs.edit().putString("store_ads_update", "{\"list\": [{\"name\": \"A\", \"pkg\": \"p.a\", \"trend\": \"New\"},"
                + "{\"name\": \"B\", \"pkg\": \"p.b\", \"trend\": \"Hot\"}, {\"name\": \"C\", \"pkg\": \"p.c\", \"trend\": \"New\"}]}").commit();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "p.c";
        shadowOf(app.getPackageManager()).installPackage(installed);
        StartActivity home = home();
        home.onBackPressed();
        CustomAdsActivity exit = follow(home, CustomAdsActivity.class);
        RecyclerView newApps = exit.findViewById(R.id.recycler_newApps);
        assertEquals(1, newApps.getChildCount());
        View a = newApps.getChildAt(0);
        assertEquals("A", text(a, R.id.tv_title));
        assertEquals("New", text(a, R.id.tv_lblAd));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the phone has been up a while
        // A tap opens A's market page and, after the idle, hides that row's New label.
        a.performClick();
        assertEquals("market://details?id=p.a", shadowOf(exit).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, newApps.getChildAt(0).findViewById(R.id.tv_lblAd).getVisibility());

        home.onBackPressed();
        exit = follow(home, CustomAdsActivity.class);
        // The hidden label stays hidden on a new exit screen, while B's Hot label in the popular
        // list is still shown.
        assertEquals(View.GONE, ((RecyclerView) exit.findViewById(R.id.recycler_newApps)).getChildAt(0).findViewById(R.id.tv_lblAd).getVisibility());
        View b = ((RecyclerView) exit.findViewById(R.id.recycler_popularApps)).getChildAt(0);
        assertEquals("B", text(b, R.id.tv_title));
        assertEquals(View.VISIBLE, b.findViewById(R.id.tv_lblAd).getVisibility());
    }
}
