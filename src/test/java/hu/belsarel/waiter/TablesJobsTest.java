/*
 * Drives the Main screen's table jobs under Robolectric against the bridge from BridgeTest, with
 * each test logging in through App.loggedIn and then acting only through the helpers at the end.
 * The helpers read the live view tree. grid() takes the ViewPager child whose left edge equals the
 * pager's scroll, and tile() searches that page's GridView. chips() collects the strip's chips by
 * their GroupItem_Label child, and selectedTable() reads the activated one. Actions end in
 * app.idle() or app.waitFor, so the next check sees the settled screen.
 */
package hu.belsarel.waiter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hu.belsarel.waiter.activity.LoginFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Main screen's table jobs: table map, typed table, table strip and parties, takeaway, unsent orders, logout. */
@RunWith(RobolectricTestRunner.class)
public class TablesJobsTest extends BridgeTest {
    /**
     * Set first in every test, because s() and every helper read it; login() replaces it with a
     * freshly started app.
     */
    private App app;
    private boolean stopped;

    @After
    @Override
    public void stopBridge() {
        // Only backLogsOutAtTheBridgeEvenWithoutNetwork stops the bridge mid-test; every other
        // test leaves the stop to BridgeTest.
        if (!stopped) super.stopBridge();
    }

    @Test
    public void theTableMapShowsTheLanesAndOpensTheTappedTable() {
        app = App.loggedIn(bridge, "1234");
        openLanes();
        assertEquals("Terem", lane());
        assertEquals(R.drawable.table_free, colour("1"));
        assertEquals(R.drawable.table_own, colour("2"));
        assertEquals(R.drawable.table_other, colour("3"));
        assertEquals(R.drawable.table_locked, colour("5"));
        assertEquals("Szabó Csaba", waiter("5"));
        // A locked table does not open.
        tap(tile("5"));
        // The pager still being shown proves that no order opened behind the locked tile.
        assertTrue(app.view(R.id.Lanes_Tables_VP).isShown());
        // The lane swiped to comes back the next time.
        swipe(1);
        assertEquals("Terasz", lane());
        // With no unsent items, the strip's "+" reopens the lanes. Waiting for tile 21, which
        // belongs to the second lane, shows that the lanes came back on Terasz rather than on the
        // first lane.
        app.click(R.id.Main_Tables_NewItem);
        app.waitFor("lanes", () -> tile("21") != null);
        assertEquals("Terasz", lane());
        swipe(0);
        tap(tile("2"));
        app.waitFor("order of table 2", () -> app.shows("Marhasteak"));
        assertTrue(app.shows("Gulyásleves"));
        assertEquals("2", selectedTable());
        // The lane is remembered per waiter.
        app.back();
        // The second back brings the logout question, which OK confirms.
        app.back();
        app.click(s(R.string.ok));
        app.waitFor("login", () -> app.activity instanceof LoginFragmentActivity);
        // The other waiter (PIN 5678) gets the first lane, although waiter 1234 last left the
        // lanes on Terasz.
        pin("5678");
        openLanes();
        assertEquals("Terem", lane());
    }

    @Test
    public void aTypedTableNumberOpensThatTableAndTheNewTableTileTakesANewName() {
        app = App.loggedIn(bridge, "1234");
        typeTable("4");
        app.waitFor("order of table 4", () -> "4".equals(selectedTable()));
        app.view(R.id.Order_Menu_BP);
        // Table 0 is refused as wrong data, and table 5, which the first test shows is locked, is
        // refused for no access; App.toast() is read straight after the dialog's OK.
        typeTable("0");
        assertEquals(s(R.string.toast_wrong_data), App.toast());
        typeTable("5");
        assertEquals(s(R.string.toast_noaccess), App.toast());
        // The "+" tile of the lanes takes a table that the bridge does not know yet.
        openLanes();
        tap(tile("+"));
        assertTrue(app.shows(s(R.string.newtable)));
        // keys("77") presses 7 twice on the dialog's keyboard.
        keys("77");
        app.click(R.id.dialogFragmentOkBtn);
        app.waitFor("order of table 77", () -> "77".equals(selectedTable()));
        app.view(R.id.Order_Menu_BP);
    }

    @Test
    public void aTypedTableAndPartyOpensThatParty() {
        // The party mode goes into the bridge's settings before login, so it is in place when the
        // app starts; mode 1 lets a typed table carry a party after a slash.
        bridge.settings().addProperty("tablePartyHandlingMode", 1);
        app = App.loggedIn(bridge, "1234");
        typeTable("22/1");
        app.waitFor("order of 22/1", () -> app.shows("Házi limonádé"));
        assertEquals("22", selectedTable());
        // Only party 1's items show; items of table 22's other party stay off the screen.
        assertFalse(app.shows("Rántott sertésszelet"));
        // A bare table number has no party.
        typeTable("3");
        assertEquals(s(R.string.toast_wrong_data), App.toast());
    }

    @Test
    public void theTableStripOpensTablesAndItsPartiesInPartyMode1() {
        bridge.settings().addProperty("tablePartyHandlingMode", 1);
        app = App.loggedIn(bridge, "1234");
        press(chip(R.id.Main_Tables_HLV, "2", "0"));
        app.waitFor("order of table 2", () -> app.shows("Marhasteak"));
        assertEquals("2", selectedTable());
        // A long press shows the table's parties, and nothing else.
        chip(R.id.Main_Tables_HLV, "22", "0").performLongClick();
        // The wait needs both the parties panel and two chips in its strip, so the assertions
        // below do not run against a half-built panel.
        app.waitFor("parties of 22", () -> app.find(v -> v.getId() == R.id.Main_Parties) != null && chips(R.id.Main_Parties_HLV).size() == 2);
        // No unsent-items warning appears, because nothing was added to table 2's order before
        // leaving it.
        assertFalse(app.shows(s(R.string.toast_notyet_ordered_items)));
        // A null table matches any chip of the parties strip, so this picks the one whose party
        // label is 1.
        press(chip(R.id.Main_Parties_HLV, null, "1"));
        app.waitFor("order of 22/1", () -> app.shows("Házi limonádé"));
        assertFalse(app.shows("Rántott sertésszelet"));
        // "+" adds a party by its number.
        chip(R.id.Main_Tables_HLV, "22", "0").performLongClick();
        app.waitFor("parties of 22", () -> app.find(v -> v.getId() == R.id.Main_Parties) != null);
        app.click(R.id.Main_Parties_NewItem);
        keys("1");
        app.click(R.id.dialogFragmentOkBtn);
        // Party 1 already exists, so it is refused with a toast. Number 4 is new and opens an
        // empty order for 22/4, which the table strip marks as its activated chip.
        assertEquals(s(R.string.toast_already_exists), App.toast());
        app.click(R.id.Main_Parties_NewItem);
        keys("4");
        app.click(R.id.dialogFragmentOkBtn);
        app.waitFor("order of 22/4", () -> app.find(v -> v.getId() == R.id.Order_Menu_BP) != null);
        assertTrue(chip(R.id.Main_Tables_HLV, "22", "4").isActivated());
        assertFalse(app.shows("Házi limonádé"));
    }

    @Test
    public void inPartyMode2TheNextPartyIsPickedAndTakeawayOpens() {
        bridge.settings().addProperty("tablePartyHandlingMode", 2);
        app = App.loggedIn(bridge, "1234");
        openLanes();
        swipe(1);
        tap(tile("22"));
        // In mode 2, tapping table 22 on the lanes opens its parties panel, as the long press does
        // in mode 1.
        app.waitFor("parties of 22", () -> app.find(v -> v.getId() == R.id.Main_Parties) != null && chips(R.id.Main_Parties_HLV).size() == 2);
        // Here "+" opens 22/2 straight away, with no number dialog as in mode 1.
        app.click(R.id.Main_Parties_NewItem);
        app.waitFor("order of 22/2", () -> app.find(v -> v.getId() == R.id.Order_Menu_BP) != null);
        assertTrue(chip(R.id.Main_Tables_HLV, "22", "2").isActivated());
        app.click(R.id.Main_Takeaway_BP);
        // selectedTable returns the activated chip's label, which for the takeaway order equals
        // GroupItem.TAKEAWAY_TABLE_ID.
        app.waitFor("takeaway order", () -> TAKEAWAY.equals(selectedTable()));
    }

    @Test
    public void theTakeawayButtonOpensAnOrderForTheTakeawayTable() {
        app = App.loggedIn(bridge, "1234");
        app.click(R.id.Main_Takeaway_BP);
        app.waitFor("takeaway order", () -> TAKEAWAY.equals(selectedTable()));
        addItem("Kóla");
        app.click(R.id.Order_Send_BP);
        // The send has reached the bridge once its consumption for the takeaway id holds one
        // entry.
        app.waitFor("order sent", () -> bridge.consumption(TAKEAWAY).size() == 1);
        assertTrue(bridge.consumption(TAKEAWAY).toString().contains("Kóla"));
    }

    @Test
    public void unsentItemsAreDiscardedKeptOrStashedOnBackAndOnATableSwitch() {
        app = App.loggedIn(bridge, "1234");
        openLanes();
        tap(tile("1"));
        app.waitFor("order of table 1", () -> "1".equals(selectedTable()));
        addItem("Ásványvíz");
        // Back: discarding or stashing empties the order screen, and the stashed items come back.
        app.back();
        // Back with unsent items asks what to do with them; dialog_cancel throws them away.
        app.click(s(R.string.dialog_cancel));
        assertNothingPending();
        addItem("Ásványvíz");
        app.back();
        app.click(s(R.string.dialog_stash));
        assertNothingPending();
        openLanes();
        tap(tile("1"));
        app.waitFor("stashed items", () -> "1".equals(selectedTable()) && app.shows("Ásványvíz"));
        // Keep editing.
        app.click(R.id.Main_Tables_NewItem);
        // The strip's "+" with unsent items asks first; dialog_continue keeps the same order open,
        // items and all.
        app.click(s(R.string.dialog_continue));
        assertEquals("1", selectedTable());
        assertTrue(app.shows("Ásványvíz"));
        // Stash: the table is marked, and its items come back when it is opened again.
        app.click(R.id.Main_Tables_NewItem);
        app.click(s(R.string.dialog_stash));
        app.waitFor("lanes", () -> tile("1") != null);
        assertEquals(R.drawable.table_stashed, colour("1"));
        // Stashing marks table 1 twice, on its lane tile and on its strip chip.
        assertEquals(R.drawable.btn_table_stashed, background(chip(R.id.Main_Tables_HLV, "1", null)));
        tap(tile("1"));
        app.waitFor("stashed items", () -> "1".equals(selectedTable()) && app.shows("Ásványvíz"));
        // Discard, switching on the strip.
        press(chip(R.id.Main_Tables_HLV, "2", null));
        // Switching on the strip away from a table with unsent items warns first. Cancelling
        // discards them, so table 1 drops off the strip and is free again on the lanes.
        assertTrue(app.shows(s(R.string.toast_notyet_ordered_items)));
        app.click(s(R.string.dialog_cancel));
        app.waitFor("order of table 2", () -> app.shows("Marhasteak"));
        assertFalse(app.shows("Ásványvíz"));
        assertNull(chip(R.id.Main_Tables_HLV, "1", null));
        openLanes();
        assertEquals(R.drawable.table_free, colour("1"));
    }

    @Test
    public void unsentItemsAreOfferedAgainAfterARestart() {
        app = App.loggedIn(bridge, "1234");
        openLanes();
        tap(tile("1"));
        app.waitFor("order of table 1", () -> "1".equals(selectedTable()));
        addItem("Kóla");
        // The app is killed and started again.
        app.controller.pause().stop().destroy();
        login("1234");
        app.waitFor("unsent orders", () -> app.shows(s(R.string.unsent_orders_title)));
        // Turned now, the window closes; the items stay saved and are offered at the next start.
        app.rotate();
        assertFalse(app.shows(s(R.string.unsent_orders_title)));
        app.controller.pause().stop().destroy();
        login("1234");
        app.waitFor("unsent orders", () -> app.shows(s(R.string.unsent_orders_title)));
        assertTrue(((TextView) app.view(R.id.textview_unsentordersdialog_tablecode)).getText().toString().contains("1"));
        app.click(R.id.button_unsent_orders_btn_ok);
        // The restored table is back on the strip, and pressing it shows the saved item.
        press(chip(R.id.Main_Tables_HLV, "1", null));
        app.waitFor("restored items", () -> "1".equals(selectedTable()) && app.shows("Kóla"));
    }

    @Test
    public void anotherWaiterIsAskedToReturnToLoginOrDeleteTheUnsentItems() {
        app = App.loggedIn(bridge, "1234");
        openLanes();
        tap(tile("1"));
        app.waitFor("order of table 1", () -> "1".equals(selectedTable()));
        addItem("Kóla");
        app.back();
        app.click(s(R.string.dialog_stash));
        app.back();
        app.back();
        // The logout question gains the warning that stashed changes are lost, because table 1
        // holds stashed items.
        assertTrue(app.shows(s(R.string.toast_logout_confirm) + " " + s(R.string.toast_confirm_stash_change_lost)));
        app.click(s(R.string.ok));
        app.waitFor("login", () -> app.activity instanceof LoginFragmentActivity);
        // The expected question names the waiter who left the items, once for each of the string's
        // two placeholders.
        String question = s(R.string.dialog_login_has_unsent_orders, "Kovács Anna", "Kovács Anna");
        pin("5678");
        app.waitFor("unsent orders of Anna", () -> app.shows(question));
        // Returning to login keeps the items, so the same question comes back when 5678 logs in
        // again.
        app.click(s(R.string.dialog_return_to_login, "Kovács Anna"));
        app.waitFor("login", () -> app.activity instanceof LoginFragmentActivity);
        pin("5678");
        app.waitFor("unsent orders of Anna", () -> app.shows(question));
        app.click(s(R.string.dialog_login_delete_unsent_orders));
        assertFalse(app.shows(question));
        // Deleting also removes table 1 from the strip.
        assertNull(chip(R.id.Main_Tables_HLV, "1", null));
        // They are gone for good.
        app.back();
        app.click(s(R.string.ok));
        app.waitFor("login", () -> app.activity instanceof LoginFragmentActivity);
        pin("5678");
        // The deletion lasted: a later login of 5678 is not asked about unsent orders.
        assertFalse(app.shows(s(R.string.unsent_orders_title)));
    }

    @Test
    public void backLogsOutAtTheBridgeEvenWithoutNetwork() {
        app = App.loggedIn(bridge, "1234");
        app.back();
        assertTrue(app.shows(s(R.string.toast_logout_confirm)));
        app.click(s(R.string.cancel));
        assertTrue(app.activity instanceof MainFragmentActivity);
        app.back();
        app.click(s(R.string.ok));
        app.waitFor("login", () -> app.activity instanceof LoginFragmentActivity);
        // A session count of 0 shows that the logout reached the bridge.
        assertEquals(0, bridge.sessionCount());
        // Without the bridge the app still returns to Login, with no progress left up.
        pin("1234");
        // The bridge is stopped inside the test, so stopped tells the @After override not to stop
        // it again.
        bridge.stop();
        stopped = true;
        app.back();
        app.click(s(R.string.ok));
        app.waitFor("login", () -> app.activity instanceof LoginFragmentActivity);
        assertFalse(app.shows(s(R.string.progress_logout)));
    }

    // ----- helpers -----

    private String s(int id, Object... args) {
        // Resolves and formats the string through the current activity, so the expected texts
        // match the app's own resources.
        return app.activity.getString(id, args);
    }

    private static final String TAKEAWAY = hu.belsarel.waiter.pojo.GroupItem.TAKEAWAY_TABLE_ID;

    /** Starts the app anew (its settings kept) and logs in. */
    private void login(String pin) {
        app = App.start();
        pin(pin);
    }

    /** Logs in on the login screen on screen. */
    private void pin(String pin) {
        // Every login ends by closing the licence window, so tests start on a bare Main screen.
        app.type(R.id.Login_Password_ETP, pin).click(R.id.Login_Login_BP);
        app.waitFor("main screen", () -> app.activity instanceof MainFragmentActivity);
        app.closeLicenceWindow();
    }

    private void press(View v) {
        v.performClick();
        // idle() lets the work queued by the click run before the caller looks at the screen.
        app.idle();
    }

    /** Long press on the "+" of the table strip, then the keys and OK. */
    private void typeTable(String text) {
        // A long press on the strip's "+" brings the number dialog, while a plain click opens the
        // lanes (see openLanes).
        app.view(R.id.Main_Tables_NewItem).performLongClick();
        app.idle();
        keys(text);
        app.click(R.id.dialogFragmentOkBtn);
    }

    /** Opens the menu of the order on screen, taps the item and closes the menu. */
    private void addItem(String name) {
        app.click(R.id.Order_Menu_BP);
        app.waitFor("menu", () -> app.find(v -> v.getId() == R.id.Menu_List_GV) != null);
        app.click(name);
        app.back();
        // The wait needs the menu grid gone and the item shown, so the order holds the item before
        // the caller goes on.
        app.waitFor(name + " in the order", () -> app.find(v -> v.getId() == R.id.Menu_List_GV) == null && app.shows(name));
    }

    private void assertNothingPending() {
        assertFalse(app.shows("Ásványvíz"));
        // A disabled send button means the order holds no unsent items.
        assertFalse(app.view(R.id.Order_Send_BP).isEnabled());
    }

    private void openLanes() {
        app.click(R.id.Main_Tables_NewItem);
        // Either tile counts, because the lanes open on the lane last swiped to: tile 1 stands on
        // the first lane and tile 21 on the second.
        app.waitFor("lanes", () -> tile("1") != null || tile("21") != null);
    }

    /** Swipes the lanes to this page. */
    private void swipe(int page) {
        ViewPager pager = (ViewPager) app.view(R.id.Lanes_Tables_VP);
        // There is no smooth scroll, yet the wait still needs scrollX to equal page times width
        // (page 1 of a 480-pixel pager lands at 480) and the grid to be found, because grid()
        // picks pages by their left edge.
        pager.setCurrentItem(page, false);
        app.waitFor("lane page " + page, () -> pager.getScrollX() == page * pager.getWidth() && grid() != null);
    }

    /** The title of the lane on screen. */
    private String lane() {
        ViewPager pager = (ViewPager) app.view(R.id.Lanes_Tables_VP);
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    /** The grid of the lane page on screen. */
    private GridView grid() {
        // The code treats app.find as giving null when nothing matches, so grid(), tile() and the
        // conditions built on them can run inside waitFor before the lanes exist.
        View v = app.find(x -> x.getId() == R.id.Lanes_Tables_VP);
        if (v == null) return null;
        ViewPager pager = (ViewPager) v;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll; other
            // laid-out pages sit a width away.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.Tables_GV);
            }
        }
        return null;
    }

    /** The tile of the lane on screen showing this number, "+" for the new-table tile. */
    private View tile(String number) {
        GridView grid = grid();
        if (grid == null) return null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // The new-table tile is found by its visible TableItem_Plus view, not by its number
            // text, so "+" never matches a numbered tile and a number never matches the plus tile.
            boolean plus = tile.findViewById(R.id.TableItem_Plus).getVisibility() == View.VISIBLE;
            String text = ((TextView) tile.findViewById(R.id.TableItem_Number)).getText().toString();
            if (plus ? "+".equals(number) : number.equals(text)) return tile;
        }
        return null;
    }

    private void tap(View tile) {
        GridView grid = grid();
        // The click goes through the grid's item listener at the tile's adapter position, with 0
        // passed as the row id.
        grid.performItemClick(tile, grid.getPositionForView(tile), 0);
        app.idle();
    }

    private int colour(String number) {
        return background(tile(number));
    }

    private String waiter(String number) {
        return ((TextView) tile(number).findViewById(R.id.TableItem_Waiter)).getText().toString();
    }

    /** The chips of the table strip. */
    private List<View> chips(int stripId) {
        List<View> chips = new ArrayList<>();
        collectChips(app.view(stripId), chips);
        return chips;
    }

    /**
     * Depth-first: a group is a chip as soon as one direct child is a GroupItem_Label, and the
     * walk does not look inside it; a view that is not a group yields nothing.
     */
    private static void collectChips(View v, List<View> chips) {
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getId() == R.id.GroupItem_Label) {
                chips.add(v);
                return;
            }
        }
        for (int i = 0; i < g.getChildCount(); i++) collectChips(g.getChildAt(i), chips);
    }

    /** The chip of the strip with this table and party (null: any). */
    private View chip(int stripId, String table, String party) {
        for (View chip : chips(stripId)) {
            // A null table or party matches anything, so chip(strip, "22", null) gives the first
            // chip labelled 22, whatever its party.
            if ((table == null || table.equals(label(chip))) && (party == null || party.equals(party(chip)))) return chip;
        }
        return null;
    }

    private static int background(View v) {
        // Reads, through Robolectric's shadow, the drawable resource the background was created
        // from, so it can be compared with R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String label(View chip) {
        return ((TextView) chip.findViewById(R.id.GroupItem_Label)).getText().toString();
    }

    private static String party(View chip) {
        return ((TextView) chip.findViewById(R.id.GroupItem_PartyLabel)).getText().toString();
    }

    /** The table of the highlighted chip in the strip. */
    private String selectedTable() {
        for (View chip : chips(R.id.Main_Tables_HLV)) {
            // Only the first activated chip counts; null means no chip is activated.
            if (chip.isActivated()) return label(chip);
        }
        return null;
    }

    /** Presses the keys of the text on the input dialog's keyboard. */
    private void keys(String text) {
        // split("") yields one key per character, so "22/1" presses 2, 2, / and 1.
        app.keys(R.id.dialogFragmentKeyboard, text.split(""));
    }
}
