/*
 * Checks what FireBaseInitializeApp.onCreate leaves behind: the seven ad ids copied into the
 * EUGeneralHelper fields, the static instance, the Play Store flag taken from the install source,
 * and the remove-ads flag taken from owned purchases. Start-up reads the package manager and
 * billing state only when it runs. Each test therefore changes that state first and then calls
 * onCreate again. The results are read back through FastSave and the static getters.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FireBaseInitializeApp.onCreate as Robolectric runs it when it creates the app. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The application Robolectric built for the test. The cast only succeeds if the manifest names
     * FireBaseInitializeApp as the application class.
     */
    private final FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();

    @Test
    public void nativeIdsLandInTheHelperFields() {
        // StringADMobCode returns all ids in one string joined by "::". Splitting it must give
        // exactly seven pieces, in the same order as the helper fields listed below.
        String[] ids = app.StringADMobCode().split("::");
        assertEquals(7, ids.length);
        assertArrayEquals(ids, new String[]{EUGeneralHelper.ad_mob_pub_id, EUGeneralHelper.ad_mob_app_id,
                EUGeneralHelper.ad_mob_banner_ad_id, EUGeneralHelper.ad_mob_banner_rectangle_ad_id,
                EUGeneralHelper.ad_mob_interstitial_ad_id, EUGeneralHelper.ad_mob_native_ad_id,
                EUGeneralHelper.ad_mob_app_open_ad_id});
        // Reference equality: getInstance must hand back the very object Robolectric created, not
        // a copy or a second instance.
        assertTrue(app == FireBaseInitializeApp.getInstance());
    }

    @Test
    public void storeFlagFollowsTheInstallSource() {
        // Robolectric installs the app with no installer, so the first onCreate wrote false. The
        // default of true makes this fail if the key was never written at all.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true));

        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.android.vending");
        app.onCreate();
        assertTrue(FireBaseInitializeApp.IsGooglePlayUser());

        // A null installer package counts as not from the store, so calling onCreate again turns
        // the flag back off.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        app.onCreate();
        assertFalse(FireBaseInitializeApp.IsGooglePlayUser());
    }

    @Test
    public void removeAdsFollowsTheOwnedPurchases() {
        // Billing answers are delivered on the main looper, so it is drained before the stored
        // flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", true));

        // Registers an owned purchase of the remove-ads product for this app. Start-up is then run
        // again, and its purchase query is answered on the next idle.
        BillingClient.addOwnedPurchase(app, EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FireBaseInitializeApp.IsAdPurchased());
    }
}
