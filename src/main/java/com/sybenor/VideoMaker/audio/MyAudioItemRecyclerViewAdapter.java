/*
 * Shows a list of audio items as RecyclerView rows, each with a title, the artist joined with the
 * length, and two buttons. Each row sends its button taps to the listener given at construction,
 * passing the item currently bound to that row. A play tap also stores that row's play button in a
 * public field, so callers can reach the last one tapped.
 */
package com.sybenor.VideoMaker.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.glitchvideoeditor.videoeffects.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link AudioItemFragment.AudioItem} and makes a call to the
 * specified {@link AudioItemFragment.OnListFragmentInteractionListener}.
 */
public class MyAudioItemRecyclerViewAdapter extends RecyclerView.Adapter<MyAudioItemRecyclerViewAdapter.ViewHolder> {


    public final List<AudioItemFragment.AudioItem> mValues;
    public final AudioItemFragment.OnListFragmentInteractionListener mListener;
    /**
     * Null until the first play tap. Because rows are recycled, this view may later show a
     * different item.
     */
    public ImageView lastPlayButton;


    public MyAudioItemRecyclerViewAdapter(List<AudioItemFragment.AudioItem> items, AudioItemFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_audio_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The click listeners read the item from the holder when tapped, so they act on whatever
        // item the row currently shows.
        viewHolder.mItem = mValues.get(position);
        viewHolder.titleView.setText(mValues.get(position).title);
        // Joined with one space, e.g. artist "A" and length "3:20" give "A 3:20".
        viewHolder.artistView.setText(mValues.get(position).artist+" "+mValues.get(position).length);
        // The item's type must not be null. Only "library" items get the "download" label, and all
        // others get "use".
        if (mValues.get(position).type.equals("library")) {
            viewHolder.useButton.setText("download");
        } else {
            viewHolder.useButton.setText("use");
        }
        // Each bind sets a new listener, replacing the one left from the row's previous item.
        viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //SELECT AUDIO
                mListener.audioFragmentOnUseButtonClicked(viewHolder.mItem);
            }
        });
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //PLAY AUDIO
                mListener.audioFragmentOnPlayButtonClicked(viewHolder.mItem, viewHolder.playButton);
                // This is set after the listener call, so during that call the field still holds
                // the previously tapped button.
                lastPlayButton = viewHolder.playButton;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView titleView;
        public final TextView artistView;
        public final Button useButton;
        public final ImageView playButton;
        public AudioItemFragment.AudioItem mItem;


        /**
         * Finds the child views once per holder so that binding does not search for them again.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            titleView = (TextView) view.findViewById(R.id.titleText);
            artistView = (TextView) view.findViewById(R.id.artistText);
            playButton = (ImageView) view.findViewById(R.id.imagePlayButton);
            useButton = (Button)view.findViewById(R.id.useButton);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + artistView.getText() + "'";
        }
    }
}
