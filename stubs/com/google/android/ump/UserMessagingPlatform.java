/* Stand-in for the User Messaging Platform (com.google.android.ump), the consent service of the ads
 * SDK, which is not served here: only the members this app calls. Consent is required until the
 * consent form has been dismissed, and again after reset(); answers come asynchronously on the main
 * thread. */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final String STATUS = "consent_status";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ConsentInformation getConsentInformation(final Context context) {
        return new ConsentInformation() {
            @Override
            public int getConsentStatus() {
                return prefs(context).getInt(STATUS, ConsentStatus.UNKNOWN);
            }

            @Override
            public boolean isConsentFormAvailable() {
                // Always true here, whereas the SDK's answer depends on the last consent info
                // update.
                return true;
            }

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                // No consent server is asked here: an unknown status always becomes REQUIRED and
                // the update never reports a failure.
                if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                    prefs(context).edit().putInt(STATUS, ConsentStatus.REQUIRED).commit();
                }
                post(onSuccess::onConsentInfoUpdateSuccess);
            }

            @Override
            public void reset() {
                prefs(context).edit().remove(STATUS).commit();
            }
        };
    }

    /** The form asks for consent; dismissing it records consent as obtained. */
    public static void loadConsentForm(final Context context, final OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        final ConsentForm form = (activity, listener) -> new AlertDialog.Builder(activity)
                .setMessage("This app shows ads. Do you consent to the use of your data for them?")
                .setPositiveButton("Consent", null)
                .setOnDismissListener(dialog -> {
                    prefs(context).edit().putInt(STATUS, ConsentInformation.ConsentStatus.OBTAINED).commit();
                    listener.onConsentFormDismissed(null);
                })
                .show();
        post(() -> onSuccess.onConsentFormLoadSuccess(form));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
