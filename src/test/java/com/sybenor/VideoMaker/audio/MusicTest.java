/*
 * Exercises the editor's music panel against a local HttpServer that base_url points at, which
 * serves library tracks as a generated WAV. The handler holds every answer until the gate latch
 * opens, so a test can check the panel while a download is still pending. Downloads land in
 * vMotionAudioLib under external storage, which the downloaded tab lists. awaitDownload polls
 * editor.downloadInProgress to know when a download is over.
 */
package com.sybenor.VideoMaker.audio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.glitchvideoeditor.videoeffects.R;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.sybenor.VideoMaker.MainActivity;
import com.sybenor.glitchvideomaker.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Each test that lets the server answer counts this down once; until then each request waits,
     * for up to 10 s.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    private MainActivity editor;
    private File lib;

    @Before
    public void setUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        lib = new File(root, "vMotionAudioLib");
        File video = new File(root, "clip.mp4");
        // The 16 bytes only give the editor a file to point at; the 5000 ms duration and the
        // frames come from ShadowMediaMetadataRetriever.
        Files.write(video.toPath(), new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        for (long us = 0; us < 2; us++)
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), us, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // Port 0 lets the system choose a free port, which is read back through getAddress()
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] wav = wav();
            String asked = exchange.getRequestURI().toString();
            // Only the download and preview addresses of one library track find it. Another
            // track's download is answered in part, and every other address gets 404.
            boolean found = asked.equals("/a1b2c3d4e5f6a7b8.m4a?raw=true") || asked.equals("/audiolibrary_download?vid=a1b2c3d4e5f6a7b8");
            boolean cut = asked.startsWith("/b2c3d4e5f6a7b8c9.m4a"); // the connection drops partway
            // HttpServer treats a length of 0 as chunked with no set length and -1 as no body. So
            // the cut reply can stop early, and the 404 sends nothing.
            exchange.sendResponseHeaders(found || cut ? 200 : 404, found ? wav.length : cut ? 0 : -1);
            if (found) exchange.getResponseBody().write(wav);
            if (cut) {
                exchange.getResponseBody().write(wav, 0, 4000);
                exchange.getResponseBody().flush();
                // Throwing after a flushed partial write drops the connection, so the client gets
                // 4000 bytes and then a broken connection.
                throw new IOException("cut");
            }
            exchange.close();
        });
        server.start();
        SplashActivity.base_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("uri", video.getPath());
        editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Three seconds of 8 kHz 8-bit mono silence as a WAV file (ExoPlayer finds the format by its content). */
    private static byte[] wav() {
        // 44 header bytes plus 24000 samples make 24044 in all, the file length the download test
        // expects.
        byte[] b = new byte[44 + 24000];
        Arrays.fill(b, (byte) 0x80);
        int[] header = {0x46464952, b.length - 8, 0x45564157, 0x20746d66, 16, 0x10001, 8000, 8000, 0x80001, 0x61746164, 24000};
        for (int i = 0; i < header.length; i++)
            for (int k = 0; k < 4; k++) b[i * 4 + k] = (byte) (header[i] >> (8 * k));
        return b;
    }

    private void idle() {
        // Advances the main looper clock by 50 ms without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private View shown(int id) {
        return editor.findViewById(id);
    }

    private View row(int position, int id) {
        // Works only for rows already bound: an unbound position gives a null holder and a
        // NullPointerException.
        return ((RecyclerView) shown(R.id.list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private void openTab(int index) {
        ((TabLayout) shown(R.id.tabLayoutMusic)).getTabAt(index).view.performClick();
        idle();
    }

    private void awaitDownload() throws InterruptedException {
        // Up to 500 rounds of running due main-looper tasks and sleeping 10 ms of real time, about
        // 5 s in all.
        for (int i = 0; i < 500 && editor.downloadInProgress; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(editor.downloadInProgress);
    }

    @Test
    public void musicDownloadsALibraryTrackThenPreviewsAndUsesIt() throws Exception {
        // A start trim of 1000 ms is where both players must stand once the track is in use.
        editor.mediaList.get(0).setStartTrim(1000);
        boolean[] playing = new boolean[1];
        editor.mPlayerCustomAudio.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // OR keeps the value true once the custom-audio player has played at all.
                playing[0] |= isPlaying;
            }
        });
        shown(R.id.rel_music).performClick();
        idle();
        // Opening the panel pauses the video.
        assertFalse(editor.mPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, shown(R.id.fragmentAudio).getVisibility());
        assertEquals(3, ((RecyclerView) shown(R.id.list)).getAdapter().getItemCount());
        assertEquals("Glitch Pulse", text(0, R.id.titleText));
        assertEquals("Sybenor (2:05)", text(0, R.id.artistText));
        assertEquals("Sybenor (1:38)", text(1, R.id.artistText));

        // With the gate shut, the download stays pending, so the loading view, hiding it and
        // reopening the panel can all be checked mid-download. Reopening shows the progress again
        // instead of the list.
        row(0, R.id.useButton).performClick();
        assertEquals(View.GONE, shown(R.id.fragmentAudio).getVisibility());
        assertEquals(View.VISIBLE, shown(R.id.downloadAudioLoadingView).getVisibility());
        shown(R.id.hideDownloadInBackground).performClick();
        assertEquals(View.GONE, shown(R.id.downloadAudioLoadingView).getVisibility());
        shown(R.id.rel_music).performClick();
        assertEquals(View.VISIBLE, shown(R.id.downloadAudioLoadingView).getVisibility());
        assertEquals(View.GONE, shown(R.id.fragmentAudio).getVisibility());

        gate.countDown();
        awaitDownload();
        File track = new File(lib, "a1b2c3d4e5f6a7b8.m4a");
        // 24044 bytes is the whole WAV, so the full body was saved under the track's id.
        assertEquals(24044, track.length());
        assertEquals("100 %", ((TextView) shown(R.id.progressTextDownload)).getText().toString());
        assertEquals(View.GONE, shown(R.id.downloadAudioLoadingView).getVisibility());
        assertEquals(Uri.fromFile(track), editor.audioPath);
        // Using the track mutes the video player and seeks both players to the 1000 ms start trim.
        assertEquals(0f, editor.mPlayer.getVolume(), 0f);
        assertEquals(1000, editor.mPlayer.getCurrentPosition());
        assertEquals(1000, editor.mPlayerCustomAudio.getCurrentPosition());
        for (int i = 0; i < 500 && !playing[0]; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(playing[0]);

        // Back in the panel, the downloaded tab lists the saved file under its library title. Its
        // play button toggles the preview player, and use applies the track again with no wait for
        // a download.
        shown(R.id.rel_music).performClick();
        idle();
        openTab(1);
        assertEquals("Glitch Pulse", text(0, R.id.titleText));
        assertEquals("use", text(0, R.id.useButton));
        row(0, R.id.imagePlayButton).performClick();
        assertTrue(editor.mPlayerPreviewAudio.getPlayWhenReady());
        assertEquals(Uri.fromFile(track), editor.mPlayerPreviewAudio.getCurrentMediaItem().playbackProperties.uri);
        row(0, R.id.imagePlayButton).performClick();
        assertFalse(editor.mPlayerPreviewAudio.getPlayWhenReady());
        editor.audioPath = null;
        row(0, R.id.useButton).performClick();
        assertEquals(View.GONE, shown(R.id.fragmentAudio).getVisibility());
        assertEquals(Uri.fromFile(track), editor.audioPath);
        assertTrue(editor.mPlayerCustomAudio.getPlayWhenReady());

        shown(R.id.rel_music).performClick();
        idle();
        shown(R.id.closeButtonFragmentMusic).performClick();
        assertEquals(View.GONE, shown(R.id.fragmentAudio).getVisibility());
    }

    @Test
    public void aLibraryTrackPreviewsFromThePreviewAddress() throws Exception {
        // The gate is opened first so the preview's request is answered at once.
        gate.countDown();
        SplashActivity.preview_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/audiolibrary_download?vid=";
        shown(R.id.rel_music).performClick();
        idle();
        row(0, R.id.imagePlayButton).performClick();
        for (int i = 0; i < 500 && !editor.mPlayerPreviewAudio.isPlaying(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(editor.mPlayerPreviewAudio.isPlaying()); // the server answers only that vid's preview address
    }

    @Test
    public void downloadedTabShowsTitlesOfTheFolderOrTheEmptyText() throws Exception {
        shown(R.id.rel_music).performClick();
        idle();
        openTab(1);
        assertEquals(0, ((RecyclerView) shown(R.id.list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown(R.id.nodownload).getVisibility());
        openTab(0);
        assertEquals(View.GONE, shown(R.id.nodownload).getVisibility());
        assertEquals(3, ((RecyclerView) shown(R.id.list)).getAdapter().getItemCount());

        // One file is named after a library track's id and one is not in the library. The first
        // shows the library title and the second its file name, in either order.
        Files.write(new File(lib, "b2c3d4e5f6a7b8c9.m4a").toPath(), wav());
        Files.write(new File(lib, "own.mp3").toPath(), wav());
        openTab(1);
        assertEquals(View.GONE, shown(R.id.nodownload).getVisibility());
        assertEquals(2, ((RecyclerView) shown(R.id.list)).getAdapter().getItemCount());
        String titles = text(0, R.id.titleText) + "," + text(1, R.id.titleText);
        assertTrue(titles, titles.equals("Night Drive,own.mp3") || titles.equals("own.mp3,Night Drive"));
    }

    @Test
    public void aFailedDownloadLeavesTheVideoSoundAndReopensThePanel() throws Exception {
        gate.countDown();
        shown(R.id.rel_music).performClick();
        idle();
        // The server answers none of row 2's track addresses except with 404, so this download
        // fails.
        row(2, R.id.useButton).performClick();
        awaitDownload();
        assertEquals(View.GONE, shown(R.id.downloadAudioLoadingView).getVisibility());
        assertFalse(new File(lib, "c3d4e5f6a7b8c9d0.m4a").exists());
        assertNull(editor.audioPath);
        assertEquals(1f, editor.mPlayer.getVolume(), 0f);
        ((BottomNavigationView) shown(R.id.bottomNavEdit)).setSelectedItemId(R.id.audio_filter);
        idle();
        assertEquals(View.VISIBLE, shown(R.id.fragmentAudio).getVisibility());

        row(1, R.id.useButton).performClick(); // cut partway
        awaitDownload();
        assertNull(editor.audioPath);
        // The partial file is not kept, and the video sound stays.
        assertFalse(new File(lib, "b2c3d4e5f6a7b8c9.m4a").exists());
    }

    @Test
    public void anUnreadableDownloadFolderListsNothing() throws Exception {
        Files.write(lib.toPath(), new byte[0]); // a file where the folder belongs: listFiles() is null
        // Reading the folder directly must give no items, and the downloaded tab must show the
        // empty text.
        AudioContent content = new AudioContent();
        content.findItemFromDownloaded(0, editor);
        assertTrue(content.items.isEmpty());
        shown(R.id.rel_music).performClick();
        idle();
        openTab(1);
        assertEquals(View.VISIBLE, shown(R.id.nodownload).getVisibility());
    }
}
