/*
 * Starts the app from its launcher intent. SplashActivity ends up finishing after it starts
 * StartActivity. The test then builds the home screen from that intent, checks that both home
 * buttons exist and checks that a "Glitch Video Maker" folder now exists in external storage.
 */
package com.sybenor.glitchvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenWithItsButtonsAndAppFolder() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // After setup() has run, the splash screen is already finishing, with StartActivity as the
        // next started activity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.video_effect));
        assertNotNull(home.findViewById(R.id.my_video));
        // After the home screen's setup, this folder exists as a directory at the root of external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Glitch Video Maker").isDirectory());
    }
}
