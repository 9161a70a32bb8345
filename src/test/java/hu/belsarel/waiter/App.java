/*
 * Runs the real app under Robolectric and acts like a user. It launches the launcher activity,
 * follows every in-app activity the current screen starts, and records intents bound for other
 * packages. Every action ends with idle(), which advances the main looper 50 ms and bumps the
 * static turns counter that the bridge server reads to pace its answers. Views are searched across
 * all window roots from the topmost down, so dialogs win over the activity behind them. Static app
 * state is reset by reflection before each start.
 */
package hu.belsarel.waiter;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import hu.belsarel.bridge.BridgeServer;
import de.greenrobot.event.EventBus;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.DataUtil;
import hu.belsarel.waiter.utils.UIUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, from its launcher: the screens it hands on to are started in
 * turn, views are found in every window (dialogs included) by id or text, and waits for the
 * bridge's answers idle the main looper until a bounded time runs out.
 */
public class App {
    /**
     * The fixed MAC typed into the Setup screen on every setup.
     */
    public static final String MAC = "AA-BB-CC";
    /**
     * The screen now in front. It and its controller are replaced whenever idle or rotate moves to
     * another activity instance.
     */
    public Activity activity;
    public ActivityController<? extends Activity> controller;
    /** What the app hands to other apps (the package installer), in order. */
    public final List<Intent> handedOn = new ArrayList<>();

    /** Starts the launcher activity of the manifest and follows it. */
    public static App start() {
        // reset runs before the launch, so the new activity starts from cleared static state.
        reset();
        App app = new App();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The intent comes from the manifest's launcher entry, so the run starts where the app
        // itself would.
        app.launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        return app;
    }

    /** Main-thread turns that idle() has finished. */
    private static volatile long turns;

    /**
     * The bridge stand-in on a free port. It answers a call once the main thread has finished the
     * turn that made it, as a network's delay would: the screen that asked is up and listening.
     */
    public static BridgeServer bridge() {
        try {
            BridgeServer bridge = BridgeServer.start(0);
            // The server gets a live view of turns, not a copy: the lambda reads the volatile
            // field each time it is asked.
            bridge.pace(() -> turns);
            return bridge;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric gives each test a new Application but keeps the classes' static state: the
     * preference caches, UIUtil's dialogs and counter, and the earlier tests' bus subscribers go.
     */
    static void reset() {
        try {
            set(AppConf.class, "sharedPreferences", null);
            set(DataUtil.class, "sharedPreferences", null);
            ((List<?>) field(UIUtil.class, "shownDialogs").get(null)).clear();
            set(UIUtil.class, "counterRest", 0L);
            set(UIUtil.class, "counterDialog", new WeakReference<>(null));
            // Only the earlier tests' subscribers are removed; the current Application stays
            // registered.
            EventBus bus = EventBus.getDefault();
            // The subscriber keys are copied first, because unregister changes the map being
            // iterated.
            Map<?, ?> subscribers = (Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(bus);
            for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
                if (subscriber != RuntimeEnvironment.getApplication()) bus.unregister(subscriber);
            }
            // An event that an earlier test left on its way to the main thread keeps the bus's
            // main-thread poster marked busy after the looper is reset: it is let go.
            Object poster = field(EventBus.class, "mainThreadPoster").get(bus);
            Object queue = field(poster.getClass(), "queue").get(poster);
            // Drains every queued event, so none is delivered into this test.
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            while (poll.invoke(queue) != null) ;
            // Cleared after the drain so the next main-thread event schedules delivery again.
            field(poster.getClass(), "handlerActive").setBoolean(poster, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        field(cls, name).set(null, value);
    }

    /** From a fresh install: Setup against the bridge, then the PIN login to the Main screen. */
    public static App loggedIn(BridgeServer bridge, String pin) {
        // start() resets static state, so the user begins from the launcher on a fresh install.
        App app = start().setup(bridge.port());
        app.type(R.id.Login_Password_ETP, pin).click(R.id.Login_Login_BP);
        app.waitFor("main screen", () -> app.activity instanceof MainFragmentActivity);
        // The licence window is expected after every login; closeLicenceWindow fails the test if
        // it never appears.
        app.closeLicenceWindow();
        return app;
    }

    public App setup(int port) {
        // Loopback, so the app reaches a bridge server running in the same JVM.
        return setup("http://127.0.0.1", port);
    }

    public App setup(String url, int port) {
        // Fields are filled directly with setText, without key events, and then Save is clicked.
        type(R.id.Setup_Mac_ETP, MAC).type(R.id.Setup_URL_ETP, url)
                .type(R.id.Setup_Settings_Port_ETP, "" + port).type(R.id.Setup_Settings_Timeout_ETP, "5")
                .click(R.id.Setup_Save_BP);
        // Setup counts as done once the login screen's password field is shown.
        waitFor("login screen", () -> activity.findViewById(R.id.Login_Password_ETP) != null);
        return this;
    }

    /** The licence counter window counts down, then its OK closes it. */
    public App closeLicenceWindow() {
        waitFor("licence window", () -> shows(activity.getString(R.string.alert_licenseexpired_title)));
        // Matched by prefix because, during the countdown, the button text has the remaining
        // seconds appended.
        View ok = find(v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("OK"));
        // Each idle advances looper time by 50 ms, so a 30 s countdown takes about 600 passes. The
        // 20 s wall-clock limit in waitFor bounds the real time spent.
        waitFor("licence count down", ok::isEnabled);
        ok.performClick();
        idle();
        return this;
    }

    void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and becoming visible.
            controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            idle();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what is due on the main looper, and starts the screen that the current one hands on to;
     * intents for other apps are kept in handedOn.
     */
    public void idle() {
        // Looper time moves forward 50 ms, running every message due in that span, including
        // delayed ones such as the counter's one-second ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Raised after the looper work, which marks the turn that made any bridge call as
        // finished.
        turns++;
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component, or for another package, leaves the app and is only
        // recorded. Only intents naming an in-app component ever reach launch.
        if (next != null && (next.getComponent() == null
                || !next.getComponent().getPackageName().equals(activity.getPackageName()))) {
            handedOn.add(next);
        } else if (next != null) {
            // A finishing screen is destroyed; otherwise it is only stopped, as it stays behind
            // the new one.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                controller.pause().stop();
            }
            launch(next);
        }
    }

    /** The device is turned: the screen is built again from its saved state. */
    public void rotate() {
        // recreate destroys the instance and builds a new one from its saved state, so activity
        // must be read again.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    public void waitFor(String what, BooleanSupplier condition) {
        // 20 s of wall-clock time, not looper time; idle advances looper time by 50 ms per pass
        // whatever the wall clock does.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; shown: " + texts());
            try {
                // The sleep gives the bridge server's threads real time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The root views of all windows, the activity's first, topmost last. */
    public static List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Names come in the order windows were added, so later dialogs come last.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        return roots;
    }

    /** The topmost shown view that fits. */
    public View find(Predicate<View> p) {
        List<View> roots = roots();
        // Searched from the topmost window, so a dialog's view is found before one with the same
        // id or text behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), p);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, Predicate<View> p) {
        // Subtrees that are not shown are skipped, so views of hidden screens and closed dialogs
        // never match.
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched last to first, and before the parent itself, so the deepest,
            // last-drawn match wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return p.test(v) ? v : null;
    }

    public View view(int id) {
        View v = find(x -> x.getId() == id);
        // The failure message names the id's resource entry and lists every text on screen.
        if (v == null) fail("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                + "; shown: " + texts());
        return v;
    }

    public View text(String text) {
        View v = find(x -> x instanceof TextView && ((TextView) x).getText().toString().equals(text));
        if (v == null) fail("no text " + text + "; shown: " + texts());
        return v;
    }

    public boolean shows(String text) {
        // Substring match, unlike text(), which needs the whole text.
        return find(x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text)) != null;
    }

    public App click(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    /** Clicks the view with the text, or the list row holding it. */
    public App click(String text) {
        View v = text(text);
        // Climbs to the nearest clickable ancestor but stops at a list row, because rows take
        // clicks through their list rather than being clickable themselves.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AbsListView && !v.isClickable()) {
            AbsListView list = (AbsListView) v.getParent();
            // performItemClick runs the list's item-click listener, as a real tap on that row
            // would.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        idle();
        return this;
    }

    /** Presses the keys with these labels on the keyboard view: a touch down and up at each key's middle. */
    public App keys(int keyboardId, String... labels) {
        KeyboardView kv = (KeyboardView) view(keyboardId);
        for (String label : labels) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                // There is no break, so if several keys share a label, the last one in the
                // keyboard's list is pressed.
                if (k.label != null && label.equals(k.label.toString())) key = k;
            }
            if (key == null) fail("no key " + label);
            // Touch coordinates are relative to the view, so the padding is added to the key's
            // offset: a key at x 100, width 60, with left padding 4 is touched at x 134.
            float x = kv.getPaddingLeft() + key.x + key.width / 2f;
            float y = kv.getPaddingTop() + key.y + key.height / 2f;
            long t = SystemClock.uptimeMillis();
            // Down and up at the same spot 50 ms apart make a tap, not a swipe.
            kv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            kv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
        // The menu grid's filter answers from its own thread.
        for (int i = 0; i < 5; i++) idle();
        return this;
    }

    public App back() {
        activity.onBackPressed();
        idle();
        return this;
    }

    /**
     * The text is set directly, with no focus change or key events; text watchers on the field
     * still run.
     */
    public App type(int id, String text) {
        ((EditText) view(id)).setText(text);
        return this;
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        // Empty texts are skipped, so failure messages list only what a user would read.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    public static String toast() {
        // Text of the most recent toast shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
