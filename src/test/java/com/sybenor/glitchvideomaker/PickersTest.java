/*
 * Robolectric tests for the app's video pickers: the album screen opened from home's video_effect
 * button, the gallery folder list with its per-folder video grid, and the grid with an album
 * drop-down. Every test runs against a FakeMediaStore filled in setUp: c.mp4 in Camera and a.mp4
 * and b.3gp in Movies, with durations 3000, 5000 and 0 ms. Two more files exist on disk in Movies
 * but not in the store. AsyncTasks run inline, so loading ends within the triggering call, and
 * idle() then flushes posted UI work. Every picker path ends by starting MainActivity with the
 * chosen file's path in the "uri" extra, which assertOpensEditor checks.
 */
package com.sybenor.glitchvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.VideoMaker.MainActivity;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * Files of the fake store that the tests expect a picker to pass to the editor.
     */
    File movie, camera;

    @Before
    public void setUp() throws Exception {
        CC.counter = 0;
        CC.FullAdsTF = true;
        // Clears the static interstitial so that no test starts with an ad already loaded; the
        // fifth-pick test relies on none being there.
        BannerAndFullAD.interstitialAd = null;
        // selectedFolder is a static list shared across gallery screens, so it is replaced to keep
        // one test's selection out of the next.
        AllVideoActivity.selectedFolder = new ArrayList<>();
        // Runs each AsyncTask on the calling thread, so folder and video loads finish before the
        // click or setup returns. The resume test later swaps this for a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granting storage access up front lets the pickers load without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore store = FakeMediaStore.install();
        camera = store.add("DCIM/Camera/c.mp4", 3000);
        movie = store.add("Movies/a.mp4", 5000);
        store.add("Movies/b.3gp", 0);
        // These two files are on disk beside a.mp4 but unknown to the store. Movies still counts
        // "2 Videos", so neither clip.avi nor note.txt adds to the count.
        new File(movie.getParent(), "clip.avi").createNewFile();
        new File(movie.getParent(), "note.txt").createNewFile();
    }

    /**
     * Half a second of main-looper time lets posted work such as adapter updates and row layout
     * run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a list whose TextView {@code id} shows {@code shown}. */
    static View row(ViewGroup list, int id, String shown) {
        // Only attached children are searched, so a row that is not laid out ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(shown)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + shown);
    }

    static void assertOpensEditor(Activity from, File video) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so repeated
        // calls check successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getStringExtra("uri"));
    }

    VideoAlbumsActivity openVideoFolders() {
        // Takes the real route: click the home button, then build the album screen from the intent
        // that home started.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.video_effect).performClick();
        VideoAlbumsActivity albums = Robolectric.buildActivity(VideoAlbumsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return albums;
    }

    @Test
    public void videoFoldersOpenTheirVideosAndAVideoOpensTheEditor() {
        VideoAlbumsActivity albums = openVideoFolders();
        RecyclerView list = albums.findViewById(R.id.mRecyclerView);
        // One row each for Camera and Movies; the extra files on disk add no folder.
        assertEquals(2, list.getChildCount());
        assertEquals("1 Videos", text(row(list, R.id.mName, "Camera"), R.id.mInfo));
        // The first folder entry is Camera, and its first file is c.mp4.
        assertEquals(camera.getPath(), albums.mFolderData.get(0).getfirstimgFile());
        row(list, R.id.mName, "Movies").performClick();
        idle();
        // The same RecyclerView now lists Movies' own two videos, a.mp4 and b.3gp, instead of
        // folders.
        assertEquals(2, list.getChildCount());
        row(list, R.id.mName, "a.mp4").performClick();
        assertOpensEditor(albums, movie);
    }

    @Test
    public void backGoesFromVideosToFoldersThenCloses() {
        VideoAlbumsActivity albums = openVideoFolders();
        RecyclerView list = albums.findViewById(R.id.mRecyclerView);
        row(list, R.id.mName, "Movies").performClick();
        idle();
        // mBack returns from the video list to the folder list, where Movies shows its count
        // again; only the system back that follows finishes the screen.
        albums.findViewById(R.id.mBack).performClick();
        idle();
        assertEquals("2 Videos", text(row(list, R.id.mName, "Movies"), R.id.mInfo));
        assertFalse(albums.isFinishing());
        albums.onBackPressed();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void aFolderTappedWhileAnotherLoadsOpensThatFolder() {
        VideoAlbumsActivity albums = openVideoFolders();
        RecyclerView list = albums.findViewById(R.id.mRecyclerView);
        row(list, R.id.mName, "Movies").performClick();
        // The second tap comes before idle() runs, so the later folder wins: no editor starts and
        // the first row is Camera's c.mp4.
        row(list, R.id.mName, "Camera").performClick(); // before the videos of Movies show
        idle();
        assertNull(shadowOf(albums).getNextStartedActivity());
        assertEquals("c.mp4", text(list.getChildAt(0), R.id.mName));
    }

    @Test
    public void onlyTheSupportedVideoExtensionsCount() {
        // Extensions are passed with their leading dot; .avi is rejected here, just as clip.avi is
        // left out of the Movies count.
        for (String ext : new String[]{".3gp", ".mp4", ".webm", ".mkv"}) assertTrue(VideoAlbumsActivity.isSupportVideo(ext));
        for (String ext : new String[]{".avi", ".txt", ".jpg"}) assertFalse(VideoAlbumsActivity.isSupportVideo(ext));
    }

    @Test
    public void everyFifthPickPassesThroughTheAdFlow() {
        VideoAlbumsActivity albums = openVideoFolders();
        RecyclerView list = albums.findViewById(R.id.mRecyclerView);
        row(list, R.id.mName, "Camera").performClick();
        idle();
        View video = list.getChildAt(0);
        // Each of the first four picks opens the editor at once and raises CC.counter to match the
        // pick number, from 1 through 4.
        for (int pick = 1; pick <= 4; pick++) {
            video.performClick();
            assertOpensEditor(albums, camera);
            assertEquals(pick, CC.counter);
        }
        // The fifth pick sets CC.counter back to 0.
        video.performClick(); // fifth: the interstitial never loads, so the editor opens at once
        assertOpensEditor(albums, camera);
        assertEquals(0, CC.counter);

        // Setting CC.counter to 4 makes the next pick the fifth again, this time with CC.FullAdsTF
        // false.
        CC.counter = 4;
        CC.FullAdsTF = false;
        video.performClick(); // fifth with the custom ad: the editor waits for its close button
        idle();
        assertNull(shadowOf(albums).getNextStartedActivity());
        // The dialog fragment is looked up by the tag the activity shows it with; the editor
        // starts only after its iv_close view is clicked.
        DialogFragment ad = (DialogFragment) albums.getSupportFragmentManager().findFragmentByTag("");
        ad.getView().findViewById(R.id.iv_close).performClick();
        assertOpensEditor(albums, camera);
        assertEquals(0, CC.counter);
    }

    @Test
    public void galleryFolderOpensItsVideosWithDurationsAndAVideoOpensTheEditor() {
        AllVideoActivity gallery = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        idle();
        RecyclerView folders = gallery.findViewById(R.id.recycler);
        assertEquals("1 Videos", text(row(folders, R.id.txt_folderName, "Camera"), R.id.txt_folderPic));
        // Tapping a gallery folder starts ImageDisplayActivity; the test builds that screen from
        // the very intent that was started.
        row(folders, R.id.txt_folderName, "Movies").performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();

        ImageDisplayActivity videos = Robolectric.buildActivity(ImageDisplayActivity.class, open).setup().get();
        idle();
        RecyclerView grid = videos.findViewById(R.id.recycler);
        assertEquals("Movies", ((TextView) videos.findViewById(R.id.foldername)).getText().toString());
        assertEquals(2, grid.getChildCount());
        // a.mp4's 5000 ms is shown as "00:05" in its grid cell.
        row(grid, R.id.duration, "00:05").performClick();
        assertOpensEditor(videos, movie);

        // b.3gp has a duration of 0, so the tap shows the empty-video alert and starts nothing.
        row(grid, R.id.duration, "00:00").performClick(); // a video whose duration is 0
        assertNull(shadowOf(videos).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Sorry..Video is empty!!"));
    }

    @Test
    public void galleryVideoWithNoDurationShowsZeroAndTheEmptyAlert() throws Exception {
        // A new store is installed for this test, holding only n.mp4 in Clips.
        FakeMediaStore store = FakeMediaStore.install();
        store.add("Clips/n.mp4", 0);
        // Sets n.mp4's duration cell to null. The screen is expected to show it as "00:00" and to
        // treat it like a zero-length video when tapped.
        store.rows.get(0)[FakeMediaStore.COLUMNS.indexOf("duration")] = null;
        // The screen is opened directly with the folder name in the BucketName extra, without
        // going through the gallery list.
        Intent open = new Intent().putExtra("BucketName", "Clips");
        ImageDisplayActivity videos = Robolectric.buildActivity(ImageDisplayActivity.class, open).setup().get();
        idle();
        row(videos.findViewById(R.id.recycler), R.id.duration, "00:00").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryFoldersAreSelectedByLongPressAndTheSelectAllToggle() {
        AllVideoActivity gallery = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        idle();
        RecyclerView folders = gallery.findViewById(R.id.recycler);
        View toggle = gallery.findViewById(R.id.iv_select_folder);
        View movies = row(folders, R.id.txt_folderName, "Movies");
        // performLongClick returns true only when a listener handles the long press; here it
        // starts selection and shows the select-all toggle.
        assertTrue(movies.performLongClick());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(1, AllVideoActivity.selectedFolder.size());
        // While one folder is selected, the toggle first clears the selection; clicked again, it
        // selects both folders and shows every row's checkbox.
        toggle.performClick(); // unselects all
        idle();
        assertEquals(0, AllVideoActivity.selectedFolder.size());
        toggle.performClick(); // selects all
        idle();
        assertEquals(2, AllVideoActivity.selectedFolder.size());
        for (int i = 0; i < folders.getChildCount(); i++) {
            assertEquals(View.VISIBLE, folders.getChildAt(i).findViewById(R.id.ch_selection).getVisibility());
        }
        // In selection mode a tap only toggles the folder, dropping the count from 2 to 1 without
        // opening the folder.
        movies.performClick(); // while selecting, a tap unselects instead of opening
        assertEquals(1, AllVideoActivity.selectedFolder.size());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void galleryKeepsEachSelectedFolderOnceAndChecksOnlyThose() {
        AllVideoActivity gallery = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        idle();
        RecyclerView folders = gallery.findViewById(R.id.recycler);
        row(folders, R.id.txt_folderName, "Movies").performLongClick();
        // A second long press on a folder that is already selected does not add it again, so the
        // size stays 1.
        row(folders, R.id.txt_folderName, "Movies").performLongClick();
        assertEquals(1, AllVideoActivity.selectedFolder.size());
        // Rebinding the rows checks that after binding, only selected folders show their checkbox.
        folders.getAdapter().notifyDataSetChanged(); // rows bound again while selecting
        idle();
        assertEquals(View.GONE, row(folders, R.id.txt_folderName, "Camera").findViewById(R.id.ch_selection).getVisibility());
        // Clicking the checkbox itself also unselects the folder, not just a tap on the row.
        row(folders, R.id.txt_folderName, "Movies").findViewById(R.id.ch_selection).performClick(); // the box itself
        assertEquals(0, AllVideoActivity.selectedFolder.size());
    }

    @Test
    public void videoPickerFiltersByAlbumAndATapOpensTheEditor() {
        VideoSelectionActivity picker = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        idle();
        GridView grid = picker.findViewById(R.id.photos_grid_view);
        ListView albums = picker.findViewById(R.id.photo_album_list);
        // With no album chosen, the grid shows all three stored videos; files that exist only on
        // disk are not shown.
        assertEquals(3, grid.getChildCount());
        picker.findViewById(R.id.album_button).performClick();
        idle();
        assertEquals(View.VISIBLE, albums.getVisibility());
        // The drop-down has an "All Videos" entry ahead of one row per folder, so two folders give
        // three rows.
        assertEquals(3, albums.getChildCount()); // All Videos, Camera, Movies
        View cameraRow = row(albums, R.id.list_row_tv, "Camera");
        // ListView item clicks go through performItemClick and the list's OnItemClickListener, not
        // through the row's own click.
        albums.performItemClick(cameraRow, albums.indexOfChild(cameraRow), 0);
        idle();
        // Choosing an album hides the list, puts the album name in the header and leaves only that
        // album's single video in the grid.
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.album_name)).getText().toString());
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.galleryImage).performClick();
        assertOpensEditor(picker, camera);
    }

    @Test
    public void shownAlbumListStaysWholeWhileItLoadsAgainOnResume() {
        ActivityController<VideoSelectionActivity> controller = Robolectric.buildActivity(VideoSelectionActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.album_button).performClick();
        idle();
        ListView albums = controller.get().findViewById(R.id.photo_album_list);
        List<Runnable> loads = new ArrayList<>();
        // From here on, AsyncTasks are queued instead of run, so the reload started by
        // pause/resume can be checked both before and after it runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        controller.pause().resume();
        // While the reload is pending, the open album list keeps its 3 entries; after the queued
        // loads run, it still has 3, neither cleared nor doubled.
        assertEquals(3, albums.getAdapter().getCount());
        loads.forEach(Runnable::run);
        idle();
        assertEquals(3, albums.getAdapter().getCount());
    }

    @Test
    public void refusedCameraPermissionShowsItsMessageOrTheSettingsAlert() {
        VideoSelectionActivity picker = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        String[] cameraPermission = {Manifest.permission.CAMERA};
        int[] refused = {PackageManager.PERMISSION_DENIED};
        picker.requestForCameraPermission();
        assertEquals(picker.CAMERA_PERMISSION_CODE, shadowOf(picker).getLastRequestedPermission().requestCode);
        // Drops anything started while the permission was being requested, so that the settings
        // intent is the next one read.
        shadowOf(picker).clearNextStartedActivities();

        // When the platform would show a rationale, a refusal only shows a toast.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        picker.onRequestPermissionsResult(picker.CAMERA_PERMISSION_CODE, cameraPermission, refused);
        assertEquals("You must allow Vimory to take pictures and record video", ShadowToast.getTextOfLatestToast());

        // With no rationale to show, a refusal opens an alert instead; its positive button opens
        // this app's details page in Settings, addressed by a package: URI.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        picker.onRequestPermissionsResult(picker.CAMERA_PERMISSION_CODE, cameraPermission, refused);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + picker.getPackageName(), settings.getData().toString());
    }
}
