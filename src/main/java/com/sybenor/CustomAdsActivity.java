/*
 * Shows two grids of promoted apps and sends a tap to that app's store listing. At start,
 * getCustAdsList parses the cached JSON from PrefManagers, or the built-in default, into
 * storeAppsLists. reserOtherData then drops installed packages, splits the rest by trend into the
 * new and hot lists, shuffles them and binds one AppsAdapter per grid. In parallel,
 * setUpRemoteConfig fetches the remote JSON. On success checkForUpdate stores it and rebuilds the
 * grids; on failure the current list is re-filtered and rebound. Tapped packages are saved so
 * their trend badge stays hidden.
 */
package com.sybenor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.glitchvideoeditor.videoeffects.R;
import com.sybenor.glitchvideomaker.StartActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * The back button is disabled, so the screen closes only through the two buttons. Opening a
 * listing from a grid item leaves it open underneath.
 */
public class CustomAdsActivity extends AppCompatActivity {

    public RecyclerView recyclerNewApps, recyclerPopularApps;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * FIREBASE REMOTE CONFIG
     */
    public static final String STORE_ADS_KEY = "store_ads_update";
    public String customAppsString = "";
    public Button mYes, mNo;

    public PrefManagers prefManager;

    /**
     * Obtains the remote config singleton when the activity object is created, before onCreate, so
     * it is ready when setUpRemoteConfig and the fetch callbacks use it.
     */
    public CustomAdsActivity() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Holds the full parsed list. reserOtherData removes installed packages from it in place, and
     * newAppsLists and popularAppsLists are rebuilt from it on every call.
     */
    public ArrayList<CustomAds> storeAppsLists = new ArrayList<CustomAds>();
    public ArrayList<CustomAds> newAppsLists = new ArrayList<CustomAds>();
    public ArrayList<CustomAds> popularAppsLists = new ArrayList<CustomAds>();

    /**
     * Package names the user has tapped. It is seeded from saved history in onCreate and grows on
     * each tap; the adapters read it to decide whether to hide a badge.
     */
    public final ArrayList<String> alreadyClickedAppsList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);

        prefManager = new PrefManagers(this);
        try {
            mNo = findViewById(R.id.no);
            mYes = findViewById(R.id.yes);
            recyclerNewApps = findViewById(R.id.recycler_newApps);
            recyclerPopularApps = findViewById(R.id.recycler_popularApps);

            // The cached or default list is bound first so the grids have content at once; the
            // remote fetch finishes later and rebuilds them.
            getCustAdsList();
            setUpRemoteConfig();

            alreadyClickedAppsList.clear();
            alreadyClickedAppsList.addAll(prefManager.getClickedAppsHistory());

            // The no button opens StartActivity and closes this screen, while the yes button only
            // closes it.
            CustomAdsActivity.this.mNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent startAc = new Intent(CustomAdsActivity.this, StartActivity.class);
                        CustomAdsActivity.this.startActivity(startAc);
                        CustomAdsActivity.this.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            CustomAdsActivity.this.mYes.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   CustomAdsActivity.this.finish();
               }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public HashMap<String, Object> firebaseDefaultMap;

    /**
     * Registers an empty-string default for the key, so getString returns empty until a fetched
     * value is activated. Then starts the fetch.
     */
    private void setUpRemoteConfig() {
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(STORE_ADS_KEY, "");
        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
        // apply default config settings
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        customAppsString = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        fetchFirebaseRemoteConfig();
    }

    /**
     * Activation runs only after a successful fetch. Its callback calls checkForUpdate whatever
     * activate reports, so the grids are rebuilt even when nothing new was applied.
     */
    private void fetchFirebaseRemoteConfig() {
        Task<Void> fetchTask = mFirebaseRemoteConfig.fetch();
        OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> activation) {
                            checkForUpdate();
                        }
                    });
                } else {
                    // A failed fetch keeps the current storeAppsLists and just re-filters,
                    // re-shuffles and rebinds it.
                    reserOtherData();
                }
            }
        };
        // register the completion listener on the fetch task
        fetchTask.addOnCompleteListener(listener);
    }

    /**
     * Copies the active remote value into preferences under the same key, which is where
     * getCustAdsList reads it. An empty remote value makes getCustAdsList fall back to the
     * built-in default.
     */
    private void checkForUpdate() {
        String latestAppsStr = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        Log.e("===", "latestAppsStr: " + latestAppsStr);
        if (prefManager != null) {
            Log.e("=11==", "latestAppsStr: " + latestAppsStr);
            prefManager.setString(STORE_ADS_KEY, latestAppsStr);
        }
        getCustAdsList();
    }

    /**
     * Only NameNotFoundException means not installed; any other exception from getPackageInfo
     * propagates to the caller.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fallback JSON used when nothing usable is cached. With none of these installed, two entries
     * with trend New fill the new grid and one with Hot fills the popular grid.
     */
    public static String getDefaultStoreAds() {
        return "{\n" +
                "  \"sort_type\": \"desc\",\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"name\": \"Filmize™- 3D Photo Video Maker\",\n" +
                "      \"pkg\": \"com.filmize.threedvideoeditor\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/fZkPFjy59brxs7O2iqPFmJyru-Q_VJO8OLLC-eQwWntqo9laLZrTIgeByAP7FxbwM_8=s180-rw\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"name\": \"Learn to Draw\",\n" +
                "      \"pkg\": \"com.freekidspainting.glowcoloringapp\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/x4_JzJz8MbGi5FOoUkzBkjtjXlK719Md8lbpc-WoCp5JD9XselK7BCBtpQrTUpK69DU=s180-rw\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 3,\n" +
                "      \"name\": \"Brain Test\",\n" +
                "      \"pkg\": \"com.mindpuzzle.braintest.quiz\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/JZnV_YG8qET3S5AtegjXPmTh53KUOw5uMOGCZSUqv5R31eRUp8PwRKNFtMAyAP1aT6Y=s180-rw\",\n" +
                "      \"trend\": \"Hot\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * A null or blank package does nothing. The market URI is tried first, and the web listing
     * only when no activity handles it.
     */
    public static void openThis(final Context context, final String packageName) {
        try {
            if (packageName == null || packageName.trim().isEmpty()) {
                return;
            }
            final Uri uri = Uri.parse("market://details?id=" + packageName);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task. The web fallback intent is started
            // without these flags.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(marketIntent);
            } catch (final ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reserOtherData() {

        // Removes in place and steps i back so the element that shifts into slot i is also
        // checked. For example, with [A, B, C] and A installed, A is removed, i goes to -1 and
        // then 0, and B is checked next.
        for (int i = 0; i < storeAppsLists.size(); i++) {
            boolean isAlreadyInstalled = isPackageInstalled(this, storeAppsLists.get(i).getPkg());
            if (isAlreadyInstalled) {
                storeAppsLists.remove(storeAppsLists.get(i));
                i--;
            }
        }

        // Both lists are cleared because this runs several times: once for the cached list, then
        // after a successful or failed fetch.
        newAppsLists.clear();
        popularAppsLists.clear();
        for (int i = 0; i < storeAppsLists.size(); i++) {
            // Trend matching ignores case, and calling equalsIgnoreCase on the literal tolerates a
            // null trend. Entries whose trend is neither new nor hot appear in no grid.
            if ("new".equalsIgnoreCase(storeAppsLists.get(i).getTrend())) {
                newAppsLists.add(storeAppsLists.get(i));
            } else if ("hot".equalsIgnoreCase(storeAppsLists.get(i).getTrend())) {
                popularAppsLists.add(storeAppsLists.get(i));
            }
        }

        // Each rebuild shuffles again, so the order changes between rebuilds and between visits.
        Collections.shuffle(newAppsLists, new Random());
        Collections.shuffle(popularAppsLists, new Random());

        setNewApps();
        setPopularApps();
    }

    /**
     * Three columns. A fresh adapter replaces any earlier one each time the lists are rebuilt.
     */
    private void setNewApps() {
        recyclerNewApps.setLayoutManager(new GridLayoutManager(this, 3));
        AppsAdapter rvAdapter = new AppsAdapter(this, newAppsLists);
        recyclerNewApps.setAdapter(rvAdapter);
    }

    private void setPopularApps() {
        recyclerPopularApps.setLayoutManager(new GridLayoutManager(this, 3));
        AppsAdapter rvAdapter = new AppsAdapter(this, popularAppsLists);
        recyclerPopularApps.setAdapter(rvAdapter);
    }

    public void getCustAdsList() {
        String latestAppsStr = prefManager.getString(STORE_ADS_KEY);
        // A missing or blank cached value means no fetch has been stored yet, so the built-in JSON
        // is used.
        if (latestAppsStr == null || latestAppsStr.trim().isEmpty()) {
            latestAppsStr = getDefaultStoreAds();
        }
        Gson gson = new Gson();
        CustomAdsList customAdsList = null;
        try {
            customAdsList = gson.fromJson(latestAppsStr, CustomAdsList.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        // If parsing fails or the JSON has no list, storeAppsLists and the grids keep their
        // previous contents.
        if (customAdsList != null && customAdsList.getCustomAdsList() != null) {
            storeAppsLists.clear();
            storeAppsLists.addAll(customAdsList.getCustomAdsList());
            reserOtherData();
        }
    }

    @Override
    public void onBackPressed() {}

    /**
     * Inner class, so it reads the activity's alreadyClickedAppsList and prefManager directly. It
     * keeps a reference to the list passed in rather than a copy.
     */
    public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

        public ArrayList<CustomAds> appsList;
        public Context mContext;
        /**
         * One timestamp per adapter, shared by every item in that grid, so a tap on any item
         * blocks taps on the others for the next second.
         */
        public long mLastClickTime = 0;

        public AppsAdapter(final Context context, final ArrayList<CustomAds> appsList) {
            this.mContext = context;
            this.appsList = appsList;
        }

        @Override
        public int getItemCount() {
            return appsList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                final CustomAds appsListModel = appsList.get(position);
                if (appsListModel != null) {
                    holder.tv_title.setText("" + appsListModel.getName());
                    Glide.with(mContext)
                            .load(appsListModel.getLogo_url())
                            .placeholder(R.drawable.ic_logo_mp)
                            .into(holder.iv_logo);

                    // The badge is hidden when the trend is empty or the package was tapped
                    // before; otherwise it shows the trend text.
                    if (appsListModel.getTrend() == null || appsListModel.getTrend().trim().isEmpty()) {
                        holder.tv_lblAd.setVisibility(View.GONE);
                    } else {
                        if (alreadyClickedAppsList != null && alreadyClickedAppsList.size() > 0 && alreadyClickedAppsList.contains(appsListModel.getPkg())) {
                            holder.tv_lblAd.setVisibility(View.GONE);
                        } else {
                            holder.tv_lblAd.setVisibility(View.VISIBLE);
                            holder.tv_lblAd.setText("" + appsListModel.getTrend());
                        }
                    }

                    holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mis-clicking prevention, using threshold of 1000 ms
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            openThis(CustomAdsActivity.this, appsListModel.getPkg());
                            // Records the tap both in preferences and in memory, then rebinds this
                            // grid so the badge disappears. The other grid is not refreshed until
                            // the lists are rebuilt.
                            if (prefManager != null) {
                                prefManager.saveClickedApp(appsListModel.getPkg());
                                alreadyClickedAppsList.add(appsListModel.getPkg());
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself. The parent is
            // passed so the layout's size parameters apply.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_apps_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Looks up the four item views once per holder, so rebinding an item does not search the
         * view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView iv_logo;
            public TextView tv_title, tv_lblAd;
            public LinearLayout lnr_main;

            public ViewHolder(View itemView) {
                super(itemView);
                lnr_main = itemView.findViewById(R.id.lnr_main);
                iv_logo = itemView.findViewById(R.id.iv_logo);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_lblAd = itemView.findViewById(R.id.tv_lblAd);
            }
        }
    }
}
