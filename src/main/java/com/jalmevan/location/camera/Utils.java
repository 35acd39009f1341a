/*
 * Provides two static checks: whether a mobile or Wi-Fi network is connected or connecting, and
 * whether Google Play services are available, with the platform's error dialog shown when they are
 * not.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Utils {
    /**
     * Only the mobile and Wi-Fi network types are examined, so a connection of any other type
     * returns false. A missing ConnectivityManager or an exception also returns false.
     */
    public static boolean isInternetConnected(Context ctx) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetInfo;
            if (connectivityManager != null) {
                mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                isConnected = (mobileNetInfo != null && mobileNetInfo.isConnectedOrConnecting())
                        || (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Returns true only for SUCCESS; any other status shows Google Play's error dialog for that
     * status with request code 0 and returns false.
     */
    public static boolean isGooglePlayServicesAvailable(Activity context) {

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }

        int requestCode = 0;

        GooglePlayServicesUtil.getErrorDialog(status, context, requestCode).show();
        return false;
    }
}
