/*
 * Runs the settings screen: the version label, a remove-ads purchase, a GDPR consent reset for
 * users stored as in the EEA, share, rate and privacy rows, and a banner or native ad. onCreate
 * builds the views, starts the billing client and asks it for owned purchases. A remove-ads item
 * that is owned, acknowledged or already owned stores REMOVE_ADS as true in FastSave and hides the
 * ad and purchase rows through HideViews. onResume decides again whether ads load, and the back
 * key goes through an interstitial manager when one exists.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalmevan.location.camera.appads.MyInterstitialAdsManager;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

/**
 * Gets the results of launched billing flows in onPurchasesUpdated, because InAppBillingSetup
 * builds the billing client with this activity as its listener.
 */
public class InfoActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Set to the newest instance in SetView, so other classes can reach the running screen. A
     * later instance overwrites it, and onDestroy clears it.
     */
    public static Activity info_activity;

    /*Ad's Variable*/
    ConsentInformation mConsentInformation;

    /**
     * Null until LoadInterstitialAd runs from onResume. While it is null, the back key closes the
     * screen directly through BackScreen.
     */
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Read from the EEA_USER key in CheckUMPUser, where it decides whether the consent reset row
     * is shown.
     */
    boolean is_eea_user = false;

    /*Ad's Variable*/

    RelativeLayout rel_main, info_rel_header, setting_main_layout, ad_layout, rel_ad_free, rel_user_consent, rel_share_app, rel_rate_us, rel_privacy, rel_banner;
    TextView txt_version_name;
    FrameLayout frame_native_layout;
    /**
     * Divider views that are hidden and shown together with the row above each of them.
     */
    View view_below_ad_free, view_below_user_consent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * Every step sits in one try block, so an exception part-way through skips all later steps and
     * is only printed.
     */
    private void SetView() {
        try {
            setContentView(R.layout.activity_info);
            info_activity = this;

            // Allows the app-open ad again when the screen is built. The purchase, consent, share
            // and rate rows set it to false before they act.
            EUGeneralHelper.is_show_open_ad = true;

            InAppBillingSetup();

            rel_main = findViewById(R.id.rel_main);
            info_rel_header = findViewById(R.id.info_rel_header);
            setting_main_layout = findViewById(R.id.setting_main_layout);
            ad_layout = findViewById(R.id.ad_layout);
            rel_banner = findViewById(R.id.rel_banner);
            frame_native_layout = findViewById(R.id.native_ad_layout);

            rel_ad_free = findViewById(R.id.setting_rel_ad_free);
            rel_user_consent = findViewById(R.id.setting_rel_user_consent);
            rel_share_app = findViewById(R.id.setting_rel_share_app);
            rel_rate_us = findViewById(R.id.setting_rel_rate_us);
            rel_privacy = findViewById(R.id.setting_rel_privacy);
            view_below_ad_free = findViewById(R.id.setting_view_2);
            view_below_user_consent = findViewById(R.id.setting_view_3);
            txt_version_name = findViewById(R.id.setting_txt_version);

            // getPackageInfo throws NameNotFoundException for an unknown package, which lands in
            // the outer catch.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A null versionName hides the label rather than showing empty text.
            if (pInfo.versionName != null) {
                txt_version_name.setVisibility(View.VISIBLE);
                txt_version_name.setText(pInfo.versionName);
            } else {
                txt_version_name.setVisibility(View.GONE);
            }

            // Must run after the views are found, because it changes the visibility of the consent
            // row and its divider.
            CheckUMPUser();

            rel_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralHelper.is_show_open_ad = false;
                    ConformPurchaseDialog();
                }
            });

            rel_user_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralHelper.is_show_open_ad = false;
                    ConformResetDialog();
                }
            });

            rel_share_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralClass.ShareApp(InfoActivity.this);
                }
            });

            rel_rate_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralClass.RateApp(InfoActivity.this);
                }
            });

            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The policy screen opens only when EUGeneralClass.isOnline reports a
                    // connection. Otherwise a short toast appears and nothing else changes; this
                    // row does not touch is_show_open_ad.
                    if (EUGeneralClass.isOnline(InfoActivity.this)) {
                        PrivacyPolicyScreen();
                    } else {
                        Toast.makeText(InfoActivity.this, "Internet not connected!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PrivacyPolicyScreen() {
        startActivity(new Intent(InfoActivity.this, PrivacyPolicyActivity.class));
    }

    /**
     * Keeps the UMP consent object for a later reset. The consent row and its divider are shown
     * only when FastSave holds true under EEA_USER, and a missing key counts as false.
     */
    private void CheckUMPUser() {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);

        is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
        if (!is_eea_user) {
            rel_user_consent.setVisibility(View.GONE);
            view_below_user_consent.setVisibility(View.GONE);
        } else {
            rel_user_consent.setVisibility(View.VISIBLE);
            view_below_user_consent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the dialog_rate layout, with its header, message and button texts rewritten, as a
     * yes/no prompt.
     */
    public void ConformResetDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Reset GDPR Consent");
        txt_message.setText("This will reset the state of the GDPR Consent so that you can simulate a user's first install experience.\nAre you sure you want to reset?");

        btn_yes.setText("Reset");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the UMP consent state and writes false to ADS_CONSENT_SET so the
                // stored flag agrees. With no consent object nothing is reset and no toast
                // appears, but the dialog still closes.
                if (mConsentInformation != null) {
                    mConsentInformation.reset();
                    FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);
                    Toast.makeText(InfoActivity.this, "GDPR Consent reset successfully!", Toast.LENGTH_SHORT).show();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /*In-App Purchase Code Start*/

    private BillingClient mBillingClient;

    /**
     * Builds the client with pending one-time purchases enabled and this activity as the purchase
     * listener. It then starts the connection and asks for owned in-app purchases.
     */
    private void InAppBillingSetup() {
        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build();
        mBillingClient =
                BillingClient.newBuilder(this)
                        .enablePendingPurchases(pendingPurchasesParams)
                        .setListener(this)
                        .build();

        mBillingClient.startConnection(
                new BillingClientStateListener() {

                    // Both connection callbacks are empty, so a setup result or a lost connection
                    // changes no state here.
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
     * Confirmation step in front of the purchase. Purchase starts the product query and closes the
     * dialog at once, before any result arrives, and an exception from InAppPurchase is only
     * printed.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");

        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Looks up the remove-ads product as an INAPP item. For each returned details entry whose id
     * equals REMOVE_ADS_PRODUCT_ID, it launches the billing flow with that entry. The outcome
     * arrives later in onPurchasesUpdated, and an empty details list launches nothing.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        // to get an in-app purchases, use ProductType.INAPP
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        for (ProductDetails productDetails : productDetailsList) {
                            String productId = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                // Launch Billing Flow for the purchase
                                mBillingClient.launchBillingFlow(InfoActivity.this, billingFlowParams);
                            }
                        }
                    }
                }
        );
    }

    /**
     * A null list returns early and an empty one does nothing. Each purchase whose products
     * include REMOVE_ADS_PRODUCT_ID stores REMOVE_ADS as true and hides the ad views; the purchase
     * state and acknowledgement are not looked at here.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (list == null) {
                            return;
                        }
                        if (!list.isEmpty()) {
                            for (Purchase purchase : list) {
                                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                    HideViews();
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * OK with a list passes each purchase to handlePurchase, a cancel does nothing, and
     * ITEM_ALREADY_OWNED marks ads as removed at once. Any other code, or OK with a null list, is
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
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
     * Only PURCHASED items are handled, so a PENDING one waits for a later update. An
     * unacknowledged purchase is acknowledged first, and ads are removed only when that call
     * answers OK; on that path the product id is not checked. An already acknowledged purchase
     * removes ads only if it holds the remove-ads product.
     */
    private void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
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
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

            } else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    /*In-App Purchase Code End*/

    @Override
    public void onResume() {
        super.onResume();
        // Ads are decided on each resume, so coming back after a purchase or a consent change
        // applies the current state.
        AdMobConsent();
    }

    /**
     * Ads load only when IsAdPurchased is false, the device is online and IsGooglePlayUser is
     * true. Any other case hides the ad layout, the ad-free and consent rows and their dividers.
     */
    private void AdMobConsent() {
        if (!FireBaseInitializeApp.IsAdPurchased()) {

            if (EUGeneralClass.isOnline(this)) {

                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    /*Load Ad's*/
                    LoadBannerOrNativeAd();
                    LoadInterstitialAd();
                } else {
                    HideViews();
                }
            } else {
                HideViews();
            }

        } else {
            HideViews();
        }
    }

    private void LoadBannerOrNativeAd() {
        // Waits for a layout pass, because heights read as zero before it, and removes itself so
        // the choice runs once per call. For example, a 1800px root minus a 900px list, 30px
        // padding and a 150px header leaves 720px, which gets the native ad when ad_native_height
        // is below 720px and a banner otherwise.
        rel_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rel_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int availableHeight = rel_main.getHeight() - setting_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - info_rel_header.getHeight();
                if (availableHeight > getResources().getDimensionPixelSize(R.dimen.ad_native_height)) {
                    /*Ad native Layout*/
                    LoadNativeAd();
                    // Only the container that is not used is hidden; the other stays as laid out.
                    rel_banner.setVisibility(View.GONE);
                } else {
                    /*Ad banner Layout*/
                    LoadBannerAd();
                    frame_native_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void LoadBannerAd() {
        RelativeLayout layout_ad = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, layout_ad);
    }

    private void LoadNativeAd() {
        RelativeLayout layout_ad = findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        LayoutInflater inflater = getLayoutInflater();
        // Inflates a new NativeAdView with no parent, then hands it, the frame and the ad layout
        // to AdNetworkClass to fill.
        NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.layout_native_ad, null);
        AdNetworkClass.ShowNativeAd(this, frameLayout, layout_ad, adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
        // Clears the static reference only while it still points here, so a newer instance that
        // registered itself is kept.
        if (info_activity == this) {
            info_activity = null;
        }
    }

    /**
     * Called from the billing callbacks and from AdMobConsent, so it needs the view fields that
     * SetView binds.
     */
    private void HideViews() {
        ad_layout.setVisibility(View.GONE);
        rel_ad_free.setVisibility(View.GONE);
        view_below_ad_free.setVisibility(View.GONE);
        rel_user_consent.setVisibility(View.GONE);
        view_below_user_consent.setVisibility(View.GONE);
    }

    /**
     * A new manager replaces the old one on every resume. When it calls onSuccessInterstitialAd
     * the screen closes through BackScreen; onFailedInterstitialAd does nothing.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        // With a manager, ShowInterstitialAd is called; without one, BackScreen closes the screen.
        // In both cases super.onBackPressed runs afterwards, and the zero transition removes the
        // exit animation.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Allows the app-open ad again before finishing, then turns off the close animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
