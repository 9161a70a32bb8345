// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): events are
// dropped. No state, so it is safe from any thread and never throws.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // nothing is sent
    }
}
