/*
 * Lists the entries of the DCIM/My Photo Stamp folder in a two-column grid, in the reverse of the
 * order listFiles returns, or shows a no-data panel when there are none. Each onResume rebuilds
 * the list and loads the banner and a new interstitial manager, and the back key goes through that
 * manager.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.location.camera.adapter.MyWorkAdapter;
import com.jalmevan.location.camera.appads.AdNetworkClass;
import com.jalmevan.location.camera.appads.MyInterstitialAdsManager;
import com.jalmevan.location.camera.classes.MyWorkData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyWorkActivity extends Activity {
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Reassigned in onCreate and on every FillData call, and cleared in onDestroy.
     */
    public static Activity folder_activity;

    /**
     * Press animation played on the back row before it triggers onBackPressed.
     */
    Animation push_animation;

    ArrayList<MyWorkData> array_my_work_data = new ArrayList<>();
    RecyclerView mRecyclerView;
    MyWorkAdapter mRecyclerViewAdapter;
    RelativeLayout rl_back, rl_no_data;

    private File[] listFile;
    private File destination;
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    /**
     * True when external storage is mounted; only in that case is the folder created.
     */
    boolean isPresent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        folder_activity = this;

        // Installs a VM policy built with no checks enabled, which replaces the policy the process
        // had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        mRecyclerView = findViewById(R.id.mRecyclerview);
        rl_no_data = findViewById(R.id.rl_nodata);

        rl_back = findViewById(R.id.rl_back);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });
    }

    /**
     * Resolves the folder and copies each entry's trimmed name and absolute path into
     * array_my_work_data. Subfolders are included, because listFiles is not filtered.
     */
    private void FillData() {
        folder_activity = this;
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/My Photo Stamp/");
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            // With unmounted storage the same path is used but not created, so if the folder is
            // missing, isDirectory below is false and the empty panel shows.
            destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/My Photo Stamp/");
        }

        // Emptied on every fill, so a path that is not a directory shows no entries.
        array_my_work_data.clear();
        if (destination.isDirectory()) {
            listFile = destination.listFiles();
            // listFiles() returns null when the folder can't be read
            if (listFile == null) {
                listFile = new File[0];
            }
            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];
            if (listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    FileNameStrings[i] = listFile[i].getName();
                    MyWorkData item = new MyWorkData();
                    item.file_name = listFile[i].getName().trim();
                    item.file_path = listFile[i].getAbsolutePath().trim();
                    array_my_work_data.add(item);
                }
            }
        }

        // With items, a new layout manager and adapter are attached on each fill. The list is
        // reversed in place, so entries listed as a, b, c are shown as c, b, a.
        if (array_my_work_data.size() == 0) {
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_no_data.setVisibility(View.GONE);

            final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
            Collections.reverse(array_my_work_data);
            mRecyclerViewAdapter = new MyWorkAdapter(this, array_my_work_data);
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so files saved while the screen was away appear on return.
        FillData();
        AdMobConsent();
    }

    /**
     * Loads the banner and interstitial with no checks for purchase, network or store user.
     */
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout rl_ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, rl_ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial when a manager exists, otherwise closes through BackScreen.
        // super.onBackPressed then runs in both cases.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points to this instance.
        if (folder_activity == this) {
            folder_activity = null;
        }
    }

    private void BackScreen() {
        // Allows the app-open ad again before finishing without a close animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
