/*
 * Robolectric tests that start screens through Host, let the main looper run for a set time, then
 * check which ad views are shown. AdRequest.failLoads decides whether ad loads fail; the @After
 * hook resets it so one test cannot leak failures into the next. Host also changes the install
 * source and the online state between steps in the same test.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalmevan.location.camera.appads.AdNetworkClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Banner, rectangle, native and interstitial ads, only where they belong. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Runs after every test, including one that failed between setting and clearing the flag.
     */
    @After
    public void loadAdsAgain() {
        AdRequest.failLoads = false;
    }

    /**
     * The 200 ms idle lets ad loads posted during start finish before the test looks at the views.
     */
    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Host.start(new Intent(Host.app(), screen));
        Host.idle(Duration.ofMillis(200));
        return activity;
    }

    @Test
    public void bannerShowsForOnlineStoreUsersWhoHaveNotBoughtAndHidesOtherwise() {
        // Before installFrom is called, the banner area stays hidden, as the test's name states
        // for non-store users.
        assertEquals(View.GONE, open(SettingsActivity.class).findViewById(R.id.ad_layout).getVisibility());

        Host.installFrom("com.android.vending");
        RelativeLayout ads = open(SettingsActivity.class).findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // One child in the AdView means a banner ad was loaded into it.
        assertEquals(1, ((AdView) ads.getChildAt(0)).getChildCount());

        Host.setOnline(false);
        assertEquals(View.GONE, open(SettingsActivity.class).findViewById(R.id.ad_layout).getVisibility());

        Host.setOnline(true);
        // With the REMOVE_ADS flag saved, the banner stays hidden even online and installed from
        // the store.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertEquals(View.GONE, open(MyWorkActivity.class).findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void nativeAdsFillTheirFrames() {
        Host.installFrom("com.android.vending");
        FrameLayout frame = open(StampOrderActivity.class).findViewById(R.id.native_ad_layout);
        assertTrue(frame.getChildAt(0) instanceof NativeAdView);

        Activity info = open(InfoActivity.class);
        FrameLayout infoFrame = info.findViewById(R.id.native_ad_layout);
        RelativeLayout infoAds = info.findViewById(R.id.ad_layout);
        // Either ad kind passes, since the info screen may show a native ad or end its ad layout
        // with a banner.
        assertTrue(infoFrame.getChildAt(0) instanceof NativeAdView || infoAds.getChildAt(infoAds.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void aFailedBannerFallsBackToNative() {
        Host.installFrom("com.android.vending");
        Activity info = open(InfoActivity.class);
        RelativeLayout ads = info.findViewById(R.id.ad_layout);
        RelativeLayout banner = info.findViewById(R.id.rel_banner);
        FrameLayout frame = info.findViewById(R.id.native_ad_layout);
        frame.removeAllViews();
        // A fresh native view is inflated after the frame is emptied, so the last assertion can
        // check that exactly this view was added.
        NativeAdView adView = (NativeAdView) info.getLayoutInflater().inflate(R.layout.layout_native_ad, null);

        // While loads fail, the banner area stays visible and the native frame hidden.
        AdRequest.failLoads = true;
        AdNetworkClass.ShowBannerAndNativeBannerAd(info, ads, banner, frame, adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, frame.getVisibility());
        AdRequest.failLoads = false;
        // Once loads succeed again, the 100 ms idle lets the retry swap the banner for the native
        // ad.
        Host.idle(Duration.ofMillis(100));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(adView, frame.getChildAt(0));
    }

    @Test
    public void interstitialDismissalContinuesHome() {
        // Needs the location providers started, since the screens in this flow look up the place.
        Host.startProviders();
        Host.installFrom("com.android.vending");
        Activity home = open(HomeActivity.class);
        Activity result = Host.start(new Intent(Host.app(), FinalActivity.class)
                .putExtra("activity_type", "camera").putExtra("path", "/sdcard/DCIM/My Photo Stamp/IMG_1.jpg"));
        Host.idle(Duration.ofMillis(200));
        result.onBackPressed();
        Host.idle(Duration.ofMillis(100));
        Dialog ad = ShadowDialog.getLatestDialog();
        // The latest dialog is not an AlertDialog, so the full-screen ad is what is showing, and
        // home is not finished while it is up.
        assertFalse(ad instanceof AlertDialog);
        assertTrue(ad.isShowing());
        assertFalse(home.isFinishing());

        ad.dismiss();
        Host.idle(Duration.ofMillis(100));
        // Closing the ad finishes both home and the result screen.
        assertTrue(home.isFinishing());
        assertTrue(result.isFinishing());

        AdRequest.failLoads = true;  // no ad to show: back goes home at once
        home = open(HomeActivity.class);
        result = Host.start(new Intent(Host.app(), FinalActivity.class)
                .putExtra("activity_type", "camera").putExtra("path", "/sdcard/DCIM/My Photo Stamp/IMG_1.jpg"));
        Host.idle(Duration.ofMillis(200));
        result.onBackPressed();
        // With loads failing no ad exists, so back ends home at once without any idle step.
        assertTrue(home.isFinishing());
    }
}
