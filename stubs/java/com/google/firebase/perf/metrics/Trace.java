// Stand-in for Firebase Performance Monitoring's Trace (com.google.firebase.perf.metrics.Trace):
// every call does nothing, so start/stop in any order or twice is harmless, from any thread.
package com.google.firebase.perf.metrics;

public class Trace {

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }

    public void incrementMetric(String metricName, long incrementBy) {
    }
}
