/*
 * Robolectric tests of the creations list. MyCreation is opened from home with files made in
 * StartActivity.location, and the tests check order, durations, the empty state, the alert for a
 * missing duration, the ad flow on every fifth tap, and delete and share from the more menu. open
 * takes home's intent first, then writes the files, then builds MyCreation, so the list is read
 * after the files exist. item lays out the RecyclerView so that view holders exist, and
 * tapThumbnail and chooseFromMore build on it. Static CC values are reset around each test.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.ads.CC;
import com.sybenor.glitchvideomaker.R;
import com.sybenor.glitchvideomaker.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    @Before
    public void reset() {
        // Reset because one test checks CC.counter after a run of taps and expects it to start at
        // zero.
        CC.counter = 0;
        CC.FullAdsTF = true;
    }

    @After
    public void restore() {
        // Reset again after each test, because the fifth-tap test sets it to false partway
        // through.
        CC.FullAdsTF = true;
    }

    /** Home → "my video" with storage granted, files (name → age in minutes, duration ms or 0) made in the app folder. */
    static MyCreation open(Object... files) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // it keeps the first test's storage root
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.my_video).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Arguments come in groups of three; for example ("old.mp4", 10, 5000) makes old.mp4 ten
        // minutes old with a 5000 ms duration.
        for (int i = 0; i < files.length; i += 3) {
            File f = new File(StartActivity.location, (String) files[i]);
            // An empty file is enough, because the duration comes from the shadow metadata and not
            // from the file's content.
            new FileOutputStream(f).close();
            f.setLastModified(System.currentTimeMillis() - 60000L * (Integer) files[i + 1]);
            // A duration of 0 registers no metadata, which gives a file with no readable duration.
            if ((Integer) files[i + 2] > 0) {
                ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(files[i + 2]));
            }
        }
        return Robolectric.buildActivity(MyCreation.class, intent).setup().get();
    }

    static View item(MyCreation screen, int position) {
        RecyclerView list = screen.findViewById(R.id.pictures_recyclerView);
        // Measured and laid out at 480 by 800 so that view holders are bound; for a position with
        // no holder, the itemView access throws.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent tapThumbnail(MyCreation screen, int position) {
        item(screen, position).findViewById(R.id.imgStatusThumbItemList).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void myVideoListsCreationsNewestFirstAndPlaysATappedOne() throws IOException {
        // notes.txt is not listed, so there are 2 items. new.gif is newer and comes first; 65000
        // ms shows as 1:05 and 5000 ms as 0:05.
        MyCreation screen = open("old.mp4", 10, 5000, "new.gif", 1, 65000, "notes.txt", 0, 0);
        RecyclerView list = screen.findViewById(R.id.pictures_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1:05", ((TextView) item(screen, 0).findViewById(R.id.tvStatusTitleItemList)).getText().toString());
        assertEquals("0:05", ((TextView) item(screen, 1).findViewById(R.id.tvStatusTitleItemList)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.no_video).getVisibility());

        Intent play = tapThumbnail(screen, 1);
        assertEquals(VideoPlay_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(StartActivity.location, "old.mp4").getAbsolutePath(), play.getStringExtra("pathVideo"));
        // The player also gets key 1 as an extra.
        assertEquals(1, play.getIntExtra("key", 0));
    }

    @Test
    public void emptyFolderShowsNoVideoAndAnItemWithoutDurationAlerts() throws IOException {
        MyCreation empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_video).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.pictures_recyclerView).getVisibility());

        // broken.mp4 is newer, so it is position 0, and tapping it shows an alert instead of
        // starting the player.
        MyCreation screen = open("broken.mp4", 1, 0, "good.mp4", 2, 3000);
        item(screen, 0).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());

        item(screen, 1).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("pathVideo").endsWith("good.mp4"));
    }

    @Test
    public void everyFifthThumbnailTapGoesThroughTheAdFlow() throws IOException {
        MyCreation screen = open("a.mp4", 1, 3000);
        for (int i = 0; i < 5; i++) {
            assertTrue(tapThumbnail(screen, 0).getStringExtra("pathVideo").endsWith("a.mp4"));
        }
        // With FullAdsTF true, all five taps play directly, and the counter is back at 0 after the
        // fifth.
        assertEquals(0, CC.counter);

        CC.FullAdsTF = false;
        // Counting again from 0, four taps play and the fifth starts nothing but shows the custom
        // full ad; closing that ad then starts the player.
        for (int i = 0; i < 4; i++) {
            tapThumbnail(screen, 0);
        }
        assertNull(tapThumbnail(screen, 0));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ad = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        ad.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isAdded());
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("pathVideo").endsWith("a.mp4"));
    }

    static void chooseFromMore(MyCreation screen, int menuPosition) {
        item(screen, 0).findViewById(R.id.more).performClick();
        // The more button opens a popup window whose content is a ListView; position 0 deletes and
        // position 1 shares.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, menuPosition, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreMenuDeletesAfterConfirmingAndShares() throws IOException {
        MyCreation screen = open("keep.mp4", 5, 3000, "gone.mp4", 1, 3000);
        RecyclerView list = screen.findViewById(R.id.pictures_recyclerView);
        File gone = new File(StartActivity.location, "gone.mp4");

        // gone.mp4 is newer, so it is item 0, the row the menu acts on.
        chooseFromMore(screen, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Choosing the negative button keeps the file.
        assertTrue(gone.exists());
        chooseFromMore(screen, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Delete Sucessfully..", ShadowToast.getTextOfLatestToast());

        chooseFromMore(screen, 1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream must be PlayerTest.SHARED followed by the file name, and the read grant must
        // be the only flag set.
        assertEquals(Uri.parse(PlayerTest.SHARED + "keep.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
    }
}
