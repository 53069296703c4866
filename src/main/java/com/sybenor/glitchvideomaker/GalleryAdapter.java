/*
 * Shows one grid row per video folder, with its cover, name and video count, and runs a selection
 * mode that it shares with the hosting AllVideoActivity through that activity's longTouch flag,
 * selectedFolder list and ivSelectFolder icon. A long press on a row turns the mode on by
 * selecting that row. While the mode is on, taps on the row or its checkbox add the row to or
 * remove it from the selection. While it is off, a tap opens ImageDisplayActivity for that folder.
 * After each tap the size of the selection decides whether the mode stays on, so unselecting the
 * last folder turns it off.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * Rows come from this list by adapter position, so its order is the order the grid shows.
     */
    public ArrayList<GalleryPhotoAlbum> mValues = new ArrayList<>();
    public AllVideoActivity galleryActivity;
    public Context mContext;

    /**
     * Leaves the list empty and both the context and the activity null, so nothing is bound until
     * the other constructor is used.
     */
    public GalleryAdapter() {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show up
     * once the adapter is notified.
     */
    public GalleryAdapter(ArrayList<GalleryPhotoAlbum> mValues, Context context, AllVideoActivity galleryActivity) {
        this.mContext = context;
        this.mValues = mValues;
        this.galleryActivity = galleryActivity;
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery,viewGroup,false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(GalleryAdapter.ViewHolder viewHolder, final int position) {
        // Any exception while binding is only printed, so the row can end up partly filled.
        try{
            viewHolder.txtFolderName.setText(mValues.get(position).getBucketName());
            // The total count gets a fixed suffix, so a count of 12 shows as "12 Videos".
            viewHolder.txtFolderPic.setText(mValues.get(position).getTotalCount()+" Videos");
            // getData() gives the cover that Glide loads, and the placeholder shows until it
            // arrives.
            Glide.with(mContext).load(mValues.get(position).getData()).placeholder(R.drawable.video_load_thumb).into(viewHolder.ivPhoto);
            // The position is captured when the row is bound, so the listeners use that index
            // until the row is bound again.
            viewHolder.lnrPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the selection mode off, a tap opens the folder's videos, keyed by
                    // bucket name, with request code 777 going back to the activity.
                    if(!galleryActivity.longTouch){
                        Intent intent = new Intent(mContext, ImageDisplayActivity.class);
                        intent.putExtra("BucketName", mValues.get(position).getBucketName());
                        galleryActivity.startActivityForResult(intent, 777);
                    }
                    else{
                        // If the row is checked, it is unchecked and hidden, and its position is
                        // taken out of the shared selection.
                        if(viewHolder.chSelection.isChecked()){
                            if(viewHolder.chSelection.isChecked())
                            {
                                viewHolder.chSelection.setChecked(false);
                                viewHolder.chSelection.setVisibility(View.GONE);
                            }
                            // The position's index in the list is looked up first, so remove gets
                            // that index rather than the position value; -1 means the row was not
                            // selected.
                            int deletePosition=galleryActivity.selectedFolder.indexOf(position);
                            if (deletePosition>=0) {
                                galleryActivity.selectedFolder.remove(deletePosition);
                            }
                        }
                        else{
                            viewHolder.chSelection.setVisibility(View.VISIBLE);
                            viewHolder.chSelection.setChecked(true);
                            // Adds the position to the selection; only the long-press path checks
                            // for duplicates.
                            galleryActivity.selectedFolder.add(position);
                        }
                    }
                    // The size of the selection, not the branch above, sets the mode. For example,
                    // unchecking the only selected folder leaves the size at 0, which turns
                    // longTouch off and hides the icon, so the next tap opens a folder again.
                    if (galleryActivity.selectedFolder.size()>0){
                        galleryActivity.longTouch=true;
                        galleryActivity.ivSelectFolder.setVisibility(View.VISIBLE);
                    }
                    else{
                        galleryActivity.longTouch=false;
                        galleryActivity.ivSelectFolder.setVisibility(View.GONE);
                    }
                }
            });

            // A long press always checks the row and enters the selection mode, and contains()
            // keeps the same position from being added twice.
            viewHolder.lnrPhotoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    viewHolder.chSelection.setVisibility(View.VISIBLE);
                    viewHolder.chSelection.setChecked(true);
                    if (!galleryActivity.selectedFolder.contains(position)) galleryActivity.selectedFolder.add(position);
                    if (galleryActivity.selectedFolder.size()>0){
                        galleryActivity.longTouch=true;
                        galleryActivity.ivSelectFolder.setVisibility(View.VISIBLE);
                    }
                    else{
                        galleryActivity.longTouch=false;
                        galleryActivity.ivSelectFolder.setVisibility(View.GONE);
                    }
                    // Returning true consumes the long press, so it does not also count as a tap.
                    return true;
                }
            });

            // The checkbox gets the same logic as the row, so tapping either one gives the same
            // result.
            viewHolder.chSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!galleryActivity.longTouch){
                        Intent intent = new Intent(mContext, ImageDisplayActivity.class);
                        intent.putExtra("BucketName", mValues.get(position).getBucketName());
                        galleryActivity.startActivityForResult(intent, 777);
                    }
                    else{
                        viewHolder.chSelection.toggle(); // undo the box's own toggle: the row's state decides below
                        if(viewHolder.chSelection.isChecked()){
                            if(viewHolder.chSelection.isChecked())
                            {
                                viewHolder.chSelection.setChecked(false);
                                viewHolder.chSelection.setVisibility(View.GONE);
                            }
                            int deletePosition=galleryActivity.selectedFolder.indexOf(position);
                            if (deletePosition>=0) {
                                galleryActivity.selectedFolder.remove(deletePosition);
                            }
                        }
                        else{
                            viewHolder.chSelection.setVisibility(View.VISIBLE);
                            viewHolder.chSelection.setChecked(true);
                            galleryActivity.selectedFolder.add(position);
                        }
                    }
                    if (galleryActivity.selectedFolder.size()>0){
                        galleryActivity.longTouch=true;
                        galleryActivity.ivSelectFolder.setVisibility(View.VISIBLE);
                    }
                    else{
                        galleryActivity.longTouch=false;
                        galleryActivity.ivSelectFolder.setVisibility(View.GONE);
                    }
                }
            });
            // Views are reused for other positions, so the checkbox is reset from the shared
            // selection on every bind. Otherwise a recycled row would show a check left over from
            // another folder.
            if(galleryActivity.longTouch && galleryActivity.selectedFolder.contains(position)){
                viewHolder.chSelection.setVisibility(View.VISIBLE);
                viewHolder.chSelection.setChecked(true);
            }
            else{
                viewHolder.chSelection.setVisibility(View.GONE);
                viewHolder.chSelection.setChecked(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {

        // There is one row per album in the list.
        return mValues.size();
    }

    /**
     * Holds the row's child views, which are looked up once when the row is inflated instead of on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public CheckBox chSelection;
        public TextView txtFolderName;
        public TextView txtFolderPic;
        public RelativeLayout lnrPhotoLayout;

        public ViewHolder(View view) {
            super(view);

            ivPhoto=view.findViewById(R.id.iv_photo);
            txtFolderName=view.findViewById(R.id.txt_folderName);
            txtFolderPic=view.findViewById(R.id.txt_folderPic);
            lnrPhotoLayout=view.findViewById(R.id.lnr_photoLayout);
            chSelection=view.findViewById(R.id.ch_selection);
        }

    }

    /**
     * Callback type that takes the position of a clicked item.
     */
    public interface itemClickListener {
        void onPicClicked(int pos);
    }
}
