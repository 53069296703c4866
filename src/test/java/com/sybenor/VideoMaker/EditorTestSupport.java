package com.sybenor.VideoMaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

class EditorTestSupport {

    // Opens the editor as the pickers do, on a 4 s file whose frames are width x height.
    static MainActivity open(int width, int height) throws IOException {
        return editor(width, height).setup().get();
    }

    // The same, not yet created.
    static ActivityController<MainActivity> editor(int width, int height) throws IOException {
        // The same file is rewritten on each call.
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // MPEG audio frames: ExoPlayer reads them; no decoder here, so the player runs on its own clock
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = 0x64;
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 160 frames of 417 bytes, 66,720 bytes in all.
            for (int i = 0; i < 160; i++) out.write(frame);
        }
        String path = video.getAbsolutePath();
        // This 4000 ms is the duration the tests assert.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(path, 1, bitmap); // getFrameAtTime()
        // A frame at time 0 as well.
        ShadowMediaMetadataRetriever.addFrame(path, 0, bitmap);
        // The plain path goes in as the "uri" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("uri", path);
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    // Advances the clock; the player's and the editor's own threads get real time too.
    static void idle(int ms) throws InterruptedException {
        // Whole 10 ms steps only: idle(15) advances 10 ms, and idle(5) advances none.
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
    }
}
