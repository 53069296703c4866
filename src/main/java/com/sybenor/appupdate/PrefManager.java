/*
 * Keeps app settings in a private SharedPreferences file named after the package, read through
 * typed getters with fixed defaults and written through setters that commit each change at once.
 * One Editor, made in the constructor, serves every write and clearData. Clicked app URLs are kept
 * as a single Gson JSON string under KEY_CLICKED_APPS_FROM_STORE: getClickedAppsHistory reads that
 * list, and saveClickedApp appends to it and writes the whole list back.
 */
package com.sybenor.appupdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PrefManager {

    public static final String APP_VERSION_UPDATE = "app_version_update_GlitchVideoMaker";

    public static String KEY_LATEST_VERSION = "appVersion";
    public static String KEY_NEXT_UPDATE_CHECK_AFTER_CANCEL = "checkUpdateTime";

    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";
    public static String KEY_IS_APP_FIRST_LAUNCH_DONE = "isAppFirstLaunchDone";

    public static final String KEY_LAST_SEEN_POPUP_AD_DATA = "lastSeenAppData";




    public static final String POPUP_ADS_DATA = "popupadsdata_GlitchVideoMaker";
    public static final String KEY_POPUP_AD_SEEN_CNT = "popupAdSeenCount";



    public SharedPreferences pref;

    public SharedPreferences.Editor editor;
    public Context context;

    public PrefManager(Context context) {
        this.context = context;
        // pref is an instance field, so it is still unset here for every new PrefManager and the
        // preferences file is always opened.
        if (pref == null) {
            this.pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        this.editor = this.pref.edit();
    }

    /**
     * Removes every key in this preferences file, including ones not named above; commit writes
     * synchronously on the calling thread.
     */
    public void clearData() {
        try {
            this.editor.clear();
            this.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String key) {
        return this.pref.getBoolean(key, false);
    }

    public ArrayList<String> getClickedAppsHistory() {
        String json = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");
        Gson gson = new Gson();
        ArrayList<String> list = gson.fromJson(json,
                new TypeToken<ArrayList<String>>() {
                }.getType());

        // When the stored value does not parse to a list, callers still get an empty list that
        // they can add to.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    public int getInt(String key) {
        // Default -1 lets callers tell an unset key from a stored zero; getIntZero returns 0
        // instead.
        return this.pref.getInt(key, -1);
    }

    public int getIntZero(String key) {
        return this.pref.getInt(key, 0);
    }

    public long getLong(String key) {
        return this.pref.getLong(key, 0);
    }

    public String getString(String key) {
        return this.pref.getString(key, "");
    }

    /**
     * Adds the URL only if the list does not already hold it, so saving "a" twice stores ["a"];
     * the full list is then serialized and saved again.
     */
    public void saveClickedApp(String appUrl) {
        ArrayList<String> clickedAppsHistory = getClickedAppsHistory();
        if (clickedAppsHistory != null && !clickedAppsHistory.contains(appUrl)) {
            clickedAppsHistory.add(appUrl);
        }

        Gson gson = new Gson();
        String json = gson.toJson(clickedAppsHistory);

        this.editor.putString(KEY_CLICKED_APPS_FROM_STORE, json);
        this.editor.commit();
    }

    public void setBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void setInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void setLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void setString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }
}
