/*
 * Holds one MediaStore video row, read by column name from the cursor's current position when the
 * Movie is constructed. Every field except thumb and folderName is final, and setThumb is the only
 * setter. toString leaves out folderName and thumb.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

public class Movie {
    public Bitmap thumb;
    public final String duration;
    public final String moviePath;
    public String folderName;
    public final int id;
    public final String mimeType;
    public final String title;

    /**
     * The cursor must already be on a row; nothing here moves it or closes it.
     */
    public Movie(Cursor cursor, Context context) {
        this.folderName=cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        // Only title uses the throwing lookup, so a missing title column throws
        // IllegalArgumentException while the other lookups get index -1.
        this.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        this.moviePath = cursor.getString(cursor.getColumnIndex("_data"));
        this.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.duration = String.valueOf(cursor.getLong(cursor.getColumnIndex("duration"))); // a missing duration reads as 0
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getMoviePath() {
        return this.moviePath;
    }

    public Bitmap getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public int getid() {
        return this.id;
    }

    public void setThumb(Bitmap bitmap) {
        this.thumb = bitmap;
    }

    /**
     * Builds the text in a fixed order, for example "Movie [title=a, moviePath=b, mimeType=c,
     * duration=0, id=5]".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("Movie [title=");
        builder.append(this.title);
        builder.append(", moviePath=");
        builder.append(this.moviePath);
        builder.append(", mimeType=");
        builder.append(this.mimeType);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", id=");
        builder.append(this.id);
        builder.append("]");
        return builder.toString();
    }
}
