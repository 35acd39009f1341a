/*
 * Application class that runs once at process start: it loads the native library, logs an app-open
 * analytics event, initialises FastSave, fills the ad unit ids in EUGeneralHelper from a native
 * string, and records whether the app was installed by one of six known store installers. It then
 * connects a BillingClient, queries one-time purchases and stores a "REMOVE_ADS" flag. Purchase
 * updates from the same client go through onPurchasesUpdated and InAppPurchaseHandle. FastSave is
 * the shared state: the installer result and the ad flag are saved there, and IsGooglePlayUser and
 * IsAdPurchased read them back, defaulting to false.
 */
package com.jalmevan.location.camera;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication implements PurchasesUpdatedListener {
    private static FireBaseInitializeApp fire_base_app;
    private static BillingClient mBillingClient;

    /**
     * Installer package names accepted by isInstalledVia; the comparison ignores case.
     */
    private static String google_play_store_package = "com.android.vending";
    private static String samsung_store_package = "com.sec.android.app.samsungapps";
    private static String amazon_store_package = "com.amazon.venezia";
    private static String xiomi_store_package = "com.xiaomi.market";
    private static String oppo_store_package = "com.oppo.market";
    private static String vivo_store_package = "com.vivo.appstore";

    /**
     * Cached copies only; each getter reloads them from FastSave before returning.
     */
    private static boolean is_ad_purchased = false;
    private static boolean is_google_user = false;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the instance assigned in onCreate; null if called before the application object is
     * created.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    static {
        // Loaded during class initialisation, before onCreate can call the native StringADMobCode.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OpenApp");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "App Open");
        mFirebaseAnalytics.logEvent("app_open", bundle);

        FastSave.init(getApplicationContext());

        // Ad unit ids come from native code as a "::"-separated list
        String adMobCodes = StringADMobCode();
        // The native string must yield at least seven parts or the indexing below throws; each id
        // is taken by its position, index 0 to 6.
        String[] adMobIds = adMobCodes.split("::");
        EUGeneralHelper.ad_mob_pub_id = adMobIds[0];
        EUGeneralHelper.ad_mob_app_id = adMobIds[1];
        EUGeneralHelper.ad_mob_banner_ad_id = adMobIds[2];
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = adMobIds[3];
        EUGeneralHelper.ad_mob_interstitial_ad_id = adMobIds[4];
        EUGeneralHelper.ad_mob_native_ad_id = adMobIds[5];
        EUGeneralHelper.ad_mob_app_open_ad_id = adMobIds[6];

        // When the installer check throws, the flag is stored as true, so IsGooglePlayUser reports
        // a store user in that case.
        try {
            boolean isGooglePlayUser = isInstalledViaGooglePlay(getApplicationContext());
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", isGooglePlayUser);
        } catch (Exception e) {
            e.printStackTrace();

            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        }

        // Started last; the purchase result is stored asynchronously, so IsAdPurchased returns the
        // value from the previous run until the query answers.
        CheckInAppPurchase();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static boolean isInstalledViaGooglePlay(final Context context) {
        return isInstalledVia(context);
    }

    /**
     * Returns true for any of the six listed installers, not Google Play alone. A null installer
     * gives false; the "" returned when the package is not found reaches the comparisons, matches
     * none, and also gives false.
     */
    public static boolean isInstalledVia(final Context context) {
        String installerPackageName = getInstallerPackageName(context);
        if (installerPackageName == null) {
            return false;
        }

        if (installerPackageName.equalsIgnoreCase(google_play_store_package) || installerPackageName.equalsIgnoreCase(samsung_store_package) || installerPackageName.equalsIgnoreCase(amazon_store_package) || installerPackageName.equalsIgnoreCase(xiomi_store_package) || installerPackageName.equalsIgnoreCase(oppo_store_package) || installerPackageName.equalsIgnoreCase(vivo_store_package)) {
            return true;
        }

        return false;
    }

    private static String getInstallerPackageName(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // From API 30, InstallSourceInfo supplies the installer; if it is null, or on older
            // versions, the older PackageManager lookup is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = packageManager.getInstallSourceInfo(packageName);
                if (info != null) {
                    return info.getInstallingPackageName();
                }
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException ignore) {
            return "";
        }
    }

    /**
     * Default false means a missing key, such as before onCreate has saved it, reports a non-store
     * user.
     */
    public static boolean IsGooglePlayUser() {
        is_google_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        Log.e("InitializeApp", "Is Google User :- " + is_google_user);
        return is_google_user;
    }

    private void CheckInAppPurchase() {

        // Pending one-time purchases must be enabled before the client is built; this application
        // is the listener for purchase updates.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                try {
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                            // Matches the product id as a substring of the printed purchase list.
                            // An empty list prints "[]", so the flag is overwritten with false,
                            // clearing an earlier purchase flag whenever the query returns no
                            // purchases.
                            if (list.toString().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                Log.e("InitializeApp", "Ads Purchased.....");
                            } else {
                                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                                Log.e("InitializeApp", "Ads Not Purchased.....");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Reads the flag written by the purchase query, the update listener or the acknowledge
     * callback; false when nothing was stored.
     */
    public static boolean IsAdPurchased() {
        is_ad_purchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        Log.e("InitializeApp", "Ads Purchased :- " + is_ad_purchased);
        return is_ad_purchased;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Only OK with a non-null list processes purchases; USER_CANCELED and all other codes
        // except ITEM_ALREADY_OWNED change nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                InAppPurchaseHandle(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

            Log.e("InitializeApp", "Ads Purchased.....");
        }
    }

    private void InAppPurchaseHandle(Purchase purchase) {
        // Pending or unspecified purchases are skipped; only completed ones are acknowledged or
        // recorded.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            };

            // An unacknowledged purchase is acknowledged first, and the flag is set only if the
            // acknowledgement returns OK, without checking the product id. mBillingClient was
            // built in CheckInAppPurchase, the same client that delivered this purchase.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                // An already acknowledged purchase sets the flag only when its product list
                // contains the remove-ads id.
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                }
            }
        }
    }

    /**
     * Implemented in the library loaded by the static block; it returns the "::"-separated ad id
     * list split in onCreate.
     */
    public native String StringADMobCode();
}
