/*
 * Lists the videos of one folder, named by the "BucketName" extra, in a three-column grid.
 * onCreate reads that name, then starts LoadData. LoadData queries MediaStore in the background
 * for videos in that bucket and fills the static imageList with Movie objects. It builds the
 * adapter on the main thread when it finishes. The static count, thumbnailsselection and imageList
 * keep their values across instances, so they are reset or resized on each load. onActivityResult
 * removes rows by index or passes a result code up, and back first clears any selection before it
 * closes the screen.
 */
package com.sybenor.glitchvideomaker;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageDisplayActivity extends AppCompatActivity implements View.OnClickListener {
    public static int count = 0;
    public static int countImages = 0;
    public ImageDisplayAdapter adapter;
    public LottieAnimationView animationView;
    public boolean longclick = false;
    public TextView folderName;
    public ImageView ivBack;
    public String newString;
    public RecyclerView recyclerView;
    public ArrayList<Integer> selectedFile = new ArrayList<>();
    /**
     * The array is created at class load using count, which is 0 then. LoadData later replaces it
     * with one sized to the loaded rows.
     */
    public static boolean[] thumbnailsselection = new boolean[count];


    public int name;

    public static ArrayList<Movie> imageList = new ArrayList<>();


    private void findViewId() {
        this.animationView = (LottieAnimationView) findViewById(R.id.animationView);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.folderName = (TextView) findViewById(R.id.foldername);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        // imageList is static, so it is replaced here so that videos from a previously opened
        // folder are not shown again.
        imageList = new ArrayList<>();
        // The extras must be present; the folder grid supplies "BucketName" when it opens this
        // screen.
        this.newString = getIntent().getExtras().getString("BucketName");
        this.folderName.setText(this.newString);


    }

    private void setListner() {
        this.ivBack.setOnClickListener(this);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 returning 222 makes this screen close and report 555 to whatever opened it.
        if (requestCode == 1 && resultCode == 222) {
            setResult(555);
            finish();
        } else if (resultCode == RESULT_OK) {
            // The "result" extra holds a row index as text, so "3" removes the fourth video and
            // animates that row out.
            this.name = Integer.parseInt(intent.getStringExtra("result"));
            imageList.remove(this.name);
            this.adapter.notifyItemRemoved(this.name);
        }
    }

    public void onBackPressed() {
        // The first back press with a selection only clears it and redraws; back closes the screen
        // only when nothing is selected.
        if (this.selectedFile.size() == 0) {
            finish();
            return;
        }
        Arrays.fill(thumbnailsselection, false);
        this.selectedFile.clear();
        this.adapter.notifyDataSetChanged();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_display);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views and the folder name must be set before LoadData runs, because its query filters on
        // newString.
        findViewId();
        setListner();
        new LoadData().execute();
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same static list that onActivityResult removes from, so those
        // removals show up after the notify calls.
        this.adapter = new ImageDisplayAdapter(this, imageList, this);
        recyclerView.setAdapter(this.adapter);
    }

    public class LoadData extends AsyncTask<String, Void, String> {

        /**
         * Filters on the bucket name and sorts newest first by date taken. Any exception is
         * swallowed, and the grid is still built from the rows loaded so far.
         */
        public String doInBackground(String... params) {

            try {
                String selection = "bucket_display_name = ?";
                String[] selectionArgs = {String.valueOf(ImageDisplayActivity.this.newString)};
                ImageDisplayActivity activity = ImageDisplayActivity.this;
                // This must list every column Movie reads by name. Movie throws only if title is
                // missing, while the other lookups just get index -1.
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
                String sortOrder = "datetaken DESC";
                Cursor cursor = ImageDisplayActivity.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
                if (cursor != null && cursor.moveToFirst()) {
                    // count changes only when the query returns a row; for an empty folder it
                    // keeps its last value.
                    ImageDisplayActivity.count = cursor.getCount();
                    do {
                        ArrayList<Movie> arrayList = ImageDisplayActivity.imageList;
                        Movie image = new Movie(cursor, activity);
                        arrayList.add(image);
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                else if (cursor != null) cursor.close(); // an empty result is closed too
                // The selection array gets one slot per loaded video plus countImages. For
                // example, 8 videos and countImages 0 give 8 slots.
                ImageDisplayActivity.thumbnailsselection = new boolean[(ImageDisplayActivity.count + ImageDisplayActivity.countImages)];

                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the main thread after the query, so the adapter exists only from this point on.
         */
        public void onPostExecute(String result) {
            ImageDisplayActivity.this.animationView.setVisibility(View.GONE);
            ImageDisplayActivity imageDisplayActivity = ImageDisplayActivity.this;
            imageDisplayActivity.setupRecyclerView(imageDisplayActivity.recyclerView);
        }

        public void onPreExecute() {
            ImageDisplayActivity.this.animationView.setVisibility(View.VISIBLE);
        }
    }
}
