/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here and is
 * an ad service: only the members this app calls. Every load is answered asynchronously on the main
 * thread with a plain blank ad, or with a failure while AdRequest.failLoads is set by a test. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/** A banner: once loaded it holds one blank light grey view of its AdSize. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed banner reports to no listener. */
    public void destroy() {
        adListener = null;
    }

    /**
     * A missing ad unit id is not checked here, where the library throws IllegalStateException
     * from loadAd.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> {
            float density = getResources().getDisplayMetrics().density;
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(ad, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
