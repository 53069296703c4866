/*
 * Builds lists of AudioItem entries from three sources: the bundled JSON library read through
 * AudioFromLibrary, the files in the vMotionAudioLib folder on external storage, and the audio
 * found by FindAudioLocal. Each find method clears items and refills it through addItem, which
 * also records each entry in ITEM_MAP under its id. Downloaded files are matched to library
 * entries by the part of the file name before the first dot. A match keeps the library title,
 * artist and length but switches to the local path and file URI.
 */
package com.sybenor.VideoMaker.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioContent{

    /**
     * Keyed by AudioItem.id; the find methods clear only items, so entries from earlier loads stay
     * here unless a later item with the same id replaces them.
     */
    public Map<String, AudioItem> ITEM_MAP = new HashMap<String, AudioContent.AudioItem>();
    public List<AudioItem> items = new ArrayList<AudioContent.AudioItem>();

    private void addItem(AudioItem item) {
        this.items.add(item);
        this.ITEM_MAP.put(item.id, item);
    }

    /**
     * Parses the whole library on each call and returns the first entry whose "vid" equals songId,
     * or null when none matches or the library cannot be read; entries that fail to parse are
     * skipped.
     */
    public AudioItem findItemById(String songId, Context context) {
        try {
            AudioFromLibrary audioFromLibrary = new AudioFromLibrary();
            JSONArray jsonArray = audioFromLibrary.getList(context);
            AudioItem audioItem = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(songId.equals(jsonObject.getString("vid"))){
                        audioItem = new AudioItem(jsonObject.getString("vid"), jsonObject.getString("title"), jsonObject.getString("artist"), "library", null);
                        int len = (int)jsonObject.getDouble("len");
                        // Formats whole seconds as minutes and zero-padded seconds: len 125.7
                        // truncates to 125, and 125/60 = 2 with 125%60 = 5 gives "(2:05)".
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

    public void findItemFromAudioLib(int type, Context context) {
        items.clear();
        AudioFromLibrary audioFromLibrary = new AudioFromLibrary();
        try {
            JSONArray jsonArray = audioFromLibrary.getList(context);
            // A malformed entry is logged and skipped, so the list can hold fewer items than the
            // array.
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

    public void findItemFromDownloaded(int type, Context context) {
        items.clear();
        File vMotionAudioLib = new File(Environment.getExternalStorageDirectory().toString() + "/vMotionAudioLib");
        if (!vMotionAudioLib.exists()) {
            System.out.print("No Folder");
            vMotionAudioLib.mkdir(); //directory is created;
            System.out.print("Folder created");
        }
        File f[];
        f = vMotionAudioLib.listFiles();
        if (f == null) f = new File[0]; // the folder could not be read

        if(f.length > 0){
            Log.d("SURUU", "findItemFromDownloaded: "+f.length);
            for(int i=0; i < f.length; i++){
                AudioItem temp = null;
                // Keeps the name up to the first dot, e.g. "abc.m4a" gives "abc" and "a.b.m4a"
                // gives "a".
                String songId = f[i].getName().split("\\.")[0];
                temp = findItemById(songId, context);
                if(temp!=null) {
                    // The id becomes the absolute path, so ITEM_MAP keys downloaded items by path,
                    // not by library id.
                    temp.id = f[i].getAbsolutePath();
                    temp.uri = Uri.fromFile(f[i]);
                    temp.type="local";
                } else {
                    // A file with no library match uses its full file name as title and an empty
                    // artist.
                    temp = new AudioItem(f[i].getAbsolutePath(), f[i].getName(), "", "local", Uri.fromFile(f[i]));
                }
                addItem(temp);
            }
        } else {
            Log.d("SURUU", "findItemFromDownloaded: "+f.length);
        }
    }

    public void findItemFromLocalFiles(int type, Context context) {

        FindAudioLocal findAudioLocal = new FindAudioLocal();
        List<FindAudioLocal.Audio> audios = findAudioLocal.getAllAudioPath(context);
        this.items.clear();
        for (FindAudioLocal.Audio audio : audios) {
            // Only names ending in ".mp3" are kept, and the name serves as both id and title.
            if (audio.getName().endsWith(".mp3")) {
                addItem(new AudioItem(audio.getName(), audio.getName(), audio.getArtist(), "local", audio.getUri()));
            }
        }
    }

    /**
     * An item representing a piece of audio content.
     */
    public class AudioItem {
        public String length = "";
        public Uri uri;
        public String id;
        public String title;
        public String artist;
        public String type;

        public AudioItem(String id, String title, String artist, String type, Uri uri) {
            this.id = id;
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
}
