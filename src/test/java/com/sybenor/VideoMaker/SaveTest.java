/*
 * Presses save in the editor and follows what comes next: the loading view, the output size, the
 * transcoded file in StartActivity.location and the VideoPlay_Activity it opens. Before each test,
 * StartActivity is built so the output folder exists, and interstitialAd is set to null.
 */
package com.sybenor.VideoMaker;

import static com.sybenor.VideoMaker.EditorTestSupport.idle;
import static com.sybenor.VideoMaker.EditorTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.glitchvideomaker.My_Creation.VideoPlay_Activity;
import com.sybenor.glitchvideomaker.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Before
    public void startTheApp() {
        BannerAndFullAD.interstitialAd = null;
        CC.FullAdsTF = true;
        Robolectric.buildActivity(StartActivity.class).setup(); // makes the app folder, StartActivity.location
    }

    @Test
    public void saveWritesTheVideoIntoTheAppFolderAndOpensThePlayer() throws Exception {
        MainActivity editor = open(240, 320);
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.saveLoadingView).getVisibility());
        assertFalse(editor.mPlayer.getPlayWhenReady());
        assertEquals(960, editor.twidth); // the original's 540 x 720 is under 720 wide: 4:3
        assertEquals(720, editor.theight);

        Intent next = null;
        // Polls up to 300 rounds of idle(10), about 3 s, until the editor has started another
        // activity.
        for (int i = 0; i < 300 && (next = shadowOf(editor).getNextStartedActivity()) == null; i++) idle(10);
        assertEquals(VideoPlay_Activity.class.getName(), next.getComponent().getClassName());
        // key 2 and pathVideo are the extras the player screen is opened with.
        assertEquals(2, next.getIntExtra("key", 0));
        File saved = new File(next.getStringExtra("pathVideo"));
        assertEquals(StartActivity.location, saved.getParentFile());
        // The output name is 14 digits plus .mp4, and its length must equal the source file's
        // length.
        assertTrue(saved.getName().matches("\\d{14}\\.mp4"));
        assertEquals(new File(editor.videoPath.getPath()).length(), saved.length());
        // The player screen must open on that intent without finishing at once.
        assertFalse(Robolectric.buildActivity(VideoPlay_Activity.class, next).setup().get().isFinishing());
    }

    @Test
    public void saveWithNoInterstitialYetOpensThePlayer() throws Exception {
        MainActivity editor = open(320, 240);
        // Cleared again after open, so the save runs with no interstitial loaded.
        BannerAndFullAD.interstitialAd = null;
        editor.findViewById(R.id.saveButton).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && (next = shadowOf(editor).getNextStartedActivity()) == null; i++) idle(10);
        assertEquals(VideoPlay_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedTranscodeLeavesTheEditorAsItWas() throws Exception {
        MainActivity editor = open(320, 240);
        // Deleting the source file makes the transcode fail. The loading view must then hide
        // within 3 s, with no activity started, no file left in the folder and back still asking
        // first.
        new File(editor.videoPath.getPath()).delete();
        editor.findViewById(R.id.saveButton).performClick();
        View saving = editor.findViewById(R.id.saveLoadingView);
        for (int i = 0; i < 300 && saving.getVisibility() == View.VISIBLE; i++) idle(10);
        assertEquals(View.GONE, saving.getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(0, StartActivity.location.list().length);
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
