/*
 * Shows AdMob banner, medium-rectangle and native ads inside layouts the caller passes in, or
 * hides those layouts when ads should not appear. Every public Show method first checks that ads
 * were not purchased, that the user is a Google Play user and that the device is online; failing
 * any check hides the given RelativeLayout, and any exception is printed and swallowed. Banners
 * are created on the spot and kept in the static mBannerAdView, while native ads load
 * asynchronously and, when they arrive, are bound into the caller's NativeAdView and stored in the
 * static mNativeAd. Both native paths share that one field, so binding either kind releases
 * whichever native ad was bound before.
 */
package com.jalmevan.location.camera.appads;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmevan.location.camera.EUGeneralClass;
import com.jalmevan.location.camera.EUGeneralHelper;
import com.jalmevan.location.camera.FireBaseInitializeApp;
import com.jalmevan.location.camera.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdNetworkClass extends Application {

    private static String LOG_NAME = "AdNetworkClass";
    /**
     * Shared by the three banner methods; only the most recently created banner is referenced
     * here.
     */
    private static AdView mBannerAdView;
    /**
     * Native ad most recently bound by PopulateNativeAdView or PopulateNativeBannerAdView; the
     * Destroy and Pause methods act on it.
     */
    private static NativeAd mNativeAd;

    /*
     * Ad Banner
     * */

    public static void ShowBannerAd(final Context mContext, final RelativeLayout relAdLayout) {
        // Adds an adaptive banner across the full width of relAdLayout; a failed load is only
        // logged and the AdView stays in the container.
        try {
            // The three checks run in this order, and each else branch hides the same container.
            if (!FireBaseInitializeApp.IsAdPurchased()) {
                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    if (EUGeneralClass.isOnline(mContext)) {
                        // A new AdView is created on every call and replaces the one an earlier
                        // call put in relAdLayout.
                        RemoveBannerAd(relAdLayout);
                        mBannerAdView = new AdView(mContext);
                        // The size is computed from the current screen width on each call, so a
                        // call made after rotation gets a banner sized for the new orientation.
                        mBannerAdView.setAdSize(AdMobBannerAdSize(mContext));
                        mBannerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
                        mBannerAdView.loadAd(GetAdRequest());
                        // MATCH_PARENT width with WRAP_CONTENT height lets the banner take its own
                        // adaptive height.
                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relAdLayout.addView(mBannerAdView, adParams);

                        mBannerAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.e(LOG_NAME, "Banner Ad Failed to Load!");
                            }
                        });


                    } else {
                        // Offline, the container is hidden rather than left holding an empty slot.
                        HideAdLayout(relAdLayout);
                    }
                } else {
                    HideAdLayout(relAdLayout);
                }
            } else {
                HideAdLayout(relAdLayout);
            }
        } catch (Exception ex) {
            // Any exception, such as from a null layout, is printed and the call returns without
            // an ad.
            ex.printStackTrace();
        }
    }

    /**
     * Tries a banner first and falls back to a native banner in frameAdLayout when it fails to
     * load. relBanner and frameAdLayout are toggled as a pair so only one is visible: banner shown
     * and frame gone at the start, the reverse on failure. adView is the view the native fallback
     * fills.
     */
    public static void ShowBannerAndNativeBannerAd(final Context mContext, final RelativeLayout relAdLayout, final RelativeLayout relBanner, final FrameLayout frameAdLayout, final NativeAdView adView) {
        try {
            if (!FireBaseInitializeApp.IsAdPurchased()) {
                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    if (EUGeneralClass.isOnline(mContext)) {
                        RemoveBannerAd(relAdLayout);
                        mBannerAdView = new AdView(mContext);
                        mBannerAdView.setAdSize(AdMobBannerAdSize(mContext));
                        mBannerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
                        mBannerAdView.loadAd(GetAdRequest());
                        relBanner.setVisibility(View.VISIBLE);
                        frameAdLayout.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relAdLayout.addView(mBannerAdView, adParams);

                        mBannerAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.e(LOG_NAME, "Banner Ad Failed to Load!");
                                // The banner area is hidden and the native slot shown before the
                                // fallback request starts, so the frame is already visible while
                                // it loads.
                                relBanner.setVisibility(View.GONE);
                                frameAdLayout.setVisibility(View.VISIBLE);
                                // relAdLayout is passed on only so the fallback can hide it if its
                                // own checks fail.
                                ShowNativeBannerAd(mContext,relAdLayout,frameAdLayout,adView);
                            }
                        });


                    } else {
                        HideAdLayout(relAdLayout);
                    }
                } else {
                    HideAdLayout(relAdLayout);
                }
            } else {
                HideAdLayout(relAdLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Destroys the banners an earlier call put in the container and takes them out, so they do
     * not pile up behind the new one.
     */
    private static void RemoveBannerAd(RelativeLayout relAdLayout) {
        // Walking from the last child to the first keeps the remaining indices valid after each
        // removeViewAt; with children [AdView, TextView, AdView] it removes index 2, then index 0,
        // and leaves the TextView.
        for (int i = relAdLayout.getChildCount() - 1; i >= 0; i--) {
            if (relAdLayout.getChildAt(i) instanceof AdView) {
                ((AdView) relAdLayout.getChildAt(i)).destroy();
                relAdLayout.removeViewAt(i);
            }
        }
    }

    /**
     * Asks the SDK for an anchored adaptive banner size for the screen's width in dp; a 411 dp
     * wide portrait screen gets a banner 411 dp wide with a height the SDK picks for that width
     * and orientation.
     */
    private static AdSize AdMobBannerAdSize(Context mContext) {
        Configuration configuration = mContext.getResources().getConfiguration();
        int adWidth = configuration.screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * Shows a fixed MEDIUM_RECTANGLE banner from its own ad unit id; no listener is attached, so
     * nothing reacts to a failed load.
     */
    public static void ShowBannerRectangleAd(Context mContext, RelativeLayout relAdLayout) {
        try {
            if (!FireBaseInitializeApp.IsAdPurchased()) {
                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    if (EUGeneralClass.isOnline(mContext)) {
                        RemoveBannerAd(relAdLayout);
                        mBannerAdView = new AdView(mContext);
                        mBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        mBannerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                        mBannerAdView.loadAd(GetAdRequest());
                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relAdLayout.addView(mBannerAdView, adParams);
                    } else {
                        HideAdLayout(relAdLayout);
                    }
                } else {
                    HideAdLayout(relAdLayout);
                }
            } else {
                HideAdLayout(relAdLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * Ad Native
     * */

    public static void ShowNativeAd(Context mContext, final FrameLayout frameAdLayout, RelativeLayout relAdLayout, final NativeAdView adView) {
        // Requests one native ad and, once it arrives, fills adView through PopulateNativeAdView
        // and makes it the only child of frameAdLayout. relAdLayout is used only as the layout to
        // hide when a check fails, and the frame is not hidden here. A failed load only calls the
        // superclass handler, so frameAdLayout stays as it was.
        try {
            if (!FireBaseInitializeApp.IsAdPurchased()) {
                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    if (EUGeneralClass.isOnline(mContext)) {
                        AdLoader.Builder builder = new AdLoader.Builder(mContext, EUGeneralHelper.ad_mob_native_ad_id);
                        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                PopulateNativeAdView(unifiedNativeAd, adView);
                                // Clearing the frame first detaches adView if an earlier load
                                // already added it there, so adding it again does not throw for a
                                // child that already has a parent.
                                frameAdLayout.removeAllViews();
                                frameAdLayout.addView(adView);
                            }
                        });
                        // Video in the native ad starts muted.
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                        builder.withNativeAdOptions(adOptions);

                        AdLoader adLoader = builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }
                        }).build();
                        AdRequest adRequest = GetAdRequest();
                        adLoader.loadAd(adRequest);
                    } else {
                        HideAdLayout(relAdLayout);
                    }
                } else {
                    HideAdLayout(relAdLayout);
                }
            } else {
                HideAdLayout(relAdLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds each asset of the loaded ad to fixed child ids of adView, so the caller's layout must
     * contain those ids with matching types: TextViews for headline, body, price, store and
     * advertiser, a Button for the call to action, an ImageView icon, a RatingBar and a MediaView.
     * A missing or mismatched view throws, the catch prints it, and setNativeAd is then never
     * reached.
     */
    private static void PopulateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            // Stored so that the Destroy and Pause methods can release it later. The previous ad
            // is released before its reference is overwritten.
            DestroyNativeAd();
            mNativeAd = nativeAd;

            // Set other ad assets.

            View adAppIcon = adView.findViewById(R.id.ad_app_icon);
            View adHeadline = adView.findViewById(R.id.ad_headline);
            View adBody = adView.findViewById(R.id.ad_body);
            View adStars = adView.findViewById(R.id.ad_stars);
            View adPrice = adView.findViewById(R.id.ad_price);
            View adStore = adView.findViewById(R.id.ad_store);
            View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
            View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

            adView.setIconView(adAppIcon);
            adView.setHeadlineView(adHeadline);
            adView.setBodyView(adBody);
            adView.setStarRatingView(adStars);
            adView.setPriceView(adPrice);
            adView.setStoreView(adStore);
            adView.setAdvertiserView(adAdvertiser);
            adView.setCallToActionView(adCallToAction);
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // The headline and mediaContent are guaranteed to be in every NativeAd.
            ((TextView) adHeadline).setText(nativeAd.getHeadline());

            ((TextView) adBody).setText(mNativeAd.getBody());
            ((Button) adCallToAction).setText(mNativeAd.getCallToAction());

            // Each optional asset is checked for null: a missing body, call to action, star rating
            // or advertiser is made INVISIBLE so it keeps its space, while a missing icon, price
            // or store is made GONE.
            if (mNativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(mNativeAd.getBody());
            }

            if (mNativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(mNativeAd.getCallToAction());
            }

            if (mNativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(mNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (mNativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(mNativeAd.getPrice());
            }

            if (mNativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(mNativeAd.getStore());
            }

            if (mNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(mNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (mNativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(mNativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }


            // These fixed settings run after the null checks and override them: body and store end
            // up GONE for every ad, and stars and advertiser VISIBLE even when the ad had no
            // rating or advertiser.
            adBody.setVisibility(View.GONE);
            adStars.setVisibility(View.VISIBLE);
            adAdvertiser.setVisibility(View.VISIBLE);
            adStore.setVisibility(View.GONE);

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(mNativeAd);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Releases the stored ad, whichever of the two populate methods bound it; nothing happens
     * before the first native ad has loaded.
     */
    public static void DestroyNativeAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Releases the stored ad with destroy, the same call DestroyNativeAd makes.
     */
    public static void PauseNativeAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Same flow as ShowNativeAd but binds through PopulateNativeBannerAdView and logs load
     * failures; it is also the fallback started by ShowBannerAndNativeBannerAd.
     */
    public static void ShowNativeBannerAd(Context mContext, final RelativeLayout relAdLayout, final FrameLayout frameAdLayout, final NativeAdView adView) {
        try {
            if (!FireBaseInitializeApp.IsAdPurchased()) {
                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    if (EUGeneralClass.isOnline(mContext)) {
                        AdLoader.Builder builder = new AdLoader.Builder(mContext, EUGeneralHelper.ad_mob_native_ad_id);
                        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                PopulateNativeBannerAdView(unifiedNativeAd, adView);
                                frameAdLayout.removeAllViews();
                                frameAdLayout.addView(adView);
                            }
                        });
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                        builder.withNativeAdOptions(adOptions);

                        AdLoader adLoader = builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.e(LOG_NAME, "Native Banner Ad Failed to Load!");
                            }
                        }).build();
                        AdRequest adRequest = GetAdRequest();
                        adLoader.loadAd(adRequest);


                    } else {
                        HideAdLayout(relAdLayout);
                    }
                } else {
                    HideAdLayout(relAdLayout);
                }
            } else {
                HideAdLayout(relAdLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds assets with the same ids, null checks and final visibility overrides as
     * PopulateNativeAdView, and releases any ad that method stored, since both write mNativeAd.
     */
    private static void PopulateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            DestroyNativeAd();
            mNativeAd = nativeAd;

            // Set other ad assets.

            View adAppIcon = adView.findViewById(R.id.ad_app_icon);
            View adHeadline = adView.findViewById(R.id.ad_headline);
            View adBody = adView.findViewById(R.id.ad_body);
            View adStars = adView.findViewById(R.id.ad_stars);
            View adPrice = adView.findViewById(R.id.ad_price);
            View adStore = adView.findViewById(R.id.ad_store);
            View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
            View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

            adView.setIconView(adAppIcon);
            adView.setHeadlineView(adHeadline);
            adView.setBodyView(adBody);
            adView.setStarRatingView(adStars);
            adView.setPriceView(adPrice);
            adView.setStoreView(adStore);
            adView.setAdvertiserView(adAdvertiser);
            adView.setCallToActionView(adCallToAction);
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // The headline and mediaContent are guaranteed to be in every NativeAd.
            ((TextView) adHeadline).setText(nativeAd.getHeadline());

            ((TextView) adBody).setText(mNativeAd.getBody());
            ((Button) adCallToAction).setText(mNativeAd.getCallToAction());

            if (mNativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(mNativeAd.getBody());
            }

            if (mNativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(mNativeAd.getCallToAction());
            }

            if (mNativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(mNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (mNativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(mNativeAd.getPrice());
            }

            if (mNativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(mNativeAd.getStore());
            }

            if (mNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(mNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (mNativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(mNativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            adBody.setVisibility(View.GONE);
            adStars.setVisibility(View.VISIBLE);
            adAdvertiser.setVisibility(View.VISIBLE);
            adStore.setVisibility(View.GONE);

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(mNativeAd);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts on the same mNativeAd as DestroyNativeAd, so either method releases the current native
     * ad of both kinds.
     */
    public static void DestroyNativeBannerAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Also calls destroy on the shared mNativeAd, like the other three release methods.
     */
    public static void PauseNativeBannerAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }


    /**
     * Each load gets a new request built with no extra targeting or parameters.
     */
    private static AdRequest GetAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Hides the container with GONE so it takes no space; none of the Show methods set it back to
     * VISIBLE.
     */
    public static void HideAdLayout(RelativeLayout relAdLayout) {
        try {
            relAdLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
