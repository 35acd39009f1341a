/*
 * Drives the splash activity from the launcher intent through its timed wait, the consent form and
 * the interstitial ad, and checks in each case that StartActivity is started and when the splash
 * finishes. Host supplies the launch, the install source, the network state and the simulated
 * time. FastSave flags and Robolectric's record of shown dialogs persist across launches inside
 * one test, which the second launches rely on. launchAndConsent is the shared first half of the
 * consent tests and must leave the form answered before any ad checks run.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launch path from the launcher entry through splash and consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String STORE = "com.android.vending";

    /**
     * Clears the static failure switch after every test, so failedInterstitialStillReachesStart
     * cannot leave ad loads failing for the tests that follow it.
     */
    @After
    public void loadAdsAgain() {
        AdRequest.failLoads = false;
    }

    private static Activity launch() {
        return Host.start(Host.launcherIntent());
    }

    /**
     * Consumes the next started-activity intent, so it can check one launch only once; a
     * NullPointerException results if nothing was started.
     */
    private static void assertOpensStartAndFinishes(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdsPathsReachStartWithoutConsent() {
        Activity splash = launch();  // online, not a store install
        // On the plain path the splash holds for more than eight but at most ten simulated
        // seconds: it is not finishing at 8 s and has handed off by 10 s.
        Host.idle(Duration.ofSeconds(8));
        assertFalse(splash.isFinishing());
        Host.idle(Duration.ofSeconds(2));
        assertOpensStartAndFinishes(splash);

        // A store install that is offline still skips consent and reaches start within 10 s.
        Host.installFrom(STORE);
        Host.setOnline(false);
        splash = launch();
        Host.idle(Duration.ofSeconds(10));
        assertOpensStartAndFinishes(splash);

        // An online store install whose remove-ads product is owned also reaches start, and no
        // consent form is ever shown.
        Host.setOnline(true);
        BillingClient.addOwnedPurchase(Host.app(), EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        Host.installFrom(STORE);
        splash = launch();
        Host.idle(Duration.ofSeconds(10));
        assertOpensStartAndFinishes(splash);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Launches a store install, answers the consent form and returns the splash. */
    private static Activity launchAndConsent() {
        Host.startProviders();
        Host.installFrom(STORE);
        Activity splash = launch();
        // Seven simulated seconds are enough for the consent form to be up on a store install.
        Host.idle(Duration.ofSeconds(7));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Before the answer the device counts as EEA and no consent is recorded; the positive
        // click plus one idle second stores ADS_CONSENT_SET.
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", false));
        assertFalse(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(Duration.ofSeconds(1));
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        return splash;
    }

    @Test
    public void storeInstallAsksConsentOnceThenShowsInterstitialOverStart() {
        Activity splash = launchAndConsent();
        // The newest dialog is not the consent AlertDialog, so it is the interstitial;
        // StartActivity is already started behind it, while the splash stays alive until the ad
        // goes away.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertFalse(ad instanceof AlertDialog);
        assertTrue(ad.isShowing());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(splash.isFinishing());
        // Counts consent forms shown so far in the whole test; exactly one is expected.
        long forms = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
        assertEquals(1, forms);

        // Dismissing the ad and running pending work with a zero idle lets the splash finish.
        ad.dismiss();
        Host.idle(Duration.ZERO);
        assertTrue(splash.isFinishing());

        // On the second launch the latest AlertDialog is still the first form, so consent is not
        // asked again, while an ad dialog shows and StartActivity starts.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        splash = launch();
        Host.idle(Duration.ofSeconds(8));
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentObtainedBeforeItsFlagWasStoredStillReachesStart() {
        Activity first = launchAndConsent();
        assertEquals(StartActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);  // the app's data lost, the consent kept
        Activity splash = launch();
        Host.idle(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Mapping a missing intent to null turns a splash that never hands off into an assertion
        // failure instead of a NullPointerException.
        assertEquals(StartActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void failedInterstitialStillReachesStart() {
        AdRequest.failLoads = true;
        Activity splash = launchAndConsent();
        // With ad loads failing, the splash falls back to its own timer: it is still alive right
        // after consent and has handed off within three more seconds.
        assertFalse(splash.isFinishing());
        Host.idle(Duration.ofSeconds(3));
        assertOpensStartAndFinishes(splash);
        // assertNotSame against null is a not-null check; the newest dialog still being the
        // consent AlertDialog shows that no ad dialog was ever shown.
        assertNotSame(ShadowDialog.getLatestDialog(), null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
