/*
 * Measures the activity's display size in pixels once, in the constructor, and checks whether read
 * access to external storage has been granted.
 */
package com.sybenor.glitchvideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;

import androidx.core.content.ContextCompat;

public class UtilityClass {
    public Point screenSize = new Point();

    public UtilityClass(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    public static boolean isStoragePermissionGranted(Context context) {
        // Only READ_EXTERNAL_STORAGE is checked here; write access is not.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
