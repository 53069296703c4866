/*
 * Start screen that prepares the app's folders on external storage, gates its two entry buttons on
 * storage permission, and on launch decides between an update prompt and a promotional popup. The
 * launch chain is needToCheckForUpdate, then checkForAppUpdate, then either showUpdateDialog or
 * needToCheckForPopupAds, which may call showPopUpAdsDialog. PrefManager keys carry state between
 * launches: the postponed update-check time, the first-launch flag, the last popup payload shown
 * and how many times it was shown. Permission requests return through onRequestPermissionsResult,
 * which opens either a settings dialog or an explainer that can request again. Pressing back shows
 * an interstitial or a custom full-screen ad when online, then getNextActivity replaces the task
 * with CustomAdsActivity.
 */
package com.sybenor.glitchvideomaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import com.sybenor.CustomAdsActivity;
import com.sybenor.FullAdsCustom.FullCustomAdsDailog;
import com.sybenor.ads.BannerAndFullAD;
import com.sybenor.ads.CC;
import com.sybenor.ads.NativeAdvance;
import com.sybenor.appupdate.PopupAds;
import com.sybenor.appupdate.PrefManager;
import com.sybenor.glitchvideomaker.My_Creation.MyCreation;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

@SuppressWarnings("ALL")
public class StartActivity extends AppCompatActivity {


    public final String TAG = StartActivity.class.getSimpleName();
    /**
     * Root of external storage, computed once when the class loads; the static directories below
     * are built from it in onCreate.
     */
    public static File mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public FullCustomAdsDailog fullCustomAdsDailog;
    public File file;
    /**
     * Assigned in onCreate from the app name resource; the two audio folders are only paths and
     * are not created here.
     */
    public static File location, APP_DIRECTORY, TEMP_DIRECTORY_AUDIO, DOWNLOAD_AUDIO;
    public static String MainDirectory;
    public ImageView ll_backgr;
    public ImageView video_effect, my_video;
    /**
     * Filled by getCurrentVersion; if the package lookup fails it keeps its previous value, which
     * is 0 on a fresh instance.
     */
    public int currentAppVersion;
    /**
     * Created in onCreate before needToCheckForUpdate runs, because the update and popup checks
     * read and write it.
     */
    public PrefManager prefManager;

    /**
     * Shown when a denial comes back and the system will no longer show its own prompt for either
     * storage permission, so the only route left is the app's settings page.
     */
    private void openSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setTitle("Required Permissions");
        builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI with this app's own name makes the settings screen open this
                // app's details page rather than a general list.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }
        };
        builder.setPositiveButton("Take Me To SETTINGS", onClickListener);

        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("Cancel", onClickListener1);

        builder.show();
    }

    /**
     * Parses the stored JSON into PopupAds and shows the dialog only when both the app URL and the
     * image URL are non-blank; malformed JSON is caught as JsonSyntaxException and nothing is
     * shown.
     */
    private void showPopUpAdsDialog(String popUpAdsData) {
        try {
            PopupAds popupAds = new Gson().fromJson(popUpAdsData, PopupAds.class);
            if (popupAds != null
                    && popupAds.getApp_url() != null && popupAds.getImg_url() != null
                    && !popupAds.getApp_url().trim().isEmpty()
                    && !popupAds.getImg_url().trim().isEmpty()
            ) {
                // Strips the store details prefix to leave the package id, e.g. a URL ending in
                // details?id=com.example.app gives com.example.app; a URL without that prefix is
                // passed on whole.
                final String mPkg = popupAds.getApp_url().replace("https://play.google.com/store/apps/details?id=", "");
                // An already installed target is never advertised; resetting the seen count means
                // a later payload starts counting from zero.
                if (CustomAdsActivity.isPackageInstalled(this, mPkg)) {
                    prefManager.setInt("popupAdSeenCount", 0);
                    return;
                }
                final Dialog dialog = new Dialog(this, R.style.dialog_theme);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transperent);
                dialog.setContentView(R.layout.dialog_popup_ad);
                dialog.setCancelable(true);
                // isFinishing guards against showing a dialog on an activity that is going away,
                // which would fail with a bad window token.
                if (!isFinishing()) dialog.show();
                // Recording the payload and bumping the count is what lets needToCheckForPopupAds
                // stop the same payload after two showings.
                prefManager.setString("lastSeenAppData", popUpAdsData);
                prefManager.setInt("popupAdSeenCount", prefManager.getIntZero("popupAdSeenCount") + 1);
                ImageView imgbg = dialog.findViewById(R.id.mImg);
                ImageView imgclose = dialog.findViewById(R.id.mImgClose);

                // Picasso loads the image asynchronously, showing the placeholder drawable until
                // it arrives; no callback is needed.
                Picasso.get()
                        .load(popupAds.getImg_url())
                        .placeholder(R.drawable.thumb_gif)
                        .into(imgbg, null);

                // Tapping the image closes the popup and hands the package id to
                // CustomAdsActivity.openThis.
                imgbg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing()) dialog.dismiss();
                        CustomAdsActivity.openThis(StartActivity.this, mPkg);
                    }
                });


                imgclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing()) dialog.dismiss();
                    }
                });
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable explainer used after a denial when the system would still show its prompt; OK
     * requests again only if the permissions are still missing, so a grant made meanwhile is not
     * asked twice.
     */
    public void permissiondialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setTitle("Required Permission");

        builder.setMessage("Give permission to access storage audio file");
        builder.setCancelable(false);

        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (!permissionAlreadyGranted())
                    StartActivity.this.requestPermission();
            }
        };
        builder.setPositiveButton("OK", onClickListener1);

        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("Cancle", onClickListener2);
        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle("Required Permission");
        alertDialog.show();

    }

    /**
     * However the rationale check turns out, this ends by requesting both storage permissions
     * under request code 1, the only code onRequestPermissionsResult handles.
     */
    public void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                1);

    }

    /**
     * Compares the latest version code stored in preferences with the installed one; only a
     * strictly greater stored value shows the update sheet, e.g. stored 12 against installed 10
     * shows it, while stored 10 or 8 falls through to the popup check, so one pass never shows
     * both.
     */
    private void checkForAppUpdate() {
        try {

            getCurrentVersion();
            PrefManager prefManager = new PrefManager(this);
            int latestVersionCode = prefManager.getInt(PrefManager.KEY_LATEST_VERSION);
            if (latestVersionCode != currentAppVersion && latestVersionCode > currentAppVersion) {
                if (!isFinishing()) showUpdateDialog();
            } else {
                needToCheckForPopupAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When getPackageInfo throws NameNotFoundException, info stays null, the versionCode read
     * throws, and the outer catch leaves currentAppVersion unchanged.
     */
    private void getCurrentVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            currentAppVersion = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three flags clear the whole task so CustomAdsActivity becomes its only activity;
     * finish() also ends this screen, so back cannot return here.
     */
    private void getNextActivity() {
        Intent intent = new Intent(StartActivity.this, CustomAdsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * On the very first launch this only sets the first-launch flag and shows nothing; from the
     * second launch on it considers the stored popup payload.
     */
    private void needToCheckForPopupAds() {
        try {
            if (prefManager.getBoolean(PrefManager.KEY_IS_APP_FIRST_LAUNCH_DONE)) {
                // continue after 1st launch
                String lastSeenData = prefManager.getString("lastSeenAppData");
                String popUpAdsData = prefManager.getString("popupadsdata_GlitchVideoMaker");
                if (popUpAdsData != null && !popUpAdsData.trim().isEmpty()) {
                    // A payload different from the last one shown resets the count, so it is shown
                    // again; the same payload is skipped once the count reaches 2, e.g. shown on
                    // two launches and skipped on the third.
                    if (!lastSeenData.equals(popUpAdsData)) {
                        prefManager.setInt("popupAdSeenCount", 0);
                    } else if (prefManager.getIntZero("popupAdSeenCount") >= 2) {
                        return;
                    }
                    showPopUpAdsDialog(popUpAdsData);
                }
            } else {
                prefManager.setBoolean(PrefManager.KEY_IS_APP_FIRST_LAUNCH_DONE, true); // setting next launch is not first launch
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value is an epoch-millisecond time written by the update sheet's cancel button;
     * empty means check now, a future time skips straight to popups, and a non-numeric value
     * throws NumberFormatException, which is caught so neither check runs.
     */
    private void needToCheckForUpdate() {
        try {
            String dateTillUpdateCheck = prefManager.getString(PrefManager.KEY_NEXT_UPDATE_CHECK_AFTER_CANCEL);
            if (dateTillUpdateCheck == null || dateTillUpdateCheck.trim().isEmpty()) {
                checkForAppUpdate();
            } else {
                Calendar calendar = Calendar.getInstance();
                Date currentDate = calendar.getTime();
                // currentDate was captured before this line, so the calendar can be reused to hold
                // the stored postponement time for the comparison.
                calendar.setTimeInMillis(Long.parseLong(dateTillUpdateCheck));
                if (currentDate.before(calendar.getTime())) {
                    needToCheckForPopupAds();
                } else {
                    checkForAppUpdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog() {
        try {
            // Uses the fragment's default tag; showing it with the support fragment manager lets
            // it survive configuration changes as a fragment.
            UpdateBottomDlgFrag dialog = new UpdateBottomDlgFrag();
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet that reuses the delete-confirmation layout, relabelling its delete button as
     * Update with a green tint and rewriting the title and message.
     */
    public static class UpdateBottomDlgFrag extends BottomSheetDialogFragment {

        public TextView tv_cancel, tv_update, tv_title, tv_msg;
        public LayoutInflater inflater1;
        public PrefManager prefmanager;
        public boolean isUpdateClicked = false;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.bs_dialog_delete, container, false);

            try {
                inflater1 = ((Activity) getContext()).getLayoutInflater();
                prefmanager = new PrefManager(getContext());
                tv_title = view.findViewById(R.id.tv_title);
                tv_msg = view.findViewById(R.id.tv_msg);
                tv_update = view.findViewById(R.id.tv_delete);
                tv_cancel = view.findViewById(R.id.tv_cancel);

                tv_update.getBackground().setColorFilter(getResources().getColor(R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                tv_msg.setText("New Update is available, Update app to get new features.");
                tv_update.setText("Update");
                tv_title.setText("Update App");

                // Cancel postpones the next update check to midnight two days ahead, e.g. tapping
                // it at 15:40 on Monday stores Wednesday 00:00:00; milliseconds are not zeroed, so
                // the stored time keeps the current millisecond part.
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DAY_OF_YEAR, 2);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.setTime(c.getTime());
                        // Stored as a decimal string because needToCheckForUpdate reads it back
                        // with Long.parseLong.
                        prefmanager.setString(PrefManager.KEY_NEXT_UPDATE_CHECK_AFTER_CANCEL, "" + c.getTimeInMillis());
                        dismiss();
                    }
                });

                tv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isUpdateClicked = true;
                        // Clearing the postponement makes the next launch check the version again
                        // even if the user returns without updating.
                        prefmanager.setString(PrefManager.KEY_NEXT_UPDATE_CHECK_AFTER_CANCEL, "");
                        dismiss();
                        try {
                            // The market details URI opens this package's store page; if no app
                            // can handle it the exception is caught and the sheet is already
                            // dismissed.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    /**
     * Never calls super, so back always leads to getNextActivity, either at once when offline or
     * after an ad when online; CC.FullAdsTF chooses between the AdMob interstitial and the custom
     * full-screen ad.
     */
    @Override
    public void onBackPressed() {
        if (BannerAndFullAD.isNetworkAvailable(this)) {
            if (CC.FullAdsTF) {
                StartActivity.this.showAdmobMiddleInterstitialAdMainAct(StartActivity.this);
            } else {
                fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                    @Override
                    public void delete() {
                        // The custom ad's delete callback is what continues to the next screen
                        // once it is dismissed.
                        fullCustomAdsDailog.dismiss();
                        getNextActivity();
                    }
                });
                // setCancelable(false) stops back and outside taps from closing the dialog
                // fragment, so leaving it goes through its callback.
                fullCustomAdsDailog.setCancelable(false);
                fullCustomAdsDailog.show(getSupportFragmentManager(), "");
            }

        } else {
            getNextActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefManager = new PrefManager(this);
        // Preloading the interstitial at start gives it time to finish loading before the user
        // presses back.
        BannerAndFullAD.loadAdmobMiddleInterstitialAd(getApplicationContext());
        NativeAdvance.sRefreshAd(StartActivity.this);
        APP_DIRECTORY = new File(mSdCard, getString(R.string.app_name));
        DOWNLOAD_AUDIO = new File(APP_DIRECTORY, "downloadmusic");
        TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, "temp_audio");
        MainDirectory = getString(R.string.app_name);
        // Same path as APP_DIRECTORY and location; mkdir creates only this top-level folder, and
        // fails if its parent is missing.
        file = new File(Environment.getExternalStorageDirectory() + "/" + MainDirectory);
        if (!file.exists()) {
            file.mkdir();
        }
        location = new File(Environment.getExternalStorageDirectory() + "/" + MainDirectory);

        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.newshake);
        Animation fade = AnimationUtils.loadAnimation(this, R.anim.reverseanim);

        ll_backgr = findViewById(R.id.ll_backgr);
        video_effect = findViewById(R.id.video_effect);
        my_video = findViewById(R.id.my_video);

        // setAnimation only schedules the shake; it runs when the view is next drawn.
        ll_backgr.setAnimation(myAnim);

        // Without permission a tap only triggers the request, so the user has to tap again after
        // granting to open the screen.
        video_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionAlreadyGranted()) {
                    startActivity(new Intent(StartActivity.this, VideoAlbumsActivity.class));
                } else {
                    requestPermission();
                }
            }
        });

        my_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionAlreadyGranted()) {
                    startActivity(new Intent(StartActivity.this, MyCreation.class));
                } else {
                    requestPermission();
                }
            }
        });

        needToCheckForUpdate();

    }

    /**
     * Only the first result, the write permission, is checked, and an empty result array, as from
     * an interrupted request, counts as a denial.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1:

                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    boolean showRationaleWriteStorage = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean showRationaleReadStorage = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

                    // After a denial, false rationale for both permissions means the system prompt
                    // will not appear again, so the user is sent to settings; otherwise the
                    // explainer lets them retry.
                    if (showRationaleWriteStorage == false && showRationaleReadStorage == false)
                        openSettingsDialog();
                    else
                        permissiondialog();
                }
                return;
        }
    }

    /**
     * Both read and write must be granted; either one alone returns false.
     */
    public boolean permissionAlreadyGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Shows the shared interstitial if it has loaded, otherwise moves on at once; the close
     * listener is attached in both cases so that closing a shown ad continues to the next screen.
     * Any exception is swallowed.
     */
    public void showAdmobMiddleInterstitialAdMainAct(Context context) {

        try {
            if (BannerAndFullAD.isNetworkAvailable(StartActivity.this)) {
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextActivity();
                }
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        getNextActivity();
                    }

                });
            } else {
                getNextActivity();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }
}
