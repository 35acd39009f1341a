/* Stand-in for the User Messaging Platform (com.google.android.ump), the consent service of the ads
 * SDK, which is not served here: only the members this app calls. Consent is required until the
 * consent form has been dismissed, and again after reset(); answers come asynchronously on the main
 * thread. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
