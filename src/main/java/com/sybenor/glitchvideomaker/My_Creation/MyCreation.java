/*
 * Lists the .mp4 and .gif files in the folder StartActivity.location as a three-column grid, each
 * with its size, modification date and play length. onCreate binds the views, loads a banner into
 * adBar and wires the back arrow. Each onResume rescans the folder through getListFiles and shows
 * either the grid or the no_video panel. Both lists live on the activity, so a file already listed
 * in an earlier scan is not added again.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.glitchvideomaker.R;
import com.sybenor.glitchvideomaker.StartActivity;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class MyCreation extends AppCompatActivity {
    /**
     * Set to the most recently created activity in onCreate.
     */
    public static MyCreation instance = null;
    public FrameLayout adBar;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the File objects already scanned. It is kept in step with arrayList2 so a rescan can
     * skip files it has seen.
     */
    public ArrayList arrayList = new ArrayList();
    public ArrayList<VideoData> arrayList2 = new ArrayList<>();
    public ImageView back;
    public RelativeLayout no_video;

    /**
     * Turns milliseconds into text with no padding on hours or minutes. For example, 3,725,000 ms
     * gives hours 1, minutes 2 and seconds 5, so the result is "1:2:05". 65,000 ms has no hour
     * part and gives "1:05".
     */
    public static String formateMilliSeccond(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";
        String hoursString = "";

        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0)
            hoursString = hours + ":";
        if (seconds < 10)
            secondsString = "0" + seconds;
        else
            secondsString = "" + seconds;

        finalTimerString = hoursString + minutes + ":" + secondsString;

        return finalTimerString;
    }

    public ArrayList<VideoData> getListFiles(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            // Sorts newest first, so on the first scan the grid starts with the latest file. Files
            // found on later resumes are appended after the existing entries.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file2 : files) {
                // Computed for every entry, even those skipped below. For example, 1,572,864 bytes
                // is 1.5 MB and is shown as "1.50 MB".
                double mb = file2.length() / 1024.0 / 1024.0;
                // The suffix match is case-sensitive, so a file ending in ".MP4" is not listed.
                if (file2.getName().endsWith(".mp4") || file2.getName().endsWith(".gif")) {
                    // File.equals compares paths, so this stops each onResume from adding the same
                    // file twice.
                    if (!this.arrayList.contains(file2)) {
                        this.arrayList.add(file2);
                        String duration = null;
                        // If the metadata can't be read, the duration stays null and the item is
                        // still listed. That happens when setDataSource fails or when parseLong
                        // gets a missing value.
                        try {
                            MediaMetadataRetriever m = new MediaMetadataRetriever();
                            m.setDataSource(file2.getAbsolutePath());
                            long dur = Long.parseLong(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            duration = formateMilliSeccond(dur);
                            m.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String sz = decimalFormat.format(mb).concat(" MB");

                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                        this.arrayList2.add(new VideoData(file2.getName(), sz, file2.getAbsolutePath(), sdf.format(file2.lastModified()), duration));
                    }
                }

            }
        }
        // Returns the field itself, so the caller and the activity share the same growing list.
        return this.arrayList2;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_studio);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        instance = this;
        adBar = (FrameLayout) findViewById(R.id.adBar);
        BannerAndFullAD.loadBannerAd(adBar, MyCreation.this);


        back = (ImageView) findViewById(R.id.back);
        this.recyclerView = (RecyclerView) findViewById(R.id.pictures_recyclerView);
        this.no_video = (RelativeLayout) findViewById(R.id.no_video);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The scan runs on every resume, so files saved while the user was away show up on return.
     */
    public void onResume() {
        super.onResume();
        this.layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        ArrayList<VideoData> listFiles = getListFiles(StartActivity.location);
        this.arrayList2 = listFiles;
        if (listFiles.size() > 0) {
            this.no_video.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter is built on each resume from the accumulated list.
            this.recyclerView.setAdapter(new VideoAdapter(this.arrayList2, this));
            return;
        }
        this.recyclerView.setVisibility(View.GONE);
        this.no_video.setVisibility(View.VISIBLE);
    }

}
