/*
 * Shows a list of audio items in a vertical RecyclerView with a banner ad and a tab bar. Tab 1
 * lists the files in the vMotionAudioLib download folder, and every other tab lists the bundled
 * JSON library. The adapter is given the items list once, so each tab switch clears and refills
 * that same list and then notifies the adapter. Close, use and play events go to the host
 * activity, which onAttach requires to implement the listener interface, and the downloaded and
 * local-file loaders show or hide the nodownload text.
 */
package com.sybenor.VideoMaker.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.ads.BannerAndFullAD;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link AudioItemFragment.OnListFragmentInteractionListener}
 * interface.
 */
public class AudioItemFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the column count that onCreate reads back.
     */
    public static final String ARG_COLUMN_COUNT = "column-count";
    public int mColumnCount = 1;
    public OnListFragmentInteractionListener mListener;

    public FrameLayout adBar;
    public TextView nodownload;
    

    /**
     * An item.
     */
    public class AudioItem {
        public String length = "";
        /**
         * Holds the library id for library entries, the absolute file path for downloaded files
         * and the file name for local ones; addItem uses it as the ITEM_MAP key.
         */
        public String mPath;
        public String title;
        public String artist;
        public String type;
        public Uri uri;

        public AudioItem(String mPath, String title, String artist, String type, Uri uri) {
            this.mPath = mPath;
            this.title = title;
            this.artist = artist;
            this.type = type;
            this.uri = uri;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Only items is cleared by the loaders, so entries stay here across reloads unless a later
     * item with the same mPath replaces them.
     */
    public Map<String, AudioItem> ITEM_MAP = new HashMap<String, AudioItem>();
    public List<AudioItem> items = new ArrayList<AudioItem>();

    private void addItem(AudioItem item) {
        //ADD ITEM KE LIST
        this.items.add(item);
        this.ITEM_MAP.put(item.mPath, item);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AudioItemFragment() {
    }

    /**
     * Puts the column count in the arguments bundle so the value survives when the system
     * recreates the fragment through the empty constructor.
     */
    @SuppressWarnings("unused")
    public static AudioItemFragment newInstance(int columnCount) {
        AudioItemFragment fragment = new AudioItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_audio_item_list, container, false);
        // Set the adapter
        View list = view.findViewById(R.id.list);
        final Context context_ = list.getContext();
        // The library is loaded before nodownload is looked up, which works because
        // findItemFromAudioLib never touches nodownload; the downloaded and local loaders need it
        // set first.
        findItemFromAudioLib(0, context_);

        adBar = (FrameLayout) view.findViewById(R.id.adBar);
        BannerAndFullAD.loadBannerAd(adBar, getActivity());
        nodownload = view.findViewById(R.id.nodownload);

        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.setLayoutManager(new LinearLayoutManager(context_, RecyclerView.VERTICAL, false));

        // The tab handler refills this same items list and calls notifyDataSetChanged on this
        // adapter instead of creating a new one.
        MyAudioItemRecyclerViewAdapter myAudioItemRecyclerViewAdapter = new MyAudioItemRecyclerViewAdapter(items, mListener);
        recyclerView.setAdapter(myAudioItemRecyclerViewAdapter);
        view.findViewById(R.id.closeButtonFragmentMusic).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                    // mListener is read when the click happens; onAttach sets it and onDetach
                    // clears it.
                    mListener.audioFragmentOnCloseButtonClicked();
                }
        });
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutMusic);

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("ON TAB SELECTED " + tab.getPosition());
                // Position 1 is the downloaded tab; any other position, including 0, reloads the
                // library and hides the no-download text.
                if (tab.getPosition() == 1) {
                    findItemFromDownloaded(0, context_);
                } else {
                    nodownload.setVisibility(View.GONE);
                    findItemFromAudioLib(0, context_);
                }
                System.out.println("ON TAB AUDIO " + items.size());
                // Needed after each reload, because the loaders change items directly without
                // notifying the adapter.
                myAudioItemRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        return view;
    }

    /**
     * Parses the whole library on each call and returns the first entry whose "vid" matches
     * songId, or null if none matches or the library cannot be read; findItemFromDownloaded calls
     * it once per file.
     */
    public AudioItem findItemById(String songId, Context context_) {
        try {
            AudioFromLibrary audioFromLibrary = new AudioFromLibrary();
            JSONArray jsonArray = audioFromLibrary.getList(context_);
            AudioItem audioItem = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(songId.equals(jsonObject.getString("vid"))){
                        audioItem = new AudioItem(jsonObject.getString("vid"), jsonObject.getString("title"), jsonObject.getString("artist"), "library", null);
                        int len = (int)jsonObject.getDouble("len");
                        // E.g. len 59 gives "(0:59)", and len 600 gives 600/60 = 10 with 600%60 =
                        // 0, so "(10:00)".
                        audioItem.length ="("+len/60+":"+String.format("%02d", len%60)+")";
                        return audioItem;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return audioItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears items before parsing, so a failed read leaves the list empty; malformed entries are
     * skipped one by one.
     */
    public void findItemFromAudioLib(int type, Context context_) {
        items.clear();
        AudioFromLibrary audioFromLibrary = new AudioFromLibrary();
        try {
            JSONArray jsonArray = audioFromLibrary.getList(context_);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AudioItem audioItem = new AudioItem(jsonObject.getString("vid"), jsonObject.getString("title"), jsonObject.getString("artist"), "library", null);
                    int len = (int)jsonObject.getDouble("len");
                    audioItem.length ="("+len/60+":"+String.format("%02d", len%60)+")";
                    addItem(audioItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void findItemFromDownloaded(int type, Context context_) {
        items.clear();
        // This is the folder DownloadAudio saves into; it is created here when missing.
        File vMotionAudioLib = new File(Environment.getExternalStorageDirectory().toString() + "/vMotionAudioLib");
        if (!vMotionAudioLib.exists()) {
            System.out.print("No Folder");
            vMotionAudioLib.mkdir(); //directory is created;
            System.out.print("Folder created");
        }
        File f[];
        f = vMotionAudioLib.listFiles();
        // listFiles returns null when the directory cannot be listed, and the empty array sends
        // that case to the no-download branch.
        if (f == null) f = new File[0]; // the folder could not be read
        if (f.length > 0) {
            //HIDE NO DOWNLOAD TEXT KALAU ADA DOWNLOADED SOUND
            nodownload.setVisibility(View.GONE);
            Log.d("SURUU", "findItemFromDownloaded: " + f.length);
            for (int i = 0; i < f.length; i++) {
                AudioItem temp = null;
                // E.g. "abc.m4a" gives "abc", which is compared with the library's "vid" values.
                String songId = f[i].getName().split("\\.")[0];
                temp = findItemById(songId, context_);
                if (temp != null) {
                    // A library match keeps its title, artist and length but points to the
                    // downloaded file and is marked local, so its ITEM_MAP key becomes the path.
                    temp.mPath = f[i].getAbsolutePath();
                    temp.uri = Uri.fromFile(f[i]);
                    temp.type = "local";
                } else {
                    // A file with no library match shows its full file name as title with an empty
                    // artist.
                    temp = new AudioItem(f[i].getAbsolutePath(), f[i].getName(), "", "local", Uri.fromFile(f[i]));
                }
                addItem(temp);
            }
        } else {
        	//SHOW NO DOWNLOAD TEXT
        	nodownload.setVisibility(View.VISIBLE);
        	Log.d("SURUU", "findItemFromDownloaded: " + f.length);
        }
    }

    /**
     * Unlike the other loaders, this clears items only when at least one audio is found, so with
     * none the previous list stays and the no-download text is shown; only ".m4a" names are kept.
     */
    public void findItemFromLocalFiles(int type, Context context) {
        FindAudioLocal findAudioLocal = new FindAudioLocal();
        List<FindAudioLocal.Audio> audios = findAudioLocal.getAllAudioPath(context);
        if(audios.size() > 0) {
        	//HIDE NO DOWNLOAD TEXT
        	nodownload.setVisibility(View.GONE);
        	this.items.clear();
        	for (FindAudioLocal.Audio audio : audios) {
        		if (audio.getName().endsWith(".m4a")) {
        			addItem(new AudioItem(audio.getName(), audio.getName(), audio.getArtist(), "local", audio.getUri()));
        		}
        	}
        } else {
        	//SHOW NO DOWNLOAD TEXT
        	nodownload.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with an exception when the host does not implement the listener, so the
        // click handlers can rely on mListener while the fragment is attached.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity; the use and play events carry this fragment's own
     * AudioItem type, and the play event also passes an ImageView.
     */
    public interface OnListFragmentInteractionListener {
    	//Events
        void audioFragmentOnCloseButtonClicked();

        void audioFragmentOnUseButtonClicked(AudioItemFragment.AudioItem audioItem);

        void audioFragmentOnPlayButtonClicked(AudioItemFragment.AudioItem audioItem, ImageView imageView);
    }

}
