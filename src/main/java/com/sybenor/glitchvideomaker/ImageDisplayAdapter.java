/*
 * Binds Movie rows into the video grid, showing a Glide thumbnail and a formatted length for each.
 * A tap on a row with a positive duration opens MainActivity with the file path in the "uri"
 * extra. A zero duration shows a dialog that can only be closed with OK. The constructor resolves
 * the theme's selectable background once, and onCreateViewHolder applies it to every row.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import com.sybenor.VideoMaker.MainActivity;

import java.util.ArrayList;

public class ImageDisplayAdapter extends RecyclerView.Adapter<ImageDisplayAdapter.ViewHolder> {

    public int mBackground;
    public AlertDialog mAlertDialog;
    public ArrayList<Movie> mValues;
    public ImageDisplayActivity imageDisplayActivity;
    public final TypedValue mTypedValue = new TypedValue();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mImageView;
        public final TextView duration;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mImageView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            duration=(TextView)view.findViewById(R.id.duration);
        }

    }

    public int getItemCount() {
        return this.mValues.size();
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The duration is stored as text and parsed back to a long, so "0" brings up the
                // dialog instead of opening the editor.
                if(Long.valueOf(mValues.get(position).getDuration())>0){
                    Intent intent = new Intent(ImageDisplayAdapter.this.imageDisplayActivity, MainActivity.class);
                    intent.putExtra("uri", ImageDisplayAdapter.this.mValues.get(position).getMoviePath());
                    ImageDisplayAdapter.this.imageDisplayActivity.startActivity(intent);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageDisplayAdapter.this.imageDisplayActivity);
                    builder.setMessage("Sorry..Video is empty!! \nPlease Select Another Video...");
                    AlertDialog.Builder positiveBuilder = builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The dialog is kept in a field so the OK handler can reach it, and
                            // dismiss runs only while it is still showing.
                            if (ImageDisplayAdapter.this.mAlertDialog != null && ImageDisplayAdapter.this.mAlertDialog.isShowing()) {
                                ImageDisplayAdapter.this.mAlertDialog.dismiss();
                            }
                        }
                    });
                    // With cancelling off, back or an outside tap cannot close the dialog; only OK
                    // can.
                    builder.setCancelable(false);
                    ImageDisplayAdapter.this.mAlertDialog = positiveBuilder.show();
                }
            }
        });
        Glide.with(viewHolder.mImageView.getContext()).load(mValues.get(position).getMoviePath()).fitCenter().placeholder(R.drawable.video_load_thumb).into(viewHolder.mImageView);
        viewHolder.duration.setText(getDuration(Long.valueOf(mValues.get(position).getDuration())));
        Log.d("TALVEN", "onBindViewHolder: "+Long.valueOf(mValues.get(position).getDuration()));
    }

    /**
     * Anything under one second, including negative values, gives "00:00". Otherwise the whole
     * seconds are split, and hours appear only when nonzero. For example, 3725000 ms is 3725 s, so
     * h=1, total_m=62, m=2 and s=5, giving "01:02:05". 65000 ms gives "01:05".
     */
    public static String getDuration(long millis) {
        int h;
        int m;


        if(millis<1000)
            return String.format("%02d:%02d", 0, 0);
        long seconds=millis/1000;
        h = (int) (seconds / 3600);
        int total_m = (int) ( seconds / 60);
        m = (int) (total_m - h * 60);

        int total_s=(int) (seconds);
        int s =  (int)(total_s - (h * 3600 + m*60));

        if(h==0)
            return String.format("%02d:%02d", m, s);
        else
            return String.format("%02d:%02d:%02d", h, m, s);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_display, viewGroup, false);
        // Every row gets the background resolved in the constructor, which gives it the theme's
        // touch feedback.
        inflate.setBackgroundResource(this.mBackground);
        return new ViewHolder(inflate);
    }

    public ImageDisplayAdapter(Context context, ArrayList<Movie> mValues, ImageDisplayActivity imageDisplayActivity) {
        // Resolving references turns the attribute into a drawable resource id, and that id is
        // what mBackground stores.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, this.mTypedValue, true);
        this.mBackground = this.mTypedValue.resourceId;
        this.mValues = mValues;
        this.imageDisplayActivity = imageDisplayActivity;
    }
}
