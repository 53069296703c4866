package com.sybenor.glitchvideomaker.My_Creation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.e_2;
import b.b.o.f_2;
import b.b.p.p0;
import b.l.a.d_2;

import c.c.a.b_2;
import c.c.a.h;
import c.c.a.i;
import c.e.b.b.a.c_2;
import c.e.b.b.a.l;

import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.glitchvideomaker.R;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.e_2<VideoAdapter.MyViewHolder> {
    public VideoData allfile;
    public Activity activity;
    public static ArrayList<VideoData> filesList;
    public String str;
    public e_2 mAlertDialog;
    public FullCustomAdsDailog fullCustomAdsDailog;

    public class MyViewHolder extends RecyclerView.a0 {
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

    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        this.allfile = (VideoData) filesList.get(i);
        String size = this.allfile.getSize();
        String date = this.allfile.getDate();
        String audioName = this.allfile.getAudioName();
        final String audioPath = this.allfile.getAudioPath();
        final VideoData videoData = this.allfile;
        myViewHolder.videoname.setText(this.allfile.getDuration());
        // Load the video thumbnail from the file
        i requestManager = b_2.c(this.activity).b(this.activity);
        Uri uri = Uri.fromFile(new File(this.allfile.getAudioPath()));
        h requestBuilder = new h(requestManager.c_4, requestManager, Drawable.class, requestManager.d);
        requestBuilder.H = uri;
        requestBuilder.K = true;
        requestBuilder.v(myViewHolder.thumbnail);
        myViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoAdapter.this.str = audioPath;
                if (BannerAndFullAD.isNetworkAvailable(VideoAdapter.this.activity)) {
                    if (CC.counter == 4) {
                        if (CC.FullAdsTF) {
                            VideoAdapter.this.showAdmobMiddleInterstitialAdMainAct(VideoAdapter.this.activity);
                        } else {
                            VideoAdapter.this.fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                public void delete() {
                                    VideoAdapter.this.fullCustomAdsDailog.dismiss();
                                    VideoAdapter.this.getNextActivity();
                                }
                            });
                            VideoAdapter.this.fullCustomAdsDailog.setCancelable(false);
                            VideoAdapter.this.fullCustomAdsDailog.show(((d_2) VideoAdapter.this.activity).getSupportFragmentManager(), "");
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
                if (Long.valueOf(videoData.getDuration()).longValue() > 0) {
                    VideoAdapter.this.playVideo(audioPath);
                    return;
                }
                e_2.a_2 builder = new e_2.a_2(VideoAdapter.this.activity);
                builder.a.h = "Sorry..Video is empty!! \nPlease Select Another Video...";
                e_2.a_2 positiveButton = builder.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (VideoAdapter.this.mAlertDialog != null && VideoAdapter.this.mAlertDialog.isShowing()) {
                            VideoAdapter.this.mAlertDialog.dismiss();
                        }
                    }
                });
                positiveButton.a.m = false;
                VideoAdapter.this.mAlertDialog = positiveButton.a();
            }
        });
        myViewHolder.more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                p0 popupMenu = new p0(VideoAdapter.this.activity, view);
                new f_2(popupMenu.a).inflate(R.menu.item_menu, popupMenu.b_4);
                popupMenu.e = new p0.b_2() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        if (itemId != R.id.delete) {
                            if (itemId == R.id.share) {
                                VideoAdapter.share(VideoAdapter.this.activity, audioPath, null);
                            }
                            return true;
                        } else {
                            VideoAdapter.this.removeitem(i, audioPath);
                            return true;
                        }
                    }
                };
                if (!popupMenu.d.f()) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
            }
        });
    }

    public int getItemCount() {
        return filesList.size();
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_status_adapter, viewGroup, false));
    }

    public VideoAdapter(ArrayList<VideoData> arrayList, d_2 activity) {
        filesList = arrayList;
        this.activity = activity;
    }

    public void playVideo(String str) {
        Intent intent = new Intent(this.activity, VideoPlay_Activity.class);
        intent.putExtra("pathVideo", str);
        intent.putExtra("key", 1);
        this.activity.startActivity(intent);
    }

    public void removeitem(final int position, String str) {
        final File file = new File(str);
        e_2.a_2 builder = new e_2.a_2(this.activity);
        builder.setTitle("Delete");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Are you sure you want to delete ");
        stringBuilder.append(file.getName());
        stringBuilder.append(" ?");
        builder.a.h = stringBuilder.toString();
        builder.a.m = false;
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                file.delete();
                VideoAdapter.filesList.remove(position);
                VideoAdapter.this.notifyDataSetChanged();
                Toast.makeText(VideoAdapter.this.activity, "Delete Sucessfully..", 0).show();
            }
        };
        AlertController.b_2 params = builder.a;
        params.i = "Ok";
        params.j = deleteListener;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        };
        params = builder.a;
        params.k = "Cancle";
        params.l = cancelListener;
        builder.create().show();
    }

    public static void share(final Context context, final String path, final String packageName) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (packageName != null) {
            try {
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("\nLet me recommend you this application\n\n");
                stringBuilder.append("https://play.google.com/store/apps/details?id=");
                stringBuilder.append(context.getPackageName());
                stringBuilder.append("\n\n");
                intent2.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                context.startActivity(Intent.createChooser(intent2, "choose one"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", "Made this video from https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void showAdmobMiddleInterstitialAdMainAct(Context context) {
        try {
            if (BannerAndFullAD.isNetworkAvailable(this.activity)) {
                if (BannerAndFullAD.interstitialAd == null || !BannerAndFullAD.interstitialAd.a()) {
                    getNextActivity();
                } else {
                    BannerAndFullAD.interstitialAd.f();
                }
                BannerAndFullAD.interstitialAd.c(new c_2() {
                    public void onAdClosed() {
                        // Load the next ad before moving on
                        l ad = BannerAndFullAD.interstitialAd;
                        c.e.b.b.a.e_2.a_2 requestBuilder = new c.e.b.b.a.e_2.a_2();
                        ad.b(new c.e.b.b.a.e_2(requestBuilder));
                        VideoAdapter.this.getNextActivity();
                    }
                });
                return;
            }
            getNextActivity();
        } catch (Exception e) {
        }
    }

    private void getNextActivity() {
        playVideo(this.str);
    }
}
