package com.sybenor;

import android.content.Context;
import android.content.SharedPreferences;

import c.e.e.d0.a_2;
import c.e.e.j;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManagers {

    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";

    public Context context;

    public PrefManagers(Context context) {
        if (pref == null) {
            pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        editor = pref.edit();
        this.context = context;
    }

    public ArrayList<String> getClickedAppsHistory() {
        j gson = new j();
        ArrayList<String> list = new ArrayList<>();
        String json = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");
        Type type = new a_2<ArrayList<String>>() {
        }.getType();
        list = gson.c(json, type);
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void saveClickedApp(String packageName) {
        ArrayList<String> list = getClickedAppsHistory();
        if (list != null && !list.contains(packageName)) {
            list.add(packageName);
        }
        j gson = new j();
        String data = gson.g(list);
        editor.putString(KEY_CLICKED_APPS_FROM_STORE, data);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
