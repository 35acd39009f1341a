/* Stand-in for the User Messaging Platform (com.google.android.ump), the consent service of the ads
 * SDK, which is not served here: only the members this app calls. Consent is required until the
 * consent form has been dismissed, and again after reset(); answers come asynchronously on the main
 * thread. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * Ignored here; the SDK sends this tag with the consent request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
