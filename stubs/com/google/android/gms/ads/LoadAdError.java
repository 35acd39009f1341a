/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here and is
 * an ad service: only the members this app calls. Every load is answered asynchronously on the main
 * thread with a plain blank ad, or with a failure while AdRequest.failLoads is set by a test. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
