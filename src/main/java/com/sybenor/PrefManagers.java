/*
 * Stores string preferences in a private SharedPreferences file named after the app package, and
 * keeps a Gson-encoded history of clicked package names under one key. The constructor opens the
 * file and creates one editor that every write reuses. saveClickedApp reads the history through
 * getClickedAppsHistory, appends the name, re-serializes the list and commits it synchronously.
 */
package com.sybenor;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
        Gson gson = new Gson();
        ArrayList<String> list = new ArrayList<>();
        String json = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        list = gson.fromJson(json, type);
        // Covers a missing key or a stored JSON null, both of which make Gson return null.
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void saveClickedApp(String packageName) {
        ArrayList<String> list = getClickedAppsHistory();
        // Names already present are skipped, so the history stays in first-click order without
        // duplicates, yet the list is still rewritten.
        if (list != null && !list.contains(packageName)) {
            list.add(packageName);
        }
        Gson gson = new Gson();
        String data = gson.toJson(list);
        editor.putString(KEY_CLICKED_APPS_FROM_STORE, data);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
