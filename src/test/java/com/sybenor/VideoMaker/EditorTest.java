/*
 * Drives MainActivity under Robolectric on the 4-second file that EditorTestSupport makes, using
 * taps, touches and drags on its views. Playback changes are captured by a Player listener into
 * the playing list. The waits combine looper idling with real sleeps because the players run on
 * their own threads. Drawn output is checked by rendering views into bitmaps with native graphics.
 */
package com.sybenor.VideoMaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.sybenor.VideoMaker.EditorTestSupport.idle;
import static com.sybenor.VideoMaker.EditorTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.glitchvideoeditor.videoeffects.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sybenor.VideoMaker.config.GlitchFilter;
import com.sybenor.VideoMaker.config.VideoMedia;
import com.sybenor.VideoMaker.customview.GlitchVideoTimelineView;
import com.sybenor.VideoMaker.filter.FilterName;
import com.sybenor.VideoMaker.filter.FilterTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Holds every change of isPlaying, in order, since recordPlaying last cleared it.
     */
    private final List<Boolean> playing = new ArrayList<>();

    // Waits until the player is playing, then records its changes from there.
    private void recordPlaying(MainActivity editor) throws InterruptedException {
        editor.mPlayer.addListener(new Player.EventListener() {
            public void onIsPlayingChanged(boolean isPlaying) {
                playing.add(isPlaying);
            }
        });
        // idleUntil stops on a recorded true, so the listener is added first; when the player is
        // already playing there is nothing to wait for.
        if (!editor.mPlayer.isPlaying()) idleUntil(true);
        // Dropping the start itself means two taps leave exactly [false, true] here.
        playing.clear();
    }

    private void idleUntil(boolean isPlaying) throws InterruptedException {
        // Gives up after 500 rounds of idle(10), about 5 s of clock, without failing; the
        // assertions that follow report the timeout.
        for (int i = 0; i < 500 && (playing.isEmpty() || playing.get(playing.size() - 1) != isPlaying); i++) idle(10);
    }

    @Test
    public void opensTheVideoAndATapOnThePreviewPausesOrPlays() throws Exception {
        MainActivity editor = open(320, 240);
        recordPlaying(editor);
        VideoMedia media = editor.mediaList.get(0);
        assertEquals(320, editor.widthSrc);
        assertEquals(240, editor.heightSrc);
        // The 4000 ms length and the full-length end trim both come from the duration
        // EditorTestSupport gives the file.
        assertEquals(4000, media.getFileDurationMs());
        assertEquals(4000, media.getEndTrim());
        assertNotNull(media.getIcon());
        assertSame(editor.mediaList, editor.timelineView.mediaList);
        assertSame(editor.mPlayer, editor.preview.simpleExoPlayer);
        assertSame(editor.glitchGpuFilter, editor.preview.glFilter);
        assertTrue(editor.glitchGpuFilter.readRawString().contains("uniform lowp sampler2D sTexture;"));

        // The first tap pauses playback and shows the play button; the second plays again and
        // hides it.
        editor.preview.performClick();
        idleUntil(false);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.playButton).getVisibility());
        editor.preview.performClick();
        idleUntil(true);
        assertEquals(Arrays.asList(false, true), playing);
        assertEquals(View.GONE, editor.findViewById(R.id.playButton).getVisibility());
    }

    @Test
    public void holdingAnEffectRecordsItsSpanShownOnTheTimeline() throws Exception {
        MainActivity editor = open(320, 240);
        ViewGroup buttons = editor.findViewById(R.id.buttonEffectContainer);
        // There is one button per effect, and a child's index equals its effect type, which the
        // next lines rely on.
        assertEquals(20, buttons.getChildCount());
        recordPlaying(editor);
        View lines = buttons.getChildAt(FilterTypes.LINES.getType());
        touch(lines, ACTION_DOWN, 10, 10);
        // The button is held 600 ms so the recorded span passes the 500 ms checked below; type 0
        // after release means no effect.
        idle(600);
        assertEquals(FilterTypes.LINES.getType(), editor.glitchGpuFilter.getType());
        touch(lines, ACTION_UP, 12, 10);
        idle(50);
        assertEquals(0, editor.glitchGpuFilter.getType());

        GlitchFilter span = editor.filterUsedList.get(0);
        assertEquals(FilterTypes.LINES.getType(), span.getFilterType());
        assertTrue(span.getTimeEnd() - span.getTimeStart() >= 500);
        Bitmap shown = draw(editor.timelineView);
        boolean bar = false;
        // Looks for the span's bar along the row at 90 % of the timeline height; any pixel of that
        // row in the LINES color counts.
        for (int x = 0; x < shown.getWidth(); x++) {
            bar |= shown.getPixel(x, shown.getHeight() * 9 / 10) == Color.parseColor(FilterName.color[FilterTypes.LINES.getType()]);
        }
        assertTrue(bar);
    }

    @Test
    public void theLatestSpanCoveringATimeWinsAndAMovedPressRecordsNone() throws Exception {
        MainActivity editor = open(320, 240);
        // VHS covers 1000 to 3000 ms, and SOUL, added later, covers 2000 to 2500 ms. At 2200 both
        // cover the time and SOUL wins; at 2800 only VHS does. The times 500 and 3500 fall outside
        // both and give type 0.
        editor.filterUsedList.add(new GlitchFilter(FilterTypes.VHS.getType(), 1000, 3000));
        editor.filterUsedList.add(new GlitchFilter(FilterTypes.SOUL.getType(), 2000, 2500));
        long[] times = {500, 1500, 2200, 2800, 3500};
        int[] types = {0, FilterTypes.VHS.getType(), FilterTypes.SOUL.getType(), FilterTypes.VHS.getType(), 0};
        for (int i = 0; i < times.length; i++) {
            editor.setFilterByTime(editor.glitchGpuFilter, times[i]);
            assertEquals(types[i], editor.glitchGpuFilter.getType());
        }

        View jitter = ((ViewGroup) editor.findViewById(R.id.buttonEffectContainer)).getChildAt(1);
        // Each press goes down at the first x and up at the second with no time passing, moving 4,
        // 40 and 40 px. With the two spans added above, the final count of 3 means exactly one
        // press adds a span.
        float[][] presses = {{20, 24}, {20, 60}, {60, 20}};
        for (float[] press : presses) {
            touch(jitter, ACTION_DOWN, press[0], 10);
            touch(jitter, ACTION_UP, press[1], 10);
        }
        assertEquals(3, editor.filterUsedList.size());
    }

    @Test
    public void aFilterButtonSetsTheFilterType() throws Exception {
        MainActivity editor = open(320, 240);
        editor.findViewById(R.id.rel_filter).performClick();
        ViewGroup buttons = editor.findViewById(R.id.buttonEffectContainer);
        // The filter tab fills the same container with 13 buttons, and a button's index is the
        // filterType it sets.
        assertEquals(13, buttons.getChildCount());
        buttons.getChildAt(7).performClick();
        assertEquals(7, editor.glitchGpuFilter.filterType);
    }

    @Test
    public void aRatioButtonSetsOutputSizeScaleAndPreviewSize() throws Exception {
        MainActivity editor = open(320, 240);
        editor.findViewById(R.id.rel_ratio).performClick();
        ViewGroup buttons = editor.findViewById(R.id.buttonEffectContainer);
        // These are the output sizes the ratio buttons set, in button order.
        int[][] sizes = {{960, 720}, {720, 720}, {1280, 720}, {720, 1280}, {960, 720}, {720, 960}, {720, 900}};
        assertEquals(sizes.length, buttons.getChildCount());
        for (int i = 0; i < sizes.length; i++) {
            buttons.getChildAt(i).performClick();
            float w = sizes[i][0], h = sizes[i][1];
            assertEquals(w, editor.twidth, 0);
            assertEquals(h, editor.theight, 0);
            float scaleX = editor.glitchGpuFilter.scaleX, scaleY = editor.glitchGpuFilter.scaleY;
            // The video's own 320 x 240 shape must survive any output, and the larger scale is 1.
            // For example, for 720 x 1280, scaleX 1 and scaleY 0.42 (540 of 1280) give 720 / 540 =
            // 4/3.
            assertEquals(1f, Math.max(scaleX, scaleY), 0);
            assertEquals(320f / 240, scaleX * w / (scaleY * h), 0.01);
            ViewGroup.LayoutParams params = editor.preview.getLayoutParams();
            assertEquals(w / h, (float) params.width / params.height, 0.02);
        }
    }

    @Test
    public void draggingTheTrimHandlesTrimsThePlayback() throws Exception {
        MainActivity editor = open(320, 240);
        recordPlaying(editor);
        editor.findViewById(R.id.rel_trim).performClick();
        GlitchVideoTimelineView timeline = editor.timelineView;
        assertEquals(GlitchVideoTimelineView.ViewMode.TRIM, timeline.getMode());
        // The handle rects are read only after this drawing pass.
        draw(timeline);
        Rect start = timeline.rectTrimStart, end = timeline.rectTrimEnd;
        // A trim moves by pixels times this rate. An 8 px drag of each handle moves its trim by 8
        // x msPerPixel ms, checked to within 1 ms.
        float msPerPixel = (float) timeline.timeFullWidth / timeline.getWidth();
        drag(timeline, start.left + 2, start.centerY(), 8);
        idle(100);
        drag(timeline, end.right - 2, end.centerY(), -8);
        VideoMedia media = editor.mediaList.get(0);
        assertEquals(8 * msPerPixel, media.getStartTrim(), 1);
        assertEquals(4000 - 8 * msPerPixel, media.getEndTrim(), 1);

        // After 3 s the player must have stopped at the end trim, within 200 ms. A tap then
        // restarts it from the start trim.
        idle(3000);
        assertFalse(playing.get(playing.size() - 1));
        assertEquals(media.getEndTrim(), editor.mPlayer.getCurrentPosition(), 200);
        editor.preview.performClick();
        idle(300);
        assertEquals(media.getStartTrim() + 150, editor.mPlayer.getCurrentPosition(), 200);
    }

    @Test
    public void theTrimHandlesStayWithinTheFileAndInOrder() throws Exception {
        MainActivity editor = open(320, 240);
        editor.findViewById(R.id.rel_trim).performClick();
        GlitchVideoTimelineView timeline = editor.timelineView;
        draw(timeline);
        Rect start = timeline.rectTrimStart, end = timeline.rectTrimEnd;
        // Outward drags clamp to the file, at 0 and 4000 ms. The start handle, dragged past the
        // end, then stops at the end trim of 4000. The end handle cannot go below that start, so
        // it stays at 4000 too.
        drag(timeline, start.left + 2, start.centerY(), -100);
        drag(timeline, end.right - 2, end.centerY(), 100);
        assertEquals(0, editor.mediaList.get(0).getStartTrim());
        assertEquals(4000, editor.mediaList.get(0).getEndTrim());
        drag(timeline, start.left + 2, start.centerY(), 1000); // past the end handle
        assertEquals(4000, editor.mediaList.get(0).getStartTrim());
        drag(timeline, end.right - 2, end.centerY(), -1000); // past the start handle and zero
        assertEquals(4000, editor.mediaList.get(0).getEndTrim());
    }

    @Test
    public void aClipLaterOnTheTimelineIsDrawnWhileInView() throws Exception {
        MainActivity editor = open(320, 240);
        // A clip starting at 40 s, with the timeline at 42 s, lies in view, so a pixel just right
        // of the centre must show it in white.
        editor.mediaList.get(0).setStartTimeLine(40000);
        editor.timelineView.setCurrentTime(42000);
        Bitmap shown = draw(editor.timelineView);
        assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() / 2 + 5, shown.getHeight() / 2));
    }

    @Test
    public void theEditorKeepsOneUpdaterAndReleasesItsPlayersWhenClosed() throws Exception {
        ActivityController<MainActivity> controller = EditorTestSupport.editor(320, 240).create();
        // The updater made in create() must be shut down once start and resume run, so only one
        // updater is left working.
        ScheduledExecutorService first = controller.get().mUpdater;
        MainActivity editor = controller.start().resume().get();
        assertTrue(first.isShutdown());
        controller.pause().stop().destroy();
        for (SimpleExoPlayer player : Arrays.asList(editor.mPlayer, editor.mPlayerCustomAudio, editor.mPlayerPreviewAudio)) {
            // After destroy, the playback thread of each of the three players must end within 5 s.
            Thread thread = player.getPlaybackLooper().getThread();
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime and eventTime are both 0, so a press carries no elapsed time; any duration
        // comes from idle between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // What the screen shows of the view.
    private static Bitmap draw(View view) {
        // Needs a laid-out view, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void drag(View view, float x, float y, float dx) {
        // A single move event carries the whole drag distance dx.
        touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_MOVE, x + dx, y);
        touch(view, ACTION_UP, x + dx, y);
    }

    @Test
    public void backAsksFirstThenCancelStaysAndOkCloses() throws Exception {
        MainActivity editor = open(320, 240);
        // Back first asks through a dialog. Cancel closes the dialog and keeps the editor open,
        // while ok finishes the editor.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertTrue(editor.isFinishing());
    }
}
