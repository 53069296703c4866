/*
 * Helpers for video album list entries: a string map per album, a formatter that turns seconds
 * into text, and a per-album video count from the media store.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class VideoAlbumFunction {

    public static HashMap<String, String> mappingInbox(String album, String path, String timestamp, String time, String count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("album_name", album);
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("date", time);
        map.put("count", count);
        return map;
    }

    public static String converToTime(String timestamp) {
        // The timestamp is in seconds, so it is multiplied by 1000 for Date; for example, "90"
        // gives 90000 ms. The pattern has no year and uses the default locale and time zone.
        // Non-numeric input throws NumberFormatException.
        return new SimpleDateFormat("dd/MM HH:mm").format(new Date(Long.parseLong(timestamp) * 1000));
    }

    public static String getCount(Context context, String album) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{album}, null);
        int count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);
    }
}
