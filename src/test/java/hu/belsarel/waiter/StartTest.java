/*
 * Checks that a fresh start from the launcher lands on Setup, which shows its save button and the
 * URL field.
 */
package hu.belsarel.waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hu.belsarel.waiter.activity.SetupFragmentActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallStartsFromTheLauncherIntoSetup() {
        App app = App.start();
        assertTrue(app.activity instanceof SetupFragmentActivity);
        assertTrue(app.shows(app.activity.getString(R.string.setup_save)));
        app.view(R.id.Setup_URL_ETP);
    }
}
