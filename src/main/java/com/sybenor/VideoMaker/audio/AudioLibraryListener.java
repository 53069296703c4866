/*
 * Callback interface through which a successful result arrives as a JSON array.
 */
package com.sybenor.VideoMaker.audio;

import org.json.JSONArray;

public interface AudioLibraryListener {
    public void onSuccess(JSONArray jsonArray);
}
