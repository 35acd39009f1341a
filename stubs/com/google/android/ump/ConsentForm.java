/* Stand-in for the User Messaging Platform (com.google.android.ump), the consent service of the ads
 * SDK, which is not served here: only the members this app calls. Consent is required until the
 * consent form has been dismissed, and again after reset(); answers come asynchronously on the main
 * thread. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
