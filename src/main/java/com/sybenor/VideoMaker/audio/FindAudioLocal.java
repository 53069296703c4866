/*
 * Lists the audio items the shared media store exposes on external storage and turns each row into
 * an Audio value holding its display name, artist and a content URI built from the row id. Results
 * come back in the provider's default order, and a null cursor gives an empty list.
 */
package com.sybenor.VideoMaker.audio;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class FindAudioLocal {

    public List<Audio> getAllAudioPath(Context context) {
        List<Audio> audios = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is _ID, 1 DISPLAY_NAME and 2
                // ARTIST. For example, id 42 becomes the external audio URI with /42 appended.
                audios.add(new Audio(cursor.getString(1), cursor.getString(2), ContentUris.withAppendedId(uri, cursor.getLong(0))));
            }
            cursor.close();
        }
        return audios;
    }

    public static class Audio {
        private final String name;
        private final String artist;
        private final Uri uri;

        public Audio(String name, String artist, Uri uri) {
            this.name = name;
            this.artist = artist;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public String getArtist() {
            return artist;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
