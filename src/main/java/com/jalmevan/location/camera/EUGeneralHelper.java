/*
 * Process-wide static state: four flags that start false and seven ad id strings that stay null
 * until something assigns them.
 */
package com.jalmevan.location.camera;

/**
 * Flags shared between screens, and the ad unit ids that FireBaseInitializeApp reads from
 * native-lib at start.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = false;
    public static boolean is_ad_closed = false;
    public static boolean is_show_interstitial_ad = false;
    public static boolean is_come_from_first = false;

    /**
     * Nothing in this class gives these a value, so a read before start-up fills them returns
     * null.
     */
    public static String ad_mob_pub_id;
    public static String ad_mob_app_id;
    public static String ad_mob_banner_ad_id;
    public static String ad_mob_banner_rectangle_ad_id;
    public static String ad_mob_interstitial_ad_id;
    public static String ad_mob_native_ad_id;
    public static String ad_mob_app_open_ad_id;

    /**
     * The one in-app product: it removes all ads.
     */
    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";
}
