/*
 * RecyclerView adapter that shows Data items either as folder rows or as video file rows. One
 * adapter-wide flag picks the layout instead of per-item view types. Each row loads the item's
 * first image with Glide, shows its name and an info line, and reports taps to the OnSelectFile
 * callback by adapter position.
 */
package com.sybenor.model;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.glitchvideoeditor.videoeffects.R;

import java.util.List;

public class AdapterFolderPhotosAdapter extends RecyclerView.Adapter<AdapterFolderPhotosAdapter.ViewHolder> {
    public Context mContext;
    public List<Data> mData;
    public OnSelectFile mOnSelectFile;
    /**
     * Defaults to false, which means folder rows. It is read both when inflating rows and when
     * binding them.
     */
    public boolean isFileLayout;

    public interface OnSelectFile {
        void onClick(int position);
    }

    public AdapterFolderPhotosAdapter(Context context, List<Data> data, OnSelectFile onSelectFile) {
        this.mContext = context;
        this.mData = data;
        this.mOnSelectFile = onSelectFile;
    }

    /**
     * Call this before the list is first laid out, or follow it with a full refresh. Without view
     * types, holders created earlier keep their old layout while binding already uses the new
     * text.
     */
    public void msetLayout(boolean isFileLayout) {
        this.isFileLayout = isFileLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(isFileLayout ? R.layout.item_video_row : R.layout.item_folder_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Data data = mData.get(position);
        Glide.with(mContext).load(data.getfirstimgFile()).placeholder(R.drawable.video_load_thumb).into(holder.mThumb);
        holder.mName.setText(data.getName());
        // In file layout, size is a byte count shown as a readable size. In folder layout it is a
        // count, so 12 shows "12 Videos".
        holder.mInfo.setText(isFileLayout ? Formatter.formatFileSize(mContext, data.getSize()) : data.getSize() + " Videos");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. If items are inserted or removed without
                // rebinding, the callback receives the old index.
                mOnSelectFile.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mThumb;
        public TextView mName, mInfo;

        public ViewHolder(View view) {
            super(view);
            mThumb = view.findViewById(R.id.mThumb);
            mName = view.findViewById(R.id.mName);
            mInfo = view.findViewById(R.id.mInfo);
        }
    }
}
