/*
 * Drives InfoActivity through Host: the version text, the share chooser, rating with and without a
 * store app, and the privacy policy online and offline. It also covers the consent-reset and
 * purchase rows, shown only for store installs, and the restoring of an owned remove-ads purchase.
 * FastSave flags and the install source are set before the screen is started, because the screen
 * reads them when it is created. The default offline state differs from the state after
 * setOnline(false) only where the test sets it.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The info screen's rows, and the remove-ads purchase restored there. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * The store page of this package. The shared text and the web fallback for rating must both
     * use it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.jalmevan.location.camera";

    private static Activity info() {
        Activity info = Host.start(new Intent(Host.app(), InfoActivity.class));
        // 100 ms of simulated time lets work the screen posted at creation, such as billing and
        // ads, finish before anything is read.
        Host.idle(Duration.ofMillis(100));
        return info;
    }

    @Test
    public void versionShareAndRate() {
        Activity info = info();
        assertEquals("1.0", ((TextView) info.findViewById(R.id.setting_txt_version)).getText().toString());

        info.findViewById(R.id.setting_rel_share_app).performClick();
        // The share text is not sent directly: it is wrapped in a chooser, and the real
        // ACTION_SEND intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Location Camera Try it Now : " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        info.findViewById(R.id.setting_rel_rate_us).performClick();
        // Robolectric does not check yet whether an activity resolves, so the market link is
        // simply recorded as started.
        assertEquals("market://details?id=com.jalmevan.location.camera", shadowOf(info).getNextStartedActivity().getDataString());

        // With no store app on the device, the web page answers.
        shadowOf(Host.app()).checkActivities(true);
        // From here on, starting an unresolvable intent throws ActivityNotFoundException. The
        // market link then fails and the screen falls back to the https page. The fake browser's
        // filter needs CATEGORY_DEFAULT, because implicit startActivity only matches filters that
        // have it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(browser, web);
        info.findViewById(R.id.setting_rel_rate_us).performClick();
        assertEquals(STORE_PAGE, shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyOpensOnlyOnline() {
        Activity info = info();
        info.findViewById(R.id.setting_rel_privacy).performClick();
        Intent privacy = shadowOf(info).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        Activity policy = Host.start(privacy);
        WebView web = policy.findViewById(R.id.web_privacy);
        // The WebView loads the address kept in resources, not one built in code.
        assertEquals(policy.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
        policy.findViewById(R.id.rl_back).performClick();
        assertTrue(policy.isFinishing());

        // Offline, the row only shows a toast and starts nothing, so no next started activity is
        // recorded.
        Host.setOnline(false);
        info.findViewById(R.id.setting_rel_privacy).performClick();
        assertEquals("Internet not connected!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void storeUsersGetTheConsentResetAndAnUnpaidPurchaseRow() {
        // Consent flags alone are not enough: with the default install source the reset row stays
        // hidden.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        Activity info = info();
        assertEquals(View.GONE, info.findViewById(R.id.setting_rel_user_consent).getVisibility());

        // The install source is read at start-up, so the app is restarted as a store install and a
        // fresh info screen is opened.
        Host.installFrom("com.android.vending");
        info = info();
        assertEquals(View.VISIBLE, info.findViewById(R.id.setting_rel_user_consent).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.setting_rel_ad_free).getVisibility());
        info.findViewById(R.id.setting_rel_user_consent).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // The default of true proves that the reset wrote false, rather than leaving the key
        // missing.
        assertFalse(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", true));
        assertEquals("GDPR Consent reset successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isShowing());

        info.findViewById(R.id.setting_rel_ad_free).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertEquals("In-App Purchase", ((TextView) purchase.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // Confirming the purchase without a completed payment leaves ads on. The default of false
        // means this passes whether or not the key was written.
        purchase.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Host.idle(Duration.ofMillis(100));
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void anOwnedPurchaseIsRestoredAndHidesTheAds() {
        Host.installFrom("com.android.vending");
        // The purchase is added after start-up has already run. Here, restoring happens when the
        // info screen starts.
        BillingClient.addOwnedPurchase(Host.app(), EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        Activity info = info();
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, info.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.setting_rel_ad_free).getVisibility());

        // Back closes the screen itself rather than going anywhere else.
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
