/*
 * Logs Firebase Analytics events through static methods. Each method starts from CreateBundle, so
 * every event carries the environment id, then adds its own parameters and logs under a
 * category_action name, a caller-given name or a fixed one. The timing methods first turn a start
 * time from Time into elapsed milliseconds. All logging goes through the instance that
 * getFirebaseAnalytics creates on first use.
 */
package hu.belsarel.waiter.helpers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.utils.AppConf;

public class AnalyticsHelper {
    private static final String OUTCOME = "Outcome";
    private static final String ELAPSED_TIME_MS = "ElapsedTimeMs";
    private static final String LABEL = "Label";
    private static final String ENVIRONMENT_ID = "EnvironmentId";

    /**
     * Cached instance shared by all methods; it stays null until the first report and is only
     * assigned inside getFirebaseAnalytics.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void ReportEvent(String category, String action, String label) {
        Bundle bundle = CreateBundle();
        bundle.putString(LABEL, label);
        // The event name joins category and action with an underscore, so category Order with
        // action Send logs as Order_Send.
        getFirebaseAnalytics().logEvent(category + "_" + action, bundle);
    }

    public static void ReportEvent(String category, String action, int value) {
        Bundle bundle = CreateBundle();
        bundle.putInt("Value", value);
        getFirebaseAnalytics().logEvent(category + "_" + action, bundle);
    }

    public static void ReportEvent(String category, String action) {
        // Passes an empty label, so the event still has a Label parameter.
        ReportEvent(category, action, "");
    }

    private static Bundle CreateBundle() {
        Bundle bundle = new Bundle();
        bundle.putString( ENVIRONMENT_ID, AppConf.getEnvironmentId() );

        return bundle;
    }

    public static void ReportAppView(String name) {
        Bundle bundle = CreateBundle();
        // The screen name is both key and value, so viewing Menu logs SCREEN_VIEW with parameter
        // Menu=Menu besides the environment id.
        bundle.putString( name, name );

        getFirebaseAnalytics().logEvent("SCREEN_VIEW", bundle);
    }

    /**
     * The elapsedMs value is stored unchanged as ElapsedTimeMs, so callers must pass a duration in
     * ms. ReportTimeSinceStart passes now minus start.
     */
    public static void ReportExecutionTime(long elapsedMs, String eventName, String label) {
        Bundle bundle = CreateBundle();
        bundle.putString("variable", eventName);
        bundle.putString(LABEL, label);
        bundle.putLong(ELAPSED_TIME_MS, elapsedMs);

        // Every timing uses the same event name, ElapsedTimeMs; the caller's eventName only tells
        // them apart through the variable parameter.
        getFirebaseAnalytics().logEvent(ELAPSED_TIME_MS, bundle);
    }

    public static void ReportFailure(long startedAt, String reportEventName) {
        Bundle bundle = CreateBundle();

        bundle.putString(OUTCOME, "Error");
        bundle.putLong(ELAPSED_TIME_MS, Time.MillisSince(startedAt));
        getFirebaseAnalytics().logEvent(reportEventName, bundle);
    }

    public static void ReportSlowProcessing(String activity, long elapsedMs) {
        Bundle bundle = CreateBundle();

        bundle.putString("Activity", activity);
        // ExpectedMs is always 4000, whatever elapsedMs the caller passes.
        bundle.putInt("ExpectedMs", 4000);
        bundle.putLong(ELAPSED_TIME_MS, elapsedMs);
        getFirebaseAnalytics().logEvent("ProcessingTimeWarning", bundle);
    }

    public static void ReportSuccess(int dataCount, long startedAt, String reportEventName) {
        // A start taken 1500 ms ago gives an elapsedMs of 1500; ReportFailure gets the same figure
        // through Time.MillisSince.
        long elapsedMs = Time.NowInMillis() - startedAt;

        Bundle bundle = CreateBundle();

        bundle.putString(OUTCOME, "Success");
        bundle.putInt("DataSize", dataCount);
        bundle.putLong(ELAPSED_TIME_MS, elapsedMs);
        getFirebaseAnalytics().logEvent(reportEventName, bundle);
    }

    public static void ReportTimeSinceStart(long startedAt, String reportEventName, String label) {
        ReportExecutionTime( Time.NowInMillis() - startedAt, reportEventName, label);
    }

    /**
     * Synchronized so the null check and the assignment happen as one step when several threads
     * report at once; WaiterApplication.getContext() must already return a context by the first
     * report.
     */
    private static synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null)
            firebaseAnalytics = FirebaseAnalytics.getInstance(WaiterApplication.getContext());

        return firebaseAnalytics;
    }
}
