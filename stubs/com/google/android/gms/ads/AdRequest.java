/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here and is
 * an ad service: only the members this app calls. Every load is answered asynchronously on the main
 * thread with a plain blank ad, or with a failure while AdRequest.failLoads is set by a test. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** Set by a test to make every load fail. */
    public static boolean failLoads;

    /** Answers a load later on the main thread: loaded, or failed while failLoads is set. */
    public static void answer(final Runnable loaded, final Failure failed) {
        // Read now, so a test that sets failLoads after the load call does not change it.
        final boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                failed.onFailed(new LoadAdError(3, "No fill (stand-in)"));
            } else {
                loaded.run();
            }
        });
    }

    public interface Failure {
        void onFailed(LoadAdError error);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
