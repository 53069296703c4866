/*
 * Lists the device's video folders from MediaStore. onCreate binds the views, shows a small native
 * ad when a network is available and starts LoadVideo. LoadVideo shows a loading animation,
 * queries every external video row and folds the rows into one GalleryPhotoAlbum per distinct
 * non-empty bucket name, with a separate count query per folder. Its onPostExecute calls
 * setAdapteData, which shows either the empty view or the folder list. The select-folder button
 * toggles selection of every folder through the static selectedFolder list, which the adapter is
 * notified to redraw.
 */
package com.sybenor.glitchvideomaker;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.UnifiedNativeAdvance;

import java.util.ArrayList;

public class AllVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so selected positions outlive this activity and are shared by all instances; entries
     * are indexes into arrayListVideo.
     */
    public static ArrayList<Integer> selectedFolder = new ArrayList<>();
    public LinearLayout sNativeAdvanceLayout;
    public RecyclerView recycler;
    public ArrayList<GalleryPhotoAlbum> arrayListVideo = new ArrayList<>();
    public Cursor mPhotoCursor = null;
    public GalleryAdapter galleryAdapter;
    public String bucket;
    public boolean longTouch = false;
    public ImageView ivBack;
    public ImageView ivSelectFolder;
    public LottieAnimationView animationView;

    public LinearLayout lnrEmpty;

    /**
     * Runs a second MediaStore query for videos whose bucket display name equals bucketName and
     * returns their count, or 0 when none match or the query throws. It also stores the name in
     * bucket. Runs on the LoadVideo background thread, once per new folder.
     */
    private int photoCountByVideo(String bucketName) {
        int count = 0;
        try {
            this.bucket = bucketName;
            mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[]{this.bucket}, null);
            if (mPhotoCursor.getCount() > 0) {
                count = mPhotoCursor.getCount();
            }
            this.mPhotoCursor.close();
            this.mPhotoCursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    /**
     * An empty folder list shows only the empty-state layout; otherwise a single-column grid gets
     * a new adapter over arrayListVideo, replacing the placeholder adapter made in onCreate.
     */
    private void setAdapteData() {
        if (this.arrayListVideo.isEmpty()) {
            lnrEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            lnrEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            recycler.setLayoutManager(new GridLayoutManager(this, 1));

            Log.d("SURU", "setAdapteData: " + arrayListVideo);
            galleryAdapter = new GalleryAdapter(arrayListVideo, this, AllVideoActivity.this);
            recycler.setAdapter(this.galleryAdapter);
        }
    }

    private void setListener() {
        this.ivBack.setOnClickListener(this);
        this.ivSelectFolder.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.iv_select_folder:
                // The first tap selects every folder by adding indexes 0 to size-1, so three
                // folders add 0, 1 and 2. The next tap replaces the list with a new empty one.
                int i = 0;
                if (!longTouch) {
                    longTouch = true;
                    while (i < arrayListVideo.size()) {
                        selectedFolder.add(i);
                        i++;
                    }
                } else {
                    longTouch = false;
                    selectedFolder = new ArrayList<>();

                }


                // Redraws the rows so they reflect the changed selection.
                galleryAdapter.notifyDataSetChanged();


                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sNativeAdvanceLayout = findViewById(R.id.fl_adplaceholder);
        // Any failure while checking the network or loading the ad is caught, so the rest of the
        // screen still loads.
        if (sNativeAdvanceLayout !=null)
        {
            try {
                if (BannerAndFullAD.isNetworkAvailable(AllVideoActivity.this)) {
                    sNativeAdvanceLayout.setVisibility(View.VISIBLE);
                    UnifiedNativeAdvance.checkUnifiedNativeBigOrSmall(AllVideoActivity.this, sNativeAdvanceLayout, "SMALL");
                }
            }catch (Exception e)
            {

            }
        }
        this.recycler = (RecyclerView) findViewById(R.id.recycler);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        this.lnrEmpty = (LinearLayout) findViewById(R.id.lnr_empty);
        // A placeholder adapter, so onClick has an adapter to notify even when no folder list has
        // been loaded.
        this.galleryAdapter = new GalleryAdapter();
        this.ivSelectFolder = (ImageView) findViewById(R.id.iv_select_folder);
        this.animationView = (LottieAnimationView) findViewById(R.id.animationView);
        setListener();
        new LoadVideo().execute();
    }

    public class LoadVideo extends AsyncTask<String, Void, String> {
        /**
         * True when assertions are off; the check in doInBackground uses it to decide between
         * reading the cursor and throwing AssertionError.
         */
        final   boolean assertionsDisabled = !AllVideoActivity.class.desiredAssertionStatus();

        public LoadVideo() {
        }

        /**
         * Shows the loading animation on the main thread before the background query starts.
         */
        public void onPreExecute() {
            animationView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        public String doInBackground(String... params) {
            ArrayList arrayList = new ArrayList();
            String[] projection = new String[]{MediaStore.Video.Media.BUCKET_ID,MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA,MediaStore.Video.Media.MIME_TYPE , MediaStore.Video.Media._ID};
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor query = AllVideoActivity.this.getContentResolver().query(uri, projection, null, null, null);
            if (assertionsDisabled || query != null) {

                if (query.moveToFirst()) {
                    // Column indexes are looked up once, before the loop; dataColumn and pathcolmn
                    // both point to the DATA column.
                    int bucketColumn = query.getColumnIndex(
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

                    int dateColumn = query.getColumnIndex(
                            MediaStore.Video.Media.DATE_TAKEN);

                    int dataColumn = query.getColumnIndex(
                            MediaStore.Video.Media.DATA);

                    int idColumn = query.getColumnIndex(
                            MediaStore.Video.Media._ID);

                    int bucketidColumn = query.getColumnIndex(
                            MediaStore.Video.Media.BUCKET_ID);
                    int pathcolmn = query.getColumnIndex(
                            MediaStore.Video.Media.DATA);
                    int mimecolmn = query.getColumnIndex(
                            MediaStore.Video.Media.MIME_TYPE);

                    do {
                        GalleryPhotoAlbum model = new GalleryPhotoAlbum();
                        String bucket = query.getString(bucketColumn);
                        String date = query.getString(dateColumn);
                        String path = query.getString(dataColumn);
                        int bucketid = query.getInt(bucketidColumn);
                        String _path = query.getString(pathcolmn);

                        String mime = query.getString(mimecolmn);

                        // Rows are grouped by bucket display name, and arrayList holds the names
                        // seen so far. A folder's first row creates its album, using the name as
                        // its path, and counts one picture. Each later row finds that album by a
                        // case-insensitive name match, replaces its bucket path with this row's
                        // file path and counts one more. So rows in folders A, B, A give two
                        // albums, and A ends with two addpics calls and the path of the third row.
                        if (bucket != null && bucket.length() > 0) {
                            if (!arrayList.contains(bucket)) {
                                arrayList.add(bucket);

                                model.setPath(bucket);
                                model.setBucketId(bucketid);
                                model.setBucketName(bucket);
                                model.setDateTaken(date);
                                model.setData(path);
                                model.setBucketPath(_path);
                                model.setMimetype(mime);
                                model.setTotalCount(photoCountByVideo(bucket));

                                model.addpics();
                                arrayListVideo.add(model);
                            } else {
                                for (int x = 0; x < arrayListVideo.size(); x++) {
                                    if (arrayListVideo.get(x).getPath().equalsIgnoreCase(bucket)) {
                                        arrayListVideo.get(x).setBucketPath(_path);
                                        arrayListVideo.get(x).addpics();
                                    }
                                }
                            }
                        }
                    } while (query.moveToNext());
                }
                // arrayListVideo is filled here, off the main thread, and is read by setAdapteData
                // only afterwards in onPostExecute.
                query.close();
                return null;
            }
            throw new AssertionError();
        }

        public void onPostExecute(String result) {
            setAdapteData();
            try {
                animationView.setVisibility(View.GONE);
            } catch (Exception exception) {
            }
            super.onPostExecute(result);
        }
    }


}
