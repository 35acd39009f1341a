/*
 * Two static checks: whether a mobile or Wi-Fi network is connected or connecting, and whether
 * Google Play services is usable, with an error dialog shown when it is not.
 */
package com.jalmevan.location.camera.classes;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Utils {

    /**
     * Mobile is checked before Wi-Fi, and either one connecting counts. Other network types are
     * ignored, and any exception is reported as offline.
     */
    public static boolean isInternetConnected(Context act) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    act.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (mobile != null && mobile.isConnectedOrConnecting()) {
                    return true;
                } else return wifi != null && wifi.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Shows the platform's error dialog for this status with request code 0, and returns
            // false whether or not the user can resolve it.
            GooglePlayServicesUtil.getErrorDialog(status, activity, 0).show();
            return false;
        }
    }
}
