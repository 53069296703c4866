/*
 * Reads the raw audiolib resource fully into a string and parses it as a JSON array, passing read
 * and parse errors to the caller; the callers here catch and log them.
 */
package com.sybenor.VideoMaker.audio;

import android.content.Context;

import com.glitchvideoeditor.videoeffects.R;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class AudioFromLibrary {

    public JSONArray getList(Context context) throws JSONException, IOException {
        InputStream inputStream = context.getResources().openRawResource(R.raw.audiolib);
        String json = IOUtils.toString(inputStream);
        inputStream.close();
        return new JSONArray(json);
    }
}
