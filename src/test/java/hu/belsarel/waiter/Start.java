/*
 * Command-line entry that runs a single JUnit method, launch, under RobolectricTestRunner, to
 * bring up the manifest's launcher activity, follow each activity it starts while finishing, and
 * print the visible texts of the last screen. main turns JUnit's result into the exit code, 0 on
 * success and 1 otherwise, and prints each failure's stack trace to standard error.
 */
package hu.belsarel.waiter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the manifest's launcher activity under Robolectric (the app's host
 * here), follows the activity it hands on to, and prints the texts its screen shows.
 * JUnitCore is only the way into Robolectric's sandbox.
 */
public class Start {
    public static void main(String[] args) {
        // Request.method runs only launch, and its runner sets up Robolectric's sandbox.
        Result result = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(pkg);
            Activity activity = launch(intent);
            // The launcher hands on to another screen (Setup on a fresh install) and finishes.
            Intent next;
            // Follows the chain while the current activity is finishing and has started another;
            // it stops at the first activity that stays open or that started nothing.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = launch(next);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Launched " + activity.getClass().getName());
            print(root, "  ");
        }

        static Activity launch(Intent intent) throws Exception {
            // The class comes from the intent's explicit component, so an intent without a
            // component throws here.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs the main looper's posted work so startup tasks and any hand-off are done before
            // the caller checks isFinishing.
            ShadowLooper.idleMainLooper();
            return activity;
        }

        static void print(View v, String indent) {
            // Hidden views are skipped together with their whole subtree.
            if (!v.isShown()) return;
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                CharSequence hint = ((TextView) v).getHint();
                // An empty text falls back to the hint, shown in brackets.
                System.out.println(indent + v.getClass().getSimpleName() + ": " + text
                        + (text.length() == 0 && hint != null ? " [" + hint + "]" : ""));
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Children keep the same indent, so the output is a flat list.
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
            }
        }
    }
}
