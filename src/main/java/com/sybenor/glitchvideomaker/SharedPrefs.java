/*
 * Thin wrapper over the app's default SharedPreferences. putBoolean uses apply(), which updates
 * memory at once and writes the file in the background.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {
    public SharedPreferences sharedPreferences;

    public SharedPrefs(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
