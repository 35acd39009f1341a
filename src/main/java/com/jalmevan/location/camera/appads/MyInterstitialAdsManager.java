/*
 * Loads one AdMob interstitial ad and later shows it, reporting back through two abstract
 * callbacks that a subclass supplies. The constructor starts a load only when ads are not
 * purchased, the user counts as a Google Play user and the device is online. The loaded ad lands
 * in the static mInterstitialAd, shared by every instance. ShowInterstitialAd either displays that
 * ad or calls onSuccessInterstitialAd at once, so callers continue down one path whether or not an
 * ad appears. The reference is cleared once the ad is shown or when a load fails, so a shown ad is
 * not offered again.
 */
package com.jalmevan.location.camera.appads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.jalmevan.location.camera.EUGeneralClass;
import com.jalmevan.location.camera.EUGeneralHelper;
import com.jalmevan.location.camera.FireBaseInitializeApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class MyInterstitialAdsManager {

    /**
     * Static, so an ad loaded by one instance can be shown through another, but its full-screen
     * callback still calls the abstract methods of the instance whose constructor loaded it.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Called when the caller should go on: after the ad is dismissed, or straight away when no ad
     * is shown.
     */
    public abstract void onSuccessInterstitialAd();

    /**
     * Called only when a loaded ad fails to show full screen.
     */
    public abstract void onFailedInterstitialAd();


    /**
     * Each guard returns silently and leaves mInterstitialAd as it was, so a later
     * ShowInterstitialAd skips the ad unless an earlier load already stored one.
     */
    public MyInterstitialAdsManager(Context context) {
        if (FireBaseInitializeApp.IsAdPurchased()) {
            return;
        }
        if (!FireBaseInitializeApp.IsGooglePlayUser()) {
            return;
        }
        if (!EUGeneralClass.isOnline(context)) {
            return;
        }

        LoadInterstitialAd(context);

    }

    private void LoadInterstitialAd(Context mContext) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous and the result arrives in the callback below, so a
        // ShowInterstitialAd call made before it finishes finds null and goes on without an ad.
        InterstitialAd.load(mContext, EUGeneralHelper.ad_mob_interstitial_ad_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        Log.e("InterstitialAdsManager", "Interstitial Ad Loaded!");
                        mInterstitialAd = interstitialAd;

                        // The callback is attached before any show, so dismissal and show failure
                        // both reach this instance's abstract methods.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.e("TAG", "The ad was dismissed.");
                                onSuccessInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.e("TAG", "The ad failed to show.");
                                onFailedInterstitialAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.e("TAG", "The ad was shown.");
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Clearing it makes ShowInterstitialAd go on at once instead of showing an
                        // old ad.
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * Purchasers, non-Google Play users and callers with no loaded ad get the success callback at
     * once.
     */
    public void ShowInterstitialAd(Activity activity) {
        if (FireBaseInitializeApp.IsAdPurchased()) {
            onSuccessInterstitialAd();
            return;
        }

        if (!FireBaseInitializeApp.IsGooglePlayUser()) {
            onSuccessInterstitialAd();
            return;
        }

        // Covers no load started, a load still running, a failed load, or an ad already shown.
        if (mInterstitialAd == null) {
            onSuccessInterstitialAd();
            return;
        }

        // Uses the whole process's lifecycle: when the app is not at least STARTED, for example in
        // the background, the ad is skipped and the caller continues.
        Lifecycle.State state = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        if (!state.isAtLeast(Lifecycle.State.STARTED)) {
            onSuccessInterstitialAd();
            return;
        }

        DisplayInterstitialAd(activity);
    }

    private void DisplayInterstitialAd(Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        }

        // Cleared whether or not show was actually called.
        EUGeneralHelper.is_show_open_ad = false;
    }

}
