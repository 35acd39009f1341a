/*
 * Drives StartActivity's buttons, permission results, ad banner, ad-free purchase dialog and
 * back-press exit dialogs. Each case gets a fresh activity from start(), which idles briefly so
 * that work posted at creation has run. next() reads the intent the activity started and consumes
 * it. Install source, network state and FastSave's REMOVE_ADS flag pick the branch: only an online
 * store install without the purchase shows the ad-free icon, the banner and the exit AlertDialog.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start screen, its permissions, purchase and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Order matters: the first entry is asserted as the first permission requested, and the
     * grant-result arrays match it by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static Activity start() {
        Activity start = Host.start(new Intent(Host.app(), StartActivity.class));
        Host.idle(Duration.ofMillis(100));
        return start;
    }

    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives the target class name, an implicit one (permission request,
        // settings) gives its action, and no intent gives null.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensOncePermissionsAreGranted() {
        Activity start = start();
        start.findViewById(R.id.rl_start).performClick();
        // Without permissions the click becomes a permission request instead of opening a screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(start));
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);

        // Grants are recorded on the app first so the activity's own checks pass; then the result
        // with request code 1 and all zeros (PERMISSION_GRANTED) carries the earlier Start click
        // on to HomeActivity.
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        start.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertEquals(HomeActivity.class.getName(), next(start));

        // With the permissions held, each button opens its screen directly.
        start.findViewById(R.id.rl_start).performClick();
        assertEquals(HomeActivity.class.getName(), next(start));
        start.findViewById(R.id.rl_mywork).performClick();
        assertEquals(MyWorkActivity.class.getName(), next(start));
        start.findViewById(R.id.img_info).performClick();
        assertEquals(InfoActivity.class.getName(), next(start));
    }

    @Test
    public void aDenialOffersTheAppSettingsOnlyWithoutRationale() {
        Activity start = start();
        // rl_mywork raises the request, and the results are then fed as all -1
        // (PERMISSION_DENIED).
        start.findViewById(R.id.rl_mywork).performClick();
        // While a rationale may still be shown for CAMERA, a denial opens no dialog. Once it may
        // not, the settings dialog appears, and its yes button opens this app's details page and
        // closes the dialog.
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        start.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1});
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        start.onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, -1, -1, -1});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + Host.app().getPackageName(), intent.getDataString());
        assertFalse(settings.isShowing());
    }

    @Test
    public void adFreeIconAndAdsShowOnlyForOnlineStoreUsersWhoHaveNotBought() {
        Activity start = start();
        // The default install source is not the store, so neither the icon nor the banner shows.
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());

        Host.installFrom("com.android.vending");
        start = start();
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_ad_free).getVisibility());
        RelativeLayout ads = start.findViewById(R.id.ad_layout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(1, ((AdView) ads.getChildAt(0)).getChildCount());

        // Being offline hides both again, even on a store install.
        Host.setOnline(false);
        start = start();
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());

        Host.setOnline(true);
        // The purchase is seen only once billing answers after setup: idling stores REMOVE_ADS,
        // and the pause/resume cycle makes the activity apply the hidden state from it.
        BillingClient.addOwnedPurchase(Host.app(), EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        ActivityController<StartActivity> restored = Robolectric.buildActivity(StartActivity.class).setup();
        Host.idle(Duration.ofMillis(100));
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        restored.pause().resume();
        assertEquals(View.GONE, restored.get().findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, restored.get().findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void purchaseDialogEndsUnpaid() {
        Host.installFrom("com.android.vending");
        Activity start = start();
        start.findViewById(R.id.img_ad_free).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertEquals("In-App Purchase", ((TextView) purchase.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // Confirming with no owned purchase added leaves REMOVE_ADS unset and the icon visible.
        purchase.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Host.idle(Duration.ofMillis(100));
        assertFalse(purchase.isShowing());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_ad_free).getVisibility());
    }

    /** Presses back and answers the exit question; returns whether the app ended. */
    private static boolean backAndAnswer(boolean exit, boolean exitScreen) {
        // Each call starts a new StartActivity, so the branch depends only on the Host and
        // FastSave state set before the call.
        Activity start = start();
        start.onBackPressed();
        Host.idle(Duration.ofMillis(100));
        // The store branch uses an AlertDialog with a title and a custom view; every other branch
        // uses the app's own yes/no dialog.
        if (exitScreen) {
            AlertDialog screen = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to exit?", shadowOf(screen).getTitle().toString());
            assertNotNull(shadowOf(screen).getView());
            screen.getButton(exit ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Are you sure you want to exit?", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).getText().toString());
            dialog.findViewById(exit ? R.id.dialog_conform_btn_yes : R.id.dialog_conform_btn_no).performClick();
        }
        Host.idle(Duration.ofMillis(100));
        return start.isFinishing();
    }

    @Test
    public void backAsksToExitInEachBranch() {
        // A non-store install gets the plain dialog, where no keeps the app running and yes ends
        // it.
        assertFalse(backAndAnswer(false, false));
        assertTrue(backAndAnswer(true, false));

        // An online store install gets the exit AlertDialog.
        Host.installFrom("com.android.vending");
        assertFalse(backAndAnswer(false, true));
        assertTrue(backAndAnswer(true, true));

        // Going offline, or setting REMOVE_ADS directly in FastSave, brings back the plain dialog.
        Host.setOnline(false);
        assertTrue(backAndAnswer(true, false));

        Host.setOnline(true);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertTrue(backAndAnswer(true, false));
    }
}
