/*
 * Lists saved videos in a RecyclerView backed by a static list of VideoData. Each row shows the
 * entry's duration text and a Glide thumbnail loaded from its file path. Tapping a thumbnail may
 * first show an AdMob interstitial or a custom full-screen ad, depending on the shared CC.counter,
 * and then opens VideoPlay_Activity. Tapping the row plays the video at once, or shows a warning
 * when the duration is null. A popup menu shares the file through a FileProvider URI or deletes it
 * after confirmation, and selectedVideoPath carries the tapped path across the ad so
 * getNextActivity can play it afterwards.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.glitchvideomaker.R;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    /**
     * Overwritten on every bind, so it only reflects the last row bound; the click listeners use
     * the final copies taken in onBindViewHolder instead.
     */
    public VideoData allfile;
    public Activity activity;
    /**
     * Static, so every adapter instance shares this one list and each constructor call replaces
     * it; deletions made here change the same list object the caller passed in.
     */
    public static ArrayList<VideoData> filesList;
    /**
     * Set by the thumbnail click before any ad is shown and read by getNextActivity once the ad
     * path finishes.
     */
    public String selectedVideoPath;
    public AlertDialog mAlertDialog;
    public FullCustomAdsDailog fullCustomAdsDailog;

    /**
     * Holds the row's views, looked up once per created row so rebinding only resets text, image
     * and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView more;
        public TextView videoname;

        public MyViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgStatusThumbItemList);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.videoname = (TextView) view.findViewById(R.id.tvStatusTitleItemList);
        }
    }

    /**
     * Listeners capture position and audioPath from this bind; they stay in step with the list
     * because removal calls notifyDataSetChanged, which rebinds every visible row.
     */
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        this.allfile = filesList.get(position);
        final String audioPath = this.allfile.getAudioPath();
        final VideoData videoData = this.allfile;
        myViewHolder.videoname.setText(this.allfile.getDuration());
        // Load the video thumbnail from the file
        Uri uri = Uri.fromFile(new File(this.allfile.getAudioPath()));
        Glide.with(this.activity).load(uri).into(myViewHolder.thumbnail);
        myViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stored first because both ad paths end in getNextActivity, which reads this
                // field rather than the local path.
                VideoAdapter.this.selectedVideoPath = audioPath;
                if (BannerAndFullAD.isNetworkAvailable(VideoAdapter.this.activity)) {
                    // Worked example: starting from 0, four online taps raise the counter to 1, 2,
                    // 3 and 4, and each plays directly; the fifth finds 4, shows an ad and resets
                    // to 0. Offline taps leave the counter unchanged.
                    if (CC.counter == 4) {
                        if (CC.FullAdsTF) {
                            VideoAdapter.this.showAdmobMiddleInterstitialAdMainAct(VideoAdapter.this.activity);
                        } else {
                            // The custom dialog reports its close through delete(), which
                            // dismisses it and then plays the stored path.
                            VideoAdapter.this.fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                public void delete() {
                                    VideoAdapter.this.fullCustomAdsDailog.dismiss();
                                    VideoAdapter.this.getNextActivity();
                                }
                            });
                            // Not cancelable, so the dialog can only be left through its own
                            // callback, and that callback is what starts playback.
                            VideoAdapter.this.fullCustomAdsDailog.setCancelable(false);
                            VideoAdapter.this.fullCustomAdsDailog.show(((FragmentActivity) VideoAdapter.this.activity).getSupportFragmentManager(), "");
                        }
                        CC.counter = 0;
                    } else {
                        CC.counter++;
                        VideoAdapter.this.getNextActivity();
                    }
                } else {
                    VideoAdapter.this.getNextActivity();
                }
            }
        });
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null duration marks an entry treated as unplayable, so a message dialog is
                // shown instead of opening the player.
                if (videoData.getDuration() != null) {
                    VideoAdapter.this.playVideo(audioPath);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoAdapter.this.activity);
                builder.setMessage("Sorry..Video is empty!! \nPlease Select Another Video...");
                AlertDialog.Builder positiveButton = builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (VideoAdapter.this.mAlertDialog != null && VideoAdapter.this.mAlertDialog.isShowing()) {
                            VideoAdapter.this.mAlertDialog.dismiss();
                        }
                    }
                });
                positiveButton.setCancelable(false);
                // Kept in mAlertDialog so the OK handler can dismiss the same dialog it belongs
                // to.
                VideoAdapter.this.mAlertDialog = positiveButton.show();
            }
        });
        myViewHolder.more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(VideoAdapter.this.activity, view);
                popupMenu.getMenuInflater().inflate(R.menu.item_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        // Any menu item other than delete or share is consumed without action.
                        if (itemId != R.id.delete) {
                            if (itemId == R.id.share) {
                                // A null package name means only the file-share chooser opens,
                                // with no target app forced.
                                VideoAdapter.share(VideoAdapter.this.activity, audioPath, null);
                            }
                            return true;
                        } else {
                            VideoAdapter.this.removeitem(position, audioPath);
                            return true;
                        }
                    }
                });
                popupMenu.show();
            }
        });
    }

    public int getItemCount() {
        return filesList.size();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_status_adapter, viewGroup, false));
    }

    public VideoAdapter(ArrayList<VideoData> arrayList, FragmentActivity activity) {
        filesList = arrayList;
        this.activity = activity;
    }

    public void playVideo(String path) {
        // The path goes in the "pathVideo" extra, together with "key" set to 1.
        Intent intent = new Intent(this.activity, VideoPlay_Activity.class);
        intent.putExtra("pathVideo", path);
        intent.putExtra("key", 1);
        this.activity.startActivity(intent);
    }

    /**
     * Only asks for confirmation; the file and the list entry are removed when Ok is pressed.
     */
    public void removeitem(final int position, String path) {
        final File file = new File(path);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Delete");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Are you sure you want to delete ");
        stringBuilder.append(file.getName());
        stringBuilder.append(" ?");
        builder.setMessage(stringBuilder.toString());
        builder.setCancelable(false);
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                file.delete();
                // Removes by the bound position, which is why a full notifyDataSetChanged follows:
                // all rows and their captured positions line up again with the shorter list.
                VideoAdapter.filesList.remove(position);
                VideoAdapter.this.notifyDataSetChanged();
                Toast.makeText(VideoAdapter.this.activity, "Delete Sucessfully..", Toast.LENGTH_SHORT).show();
            }
        };
        builder.setPositiveButton("Ok", deleteListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        };
        builder.setNegativeButton("Cancle", cancelListener);
        builder.create().show();
    }

    public static void share(final Context context, final String path, final String packageName) {
        // With a package name, a text recommendation chooser opens first, and then the file share
        // below is aimed at that package.
        if (packageName != null) {
            try {
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("\nLet me recommend you this application\n\n");
                stringBuilder.append("https://play.google.com/store/apps/details?id=");
                stringBuilder.append(context.getPackageName());
                stringBuilder.append("\n\n");
                intent2.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                context.startActivity(Intent.createChooser(intent2, "choose one"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard type lets any app that accepts a stream appear in the chooser.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Made this video from https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared for the app. FileProvider throws IllegalArgumentException when the file lies
        // outside its configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        // Grants the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void showAdmobMiddleInterstitialAdMainAct(Context context) {
        try {
            if (BannerAndFullAD.isNetworkAvailable(this.activity)) {
                // Without a loaded interstitial, playback starts at once so the tap still opens
                // the video.
                if (BannerAndFullAD.interstitialAd == null || !BannerAndFullAD.interstitialAd.isLoaded()) {
                    getNextActivity();
                    return;
                } else {
                    BannerAndFullAD.interstitialAd.show();
                }
                // The listener is set after show(); onAdClosed requests the next interstitial and
                // then plays the stored path.
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Load the next ad before moving on
                        InterstitialAd ad = BannerAndFullAD.interstitialAd;
                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                        ad.loadAd(requestBuilder.build());
                        VideoAdapter.this.getNextActivity();
                    }
                });
                return;
            }
            // Offline, playback proceeds without any ad.
            getNextActivity();
        } catch (Exception e) {
        }
    }

    /**
     * Depends on selectedVideoPath having been set by a thumbnail tap.
     */
    private void getNextActivity() {
        playVideo(this.selectedVideoPath);
    }
}
