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
        if (pref == null) {
            this.pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        this.editor = this.pref.edit();
    }

    public void clearData() {
        try {
            this.editor.clear();
            this.editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String str) {
        return this.pref.getBoolean(str, false);
    }

    public ArrayList<String> getClickedAppsHistory() {
        String string = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");
        Gson gson = new Gson();
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> list1 = gson.fromJson(string,
                new TypeToken<ArrayList<String>>() {
                }.getType());

        if (list1 == null) {
            list1 = new ArrayList<>();
        }

        return list1;
    }

    public int getInt(String str) {
        return this.pref.getInt(str, -1);
    }

    public int getIntZero(String str) {
        return this.pref.getInt(str, 0);
    }

    public long getLong(String str) {
        return this.pref.getLong(str, 0);
    }

    public String getString(String str) {
        return this.pref.getString(str, "");
    }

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

    public void setBoolean(String str, boolean z) {
        this.editor.putBoolean(str, z);
        this.editor.commit();
    }

    public void setInt(String str, int i) {
        this.editor.putInt(str, i);
        this.editor.commit();
    }

    public void setLong(String str, long j) {
        this.editor.putLong(str, j);
        this.editor.commit();
    }

    public void setString(String str, String str2) {
        this.editor.putString(str, str2);
        this.editor.commit();
    }
}
