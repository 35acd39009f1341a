/*
 * Runs the entry screen: two buttons that open the home screen or the saved-work screen once
 * permissions are granted, an info link, and an in-app purchase that removes ads. The static
 * click_code records which button was tapped, so onRequestPermissionsResult can route to the same
 * screen after the permission prompt. A BillingClient is created in onCreate with this activity as
 * its purchase listener; existing purchases are queried at startup, and new ones come back through
 * onPurchasesUpdated and handlePurchase. Ownership is stored as the FastSave flag REMOVE_ADS, and
 * HideViews hides the ad layout and the ad-free icon. Each resume shows a banner and decides
 * whether the ad-free icon is visible.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.appads.AdNetworkClass;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    PermissionClass permissionClass = new PermissionClass(this);

    RelativeLayout rl_start, rl_my_work;
    ImageView img_info, img_ad_free;
    public static Activity start_activity;
    /**
     * 1 means the start button was tapped and 2 the my-work button; because the field is static,
     * the value is kept across instances of this activity.
     */
    public static int click_code;

    private BillingClient mBillingClient;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        start_activity = this;
        EUGeneralHelper.is_show_open_ad = false;

        MyExitView.init(StartActivity.this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);

        InAppBillingSetup();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        rl_start = findViewById(R.id.rl_start);
        rl_my_work = findViewById(R.id.rl_mywork);

        // Each button stores its code before checking permission, so if a request is needed the
        // result handler still knows which screen to open.
        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_code = 1;
                if (PermissionClass.HasPermission()) {
                    HomeScreen();
                } else {
                    permissionClass.RequestPermissions();
                }
            }
        });

        rl_my_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_code = 2;
                if (PermissionClass.HasPermission()) {
                    // is_ad_closed is set to false on both paths and back to true in AdMobConsent
                    // on the next resume.
                    EUGeneralHelper.is_ad_closed = false;
                    MyWorkScreen();
                } else {
                    EUGeneralHelper.is_ad_closed = false;
                    permissionClass.RequestPermissions();
                }
            }
        });

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent StartIntent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(StartIntent);
            }
        });

        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConformPurchaseDialog();
            }
        });
    }

    private void MyWorkScreen() {
        Intent StartIntent = new Intent(this, MyWorkActivity.class);
        startActivity(StartIntent);
    }

    private void HomeScreen() {
        EUGeneralHelper.is_show_interstitial_ad = true;

        Intent StartIntent = new Intent(this, HomeActivity.class);
        startActivity(StartIntent);
    }

    /**
     * On a grant the flow continues to the screen the user chose. When permission is still
     * missing, the settings dialog opens only if checkRequestPermissionRationale returns false; if
     * it returns true, nothing happens and the user stays on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionClass.HasPermission()) {
            NextScreen();
        } else {
            if (!permissionClass.checkRequestPermissionRationale()) {
                permissionClass.openSettingDialog();
            }
        }

    }

    /**
     * Any click_code other than 1 opens the saved-work screen, including the initial value 0.
     */
    public void NextScreen() {
        if (click_code == 1) {
            HomeScreen();
        } else {
            MyWorkScreen();
        }
    }

    /**
     * The purchase listener passed to setListener is this activity, so completed purchase flows
     * arrive in onPurchasesUpdated. Pending purchases are enabled for one-time products, and
     * queryPurchases is started right after startConnection is called.
     */
    private void InAppBillingSetup() {
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(StartActivity.this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout and overwrites its header, message and button labels for the
     * purchase prompt. An exception thrown while starting the purchase is caught and printed, and
     * the dialog is dismissed in either case.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView dialog_conform_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_conform_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_conform_txt_header.setText("In-App Purchase");
        dialog_conform_txt_message.setText("With purchasing this item all ads from application will be removed.");
        dialog_conform_btn_yes.setText("Purchase");
        dialog_conform_btn_no.setText("Cancel");

        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StartActivity.this.InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Asks for details of the single in-app product REMOVE_ADS_PRODUCT_ID and launches the billing
     * flow for each returned entry whose id matches. If the returned list is empty, no flow is
     * launched and the user sees nothing.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build();


        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                for (ProductDetails productDetails : productDetailsList) {
                    String pId = productDetails.getProductId();
                    if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(pId)) {
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build()
                                );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                    }
                }
            }
        });
    }

    /**
     * Restores ad-free status from past purchases by setting REMOVE_ADS to true for each purchased
     * item that includes REMOVE_ADS_PRODUCT_ID. It never writes false, and a null or empty list
     * leaves the flag unchanged.
     */
    private void queryPurchases() {

        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases != null) {
                            if (!purchases.isEmpty()) {

                                for (Purchase product : purchases) {
                                    if (product.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                            && product.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                    }
                                }

                            }
                        }

                    }
                }
        );
    }

    /**
     * OK with a non-null list passes each purchase to handlePurchase. USER_CANCELED does nothing,
     * ITEM_ALREADY_OWNED marks ads removed at once, and any other response code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Only purchases in the PURCHASED state are handled, so a pending purchase changes nothing. An
     * unacknowledged purchase is acknowledged first and the flag is stored in the acknowledgement
     * callback. An acknowledged one sets the flag immediately, but only if it includes
     * REMOVE_ADS_PRODUCT_ID.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    // The flag is stored and views hidden only after the acknowledgement
                    // succeeds.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);


            } else {

                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * The ad-free icon is visible only when the device is online, the user is a Google Play user
     * and ads have not been purchased. Every other combination hides it.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(StartActivity.this)) {
            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                if (!FireBaseInitializeApp.IsAdPurchased()) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    private void LoadBannerRectangleAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerRectangleAd(StartActivity.this, ad_layout);
    }

    /**
     * img_ad_free is looked up again here before it is hidden.
     */
    private void HideViews() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.HideAdLayout(ad_layout);

        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    /**
     * super.onBackPressed is not called, so Back never closes this screen directly. MyExitView's
     * exit screen is used only when ads are not purchased, the device is online and the user is a
     * Google Play user; in every other case EUGeneralClass.ExitDialog is shown.
     */
    @Override
    public void onBackPressed() {
        boolean is_ad_purchased = FireBaseInitializeApp.IsAdPurchased();
        if (!is_ad_purchased) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                boolean is_google_play_user = FireBaseInitializeApp.IsGooglePlayUser();

                if (is_google_play_user) {
                    MyExitView.OpenExitScreen(is_ad_purchased, is_google_play_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
        }
    }
}
