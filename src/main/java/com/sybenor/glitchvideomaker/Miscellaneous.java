/*
 * Small UI helpers: a two-button confirmation dialog that reports only the positive choice through
 * a callback, and a shortcut to this app's page in system settings.
 */
package com.sybenor.glitchvideomaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public class Miscellaneous {

    public interface AlertButtonClickListener {
        void onClick(int index);
    }

    public static void createDoubleButtonAlert(Context context, String title, String message, String positive, String negative, final AlertButtonClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Always reports index 1. The negative button has no listener, so it only
                        // dismisses the dialog and the caller hears nothing.
                        listener.onClick(1);
                    }
                })
                .setNegativeButton(negative, null).show();
    }

    public static void openAppSettings(Context context) {
        // The package: URI carrying this app's package name selects this app's own details screen
        // rather than a list of settings.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
    }
}
