/*
 * Helpers for the app's cache folders: they build absolute paths under the app cache directory
 * without creating the folders, and they remove a folder tree.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class FileOperation {

    public static void deleteDirectory(File directory) {
        // deleteQuietly swallows failures and accepts null, so a missing directory raises no
        // error.
        FileUtils.deleteQuietly(directory);
    }

    public static String getSelectedPhotosCacheDir(Context context) {
        return new File(context.getCacheDir(), GeneralValues.SELECTED_PHOTOS_CACHE_FOLDER_NAME).getAbsolutePath();
    }

    public static String getCameraCacheDir(Context context) {
        return new File(context.getCacheDir(), "Camera").getAbsolutePath();
    }
}
