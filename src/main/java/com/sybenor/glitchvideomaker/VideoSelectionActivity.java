/*
 * Lets the user browse the device's videos from MediaStore, either all of them or one folder
 * ("album") at a time, and opens MainActivity with the path of a tapped thumbnail. Each onResume
 * starts two background tasks. LoadAlbum builds the album list that slides up over the grid, and
 * LoadAlbumImages fills the thumbnail grid for currentAlbumName. Picking an album sets that name
 * and reloads the grid, and the album list then slides away. The animation flags albumListActive
 * and albumHidden work as a lock so clicks are ignored while the list moves. The static selection
 * lists live from onCreate until clearAllData nulls them on finish or destroy.
 */
package com.sybenor.glitchvideomaker;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.sybenor.VideoMaker.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class VideoSelectionActivity extends AppCompatActivity {
    public GridView photosGridView;
    public int gridColumnWidth;
    public UtilityClass utility;
    public ImageView back_btn;

    public View alBumButton;
    public View activityRootView;

    public FrameLayout adContainerView;

    public int numberOfGrids = 3;

    /**
     * Static reference to the instance last created, set in onCreate and never cleared in this
     * class.
     */
    public static VideoSelectionActivity photoSelectionActivity;
    public String videoCreationFolderName;

    /**
     * These three static lists are created in onCreate and set to null by clearAllData, so any use
     * after the activity finishes sees null.
     */
    public static List<View> selectedPhotosItemViews;
    public static List<String> selectedPhotosCacheFolderPath;
    public static List<Bitmap> selectedVideoSizedPhotos;

    public final int CAMERA_PERMISSION_CODE = 101;

    /**
     * Set when a result with request code 201 arrives. onResume reads it once and then resets it.
     */
    public boolean activityResumedFromCamera = false;

    public static Bitmap[] animatingBitmaps;
    public static Bitmap[] mainBitmaps;
    public int numberOfImages = 1;
    public TextView noPhotosTextView;
    public String currentAlbumName;
    public Parcelable gridViewState, listViewState;
    public SharedPrefs sharedPrefs;
    /**
     * albumHidden tracks whether the album list is off screen. albumListActive is false while a
     * slide animation runs or is pending, which blocks further album clicks. allDataCleared makes
     * clearAllData run only once.
     */
    public boolean albumHidden = true, albumListActive = true, allDataCleared = false;
    /**
     * Y positions for the album list. Upper is 0, which covers the grid; lower is just below the
     * holder's bottom edge. Both are set after the first layout.
     */
    public float photoAlbumAnimUpperY, photoAlbumAnimLowerY;
    public final String ALL_PHOTOS_FOLDER_NAME = "All Videos";
    /**
     * Sentinel album name that stands for "no folder filter". It is stored as currentAlbumName and
     * as the name of the first album entry, and it is shown to the user as ALL_PHOTOS_FOLDER_NAME.
     */
    public final String ALL_PHOTOS_UNIQUE_ALBUM_NAME = "0All1PhotosVimory0000";
    public BitmapOperation bitmapOperation;
    public ArrayList<HashMap<String, String>> photoAlbumList = new ArrayList<>();
    public TextView albumNameText;
    public ImageView albumToggleImage;
    public RelativeLayout photosGridListHolder;
    public ListView photoAlbumListView;
    public TextView texttt;
    public boolean videoMakerPageOpened = false;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_selection);

        photoSelectionActivity = this;
        sharedPrefs = new SharedPrefs(this);
        // Written as true on every creation of this activity.
        sharedPrefs.putBoolean(GeneralValues.FRESH_START_SP_KEY, true);

        // Removes cache folders left by an earlier session before any new selection starts.
        FileOperation.deleteDirectory(new File(FileOperation.getSelectedPhotosCacheDir(this)));
        FileOperation.deleteDirectory(new File(FileOperation.getCameraCacheDir(this)));

        activityRootView = findViewById(R.id.photo_selection_activity_root);

        selectedPhotosItemViews = new ArrayList<>();
        selectedVideoSizedPhotos = new ArrayList<>();
        selectedPhotosCacheFolderPath = new ArrayList<>();
        // Folder name taken from the creation time in milliseconds, so each creation gets a
        // different value.
        videoCreationFolderName = "" + System.currentTimeMillis();

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThisPage();
            }
        });

        utility = new UtilityClass(this);
        bitmapOperation = new BitmapOperation(this);

        currentAlbumName = ALL_PHOTOS_UNIQUE_ALBUM_NAME;

        noPhotosTextView = findViewById(R.id.no_photos_message);

        albumNameText = findViewById(R.id.album_name);
        albumToggleImage = findViewById(R.id.album_toggle);
        alBumButton = findViewById(R.id.album_button);

        albumNameText.setText(ALL_PHOTOS_FOLDER_NAME);
        alBumButton.setOnTouchListener(new PressedStateOnTouchListener());
        // Hidden until LoadAlbum finds at least one album.
        alBumButton.setVisibility(View.GONE);
        alBumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared here and set back to true only at the end of the slide
                // animation, so a double tap cannot start two overlapping animations. The adapter
                // is rebuilt only before showing the list, so the highlighted album row is
                // current.
                if (albumListActive) {
                    albumListActive = false;
                    if (albumHidden)
                        setAdapterToPhotoAlbumListView();
                    runPhotoAlbumAnimation();
                }
            }
        });

        photosGridListHolder = findViewById(R.id.photos_grid_list_holder);
        // Posted so the holder has been measured. Read directly in onCreate, getHeight() would
        // still be 0, and the hidden position would sit on screen.
        photosGridListHolder.post(new Runnable() {
            @Override
            public void run() {
                photoAlbumAnimUpperY = 0;
                // Example: with a holder 1500 px tall, the list hides at Y = 1503, just past the
                // bottom edge.
                photoAlbumAnimLowerY = photosGridListHolder.getHeight() + 3;
            }
        });

        photoAlbumListView = findViewById(R.id.photo_album_list);
        photoAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (albumListActive) {
                    albumListActive = false;

                    // The shown label is copied from the row, while the stored name comes from the
                    // map. For the first row that name is the sentinel, so the grid query is
                    // unfiltered.
                    String getName = ((TextView) view.findViewById(R.id.list_row_tv)).getText().toString();
                    albumNameText.setText(getName);
                    currentAlbumName = photoAlbumList.get(position).get(AlbumAdapter.TAG_NAME);
                    // Dropping the saved scroll state makes a newly chosen album start at the top
                    // of the grid instead of the old album's position.
                    gridViewState = null;
                    // Passing true makes the task slide the album list closed once the grid is
                    // loaded. albumListActive stays false until that slide ends.
                    new LoadAlbumImages(true).execute();
                }
            }
        });


        photosGridView = findViewById(R.id.photos_grid_view);
        photosGridView.setNumColumns(numberOfGrids);
        // Square cell size in pixels. Example: a screen 1080 px wide gives 1080 / 3 = 360.
        gridColumnWidth = utility.screenSize.x / numberOfGrids;


        photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The adapter exists only after LoadAlbumImages has finished at least once. Until
                // then galleryUrl is null.
                PhotosAdapter photosAdapter = (PhotosAdapter) photosGridView.getAdapter();
                String galleryUrl = photosAdapter != null ? photosAdapter.data.get(position).get(PhotosAdapter.TAG_URL) : null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads the file header without allocating pixels. Any
                    // exception here ends in the "unusable" toast.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(galleryUrl, options);

                    ImageView galleryImage = view.findViewById(R.id.galleryImage);
                    // The press animation runs only when the thumbnail has been loaded into the
                    // cell.
                    if (galleryImage.getDrawable() != null) {
                        runGalleryItemClickAnimation(view);
                    }
                } catch (Exception e) {
                    Log.e("eeeeeeeeeeeeeee", "unused222............   " + e);
                    Toast.makeText(VideoSelectionActivity.this, "This file is unusable, please try with another one", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without storage permission the MediaStore queries cannot list files, so the page closes
        // at once.
        if (!UtilityClass.isStoragePermissionGranted(this)) {
            finish();
            return;
        }
        // Both lists are reloaded on every resume so files added or removed while the app was in
        // the background appear. The scroll state saved in onPause is restored by LoadAlbumImages.
        new LoadAlbum().execute();
        new LoadAlbumImages(false).execute();

        if (!activityResumedFromCamera) {
            selectedPhotosItemViews.size();
            selectedVideoSizedPhotos.size();
        }
        // The camera flag covers only the single resume that follows the camera result.
        activityResumedFromCamera = false;
    }

    @Override
    public void onPause() {
        // Kept so the grid reload in the next onResume can return to the same scroll position.
        gridViewState = photosGridView.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            activityResumedFromCamera = true;
        }
    }

    @Override
    public void onDestroy() {
        // finish() has usually already cleared the data, and the allDataCleared guard turns this
        // second call into a no-op.
        clearAllData();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        closeThisPage();
    }

    private void clearAllData() {
        // Deletes the cache folders, then empties and nulls the static lists and bitmap arrays, so
        // the static fields stop referring to views and bitmaps of a closed activity.
        if (!allDataCleared) {
            FileOperation.deleteDirectory(new File(FileOperation.getSelectedPhotosCacheDir(this)));
            FileOperation.deleteDirectory(new File(FileOperation.getCameraCacheDir(this)));

            if (selectedPhotosItemViews != null) {
                selectedPhotosItemViews.clear();
                selectedPhotosItemViews = null;
            }
            if (selectedPhotosCacheFolderPath != null) {
                selectedPhotosCacheFolderPath.clear();
                selectedPhotosCacheFolderPath = null;
            }
            if (selectedVideoSizedPhotos != null) {
                selectedVideoSizedPhotos.clear();
                selectedVideoSizedPhotos = null;
            }
            animatingBitmaps = null;
            mainBitmaps = null;
            allDataCleared = true;
        }
    }

    /**
     * Loads a thumbnail through Glide into imageView. It is used by both the grid and the album
     * rows.
     */
    public void loadImage(String path, ImageView imageView) {

        try {
            Log.e("loadImage== ", " =filePath= " + path);

            RequestOptions requestOptions = new RequestOptions();
            // The decode size is capped at 200 px. Example: a 360 px column gives 200 × 200, and a
            // 150 px column gives 150 × 150. centerCrop fills the square cell.
            int getMin = (gridColumnWidth <= 200) ? gridColumnWidth : 200;
            requestOptions.override(getMin, getMin);
            requestOptions.centerCrop();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestManager requestManager = Glide.with(this);
            RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();
            requestBuilder.load(new File(path));

            RequestBuilder<Bitmap> builder = requestBuilder.apply(requestOptions);

            RequestListener<Bitmap> target;

            target = new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // A white background is set only after a successful load, so failed cells keep
                    // their default background.
                    imageView.setBackgroundColor(Color.WHITE);
                    // Returning false in both callbacks lets Glide go on with its normal handling:
                    // it sets the bitmap into the view or shows its error state.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (e != null) e.printStackTrace();
                    return false;
                }
            };

            builder.listener(target);

            builder.into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the selected bitmaps into mainBitmaps by index. Afterwards animatingBitmaps points to
     * that same array, so the array allocated just before is dropped, and a change through either
     * field shows in both.
     */
    public void setupUsableBitmaps() {
        numberOfImages = selectedVideoSizedPhotos.size();
        mainBitmaps = new Bitmap[numberOfImages];
        animatingBitmaps = new Bitmap[numberOfImages];
        for (int ii = 0; ii < numberOfImages; ii++) {
            mainBitmaps[ii] = selectedVideoSizedPhotos.get(ii);
        }
        animatingBitmaps = mainBitmaps;
    }

    public void runGalleryItemClickAnimation(final View view) {
        //shrink and expand
        int animDuration = 90;
        // Scales the cell to 90% around its center over 90 ms. When that ends, a second animation
        // scales it back to 100%. fillAfter keeps each end scale so the view does not jump back
        // between the two steps.
        Animation scaleDownAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation.setFillAfter(true);
        scaleDownAnimation.setDuration(animDuration);
        final Animation scaleUpAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setFillAfter(true);
        scaleUpAnimation.setDuration(animDuration);
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleUpAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(scaleDownAnimation);
    }

    public void closeThisPage() {
        finish();
    }

    /**
     * Clearing in finish() covers every exit path: the back button, the back arrow, and the
     * missing-permission exit in onResume.
     */
    @Override
    public void finish() {
        clearAllData();
        super.finish();
    }

    public boolean ifAlreadyHasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestForCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a camera denial with rationale allowed, a toast is shown. When Android will no longer
        // show the prompt, a dialog is shown instead, whose option 1 opens this app's system
        // settings.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    Toast.makeText(VideoSelectionActivity.this, "You must allow Vimory to take pictures and record video", Toast.LENGTH_SHORT).show();
                } else {
                    Miscellaneous.createDoubleButtonAlert(this, null, "You must allow Vimory to take pictures and record video from Settings", "Settings", "Cancel", new Miscellaneous.AlertButtonClickListener() {
                        @Override
                        public void onClick(int index) {
                            if (index == 1) {
                                Miscellaneous.openAppSettings(VideoSelectionActivity.this);
                            }
                        }
                    });
                }
            }
        } else {
            // Requests other than the camera one go to the default handling, and any exception it
            // throws is ignored.
            try {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception ignore) {
            }
        }
    }

    public void runPhotoAlbumAnimation() {
        // Save current position with state
        listViewState = photoAlbumListView.onSaveInstanceState();

        // If the list is hidden, it slides up from the lower to the upper Y while the toggle arrow
        // turns 0°→180°. Otherwise it slides down and the arrow turns 180°→360°, which looks like
        // the starting angle.
        if (albumHidden)
            animatePhotoAlbum(photoAlbumAnimLowerY, photoAlbumAnimUpperY, 0f, 180f);
        else
            animatePhotoAlbum(photoAlbumAnimUpperY, photoAlbumAnimLowerY, 180f, 360f);
    }

    /**
     * Moves the album list's Y over 400 ms. A 0..1 fraction with a factor-2 deceleration is passed
     * with the two end points to GlitchUtils.getCurrentValue.
     */
    private void animatePhotoAlbum(final float fromY, final float toY, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new DecelerateInterpolator(2));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                photoAlbumListView.setY(GlitchUtils.getCurrentValue(fromY, toY, (float) animation.getAnimatedValue()));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State flips only when the slide ends. albumHidden then matches where the list
                // actually is, and setting albumListActive to true re-enables album clicks.
                albumHidden = !albumHidden;
                if (albumHidden)
                    photoAlbumListView.setVisibility(View.GONE);
                albumListActive = true;
                super.onAnimationEnd(animation);
            }
        });
        // The list is made visible before the slide starts, so opening is seen. It is hidden again
        // only after a closing slide ends.
        photoAlbumListView.setVisibility(View.VISIBLE);
        valueAnimator.start();

        RotateAnimation toggleAnim = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        toggleAnim.setDuration(200);
        toggleAnim.setFillAfter(true);
        albumToggleImage.startAnimation(toggleAnim);
    }

    /**
     * Grid adapter over a list of maps in which TAG_URL holds a file path. getItem and getItemId
     * both return the position.
     */
    public class PhotosAdapter extends BaseAdapter {
        public static final String TAG_URL = "path";

        public Activity activity;
        public ArrayList<HashMap<String, String>> data;

        public PhotosAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data = d;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing the passed view, so each cell
            // gets a fresh image view and listener.
            view = LayoutInflater.from(activity).inflate(R.layout.photos_grid_content, parent, false);

            ImageView galleryImage = view.findViewById(R.id.galleryImage);
            // Sizes the image as a gridColumnWidth square so the cells line up with the column
            // count set in onCreate.
            galleryImage.getLayoutParams().width = gridColumnWidth;
            galleryImage.getLayoutParams().height = gridColumnWidth;
            galleryImage.requestLayout();
            String videoPathtt = data.get(position).get(TAG_URL);
            loadImage(videoPathtt, galleryImage);

            galleryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MainActivity.class) ;
                    // Passes the plain file path from the map, not a content Uri, under the key
                    // "uri".
                    intent.putExtra("uri", data.get(position).get(TAG_URL));
                    activity.startActivity(intent);
                }
            });
            return view;
        }

        public void setData(ArrayList<HashMap<String, String>> d) {
            data = d;
        }

    }

    /**
     * Builds one album entry per folder that holds a usable video, sorts them, and puts an "All
     * Videos" entry first. The list is built in the background and handed to the activity in
     * onPostExecute.
     */
    public class LoadAlbum extends AsyncTask<String, Void, String> {
        public ArrayList<String> imgaeext = new ImageTypeList();

        public ArrayList<String> pathList = new ArrayList<>();
        /**
         * Shadows the activity field of the same name. Only onPostExecute copies it over to the
         * activity.
         */
        public ArrayList<HashMap<String, String>> photoAlbumList = new ArrayList<>(); // filled off the main thread; shown from onPostExecute on

        /**
         * True when the list is non-empty and contains the string. The isEmpty test does not
         * change the result.
         */
        public boolean Check(String tostringcheck, ArrayList<String> CheckList) {
            return (!(CheckList.isEmpty())) && CheckList.contains(tostringcheck);
        }

        @Override
        public String doInBackground(
                String... args) {
            // Video rows are read with the Images.Media column names. Those names come from the
            // shared MediaColumns, so they name the same columns.
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_MODIFIED,
            };

            Cursor cursor = getContentResolver()
                    .query(
                            uri, projection, null, null, null
                    );

            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                String folder = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                String datetaken = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));


                try {
                    File file = new File(absolutePathOfImage);
                    // The first existing file in a folder that passes file_test becomes that
                    // folder's entry and its cover. Later files in the same parent directory are
                    // skipped through pathList. A failure on one row skips only that row.
                    if (file.exists()) {
                        boolean file_test = file_test(file);
                        if (!Check(file.getParent(), pathList) && file_test) {
                            pathList.add(file.getParent());

                            photoAlbumList.add(VideoAlbumFunction.mappingInbox(folder,
                                    absolutePathOfImage,
                                    datetaken,
                                    VideoAlbumFunction
                                            .converToTime(datetaken),
                                    VideoAlbumFunction
                                            .getCount(
                                                    VideoSelectionActivity.this, folder)));
                        }


                    }
                } catch (Exception ignore) {
                }

            }
            cursor.close();

            // Sorts the folder entries by their "timestamp" key with MapComparator. This runs
            // before the "All Videos" entry is added, so that entry is always at index 0.
            Collections.sort(photoAlbumList, new MapComparator("timestamp", "dsc"));

            Cursor latest = getContentResolver().
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                                    MediaStore.Images.Media.DATA,
                                    MediaStore.Images.Media.DATE_MODIFIED},
                            null,
                            null,
                            null);
            boolean addImages = true;
            // Only the first row that maps without an exception is used, as the cover of the "All
            // Videos" entry. addImages then ends the loop. The query has no sort order, so the row
            // is whichever the provider returns first.
            while (latest.moveToNext() && addImages) {
                try {
                    String absolutePathOfImage = latest.getString(latest.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String Timestap_image = latest.getString(latest.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    photoAlbumList.add(0, VideoAlbumFunction.mappingInbox(
                            ALL_PHOTOS_UNIQUE_ALBUM_NAME,
                            absolutePathOfImage,
                            Timestap_image,
                            VideoAlbumFunction
                                    .converToTime(Timestap_image),
                            "1"));
                    addImages = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            latest.close();

            return (" ");

        }

        /**
         * Accepts anything that is not a regular file, such as a directory, and rejects a null
         * file. A regular file must have a name not starting with a dot, a length above zero, and
         * one of the listed endings. Example: "clip.mp4" passes; "CLIP.MP4" and ".clip.mp4" fail.
         */
        public boolean file_test(File f) {
            if (f == null) {
                return false;
            } else {
                if (!f.isFile()) {
                    return true;
                }
                String name = f.getName();
                if (name.startsWith(".")) {
                    return false;
                }
                if (f.length() == 0) {
                    return false;
                }
                for (int idx = 0; idx < imgaeext.size(); idx++) {
                    // endsWith is case-sensitive, so only the spellings listed in ImageTypeList
                    // match.
                    if (name.endsWith(imgaeext.get(idx))) {
                        return true;
                    }
                }
                return false;
            }
        }

        @Override
        public void onPostExecute(String image_url) {
            VideoSelectionActivity.this.photoAlbumList = photoAlbumList;
            setAdapterToPhotoAlbumListView();

            // A single album, even only the "All Videos" entry, is enough to show the album button
            // and hide the "no videos" message.
            if (photoAlbumList.size() >= 1) {
                alBumButton.setVisibility(View.VISIBLE);
                noPhotosTextView.setVisibility(View.GONE);
            } else {
                noPhotosTextView.setVisibility(View.VISIBLE);
                alBumButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // Clears this task's own list, not the activity's field, which keeps its old entries
            // until onPostExecute replaces it.
            photoAlbumList
                    .clear();
        }

        public class ImageTypeList extends ArrayList<String> {
            public ImageTypeList() {
                add(".PNG");
                add(".JPEG");
                add(".jpg");
                add(".png");
                add(".jpeg");
                add(".JPG");
                add(".3gp");
                add(".mp4");
                add(".webm");
                add(".mkv");
            }
        }
    }

    /**
     * Loads the video paths of currentAlbumName into the grid. runAnimation tells it to slide the
     * album list closed afterwards, which is used after an album is picked.
     */
    public class LoadAlbumImages extends AsyncTask<String, Void, String> {

        public boolean runAnimation;
        public ArrayList<HashMap<String, String>> photosList = new ArrayList<>();

        public LoadAlbumImages(boolean runAnimation) {
            this.runAnimation = runAnimation;
        }

        @Override
        public String doInBackground(
                String... args) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_MODIFIED,
            };
            Cursor cursor;
            // The sentinel name means no filter. Any other name is matched exactly against the
            // bucket display name through a bound argument.
            if (currentAlbumName.equals(ALL_PHOTOS_UNIQUE_ALBUM_NAME))
                cursor = getContentResolver()
                        .query(
                                uri,
                                projection,
                                null,
                                null,
                                MediaStore.Images.Media.DATE_ADDED
                        );
            else
                cursor = getContentResolver()
                        .query(
                                uri,
                                projection,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                                new String[]{currentAlbumName},
                                MediaStore.Images.Media.DATE_ADDED
                        );

            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String folder = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                String datetaken = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                try {

                    // Grid entries carry a null count. A row whose mapping throws is left out.
                    photosList.add(VideoAlbumFunction.mappingInbox(folder,
                            absolutePathOfImage,
                            datetaken,
                            VideoAlbumFunction
                                    .converToTime(datetaken), null));

                } catch (Exception ignore) {
                }

            }
            cursor.close();
            // The query sorts by DATE_ADDED ascending, so reversing puts the most recently added
            // videos first.
            Collections.reverse(photosList);
            return null;

        }

        @Override
        public void onPostExecute(String image_url) {
            photosGridView.setAdapter(new PhotosAdapter(VideoSelectionActivity.this, photosList));
            // Restores the scroll position saved in onPause. After an album switch the state is
            // null and the grid starts at the top.
            if (gridViewState != null) {
                // Restore previous state (including selected item index and scroll position)
                photosGridView.onRestoreInstanceState(gridViewState);
            }
            if (runAnimation)
                runPhotoAlbumAnimation();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Adapter for the album list. It shows each album's name and cover, and highlights the current
     * album.
     */
    public class AlbumAdapter extends BaseAdapter {
        public static final String TAG_NAME = "album_name";
        public static final String TAG_URL = "path";

        public Activity activity;
        public ArrayList<HashMap<String, String>> data;

        public AlbumAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data = d;
        }

        @Override
        public int getViewTypeCount() {
            // Every row gets its own view type through getItemViewType returning the position, so
            // ListView never passes one row's view to another. max(1, …) keeps the count at least
            // 1 when the list is empty, since ListView needs at least one view type.
            return Math.max(1, getCount());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = LayoutInflater.from(activity).inflate(R.layout.photo_album_row, parent, false);
            ImageView image = vi.findViewById(R.id.list_row_iv);
            TextView title = vi.findViewById(R.id.list_row_tv);
            ImageView selectedIcon = vi.findViewById(R.id.list_row_selected_iv);

            HashMap<String, String> photoAlbum;
            photoAlbum = data.get(position);
            // The sentinel name is shown as "All Videos"; real folder names are shown as they are.
            title.setText((photoAlbum.get(TAG_NAME).equals(ALL_PHOTOS_UNIQUE_ALBUM_NAME)) ? ALL_PHOTOS_FOLDER_NAME : photoAlbum.get(TAG_NAME));
            // Only the row whose stored name equals currentAlbumName gets the dark translucent
            // background and the check icon. Rows are inflated fresh, so no highlight carries
            // over.
            if (currentAlbumName.equals(photoAlbum.get(TAG_NAME))) {
                vi.setBackgroundColor(Color.parseColor("#78000000"));
                selectedIcon.setVisibility(View.VISIBLE);
            }
            String videoPath = photoAlbum.get(TAG_URL);
            loadImage(videoPath, image);
            return vi;
        }
    }

    /**
     * Rebuilds the album adapter over the activity's current photoAlbumList and restores the
     * scroll saved by runPhotoAlbumAnimation. Any exception is ignored.
     */
    public void setAdapterToPhotoAlbumListView() {
        try {
            photoAlbumListView.setAdapter(new AlbumAdapter(VideoSelectionActivity.this, photoAlbumList));
            if (listViewState != null) {
                // Restore previous state (including selected item index and scroll position)
                photoAlbumListView.onRestoreInstanceState(listViewState);
            }
        } catch (Exception ignore) {
        }
    }
}
