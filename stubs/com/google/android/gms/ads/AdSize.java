/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here and is
 * an ad service: only the members this app calls. Every load is answered asynchronously on the main
 * thread with a plain blank ad, or with a failure while AdRequest.failLoads is set by a test. */
package com.google.android.gms.ads;

import android.content.Context;

/** A size in dp. */
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked and 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The library derives the height from the device screen instead of fixing it.
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
