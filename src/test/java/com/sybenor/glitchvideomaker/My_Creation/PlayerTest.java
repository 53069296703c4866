/*
 * Robolectric tests for the player screen. Before each test, CreationsTest.open builds a creations
 * screen, and the player is started from the intent that CreationsTest.tapThumbnail returns for
 * its first item. The tests then work the player only through its views and shadows: play, seek,
 * pause, the back and home routes, and sharing to an installed or missing app. The static
 * getDuration formatter is also checked on its own. Both CC fields are static, so the setup resets
 * them and each test starts from the same values.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybenor.ads.CC;
import com.sybenor.glitchvideomaker.R;
import com.sybenor.glitchvideomaker.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Prefix of the content URI that a shared creation is sent under; the share test adds the file
     * name to it.
     */
    static final String SHARED = "content://com.glitchvideoeditor.videoeffects.fileprovider/creations/";
    MyCreation creations;
    VideoPlay_Activity player;

    @Before
    public void openCreation() throws Exception {
        // These CC fields are static and would otherwise carry over from an earlier test in the
        // same JVM.
        CC.counter = 0;
        CC.FullAdsTF = true;
        creations = CreationsTest.open("clip.mp4", 1, 65000);
        // setup() takes the activity through create, start and resume, so its views are bound
        // before any test touches them.
        player = Robolectric.buildActivity(VideoPlay_Activity.class, CreationsTest.tapThumbnail(creations, 0)).setup().get();
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The main looper is paused, so posted or delayed callbacks run only when its clock is moved
     * forward here; the player's timed updates depend on this.
     */
    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playerPlaysPausesSeeksAndGoesHome() throws Exception {
        assertEquals("clip.mp4", text(R.id.save));
        MyVideoView video = player.findViewById(R.id.MyvideoView);
        String path = shadowOf(video).getVideoPath();
        assertTrue(path.endsWith("/clip.mp4"));
        // The shadow video view never prepares media itself. The test registers a 65000 ms
        // MediaInfo for the view's path, prepares a shadowed MediaPlayer and passes it to the
        // view's OnPreparedListener by hand, and this is what fills in the two time labels.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(path);
        media.prepare();
        shadowOf(video).setDuration(65000);
        shadowOf(video).getOnPreparedListener().onPrepared(media);
        assertEquals("00:00", text(R.id.tvStartDuration));
        // 65000 ms is 1 min 5 s, so the label reads "01:05" with no hour part.
        assertEquals("01:05", text(R.id.tvEndDuration));

        View playPause = player.findViewById(R.id.ivPlayPause);
        // A tap on ClickVideo starts playback, and the play/pause icon is hidden while the video
        // plays.
        player.findViewById(R.id.ClickVideo).performClick();
        idle(600);
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, playPause.getVisibility());

        SeekBar seek = player.findViewById(R.id.VideoSeekbar);
        // Pressing and releasing at half the bar's width seeks near the middle of the 65000 ms
        // range. The range 20000–45000 is asserted instead of an exact value because the bar's
        // padding moves the exact spot.
        float x = seek.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        int position = video.getCurrentPosition();
        assertTrue(position > 20000 && position < 45000);
        idle(1000);
        // After a second of idling, the start label shows the seeked position. Plain "00:" +
        // seconds only matches a two-digit count under 60, which the asserted range ensures; for
        // example 32500 ms gives "00:32".
        assertEquals("00:" + position / 1000, text(R.id.tvStartDuration));
        assertEquals(position, seek.getProgress());

        // ivPlayPause is the same view as playPause; clicking it while playing pauses the video
        // and shows the icon again.
        player.findViewById(R.id.ivPlayPause).performClick();
        idle(600);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, playPause.getVisibility());

        // Home starts StartActivity and finishes the creations screen as well as the player.
        player.findViewById(R.id.homebtn).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertTrue(creations.isFinishing());
    }

    @Test
    public void backArrowReturnsToCreationsAndBackGoesHome() {
        // The back arrow finishes only the player and leaves the creations screen open, unlike the
        // system back further down.
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        assertFalse(creations.isFinishing());

        // A fresh player is needed because the first one is already finishing.
        player = Robolectric.buildActivity(VideoPlay_Activity.class, CreationsTest.tapThumbnail(creations, 0)).setup().get();
        player.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertTrue(creations.isFinishing());
    }

    @Test
    public void shareSendsToAnInstalledAppElseSaysSoAndOpensItsStorePage() {
        // Robolectric's package manager has no WhatsApp installed, so the click shows a toast and
        // opens the app's market page.
        player.findViewById(R.id.whattsapp).performClick();
        assertEquals("WhatsApp have not been installed...", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.whatsapp", shadowOf(player).getNextStartedActivity().getDataString());

        // Installs a Facebook package with a MAIN/LAUNCHER activity, so that the package resolves
        // as installed when the share button is clicked.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = VideoPlay_Activity.FACEBOOK;
        shadowOf(player.getPackageManager()).installPackage(facebook);
        ComponentName main = new ComponentName(facebook.packageName, "Main");
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(main, launcher);
        player.findViewById(R.id.facebook).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(VideoPlay_Activity.FACEBOOK, send.getPackage());
        assertEquals(SHARED + "clip.mp4", send.getParcelableExtra(Intent.EXTRA_STREAM).toString()); // a content URI the app grants
        // Exactly the read-grant flag is set, so the receiving app can open the content URI and no
        // other flag is added.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
    }

    @Test
    public void timesShowHoursOnlyWhenThereAreAny() {
        // 999 ms truncates to 0 s, so the result is "00:00". 3725000 ms is 1 h 2 min 5 s, which is
        // the only case that gains an hour field: "01:02:05".
        assertEquals("00:00", VideoPlay_Activity.getDuration(999));
        assertEquals("01:05", VideoPlay_Activity.getDuration(65000));
        assertEquals("01:02:05", VideoPlay_Activity.getDuration(3725000));
    }
}
