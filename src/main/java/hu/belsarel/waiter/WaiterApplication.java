/*
 * Keeps static access to the application and a shared DataUtil, listens on the default event bus,
 * and tracks pause state through activity lifecycle callbacks. Bus events received while an
 * activity is paused are queued; on the next resume they are re-posted after a delay, and replay
 * stops if a pause arrives first.
 */
package hu.belsarel.waiter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import de.greenrobot.event.EventBus;

import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.utils.DataUtil;

import java.util.ArrayDeque;
import java.util.Queue;

public class WaiterApplication extends Application {

    private static DataUtil dataUtil;
    private static WaiterApplication instance;

    private boolean isPaused;
    private Queue<BusEvent> stashedEvents = new ArrayDeque<>();

    // Re-posts events stashed while paused, stopping if the app pauses again
    public void handleStashedBusEvents() {
        if (stashedEvents.size() < 1)
            return;

        // A no-argument Handler binds to the calling thread's Looper, so the replay runs on the
        // thread that calls this method, here the main thread via onActivityResumed.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Testing isPaused on each pass halts replay mid-queue if an activity pauses
                // during the 1500 ms delay; remaining events wait for the next resume.
                while (!stashedEvents.isEmpty() && !isPaused) {
                    BusEvent e = stashedEvents.remove();
                    EventBus.getDefault().post(e);
                }
            }
        }, 1500);
    }

    /**
     * Works only after onCreate has set instance; an earlier call throws NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static DataUtil getDataUtil() {
        return dataUtil;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        dataUtil = new DataUtil();
        EventBusHelper.RegisterDefault(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isPaused = false;
                handleStashedBusEvents();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isPaused = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onTerminate() {
        EventBusHelper.UnregisterDefault(this);
        super.onTerminate();
    }

    public static final String TAG = "WaiterApplication";

    /**
     * Replayed events come back through here too, but replay posts only while isPaused is false,
     * so they are not queued again.
     */
    public void onEvent(BusEvent e) {
        if (this.isPaused)
            this.stashedEvents.add(e);
    }
}
