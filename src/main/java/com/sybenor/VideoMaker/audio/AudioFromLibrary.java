package com.sybenor.VideoMaker.audio;

import android.content.Context;

import com.glitchvideoeditor.videoeffects.R;

import f.a.a.a.b_2;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class AudioFromLibrary {

    public JSONArray getList(Context context) throws JSONException {
        InputStream inputStream = context.getResources().openRawResource(R.raw.audiolib);
        String json = b_2.a(inputStream);
        return new JSONArray(json);
    }
}
