/*
 * Holds one media item's name, size, path, date and duration as strings, plus a Uri and album id
 * that are set only through the public fields.
 */
package com.sybenor.glitchvideomaker.My_Creation;

import android.net.Uri;

public class VideoData {
    

    public String ADuration; //  time
    public String ASize;

    public String Audiopath; // path
    public String Audioname; //name
    public String Date;
    public Uri uri;

    public Long album_id;


    /**
     * All five arguments are strings, so swapping two of them in a call still compiles.
     */
    public VideoData(String name, String size, String path, String date,
                     String duration) {
        this.Audioname = name;
        this.ASize = size;
        this.Audiopath = path;
        this.Date = date;
        this.ADuration = duration;
    }

    /**
     * Returns null until album_id is assigned, and unboxing that null to long would throw.
     */
    public Long getAlbumid() {
        return this.album_id;
    }

    public Uri getURI() {
        return uri;
    }



    public String getAudioName() {
        return this.Audioname;
    }

    /**
     * Only the name and path have setters.
     */
    public void setAudio_name(String name) {
        this.Audioname = name;
    }

    public String getAudioPath() {
        return this.Audiopath;
    }

    public void setAudio_path(String path) {
        this.Audiopath = path;
    }

    public String getSize() {
        return this.ASize;
    }

    public String getDate() {
        return this.Date;
    }

    public String getDuration() {
        return this.ADuration;
    }
}
