/*
 * Runs the launch sequence: it keeps the system splash screen up, waits, then decides between an
 * ad path and a no-ads path before opening StartActivity. A purchase, no network, or a non-Play
 * user leads straight to the no-ads path. Otherwise it runs the UMP consent check and, if needed,
 * the consent form before loading an interstitial. Choices persist through FastSave keys
 * (REMOVE_ADS, EEA_USER, ADS_CONSENT_SET) and EUGeneralHelper static flags. On the ad path, the
 * Ad_Show flag decides which of ad loaded, ad failed or the 15-second timeout moves on first; the
 * others then do nothing.
 */
package com.jalmevan.location.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity
{
    String TAG = "SplashActivity :";
    InterstitialAd ad_mob_interstitial;
    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;
    AdRequest interstitial_adRequest;
    /**
     * Seconds the no-ads path waits before opening StartActivity.
     */
    int waiting_second = 3;
    /**
     * Ad_Show is true while an interstitial load is pending. The first handler that sees it true
     * clears it and moves on, so a later handler does not open StartActivity twice. in_app_check
     * holds the purchase result.
     */
    boolean Ad_Show = false, in_app_check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // installSplashScreen must run before super.onCreate for the splash theme to take effect.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // The system polls this condition. keepSplashOn is cleared only before the consent form is
        // shown, so on every other path the splash stays until this activity finishes.
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });
        // Starts the flow after SPLASH_API_DELAY (1000 ms). On the no-ads path the timing adds up
        // to 1 s + 5 s + 3 s, so StartActivity opens about 9 s after launch.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);
    }

    private boolean keepSplashOn = true;
    private final int SPLASH_API_DELAY = 1000;

    private final Runnable mRunnable = new Runnable()
    {
        public void run()
        {
            // Cleared before the flow so that no open ad is shown over the splash; the
            // interstitial callbacks set it back.
            EUGeneralHelper.is_show_open_ad = false;
            SetView();
        }
    };

    private void SetView()
    {
        // The purchase state is read once, before the 5-second wait, so a change during the wait
        // is not seen.
        in_app_check = FireBaseInitializeApp.IsAdPurchased();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (in_app_check)
                {
                    // Persisted so that a later ErrorProcess takes the no-ads branch.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                }
                else
                {
                    if (EUGeneralClass.isOnline(SplashActivity.this))
                    {
                        if (FireBaseInitializeApp.IsGooglePlayUser())
                        {
                            DoConsentProcess();
                        }
                        else
                        {
                            ContinueWithoutAdsProcess();
                        }
                    }
                    else
                    {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        }, 5 * 1000);
    }

    private void DoConsentProcess()
    {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Any status other than NOT_REQUIRED, UNKNOWN included, marks the user as
                        // EEA.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED)
                        {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        }
                        else
                        {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }

                        // An available form forces EEA_USER to true. ADS_CONSENT_SET, saved by an
                        // earlier form dismissal, skips showing the form again.
                        if (mConsentInformation.isConsentFormAvailable())
                        {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                            {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            }
                            else
                            {
                                LoadConsentForm();
                            }
                        }
                        else
                        {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError)
                    {
                        Log.e(TAG, "Consent From Failure!");
                        // A failed consent update does not stop the app; ErrorProcess still picks
                        // ads or no ads.
                        ErrorProcess();
                    }
                });
    }

    /**
     * Called once from the consent check and again after each form dismissal. ADS_CONSENT_SET
     * tells the two calls apart in the branches below.
     */
    public void LoadConsentForm()
    {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The form is shown only while the status is REQUIRED. keepSplashOn is
                        // cleared first so the form is not hidden behind the splash. Otherwise the
                        // first load goes on with the ad path; the reload after dismissal does not.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                        {
                            keepSplashOn = false;
                            mConsentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError)
                                        {
                                            // After dismissal, consent is marked as set and a
                                            // fresh form is loaded. Then the ad path continues.
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            LoadConsentForm();
                                            ContinueAdsProcess();
                                        }
                                    });
                        }
                        else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                        {
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.e(TAG, "Consent From Failure!");
                        // A failed reload after dismissal leaves the ad path to the dismissal.
                        if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                        {
                            ErrorProcess();
                        }
                    }
                });
    }

    /**
     * Falls back to the ad path unless a purchase has already saved REMOVE_ADS.
     */
    private void ErrorProcess()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            ContinueAdsProcess();
        }
        else
        {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the MD5 of the input's bytes, in the platform default charset, as lowercase hex with
     * two digits per byte, so 16 digest bytes give 32 characters. It returns "" if MD5 is
     * unavailable.
     */
    public static final String md5(final String input)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"
                // rather than "ffffffff", and 0x0A gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess()
    {
        Log.e("SplashScreen", "Continue Ads process call!");
        // Ads are loaded only when this flag was saved as true; otherwise the no-ads path runs,
        // even for consenting users.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false))
        {
            // A 15-second timeout: if the load is still pending then, StartActivity opens without
            // an ad. The timer is never cancelled, but Ad_Show stops it from acting twice.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    if (Ad_Show)
                    {
                        HomeScreen();
                    }
                }
            }, 15 * 1000);

            LoadAdMobInterstitialAd();
        }
        else
        {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess()
    {
        // Marks that no interstitial will show, so later screens do not wait for one.
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run()
            {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd()
    {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before the load starts, so the load callbacks and the timeout all see the pending
        // state.
        Ad_Show = true;
        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                    {
                        ad_mob_interstitial = interstitialAd;
                        if (Ad_Show)
                        {
                            // The ad shows only while the app process is at least STARTED.
                            // Otherwise Ad_Show stays true and the 15-second timer opens
                            // StartActivity.
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                            {
                                // StartActivity opens under the ad, and the splash stays until the
                                // ad ends. Ad_Show is cleared here, so the timeout does nothing.
                                HomeScreenWithoutFinish();
                                Ad_Show = false;
                                DisplayInterstitialAd();
                                overridePendingTransition(0, 0);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                    {
                        // After a failed load, StartActivity opens 3 seconds later unless the
                        // timeout already did.
                        ad_mob_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (Ad_Show)
                                {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * The callbacks are set before show() so that dismissal and failure both finish the splash
     * over the already-started StartActivity.
     */
    private void DisplayInterstitialAd()
    {
        if (ad_mob_interstitial != null)
        {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent()
                {
                    Log.e("TAG", "The ad was dismissed.");
                    finish();
                    overridePendingTransition(0, 0);
                    EUGeneralHelper.is_ad_closed = true;
                    // Set back to true once the interstitial is gone, so open ads may show again.
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError)
                {
                    Log.e("TAG", "The ad failed to show.");
                    // StartActivity is already up underneath, so the splash ends as on dismissal.
                    finish();
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdShowedFullScreenContent()
                {
                    // An interstitial can be shown only once, so the reference is dropped as soon
                    // as it appears.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(SplashActivity.this);
        // Cleared right after show(); the dismiss and failure callbacks set it back to true.
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * Opens StartActivity but keeps the splash alive, because it must host the interstitial shown
     * next.
     */
    private void HomeScreenWithoutFinish()
    {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
    }

    /**
     * Opens StartActivity and ends the splash; clearing Ad_Show first stops any pending ad handler
     * from acting.
     */
    private void HomeScreen()
    {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the back and finishes the activity, then kills the process; System.exit is
     * called after killProcess.
     */
    private void ExitApp()
    {
        moveTaskToBack(true);
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
