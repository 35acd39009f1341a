/* Stand-in for Firebase Analytics (com.google.firebase.analytics), an analytics service: the served
 * versions (17.0.0, 17.4.0) lack the Param.SCREEN_CLASS and Param.SCREEN_NAME this app uses. Only
 * the members this app calls; an event is written to the log and sent nowhere. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only logs the event here; the SDK sends it to Analytics.
        Log.i("FirebaseAnalytics", "Event " + name + " " + params);
    }

    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }
}
