// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.FirebasePerformance):
// hands out traces that record nothing. Needs no FirebaseApp; never throws.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace();
    }
}
