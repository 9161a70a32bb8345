/*
 * Drives the logged-in app through its settings, the About screen, the background menu refresh and
 * the self-update under Robolectric, against the bridge that BridgeTest supplies and, for updates,
 * a local UpdateServer serving PACKAGE. Small static helpers move between screens (settings,
 * order, menuSearch, step) or read what is shown (listed, contains, sp, vibrated), and each
 * navigation helper returns the same App so that calls chain. The ClickSounds shadow records every
 * sound effect in a static list, and FileProvider keeps a static cache, so clearCaches must empty
 * both before each test. stopUpdates shuts down any update server a test started, so the fixed
 * port is free for the next test.
 */
package hu.belsarel.waiter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obrivio.simplenosql.NoSQL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import hu.belsarel.update.UpdateServer;
import hu.belsarel.waiter.activity.LoginFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings, About, the background menu refresh and the self-update, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsUpdateJobsTest.ClickSounds.class)
public class SettingsUpdateJobsTest extends BridgeTest {
    /**
     * The package the update server hands out, read relative to the working directory; the
     * download tests compare the app's copy of waiter.apk with this file byte for byte.
     */
    private static final File PACKAGE = new File("stubs/server/waiter-update.apk");
    private UpdateServer updates;

    /** Robolectric's AudioManager shadow, also keeping the sound effects played. */
    @Implements(AudioManager.class)
    public static class ClickSounds extends ShadowAudioManager {
        /**
         * Static because Robolectric creates the shadow instances itself, so the list outlives
         * each test and has to be cleared in clearCaches; a tap with sound enabled is expected to
         * add exactly one FX_KEY_CLICK.
         */
        static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType) {
            // Only records the effect type; super is not called, so no other part of the inherited
            // method runs.
            played.add(effectType);
        }
    }

    /**
     * Clearing before each test keeps sounds from an earlier test from satisfying the isEmpty and
     * size assertions.
     */
    @Before
    public void clearCaches() throws ReflectiveOperationException {
        ClickSounds.played.clear();
        // The FileProvider keeps the files directory of the first test that used it; each test
        // has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is needed to reach it and get(null)
        // reads it without an instance; if the library renames the field, getDeclaredField throws
        // and every test in this class fails.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopUpdates() {
        // Null in every test that never started a server.
        if (updates != null) updates.stop();
    }

    /**
     * versionCode is the version the server announces: 100 leads to an update offer, while 99 in
     * aCurrentVersionIsNotOffered leads to none.
     */
    private void startUpdates(int versionCode) throws Exception {
        updates = new UpdateServer(UpdateServer.DEFAULT_PORT, versionCode, PACKAGE).start();
    }

    private static App settings(App app) {
        // Opens Settings from the main screen's options button; the lookup of the settings list
        // that follows discards its result.
        app.click(R.id.Main_GenericOptions_BP).click(R.id.bpSettings);
        app.view(R.id.Setup_Settings_RecyclerView);
        return app;
    }


    /** Table 2 from the strip, then its order screen. */
    private static App order(App app) {
        app.click("2");
        // The strip is clicked by the table's text; the wait holds until the order screen's menu
        // button exists in the view tree.
        app.waitFor("order screen", () -> app.find(v -> v.getId() == R.id.Order_Menu_BP) != null);
        return app;
    }

    private static App menuSearch(App app) {
        app.click(R.id.Order_Menu_BP);
        // The grid is awaited rather than assumed to appear as soon as the button is clicked.
        app.waitFor("menu search", () -> app.find(v -> v.getId() == R.id.Menu_List_GV) != null);
        return app;
    }

    /** The -/+ button of the settings row whose label starts with the text. */
    private static App step(App app, String label, int button) {
        // Matches by prefix because each row shows its label and current value together, for
        // example Étlap oszlopai: 3.
        View name = app.find(v -> v.getId() == R.id.Settings_Child_Name
                && ((TextView) v).getText().toString().startsWith(label));
        // Failing with all visible texts makes a renamed or hidden label easy to spot.
        if (name == null) fail("no setting " + label + "; shown: " + app.texts());
        ((View) name.getParent()).findViewById(button).performClick();
        // Lets the work posted by the click finish before the next step reads the row.
        app.idle();
        return app;
    }

    /** Whether the menu search grid lists the item. */
    private static boolean listed(App app, String name) {
        // True only when some TextView under the grid has exactly this name.
        return contains(app.view(R.id.Menu_List_GV), name);
    }

    private static boolean contains(View v, String text) {
        // A depth-first search on exact text, so Húsleves never matches Gulyásleves and partial
        // text does not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Converts an sp size to pixels with the application's display metrics, the same unit
     * TextView.getTextSize reports, so sp(16) is directly comparable to the text sizes read below.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    private static long vibrated(App app) {
        // Total milliseconds the shadow Vibrator was asked to vibrate; 0 means no vibration was
        // requested.
        return shadowOf((Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void soundAndVibrateFollowTheSettingsOnItemTaps() {
        // With sound and vibration both off, the first tap plays no sound and does not vibrate.
        App app = menuSearch(order(App.loggedIn(bridge, "1234")));
        app.click("Gulyásleves");
        assertTrue(ClickSounds.played.isEmpty());
        assertEquals(0, vibrated(app));
        app.back();

        // Enabling sound alone: the next tap plays one key click and still does not vibrate.
        settings(app).click(R.id.Setup_Settings_Sound_Enable);
        app.back();
        menuSearch(app).click("Gulyásleves");
        assertEquals(List.of(AudioManager.FX_KEY_CLICK), ClickSounds.played);
        assertEquals(0, vibrated(app));
        app.back();

        settings(app);
        // Reopening Settings shows the saved choice on the checkbox.
        assertTrue(((CheckBox) app.view(R.id.Setup_Settings_Sound_Enable_CB)).isChecked());
        // Toggling sound again turns it off while vibration is turned on, so the next tap adds no
        // sound (the list size stays 1) but does vibrate.
        app.click(R.id.Setup_Settings_Sound_Enable).click(R.id.Setup_Settings_Vibrate_Enable);
        app.back();
        menuSearch(app).click("Gulyásleves");
        assertEquals(1, ClickSounds.played.size());
        assertTrue(vibrated(app) > 0);
    }

    @Test
    public void columnsAndFontSizesChangeWithinTheirBoundsAndApply() {
        App app = settings(App.loggedIn(bridge, "1234"));
        // The two group titles are clicked before step looks for the rows under them.
        app.click("Oszlopok").click("Betűméretek");
        // End values to reach: two + on the menu columns give 3, three − on the table columns give
        // 2, and one step on each font row leaves both at 16.
        step(app, "Étlap oszlopai", R.id.Settings_Child_Increase);
        step(app, "Étlap oszlopai", R.id.Settings_Child_Increase);
        step(app, "Asztalok oszlopai", R.id.Settings_Child_Decrease);
        step(app, "Asztalok oszlopai", R.id.Settings_Child_Decrease);
        step(app, "Asztalok oszlopai", R.id.Settings_Child_Decrease);
        step(app, "Asztalnevek", R.id.Settings_Child_Increase);
        step(app, "Rendeléslista", R.id.Settings_Child_Decrease);
        assertTrue(app.texts().containsAll(List.of("Étlap oszlopai: 3", "Asztalok oszlopai: 2",
                "Asztalnevek: 16", "Rendeléslista: 16")));
        app.back();

        // Each saved value is checked where it applies: the table map grid's column count and the
        // size of the table number text.
        app.click(R.id.Main_Tables_NewItem);
        app.waitFor("table map", () -> app.find(v -> v.getId() == R.id.Tables_GV) != null);
        assertEquals(2, ((GridView) app.view(R.id.Tables_GV)).getNumColumns());
        // The 0.01 tolerance absorbs float rounding in the sp-to-pixel conversion.
        assertEquals(sp(16), ((TextView) app.view(R.id.TableItem_Number)).getTextSize(), 0.01);
        app.back();

        // The order list's group name gets the order-list size, and the menu grid gets the menu
        // column count.
        order(app);
        assertEquals(sp(16), ((TextView) app.view(R.id.OrderGroupItem_Name)).getTextSize(), 0.01);
        menuSearch(app);
        assertEquals(3, ((GridView) app.view(R.id.Menu_List_GV)).getNumColumns());
    }

    @Test
    public void skinAndOrientationRestartTheMainScreen() {
        App app = settings(App.loggedIn(bridge, "1234"));
        MainFragmentActivity first = (MainFragmentActivity) app.activity;
        // Choosing another skin recreates the main activity, so a new instance replaces first.
        app.click("Téma: Sötét").click("Világos");
        assertNotSame(first, app.activity);
        assertTrue(app.activity instanceof MainFragmentActivity);
        TypedValue background = new TypedValue();
        // With resolveRefs true, resolveAttribute follows references, so data holds the final
        // colour value to compare with bg_light.
        app.activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(app.activity.getColor(R.color.bg_light), background.data);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.getRequestedOrientation());

        MainFragmentActivity second = (MainFragmentActivity) app.activity;
        // The theme row now reads Világos; choosing the landscape orientation recreates the
        // activity again.
        settings(app).click("Téma: Világos").click("Tájolás").click("Fekvő");
        assertNotSame(second, app.activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.getRequestedOrientation());
    }

    @Test
    public void keyboardChoiceSwitchesTheMenuSearch() {
        App app = menuSearch(order(App.loggedIn(bridge, "1234")));
        // On T9 the single key 4 GHI matches names starting with G, H or I: both soups are listed,
        // Marhasteak is not.
        app.keys(R.id.Menu_Keyboard_KV, "4 GHI");
        app.waitFor("T9 search", () -> listed(app, "Húsleves") && listed(app, "Gulyásleves")
                && !listed(app, "Marhasteak"));
        app.back();

        settings(app).click("Billentyűzet: T9").click("QWERTZ");
        assertTrue(app.shows("Billentyűzet: QWERTZ"));
        app.back();
        menuSearch(app);
        boolean letters = false;
        // A key whose first code is Q marks the letter layout.
        for (Keyboard.Key k : ((KeyboardView) app.view(R.id.Menu_Keyboard_KV)).getKeyboard().getKeys()) {
            letters |= k.codes[0] == 'Q';
        }
        assertTrue(letters);
        app.keys(R.id.Menu_Keyboard_KV, "H");
        // On QWERTZ, H stands only for itself, so Húsleves stays and Gulyásleves drops out.
        app.waitFor("QWERTZ search", () -> listed(app, "Húsleves") && !listed(app, "Gulyásleves"));
    }

    @Test
    public void aboutShowsTheClientAndBridgeVersions() {
        // The bridge reports its version through its settings, and About shows it unchanged next
        // to the client version.
        bridge.settings().addProperty("bridgeVersion", "1.4.2.0");
        App app = App.loggedIn(bridge, "1234");
        app.click(R.id.Main_GenericOptions_BP).click(R.id.bpAbout);
        assertEquals("2.1.15", ((TextView) app.view(R.id.Show_Client_Version_ETP)).getText().toString());
        assertEquals("1.4.2.0", ((TextView) app.view(R.id.Show_Bridge_Version_ETP)).getText().toString());
        app.back();
        // After back, the About entry is no longer in the view tree.
        assertNull(app.find(v -> v.getId() == R.id.bpAbout));
    }

    @Test
    public void aNewerMenuStampLoadsTheMenuInTheBackgroundAndStoresIt() {
        App app = App.loggedIn(bridge, "1234");
        // The returned dish name is what the test then expects both in local storage and in the
        // search grid.
        String dish = bridge.touchMenu();
        app.click(R.id.Main_Tables_NewItem);
        // The new menu has to reach local storage before the search is tried.
        app.waitFor("stored new menu", () -> stored(app, dish));
        app.back();
        menuSearch(order(app));
        // Four T9 keys, one letter group each; the new dish must match this key sequence to be
        // listed.
        app.keys(R.id.Menu_Keyboard_KV, "6 MNO", "2 ABC", "7 PQRS", "4 GHI");
        app.waitFor("new dish", () -> listed(app, dish));
    }

    private static boolean stored(App app, String dish) {
        AtomicBoolean found = new AtomicBoolean();
        // Reads the menu entity from the NoSQL bucket and checks whether its data, serialised to
        // JSON, contains the dish name.
        NoSQL.with(app.activity).using(JsonStructMenu.class).bucketId("bucket").entityId("menu")
                .retrieve(list -> found.set(!list.isEmpty()
                        && new com.google.gson.Gson().toJson(list.get(0).getData()).contains(dish)));
        // found is read as soon as retrieve returns, so the result relies on the callback having
        // run by then; otherwise this call reports false.
        return found.get();
    }

    /** OK on the update offer, then the install intent the app hands to the system. */
    private static Intent installIntent(App app) {
        // Presses OK on the update offer.
        app.text("OK").performClick();
        // handedOn collects the intents the app passed to the system; the first one is removed so
        // a later call sees only its own.
        app.waitFor("install intent", () -> !app.handedOn.isEmpty());
        return app.handedOn.remove(0);
    }

    @Test
    public void aNewerVersionIsDownloadedOnceAndInstalled() throws Exception {
        // 100 is the version that gets offered here.
        startUpdates(100);
        App app = App.start().setup(bridge.port());
        String offer = app.activity.getString(R.string.notification_update);
        app.waitFor("update offer", () -> app.shows(offer));
        Intent install = installIntent(app);
        // The install data is a content URI from the app's update provider that points to
        // waiter.apk in files/.
        assertEquals("content://hu.belsarel.theklinngwaiter.update_provider/update/waiter.apk", install.getDataString());
        assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()),
                Files.readAllBytes(new File(app.activity.getFilesDir(), "waiter.apk").toPath()));
        // One download so far; the second offer below must not raise this.
        assertEquals(1, updates.getDownloadCount());
        app.idle();
        // After idling, the download progress text is gone.
        assertFalse(app.shows(app.activity.getString(R.string.progress_getupdate)));

        // Back from the installer: the same version is offered again and installed from files/
        app.controller.pause().resume();
        app.waitFor("update offer again", () -> app.shows(offer));
        assertEquals("content://hu.belsarel.theklinngwaiter.update_provider/update/waiter.apk",
                installIntent(app).getDataString());
        assertEquals(1, updates.getDownloadCount());
    }

    @Test
    public void aFailedDownloadInstallsNothingAndIsFetchedAgain() throws Exception {
        // Only the directory is created; the file the server is told to serve does not exist yet,
        // so the first download fails.
        File later = new File(Files.createTempDirectory("update").toFile(), "waiter.apk");
        updates = new UpdateServer(UpdateServer.DEFAULT_PORT, 100, later).start();
        App app = App.start().setup(bridge.port());
        String offer = app.activity.getString(R.string.notification_update);
        String progress = app.activity.getString(R.string.progress_getupdate);
        app.waitFor("update offer", () -> app.shows(offer));
        app.click("OK");
        // The failed download shows up as the slow-connection alert, with no progress text left
        // and no install intent handed on.
        app.waitFor("download failed", () -> app.shows(app.activity.getString(R.string.alert_slow_internet_connection)));
        assertFalse(app.shows(progress));
        assertTrue(app.handedOn.isEmpty());
        app.click("OK");

        // Once the package exists, resuming brings the offer back and it is downloaded again
        // instead of using the failed attempt; the count rises by one and the bytes match.
        Files.copy(PACKAGE.toPath(), later.toPath());
        int downloads = updates.getDownloadCount();
        app.controller.pause().resume();
        app.waitFor("update offer again", () -> app.shows(offer));
        installIntent(app);
        assertEquals(downloads + 1, updates.getDownloadCount());
        assertArrayEquals(Files.readAllBytes(PACKAGE.toPath()),
                Files.readAllBytes(new File(app.activity.getFilesDir(), "waiter.apk").toPath()));
    }

    @Test
    public void aCurrentVersionIsNotOffered() throws Exception {
        // 99 is the version that is not offered.
        startUpdates(99);
        App app = App.start().setup(bridge.port());
        // Waits for the check itself, so the missing offer is not only a look taken too early.
        app.waitFor("update check", () -> updates.getCheckCount() > 0);
        // A wrong PIN keeps the app on login, and waiting for its answer gives any offer time to
        // appear.
        app.type(R.id.Login_Password_ETP, "9999").click(R.id.Login_Login_BP);
        app.waitFor("login answer", () -> app.shows(app.activity.getString(R.string.alert_invalidlogincredentials)));
        assertFalse(app.shows(app.activity.getString(R.string.notification_update)));
        assertTrue(app.activity instanceof LoginFragmentActivity);
    }
}
