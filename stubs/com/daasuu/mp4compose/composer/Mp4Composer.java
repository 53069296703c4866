// Stand-in for Mp4Composer (no GPU transcoding): start() copies the source to the destination, reports the
// frame times of the trimmed range and completes; size, fill mode, rotation, filter and audio are not applied.
package com.daasuu.mp4compose.composer;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.filter.GlFilter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Mp4Composer {

    private final Uri srcUri;
    private final String destPath;
    private final Context context;
    private long trimStartMs;
    private long trimEndMs;
    private Listener listener;
    private ExecutorService executorService;

    public Mp4Composer(Uri srcUri, String destPath, Context context, Uri audioUri) {
        this.srcUri = srcUri;
        this.destPath = destPath;
        this.context = context;
    }

    public Mp4Composer size(int width, int height) {
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer rotation(Rotation rotation) {
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        return this;
    }

    public Mp4Composer trim(long trimStartMs, long trimEndMs) {
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            public void run() {
                compose();
            }
        });
        return this;
    }

    private void compose() {
        try (InputStream in = ContentResolver.SCHEME_FILE.equals(srcUri.getScheme())
                ? new FileInputStream(srcUri.getPath()) : context.getContentResolver().openInputStream(srcUri);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            listener.onFailed(e);
            return;
        }
        long startUs = trimStartMs * 1000;
        long endUs = trimEndMs > trimStartMs ? trimEndMs * 1000 : durationUs(startUs);
        // Progress in this stub is made up: one pair of callbacks for each 1/30 s step of the
        // range. For example, trim(0, 100) gives times 0, 33333 and 66666 µs and fractions 0,
        // about 0.33 and about 0.67. The library instead reports progress as it encodes real
        // frames.
        for (long i = 0, timeUs; (timeUs = startUs + i * 1000000 / 30) < endUs; i++) {
            listener.onProgress(timeUs);
            listener.onProgress((double) (timeUs - startUs) / (endUs - startUs));
        }
        listener.onCompleted();
    }

    // The source's duration in microseconds, or orElse when it is unknown.
    private long durationUs(long orElse) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, srcUri);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        } catch (Exception e) {
            return orElse;
        }
    }

    public interface Listener {

        void onProgress(double progress);

        void onProgress(long presentationTimeUs);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
