/* Stand-in for the exit screen library (rb.exit.nativelibrary), which is not served here: a working
 * replacement with only the members this app calls. The exit screen is a dialog over the activity
 * given to init; it shows the rectangle ad through the ads stand-in when the user is a store user
 * who has not bought; Exit ends the app, Cancel stays. */
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    public static void OpenExitScreen(boolean isAdPurchased, boolean isGooglePlayUser, String rectangleAdId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Do you want to exit?")
                .setPositiveButton("Exit", (dialog, which) -> activity.finishAffinity())
                .setNegativeButton("Cancel", null);
        if (!isAdPurchased && isGooglePlayUser) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(rectangleAdId);
            adView.loadAd(new AdRequest.Builder().build());
            builder.setView(adView);
        }
        builder.show();
    }
}
