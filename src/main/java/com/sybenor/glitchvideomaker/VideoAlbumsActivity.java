/*
 * Lets the user browse the device's videos in two levels, folders and then the files inside one.
 * GetVideoData asks MediaStore for every video path and reduces them to distinct parent folders.
 * It then shows one row per folder with its count of supported files. A tap goes through onClick,
 * which clears IsBack, and then mOnFileClickAction. A folder row starts GetFolderVideoData, which
 * lists that folder's videos. A readable file row opens MainActivity, sometimes after a
 * full-screen ad. Each task builds its list off the main thread and swaps it into mFolderData in
 * onPostExecute, and the adapter and the click handler index that list by position.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.VideoMaker.MainActivity;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.model.AdapterFolderPhotosAdapter;
import com.sybenor.model.Data;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class VideoAlbumsActivity extends AppCompatActivity implements AdapterFolderPhotosAdapter.OnSelectFile {

    public AdapterFolderPhotosAdapter mAdapterFolderPhotos;
    public RecyclerView mRecyclerView;
    public ArrayList<Data> mFolderData = new ArrayList<>();
    public String mFolderPath = "";
    /**
     * Index of the last tapped row. getNextActivity reads it later, which may be after an ad has
     * closed.
     */
    public int Posotion;
    public FullCustomAdsDailog fullCustomAdsDailog;

    public ImageView mBack;
    /**
     * True while the folder list is shown and false while a folder's files are shown.
     * onBackPressed uses it to pick between reloading folders and finishing.
     */
    public boolean IsBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_albums);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        new GetVideoData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mBack = (ImageView) findViewById(R.id.mBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Uses the same adapter class as the file view. The layout flag is false for folder rows,
     * while msetFolderImageAdapter passes true for file rows.
     */
    private void msetFolderWiseAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapterFolderPhotos = new AdapterFolderPhotosAdapter(this, mFolderData, this);
        mAdapterFolderPhotos.msetLayout(false);
        mRecyclerView.setAdapter(mAdapterFolderPhotos);


    }

    @Override
    public void onClick(int position) {
        IsBack = false;
        mOnFileClickAction(position);
    }

    /**
     * Expects the extension with its leading dot and in lower case. Both filters lower-case the
     * name before calling. This set is narrower than the extensions listed in mOnFileClickAction.
     */
    public static boolean isSupportVideo(String extraVideo) {
        return ".3gp".equals(extraVideo) || ".mp4".equals(extraVideo) || ".webm".equals(extraVideo) || ".mkv".equals(extraVideo);
    }

    private void msetFolderImageAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mAdapterFolderPhotos = new AdapterFolderPhotosAdapter(this, mFolderData, this);
        mAdapterFolderPhotos.msetLayout(true);
        mRecyclerView.setAdapter(mAdapterFolderPhotos);
    }

    @Override
    public void onBackPressed() {
        // Back from a folder's file list rebuilds the folder list from MediaStore. Back from the
        // folder list closes the activity.
        if (!IsBack) {
            IsBack = true;
            new GetVideoData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            finish();
        }

    }


    public void mOnFileClickAction(int position) {


        Posotion = position;
        mFolderPath = mFolderData.get(position).getFilepath();


        File file = new File(mFolderPath);


        // Anything that isn't a regular file is treated as a folder, and that includes a path that
        // no longer exists. For a missing path the task returns an empty list and the grid is
        // hidden.
        if (!file.isFile()) {
            new GetFolderVideoData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (file.canRead()) {
                try {
                    String s = mFolderData.get(position).getFilepath();
                    // A path with no dot makes lastIndexOf return -1, so substring throws. The
                    // catch below then shows the "can't play" toast.
                    String extraVideo = s.substring(s.lastIndexOf("."));
                    extraVideo = extraVideo.toLowerCase();
                    switch (extraVideo) {
                        case ".3gp":
                        case ".mp4":
                        case ".mkv":
                        case ".flv":
                        case ".avi":
                        case ".mov":
                        case ".wmv":
                        case ".divx":
                        case ".vcf":
                            break;
                        default:
                            break;
                    }


                    // When offline, a tap goes straight to the editor and doesn't advance the
                    // shared counter.
                    if (BannerAndFullAD.isNetworkAvailable(this)) {
                        // CC.counter is shared and static, and it goes up by one per online tap.
                        // The tap that finds it at 4 shows an ad instead and resets it to 0.
                        // Starting from 0, the fifth online tap gets the ad.
                        if (CC.counter == 4) {

                            if (CC.FullAdsTF) {
                                showAdmobMiddleInterstitialAdMainAct(VideoAlbumsActivity.this);
                            } else {
                                // The custom dialog can't be cancelled. Only its delete callback
                                // dismisses it and moves on to the editor.
                                fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                    @Override
                                    public void delete() {
                                        fullCustomAdsDailog.dismiss();
                                        getNextActivity();
                                    }
                                });
                                fullCustomAdsDailog.setCancelable(false);
                                fullCustomAdsDailog.show(getSupportFragmentManager(), "");
                            }
                            CC.counter = 0;
                            // Returns here because the ad's own callback, or the fallback in
                            // showAdmobMiddleInterstitialAdMainAct, starts the next activity.
                            return;
                        }
                        CC.counter++;
                    }

                    getNextActivity();


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Video can`t play..!", Toast.LENGTH_SHORT).show();
                }


            }
        }


    }

    private void getNextActivity() {
        try {

            Intent i = new Intent(this, MainActivity.class);
            // Passes the tapped row's getfirstimgFile value under the key "uri".
            // GetFolderVideoData fills that slot with the file's absolute path.
            i.putExtra("uri", mFolderData.get(Posotion).getfirstimgFile());
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Video can`t play..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the shared interstitial is loaded, it is shown and a listener is attached. When the ad
     * closes, the listener requests a new ad and then opens the editor. If no ad is ready, or the
     * device is offline, it opens the editor at once. Any exception is swallowed, and then nothing
     * is opened.
     */
    public void showAdmobMiddleInterstitialAdMainAct(final Context context) {

        try {
            if (BannerAndFullAD.isNetworkAvailable(VideoAlbumsActivity.this)) {


                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity();
                    return;
                }


                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Load the next interstitial.
                        BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                        getNextActivity();
                    }
                });
            } else {

                getNextActivity();


            }
        } catch (Exception e) {

        }

    }

    /**
     * Lists the supported videos directly inside mFolderPath, without descending into subfolders.
     * Its own mFolderData shadows the activity's list until onPostExecute swaps it in.
     */
    public class GetFolderVideoData extends AsyncTask<Void, Void, Void> {
        public ArrayList<Data> mFolderData = new ArrayList<>(); // filled off the main thread; shown from onPostExecute on

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            mFolderData.clear();


            File mFile = new File(mFolderPath);
            File[] mListFile;
            if (!mFile.exists()) {
                return null;
            }
            // Keeps entries whose text after the last dot is a supported extension. Names without
            // a dot are rejected.
            mListFile = mFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String extraImage;
                    if (pathname.getName().contains(".")) {
                        extraImage = pathname.getName().substring(pathname.getName().lastIndexOf("."));
                        return isSupportVideo(extraImage.toLowerCase());
                    } else {
                        return false;
                    }
                }
            });
            // listFiles returns null when the path isn't a directory or can't be read. The task
            // then ends with an empty list.
            if (mListFile == null) return null;


            ArrayList<Data> mFolderFiles = new ArrayList<>();

            for (File file : mListFile) {
                boolean isFile = file.isFile();
                boolean isFolder = file.isDirectory();
                boolean isCheck = false;

                // The path fills both the first and third slots. The file size in bytes goes in
                // the slot where folder rows carry their file count.
                mFolderFiles.add(new Data(file.getAbsolutePath(), file.getName(), file.getAbsolutePath(), null, isFile, isFolder, isCheck, file.length(), null));
            }

            mFolderData.addAll(mFolderFiles);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replaces the activity's list so that positions from later taps index these file
            // rows.
            VideoAlbumsActivity.this.mFolderData = mFolderData;
            // An empty folder just hides the grid. IsBack is already false, so back still returns
            // to the folder list.
            if (mFolderData == null || mFolderData.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                msetFolderImageAdapter();
            }
        }
    }

    /**
     * Builds the folder list from MediaStore's video entries. It yields one row per distinct
     * existing parent folder that can be listed.
     */
    public class GetVideoData extends AsyncTask<Void, Void, Void> {
        public ArrayList<Data> mFolderData = new ArrayList<>(); // filled off the main thread; shown from onPostExecute on

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            mFolderData.clear();

            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.VideoColumns.DATA};
            // Sorting by path keeps the folder order stable. It also puts videos from the same
            // folder next to each other.
            Cursor cursor = getContentResolver().query(uri, projection, null,
                    null, MediaStore.Video.Media.DATA);
            if (cursor == null)
                return null;

            ArrayList<String> listOfAllImages = new ArrayList<String>();
            String path;
            String FolderName;
            // No videos on the device
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            int dataColumn = cursor
                    .getColumnIndex(MediaStore.Video.VideoColumns.DATA);

            do {
                path = cursor.getString(dataColumn);
                // Cuts the path at its last slash. For example, "/sdcard/Movies/a.mp4" becomes
                // "/sdcard/Movies".
                FolderName = path.substring(0, path.lastIndexOf("/"));
                listOfAllImages.add(FolderName);
            } while (cursor.moveToNext());

            if (!cursor.isClosed())
                cursor.close();
            // Removes duplicate folders and keeps the first-seen order.
            ArrayList<String> pinstaSaveFile = new ArrayList<>();
            for (int i = 0; i < listOfAllImages.size(); i++) {
                if (!pinstaSaveFile.contains(listOfAllImages.get(i)))
                    pinstaSaveFile.add(listOfAllImages.get(i));
            }

            ArrayList<Data> mFolderList = new ArrayList<>();
            File mFile;

            for (String FileName : pinstaSaveFile) {
                mFile = new File(FileName);
                // Skips folders the index still names but that are gone from storage.
                if (mFile.exists()) {

                    boolean isFile = mFile.isFile();
                    boolean isFolder = mFile.isDirectory();
                    boolean isCheck = false;


                    File[] files1 = mFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String extraImage;
                            if (pathname.getName().contains(".")) {
                                extraImage = pathname.getName().substring(pathname.getName().lastIndexOf("."));
                                return isSupportVideo(extraImage.toLowerCase());
                            } else {
                                return false;
                            }
                        }
                    });
                    if (files1 == null) continue;


                    // Counts only supported files directly in the folder, so the count can differ
                    // from the number of MediaStore entries. If none match, the folder is still
                    // listed with 0 and an empty first path.
                    long TotalFile = files1.length;
                    String FirstImage = "";
                    if (files1.length > 0) {
                        File first = files1[0];
                        // The first entry in listFiles order, which the file system decides.
                        FirstImage = first.getAbsolutePath();
                    }

                    // The text after the last slash becomes the row's display name.
                    String mFolderName = FileName.substring(FileName.lastIndexOf("/") + 1);
                    mFolderList.add(new Data(FileName, mFolderName, FirstImage, null, isFile, isFolder, isCheck, TotalFile, null));

                }
            }
            if (!cursor.isClosed())
                cursor.close();
            mFolderData.addAll(mFolderList);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            VideoAlbumsActivity.this.mFolderData = mFolderData;

            // Guards the case where the view lookup in onCreate returned null.
            if (mRecyclerView != null) {
                if (mFolderData == null || mFolderData.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    msetFolderWiseAdapter();
                }
            }
        }
    }
}
