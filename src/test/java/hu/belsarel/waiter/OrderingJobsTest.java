/*
 * Exercises the order screen end to end against the bridge server: searching and browsing the
 * menu, item details, the pending order list, sending and retrying, and the serving-order lines
 * screen. Each test logs in, opens a table through the lane grid, and works only through taps,
 * keys and synthetic touch and drag events on real views. Checks read the screen back through
 * helpers that flatten shown texts into strings, such as rows() for the order list, gridNames()
 * and badge() for the menu grids, and linerRows() for the lines list, and they read the server's
 * side through bridgeItems() and bridgeServingGroups(). Every helper that sends input calls
 * app.idle(), so queued UI work has run before the next assertion.
 */
package hu.belsarel.waiter;

import android.content.ClipData;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import hu.belsarel.waiter.utils.AppConf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order screen's jobs: menu search, categories, item detail, order list, send, serving-order lines. */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest extends BridgeTest {
    @Test
    public void menuSearchNarrowsTheGridAndAddsItems() {
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.waitFor("menu", () -> app.find(v -> v.getId() == R.id.Menu_List_GV) != null);
        int all = menuCount(app);
        // menuCount reads the adapter, so all 11 menu items are counted, including cells not laid
        // out.
        assertEquals(11, all);
        // T9 (the default): 4 8 5 spell "GUL", and 9 2 7 go on over the accented letter to "GULYÁS"
        app.keys(R.id.Menu_Keyboard_KV, "4 GHI", "8 TUV", "5 JKL", "9 WXYZ", "2 ABC", "7 PQRS");
        // All six keys narrow the grid to exactly one item.
        assertEquals(Arrays.asList("Gulyásleves"), gridNames(app, R.id.Menu_List_GV));
        String backspace = app.activity.getString(R.string.key_backspace);
        app.keys(R.id.Menu_Keyboard_KV, backspace, backspace, backspace);
        // Three backspaces leave the keys 4 8 5, which still match only Gulyásleves.
        assertEquals(Arrays.asList("Gulyásleves"), gridNames(app, R.id.Menu_List_GV));
        app.keys(R.id.Menu_Keyboard_KV, backspace, backspace);
        // Two more backspaces leave only the key 4, which matches every name starting with G, H or
        // I, and here there are four.
        assertEquals(Arrays.asList("Gulyásleves", "Hasábburgonya", "Házi limonádé", "Húsleves"), gridNames(app, R.id.Menu_List_GV));
        app.keys(R.id.Menu_Keyboard_KV, app.activity.getString(R.string.key_clear));
        // Clear brings back the full grid.
        assertEquals(all, menuCount(app));

        // an item with an upselling message: the message only the first time, the badge counts
        // 7378 = "SERT"
        app.keys(R.id.Menu_Keyboard_KV, "7 PQRS", "3 DEF", "7 PQRS", "8 TUV");
        // The keys 7 3 7 8 narrow the grid to one item.
        assertEquals(Arrays.asList("Rántott sertésszelet"), gridNames(app, R.id.Menu_List_GV));
        app.click("Rántott sertésszelet");
        assertTrue(app.shows("Ajánlja mellé a házi limonádét!"));
        app.click(app.activity.getString(R.string.ok));
        // The badge shows the pending count as "1x".
        assertEquals("1x", badge(app, "Rántott sertésszelet"));
        app.click("Rántott sertésszelet");
        assertFalse(app.shows("Ajánlja mellé a házi limonádét!"));
        // The second tap adds a second piece without the message.
        assertEquals("2x", badge(app, "Rántott sertésszelet"));

        // an item marked so opens its detail at once
        app.keys(R.id.Menu_Keyboard_KV, "6 MNO", "2 ABC", "7 PQRS");
        app.click("Marhasteak");
        // The detail's OK is what adds the item, so its badge becomes "1x" only after this tap.
        app.click(R.id.ItemDetail_Ok_BP);
        assertEquals("1x", badge(app, "Marhasteak"));

        // the switch key goes to the categories
        app.keys(R.id.Menu_Keyboard_KV, app.activity.getString(R.string.key_categories));
        app.view(R.id.Category_List_GV);
        // Only the top-level categories are listed.
        assertEquals(Arrays.asList("Ételek", "Italok"), gridNames(app, R.id.Category_List_GV));

        // back on the order screen the pending items are listed with their counts
        app.back();
        // Pending rows show the count followed by the name, in the order the items were first
        // added.
        assertEquals(Arrays.asList("2 Rántott sertésszelet", "1 Marhasteak"), rows(app));
        // Send is enabled once items are pending.
        assertTrue(app.view(R.id.Order_Send_BP).isEnabled());
    }

    @Test
    public void theQwertzKeyboardChosenInSettingsSearchesByLetters() {
        App app = App.loggedIn(bridge, "1234");
        app.click(R.id.Main_GenericOptions_BP);
        app.click(R.id.bpSettings);
        app.click(app.activity.getString(R.string.settings_keyboard_selector) + " " + app.activity.getString(R.string.settings_keyboard_t9));
        app.click(app.activity.getString(R.string.settings_keyboard_qwertz));
        // back to Main (the general options may need a second Back, code-gaps B4)
        app.back();
        while (app.find(v -> v.getId() == R.id.bpSettings) != null) app.back();
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        // With QWERTZ, the keys are plain letters, so G U L match directly.
        app.keys(R.id.Menu_Keyboard_KV, "G", "U", "L");
        assertEquals(Arrays.asList("Gulyásleves"), gridNames(app, R.id.Menu_List_GV));
        // each word of the search matches the start of a word of the name
        app.keys(R.id.Menu_Keyboard_KV, app.activity.getString(R.string.key_clear), "E", app.activity.getString(R.string.key_space), "B");
        // "E B" matches "Egri bikavér" because E starts its first word and B starts its second.
        assertEquals(Arrays.asList("Egri bikavér"), gridNames(app, R.id.Menu_List_GV));
    }

    @Test
    public void categoriesGoDownAndUpTheTreeAndAddItems() {
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.keys(R.id.Menu_Keyboard_KV, app.activity.getString(R.string.key_categories));
        String up = app.activity.getString(R.string.key_up);
        // the starting level (1) is the top
        assertEquals(Arrays.asList("Ételek", "Italok"), gridNames(app, R.id.Category_List_GV));
        app.click("Italok");
        // Choosing a category that has children lists those children in the same grid.
        assertEquals(Arrays.asList("Üdítők", "Borok"), gridNames(app, R.id.Category_List_GV));
        app.click("Borok");
        assertEquals(Arrays.asList("Vörösborok", "Fehérborok"), gridNames(app, R.id.Category_List_GV));
        // Up goes back one level: from Borok's children to Italok's.
        app.keys(R.id.Category_Keyboard_KV, up);
        assertEquals(Arrays.asList("Üdítők", "Borok"), gridNames(app, R.id.Category_List_GV));
        app.keys(R.id.Category_Keyboard_KV, up);
        assertEquals(Arrays.asList("Ételek", "Italok"), gridNames(app, R.id.Category_List_GV));

        // a leaf shows its menu items; tapping one adds it
        app.click("Ételek");
        app.click("Levesek");
        // Levesek has no children, so the same grid shows its menu items instead.
        assertEquals(Arrays.asList("Gulyásleves", "Húsleves"), gridNames(app, R.id.Category_List_GV));
        app.click("Húsleves");
        app.click("Húsleves");
        assertEquals("2x", badge(app, "Húsleves"));
        app.keys(R.id.Category_Keyboard_KV, up);
        // Up from the leaf's items goes back to Ételek's children.
        assertEquals(Arrays.asList("Levesek", "Főételek", "Köretek"), gridNames(app, R.id.Category_List_GV));

        app.back();
        // The list shows the two Húsleves added from the categories.
        assertEquals(Arrays.asList("2 Húsleves"), rows(app));
        // the menu button now opens the categories again, with the count
        app.click(R.id.Order_Menu_BP);
        app.click("Ételek");
        app.click("Levesek");
        // After a reopen, the badge still shows the pending count of 2.
        assertEquals("2x", badge(app, "Húsleves"));
    }

    @Test
    public void itemDetailChangesThePendingItem() {
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.keys(R.id.Menu_Keyboard_KV, "4 GHI", "8 TUV", "5 JKL");
        app.click("Gulyásleves");
        // Gulyásleves is added straight away, and the search then moves on to the next item.
        app.keys(R.id.Menu_Keyboard_KV, "6 MNO", "2 ABC", "7 PQRS");
        // Marhasteak opens its detail at once; it has no small portion
        app.click("Marhasteak");
        // Since the item has no small portion, tapping that option leaves the box unchecked.
        app.click(R.id.ItemDetail_SmallPortion);
        assertFalse(((CheckBox) app.view(R.id.ItemDetail_SmallPortion_CBP)).isChecked());
        app.click(app.activity.getString(R.string.itemdetail_prepmode));
        app.click("Közepesen");
        app.click(app.activity.getString(R.string.itemdetail_sidedish));
        app.click("Hasábburgonya");
        app.click(R.id.ItemDetail_Ok_BP);
        app.back();

        // a pending item of the list opens its detail
        app.click("Gulyásleves");
        clickItem(app, "Gulyásleves");
        // This button sets the quantity to 3, as the later row text "3x" shows.
        app.click(R.id.ItemDetail_3_BP);
        app.click(R.id.ItemDetail_SmallPortion);
        assertTrue(((CheckBox) app.view(R.id.ItemDetail_SmallPortion_CBP)).isChecked());
        app.click(R.id.ItemDetail_Wishes);
        ((EditText) app.find(v -> v instanceof EditText)).setText("forrón");
        app.click(app.activity.getString(R.string.ok));
        assertEquals("forrón", ((TextView) app.view(R.id.ItemDetail_Wishes_Text)).getText().toString());
        app.click(R.id.ItemDetail_Ok_BP);

        // The expanded item row joins the quantity, the name and the quoted wish.
        assertTrue(rows(app).contains("3x Gulyásleves \"forrón\""));
        // The half-size mark appears on the row because a small portion was chosen.
        assertTrue(row(app, "Gulyásleves").findViewById(R.id.OrderItem_HalfSize).isShown());
        app.click("Marhasteak");
        // Marhasteak's row lists the chosen side dish and the preparation mode.
        assertTrue(rows(app).contains("1x Marhasteak Hasábburgonya Közepesen"));
        assertFalse(row(app, "Marhasteak").findViewById(R.id.OrderItem_HalfSize).isShown());
    }

    @Test
    public void plusMinusAndReorderingConsumedItems() {
        bridge.addConsumption("2", "0", 302);
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "2");
        List<String> consumed = rows(app);
        // Consumed rows have the form "1 x count name", and with nothing pending Send stays off.
        assertEquals(Arrays.asList("1 x 2 Gulyásleves", "1 x 1 Marhasteak", "1 x 1 Kóla", "1 x 1 Tokaji aszú"), consumed);
        assertFalse(app.view(R.id.Order_Send_BP).isEnabled());
        // an unsold item is not ordered again
        clickRow(app, "1 x 1 Tokaji aszú");
        // The list stays the same, so nothing became pending.
        assertEquals(consumed, rows(app));
        assertFalse(app.view(R.id.Order_Send_BP).isEnabled());
        // a consumed item is ordered again, with its details
        clickRow(app, "1 x 1 Marhasteak");
        // Tapping a consumed row adds one pending piece of it.
        assertTrue(rows(app).contains("1 Marhasteak"));
        assertTrue(app.view(R.id.Order_Send_BP).isEnabled());
        clickRow(app, "1 Marhasteak");
        // The pending piece carries the consumed item's side dish, preparation and wish.
        assertTrue(rows(app).contains("1x Marhasteak Párolt rizs Közepesen \"szósz nélkül\""));

        row(app, "Marhasteak").findViewById(R.id.OrderItem_Add).performClick();
        app.idle();
        // The plus button gives its own toast and raises the pending count to 2.
        assertEquals(app.activity.getString(R.string.toast_item_plussed), App.toast());
        assertTrue(rows(app).contains("2 Marhasteak"));
        row(app, "Marhasteak").findViewById(R.id.OrderItem_Remove).performClick();
        app.idle();
        // Minus lowers the count back to 1, with its own toast.
        assertEquals(app.activity.getString(R.string.toast_item_minused), App.toast());
        assertTrue(rows(app).contains("1 Marhasteak"));
        // the last -1 empties the order: nothing is left to send or to warn about
        row(app, "Marhasteak").findViewById(R.id.OrderItem_Remove).performClick();
        app.idle();
        // Removing the last piece leaves only the consumed rows, and Send is off again.
        assertEquals(consumed, rows(app));
        assertFalse(app.view(R.id.Order_Send_BP).isEnabled());
        app.click(R.id.Main_Tables_NewItem);
        // Leaving the table gives no warning about unsent items, and the lanes open directly.
        assertFalse(app.shows(app.activity.getString(R.string.toast_notyet_ordered_items)));
        app.waitFor("lanes", () -> app.find(v -> v.getId() == R.id.Tables_GV) != null);
    }

    @Test
    public void sendPostsTheOrderAndTheItemsBecomeConsumption() {
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.click("Gulyásleves");
        app.click("Kóla");
        app.back();
        app.click(R.id.Order_Send_BP);
        // the expired licence shows its window after a send
        app.closeLicenceWindow();
        assertEquals(app.activity.getString(R.string.toast_order_success), App.toast());
        // The server keeps the items in the order they were posted.
        assertEquals(Arrays.asList("Gulyásleves", "Kóla"), bridgeItems("1"));
        // The list is refreshed from the server, so the sent items reappear as consumed rows.
        app.waitFor("consumption", () -> rows(app).equals(Arrays.asList("1 x 1 Gulyásleves", "1 x 1 Kóla")));
        // With nothing pending, Send is off again.
        assertFalse(app.view(R.id.Order_Send_BP).isEnabled());
    }

    @Test
    public void aFailedSendOffersARetryAndDuplicatesAreHandled() {
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.click("Gulyásleves");
        app.back();
        // the bridge's own error is shown, and the order waits to be sent again as it was
        int unique = AppConf.getOrderUniqueId();
        bridge.failNext("makeorder", 500);
        app.click(R.id.Order_Send_BP);
        app.waitFor("server error", () -> app.shows(app.activity.getString(R.string.alert_internalservererror)));
        // The unique id the order is sent under stays the same after an error, so the next send
        // reuses it.
        assertEquals(unique, AppConf.getOrderUniqueId());
        app.click(app.activity.getString(R.string.ok));
        // a failing server: the retry sends again
        bridge.failNext("makeorder", 503);
        app.click(R.id.Order_Send_BP);
        // A 503 brings up the retry dialog, and the item stays pending meanwhile.
        app.waitFor("retry", () -> app.shows(app.activity.getString(R.string.toast_order)));
        assertTrue(rows(app).contains("1 Gulyásleves"));
        app.click(app.activity.getString(R.string.retry));
        app.closeLicenceWindow();
        app.waitFor("consumption", () -> rows(app).equals(Arrays.asList("1 x 1 Gulyásleves")));
        // The retry reaches the server once, so there is a single Gulyásleves.
        assertEquals(Arrays.asList("Gulyásleves"), bridgeItems("1"));

        // the answer is late: the order arrives, and sending it again (411) counts as sent, once
        bridge.orderDelay(8000);
        app.click(R.id.Order_Menu_BP);
        app.click("Kóla");
        app.back();
        app.click(R.id.Order_Send_BP);
        // The reply comes too late, so the app reports a slow connection while the order still
        // arrives.
        app.waitFor("slow network", () -> app.shows(app.activity.getString(R.string.alert_slow_internet_connection)));
        app.click(app.activity.getString(R.string.ok));
        // Send again only after the server has recorded the order, so the resend meets an order
        // that is already there.
        app.waitFor("order arrived", () -> bridgeItems("1").contains("Kóla"));
        app.click(R.id.Order_Send_BP);
        app.closeLicenceWindow();
        app.waitFor("consumption", () -> rows(app).equals(Arrays.asList("1 x 1 Gulyásleves", "1 x 1 Kóla")));
        // Kóla appears exactly once even though it was sent twice.
        assertEquals(Arrays.asList("Gulyásleves", "Kóla"), bridgeItems("1"));

        // sending again while the bridge still works on it (410): the order stays pending
        app.click(R.id.Order_Menu_BP);
        app.click("Húsleves");
        app.back();
        app.click(R.id.Order_Send_BP);
        app.waitFor("slow network", () -> app.shows(app.activity.getString(R.string.alert_slow_internet_connection)));
        app.click(app.activity.getString(R.string.ok));
        app.click(R.id.Order_Send_BP);
        // The app shows the duplicate-unfinished alert and keeps Húsleves pending with Send
        // enabled.
        app.waitFor("duplicate", () -> app.shows(app.activity.getString(R.string.alert_duplicate_unfinished)));
        assertTrue(rows(app).contains("1 Húsleves"));
        assertTrue(app.view(R.id.Order_Send_BP).isEnabled());
    }

    @Test
    public void servingOrderLinesAreEditedAndSentWithTheOrder() {
        // With item separation turned on by the server, Send opens the lines screen instead of
        // posting at once.
        bridge.settings().addProperty("orderItemSeparationEnabled", true);
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.click("Ásványvíz");
        app.click("Kóla");
        app.click("Gulyásleves");
        app.click("Hasábburgonya");
        app.back();
        app.click(R.id.Order_Send_BP);
        // lines where the menu's serving order rises: three groups
        RecyclerView list = (RecyclerView) app.view(R.id.lineslistview);
        // The lines are placed where the serving order rises: drinks first, then soup, then the
        // side dish.
        assertEquals(Arrays.asList("Ásványvíz", "Kóla", "—", "Gulyásleves", "—", "Hasábburgonya"), linerRows(app));
        assertEquals(3, visibleGroups(app));
        // a tap on a line removes it
        list.getChildAt(2).performClick();
        app.idle();
        assertEquals(Arrays.asList("Ásványvíz", "Kóla", "Gulyásleves", "—", "Hasábburgonya"), linerRows(app));
        assertEquals(2, visibleGroups(app));
        // a double tap at the top of a row adds a line above it
        doubleTap(app, list, list.getChildAt(2).getTop() + 3);
        assertEquals(Arrays.asList("Ásványvíz", "Kóla", "—", "Gulyásleves", "—", "Hasábburgonya"), linerRows(app));
        assertEquals(3, visibleGroups(app));
        // pinching a line removes it, spreading two rows apart adds one
        View line = list.getChildAt(2);
        // The fingers start 300 apart around the line's middle and close to 200, and this removes
        // the line.
        pinch(app, list, (line.getTop() + line.getBottom()) / 2f, 300, 200);
        assertEquals(Arrays.asList("Ásványvíz", "Kóla", "Gulyásleves", "—", "Hasábburgonya"), linerRows(app));
        // The fingers spread from 200 to 300 just above Kóla's row bottom, and this brings back
        // the line between Kóla and Gulyásleves.
        pinch(app, list, list.getChildAt(1).getBottom() - 3, 200, 300);
        assertEquals(Arrays.asList("Ásványvíz", "Kóla", "—", "Gulyásleves", "—", "Hasábburgonya"), linerRows(app));
        // Kóla dragged onto the third serving group goes to its end
        dragTo(app, list.getChildAt(1), R.id.lines_container3);
        // The dragged Kóla leaves its group and goes to the end of the third one.
        assertEquals(Arrays.asList("Ásványvíz", "—", "Gulyásleves", "—", "Hasábburgonya", "Kóla"), linerRows(app));
        // spreading two fingers over the top of the last row adds a line above it
        pinch(app, list, list.getChildAt(5).getTop() + 3, 200, 300);
        assertEquals(Arrays.asList("Ásványvíz", "—", "Gulyásleves", "—", "Hasábburgonya", "—", "Kóla"), linerRows(app));
        // two whole serving groups leave the order: their lines go with them
        app.back();
        for (String name : Arrays.asList("Gulyásleves", "Hasábburgonya")) {
            // Each group row is expanded first, so its item row and its Remove button are laid
            // out.
            clickRow(app, "1 " + name);
            row(app, name).findViewById(R.id.OrderItem_Remove).performClick();
            app.idle();
        }
        app.click(R.id.Order_Send_BP);
        // With the soup and side dish removed, only the line between the two drinks is left.
        assertEquals(Arrays.asList("Ásványvíz", "—", "Kóla"), linerRows(app));

        app.click(R.id.lines_send);
        app.closeLicenceWindow();
        // Each item arrives with its serving group number, counted from 1 by the lines above it.
        assertEquals(Arrays.asList("Ásványvíz 1", "Kóla 2"), bridgeServingGroups("1"));
        app.waitFor("consumption", () -> rows(app).contains("1 x 1 Kóla"));
        // After a successful send, the lines screen closes.
        assertFalse(app.find(v -> v.getId() == R.id.lineslistview) != null);
        assertFalse(app.view(R.id.Order_Send_BP).isEnabled());
    }

    @Test
    public void linesResentAfterALateAnswerCountAsSentOnce() {
        bridge.settings().addProperty("orderItemSeparationEnabled", true);
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "1");
        app.click(R.id.Order_Menu_BP);
        app.click("Kóla");
        app.click("Gulyásleves");
        app.back();
        app.click(R.id.Order_Send_BP);
        // The delay is set after the lines screen opens and before its send.
        bridge.orderDelay(8000);
        app.click(R.id.lines_send);
        // no answer in time: the resend dialog; the order arrives meanwhile, its resend gets 411
        app.waitFor("resend", () -> app.shows(app.activity.getString(R.string.toast_order)));
        // The resend only happens once the server already holds both items.
        app.waitFor("order arrived", () -> bridgeItems("1").size() == 2);
        app.click(app.activity.getString(R.string.retry));
        app.closeLicenceWindow();
        // The late resend is taken as already sent, with no "same as last" alert.
        assertFalse(app.shows(app.activity.getString(R.string.alert_duplicate_sameaslast)));
        // The groups from the lines screen come through as 1 and 2.
        assertEquals(Arrays.asList("Kóla 1", "Gulyásleves 2"), bridgeServingGroups("1"));
        app.waitFor("consumption", () -> rows(app).equals(Arrays.asList("1 x 1 Kóla", "1 x 1 Gulyásleves")));
        assertFalse(app.find(v -> v.getId() == R.id.lineslistview) != null);
    }

    // ----- helpers -----

    /** "name servinggroup" of the items the bridge holds for the table. */
    List<String> bridgeServingGroups(String table) {
        // Walks every party's consumedItems and pairs each name with its "sg" field.
        List<String> items = new ArrayList<>();
        for (JsonElement party : bridge.consumption(table)) {
            for (JsonElement item : party.getAsJsonObject().getAsJsonArray("consumedItems")) {
                // The group number is taken from JsonElement's toString, so a numeric 2 prints as
                // "2".
                items.add(item.getAsJsonObject().get("n").getAsString() + " " + item.getAsJsonObject().get("sg"));
            }
        }
        // Names are in the server's order, party by party.
        return items;
    }

    /** A long press on the row starts the drag; it is dropped on the target. */
    static void dragTo(App app, View row, int targetId) {
        // The last drag clip is cleared first, so the clip read below can only come from this long
        // press.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        // The long press must start the drag, or the test fails here.
        assertTrue(row.performLongClick());
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        View target = app.view(targetId);
        // The target gets ENTERED before DROP, and both carry the row as local state.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).setLocalState(row).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(row)
                .setClipData(clip).setClipDescription(clip.getDescription()).build());
        app.idle();
    }

    /** The serving-order list as shown: item names, and "—" for a line. */
    static List<String> linerRows(App app) {
        // Only the children that are laid out are read.
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) app.view(R.id.lineslistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.LineItem_Name);
            // A child without a name view is a line.
            rows.add(name == null ? "—" : name.getText().toString());
        }
        return rows;
    }

    /** How many serving-group drop targets are shown. */
    static int visibleGroups(App app) {
        // All five containers must exist in the layout; only the shown ones are counted.
        int[] ids = {R.id.lines_container1, R.id.lines_container2, R.id.lines_container3, R.id.lines_container4, R.id.lines_container5};
        int n = 0;
        for (int id : ids) {
            if (app.activity.findViewById(id).isShown()) n++;
        }
        return n;
    }

    /**
     * Builds a finger event with one pointer per y value, all at the same x, with pointer ids
     * numbered 0, 1 and so on in order.
     */
    static MotionEvent touch(long down, long t, int action, float x, float... ys) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = ys[i];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Pressure and size are 1, with no meta state, and the x and y precision are both 1.
        return MotionEvent.obtain(down, t, action, ys.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two quick taps at this height of the list, as a finger would. */
    static void doubleTap(App app, View list, float y) {
        // The taps land at the middle of the list's width.
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, x, y));
        // The second tap starts 150 ms after the first, and each tap is lifted 50 ms after it goes
        // down.
        list.dispatchTouchEvent(touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(t + 150, t + 200, MotionEvent.ACTION_UP, x, y));
        app.idle();
    }

    /** Two fingers around this height of the list, moving from one distance to the other in steps. */
    static void pinch(App app, View list, float y, float from, float to) {
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Index 1 is shifted into the action, so the second pointer goes down and up.
        int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointer2Up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The first finger goes down half of "from" above y.
        list.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y - from / 2));
        list.dispatchTouchEvent(touch(t, t + 10, pointer2Down, x, y - from / 2, y + from / 2));
        int steps = 10;
        float span = from;
        for (int i = 1; i <= steps; i++) {
            // The span moves by a tenth of the gap each step, so going from 300 to 200 gives 290,
            // 280 and so on down to 200.
            span = from + (to - from) * i / steps;
            list.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x, y - span / 2, y + span / 2));
            // Idling after each move lets the list react to every step.
            app.idle();
        }
        // Lifting comes after the last move, so with 10 steps it is at t+220, after the last move
        // at t+210.
        long end = t + 20 + 20 * steps;
        list.dispatchTouchEvent(touch(t, end, pointer2Up, x, y - span / 2, y + span / 2));
        list.dispatchTouchEvent(touch(t, end + 10, MotionEvent.ACTION_UP, x, y - span / 2));
        app.idle();
    }

    /** The names of the items the bridge holds as the table's consumption. */
    List<String> bridgeItems(String table) {
        // Names are read from each party's consumedItems, in the server's order.
        List<String> names = new ArrayList<>();
        for (JsonElement party : bridge.consumption(table)) {
            for (JsonElement item : party.getAsJsonObject().getAsJsonArray("consumedItems")) {
                names.add(item.getAsJsonObject().get("n").getAsString());
            }
        }
        return names;
    }

    /** Taps the order list's row that shows these texts (a group row expands, a consumed one is ordered again). */
    static void clickRow(App app, String text) {
        ExpandableListView list = (ExpandableListView) app.view(R.id.Order_List_ELV);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // A row matches only if all of its shown texts, joined by single spaces, equal the
            // text exactly, for example "1 x 1 Marhasteak".
            if (String.join(" ", texts).equals(text)) {
                int position = list.getPositionForView(list.getChildAt(i));
                // The click goes through the list, so a group row expands and its click handler
                // runs.
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                app.idle();
                return;
            }
        }
        // Only rows that are laid out are searched; on a miss, the shown rows are listed.
        throw new AssertionError("no row " + text + "; rows: " + rows(app));
    }

    /** The order list's item row (not group row) of this name. */
    static View row(App app, String name) {
        // The first view whose name text equals the name is taken.
        View v = app.find(x -> x.getId() == R.id.OrderItem_Name && name.equals(((TextView) x).getText().toString()));
        if (v == null) throw new AssertionError("no item row " + name + "; rows: " + rows(app));
        while (!(v.getParent() instanceof ExpandableListView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Taps the whole item row, not the list, and so opens that pending item's detail.
     */
    static void clickItem(App app, String name) {
        row(app, name).performClick();
        app.idle();
    }

    /** From Main: the "+" opens the lanes, the table's tile opens its order screen. */
    static void openTable(App app, String tile) {
        app.click(R.id.Main_Tables_NewItem);
        // The tile must sit inside the lane grid, so a matching text elsewhere is ignored.
        Predicate<View> tileText = v -> v instanceof TextView && ((TextView) v).getText().toString().equals(tile)
                && isIn(v, R.id.Tables_GV);
        // The lanes are loaded asynchronously, so the tile is polled for.
        app.waitFor("table tile " + tile, () -> app.find(tileText) != null);
        View cell = app.find(tileText);
        while (!(cell.getParent() instanceof GridView)) cell = (View) cell.getParent();
        GridView grid = (GridView) cell.getParent();
        // The item id is passed as 0.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        app.idle();
        app.waitFor("order screen", () -> app.find(v -> v.getId() == R.id.Order_Menu_BP) != null);
    }

    /**
     * Checks every ancestor and stops at the first parent that is not a View.
     */
    static boolean isIn(View v, int id) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getId() == id) return true;
        }
        return false;
    }


    /** The order list's rows as shown: each row's visible texts joined by spaces (the separator row is left out). */
    static List<String> rows(App app) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) app.view(R.id.Order_List_ELV);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // Rows with no shown text are skipped.
            if (!texts.isEmpty()) rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /**
     * Collects texts depth-first; a hidden view skips its whole subtree, and empty texts are left
     * out.
     */
    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** How many items the menu grid holds. */
    static int menuCount(App app) {
        // This counts the adapter's items, not the cells on screen.
        return ((GridView) app.view(R.id.Menu_List_GV)).getAdapter().getCount();
    }

    /** The count badge of the grid cell with this name ("" when hidden). */
    static String badge(App app, String name) {
        View cell = app.text(name);
        while (cell.findViewById(R.id.MenuItem_Badge) == null) cell = (View) cell.getParent();
        TextView badge = cell.findViewById(R.id.MenuItem_Badge);
        // A hidden badge reads as "".
        return badge.isShown() ? badge.getText().toString() : "";
    }

    /** The item names the grid shows. */
    static List<String> gridNames(App app, int gridId) {
        List<String> names = new ArrayList<>();
        ViewGroup grid = (ViewGroup) app.view(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only shown cells that have a name view are counted, so the result depends on what is
            // laid out.
            TextView name = cell.findViewById(R.id.MenuItem_Name);
            if (cell.isShown() && name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
