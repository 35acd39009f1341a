/*
 * Shows the finished photo whose file path arrives in the launching Intent, and offers sharing it,
 * opening the saved-work screen or returning home. Navigation away goes through FinishAllScreens,
 * which finishes other screens through their static activity references before starting the next
 * screen, so the back stack is rebuilt rather than stacked. Each resume reloads the banner and
 * rebuilds the interstitial manager. Back presses show the interstitial when a manager exists, and
 * that manager's success callback also routes to the home screen.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.jalmevan.location.camera.appads.AdNetworkClass;
import com.jalmevan.location.camera.appads.MyInterstitialAdsManager;

import java.io.File;

public class FinalActivity extends Activity {
    Animation push_animation;
    RelativeLayout rl_back;
    ImageView img;
    LinearLayout folder, share, home;
    File destination;
    boolean isPresent;
    /**
     * Static handle set to the current instance in onCreate, so other screens can finish this one
     * the same way FinishAllScreens finishes them.
     */
    public static Activity final_activity = null;
    Uri screenshotUri;
    String path, activity_type;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        // Installs a VM policy built with no checks enabled, replacing whatever VM policy was
        // active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        final_activity = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        img = findViewById(R.id.img);
        share = findViewById(R.id.share);
        folder = findViewById(R.id.folder);
        home = findViewById(R.id.home);
        rl_back = findViewById(R.id.rl_back);

        // activity_type chooses the branch in the image load and share code ("camera" or
        // "gallery"); path is the image file that is both displayed and shared.
        activity_type = getIntent().getStringExtra("activity_type");
        path = getIntent().getStringExtra("path");

        // When external storage is mounted, a DCIM subfolder is used and created if absent;
        // otherwise an app-private directory is named from two string resources joined by "/".
        isPresent = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/My Photo Stamp/");
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            destination = getDir(getString(R.string.account_name) + "/" + getString(R.string.folder_name), Context.MODE_PRIVATE);
        }

        // Both recognised types load the same path; any other value leaves the ImageView without
        // an image.
        if (activity_type.equals("camera")) {
            Glide.with(this).load(path).into(img);
        } else if (activity_type.equals("gallery")) {
            Glide.with(this).load(path).into(img);
        }

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The press animation starts on the tapped view, then the same back handling as
                // the hardware back key runs, including the interstitial step.
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                sharingIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.app_name)
                                + " Try it Now : https://play.google.com/store/apps/details?id="
                                + getPackageName()
                );

                // The share target is the file at path, turned below into a content URI.
                File file = new File(path);


                // FileProvider builds a content URI under the authority "<package name>.provider";
                // getUriForFile throws if the path is outside the provider's configured roots. For
                // any other activity_type, screenshotUri keeps its earlier value, null on first
                // use.
                if (activity_type.equals("camera")) {
                    screenshotUri = FileProvider.getUriForFile(FinalActivity.this, FinalActivity.this.getApplicationContext().getPackageName().trim() + ".provider", file);
                } else if (activity_type.equals("gallery")) {
                    screenshotUri = FileProvider.getUriForFile(FinalActivity.this, FinalActivity.this.getApplicationContext().getPackageName().trim() + ".provider", file);
                }


                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(
                        sharingIntent, "Share Image"));
            }
        });
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared final image is cleared before leaving, as HomeScreen also does.
                CommonResources.finalimage = null;
                FolderScreen();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeScreen();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a new interstitial manager replaces the previous one each time
        // the screen returns to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }


    private void LoadInterstitialAd() {
        // A successful interstitial ends by sending the user home; a failed one does nothing here.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                HomeScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }


    /**
     * After onResume has run, the manager is non-null, so the usual path shows the interstitial;
     * HomeScreen is only the fallback when no manager was created yet.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else
            HomeScreen();

        // Runs after either branch, so this activity finishes even while the ad or the home screen
        // is starting.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void FolderScreen() {
        FinishAllScreens();

        Intent intent = new Intent(this, MyWorkActivity.class);
        startActivity(intent);

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Other screens are closed first, then HomeActivity starts again and this screen finishes.
     */
    private void HomeScreen() {
        CommonResources.finalimage = null;

        // Other screens are finished before HomeActivity is started, so the old home instance is
        // closed and a single fresh one remains.
        FinishAllScreens();

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Finishes each of these screens whose static reference is non-null; a null reference is
     * simply skipped.
     */
    private void FinishAllScreens() {
        if (MyWorkActivity.folder_activity != null)
            MyWorkActivity.folder_activity.finish();

        if (SettingsActivity.setting_activity != null)
            SettingsActivity.setting_activity.finish();

        if (GalleryActivity.gallery_activity != null)
            GalleryActivity.gallery_activity.finish();

        if (CameraActivity.camera_activity != null)
            CameraActivity.camera_activity.finish();

        if (HomeActivity.home_activity != null)
            HomeActivity.home_activity.finish();

        if (StampOrderActivity.stamp_order_activity != null)
            StampOrderActivity.stamp_order_activity.finish();
    }
}
