/*
 * Drives the waiter app under Robolectric through its first screens, against a bridge server that
 * each test gets from its base class. The tests cover setup checks on the server, login, the end
 * of a session and the licence window. A test starts the app with App.start() or
 * App.loggedIn(...), types and taps through the App helper, and then checks the activity shown,
 * toasts and dialogs, and the values saved in AppConf. Replies from the server arrive
 * asynchronously, so waitFor polls for the expected screen instead of asserting at once.
 */
package hu.belsarel.waiter;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hu.belsarel.waiter.activity.LoginFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.activity.SetupFragmentActivity;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.UIUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Setup, PIN login, session timeout and the licence window against the bridge stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest extends BridgeTest {
    @Test
    public void setupChecksTheBridgeAndSavesTheSettings() {
        // a host name with a hyphen (the test's hosts file points it at this machine)
        App app = App.start().setup("http://waiter-bridge.example", bridge.port());
        // A successful save leaves setup and moves on to the login screen.
        assertTrue(app.activity instanceof LoginFragmentActivity);
        assertEquals("http://waiter-bridge.example:" + bridge.port() + "/klinngbridge/", AppConf.getBridgeURL());
        assertEquals(App.MAC, AppConf.getMacAddress());
        // The value is read in milliseconds, so 5000 means a five-second timeout.
        assertEquals(5000, AppConf.getTimeoutMs());
    }

    @Test
    public void setupRefusesBadInputAndSavesNothing() {
        App app = App.start();
        // A blank MAC made of spaces is the only bad field in this first save, so the MAC toast is
        // the expected one.
        app.type(R.id.Setup_URL_ETP, "http://127.0.0.1").type(R.id.Setup_Settings_Port_ETP, "" + bridge.port())
                .type(R.id.Setup_Settings_Timeout_ETP, "5").type(R.id.Setup_Mac_ETP, "  ").click(R.id.Setup_Save_BP);
        assertEquals(app.activity.getString(R.string.toast_invalid_mac), App.toast());
        // With the MAC fixed, a timeout of 11 is the field that gets reported.
        app.type(R.id.Setup_Mac_ETP, App.MAC).type(R.id.Setup_Settings_Timeout_ETP, "11").click(R.id.Setup_Save_BP);
        assertEquals(app.activity.getString(R.string.toast_invalid_timeout), App.toast());
        // A timeout of 4 with a localhost URL must report the URL and not the timeout.
        app.type(R.id.Setup_Settings_Timeout_ETP, "4").type(R.id.Setup_URL_ETP, "http://localhost").click(R.id.Setup_Save_BP);
        assertEquals(app.activity.getString(R.string.toast_invalid_url), App.toast());
        assertTrue(app.activity instanceof SetupFragmentActivity);
        // After three refused saves nothing is stored and the app stays on setup.
        assertEquals("", AppConf.getBridgeURL());
    }

    @Test
    public void pinLoginOpensTheMainScreenWithTheTableStrip() {
        App app = App.loggedIn(bridge, "1234");
        assertTrue(app.activity instanceof MainFragmentActivity);
        app.view(R.id.Main_Tables_HLV);
        // The table strip must list the tile "2", so a table the server reports is open shows
        // right after login.
        assertTrue(app.shows("2"));
    }

    @Test
    public void badPinsAreRefused() {
        App app = App.start().setup(bridge.port());
        // A PIN with a letter is refused locally, with an alert, before any request is sent.
        app.type(R.id.Login_Password_ETP, "12a").click(R.id.Login_Login_BP);
        assertTrue(app.shows(app.activity.getString(R.string.alert_login_invalid_input)));
        app.click(app.activity.getString(R.string.ok));
        app.type(R.id.Login_Password_ETP, "9999").click(R.id.Login_Login_BP);
        // A well-formed but unknown PIN goes to the server, so the alert comes later and is polled
        // for.
        app.waitFor("invalid credentials", () -> app.shows(app.activity.getString(R.string.alert_invalidlogincredentials)));
        // The password field is cleared after a refused login.
        assertEquals("", ((EditText) app.view(R.id.Login_Password_ETP)).getText().toString());
        assertTrue(app.activity instanceof LoginFragmentActivity);
    }

    @Test
    public void anEndedSessionReturnsToLoginWithTheTimeoutBanner() {
        App app = App.loggedIn(bridge, "1234");
        // The server drops every session, so the app's next request is refused.
        bridge.endSessions();
        app.click(R.id.Main_Tables_NewItem);
        app.waitFor("login screen", () -> app.activity instanceof LoginFragmentActivity);
        // The login screen must show the banner that tells the user the session timed out.
        assertTrue(app.view(R.id.loginsessiontimeout).isShown());
    }

    @Test
    public void theExpiredLicenceWindowCountsDownAndComesBackOnResume() {
        App app = App.start().setup(bridge.port());
        app.type(R.id.Login_Password_ETP, "1234").click(R.id.Login_Login_BP);
        app.waitFor("licence window", () -> app.shows(app.activity.getString(R.string.alert_licenseexpired_title)));
        // The window's text carries the number 3, and the OK button must not yet be enabled while
        // that count runs.
        assertTrue(app.shows(app.activity.getString(R.string.alert_licenseexpired, 3)));
        assertFalse(app.find(v -> v instanceof android.widget.Button && v.isEnabled()
                && ((android.widget.Button) v).getText().toString().startsWith("OK")) != null);
        // The rest days saved by the login are more than one.
        assertTrue(UIUtil.getRestDays() > 1);
        // Leaving the app with the count pending and coming back shows the window again.
        app.controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        // While the activity is stopped, pending work must not bring the licence window back.
        app.idle();
        assertFalse(app.shows(app.activity.getString(R.string.alert_licenseexpired_title)));
        // Restarting and resuming must show the window again, which the following close then
        // dismisses.
        app.controller.restart().resume();
        app.closeLicenceWindow();
        assertFalse(app.shows(app.activity.getString(R.string.alert_licenseexpired_title)));
    }
}
