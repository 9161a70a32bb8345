/*
 * Exercises the order screen's table options against the bridge from BridgeTest: paying the bill,
 * moving ticked items to another table, and sending a message to a target. The bridge's recorded
 * payments, consumption and messages serve as the expected outcome. The bridge can be made to fail
 * its next call on a path, and the tests use this to show the error alert and the retry. Helpers
 * open table 2's options, read a table's tile, and list a party's items at the bridge; each test
 * begins with a PIN login.
 */
package hu.belsarel.waiter;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The table options (payment, moving consumption, messages) from the PIN login on. */
@RunWith(RobolectricTestRunner.class)
public class TableOptionsJobsTest extends BridgeTest {
    private static String s(App app, int id) {
        // Resolves a string resource, so the assertions follow the app's own texts rather than
        // hard-coded copies.
        return app.activity.getString(id);
    }

    private static boolean has(App app, int id) {
        return app.find(v -> v.getId() == id) != null;
    }

    /** Taps a table in the strip and waits for one of its items. */
    private static void openTable(App app, String code, String item) {
        // The table code is clicked as text in the strip; waiting for the item confirms that this
        // table's order has loaded.
        app.click(code);
        app.waitFor("table " + code, () -> app.shows(item));
    }

    /** Logs in as Kovács Anna, opens table 2 from the strip and its options. */
    private App optionsOfTable2() {
        App app = App.loggedIn(bridge, "1234");
        openTable(app, "2", "Gulyásleves");
        app.click(R.id.Order_Settings_BP);
        // bpPayment shows that the options menu is open.
        app.waitFor("options", () -> has(app, R.id.bpPayment));
        return app;
    }

    /** The waiter and consumption on a table's tile in the table map. */
    private static String tile(App app, String code) {
        // The tile is found by its exact number text; with no such tile, number is null and
        // getParent throws.
        View number = app.find(v -> v.getId() == R.id.TableItem_Number && ((TextView) v).getText().toString().equals(code));
        // The parent tile holds both texts, joined by a space; a table paid in full gives --- 0.
        ViewGroup t = (ViewGroup) number.getParent();
        return ((TextView) t.findViewById(R.id.TableItem_Waiter)).getText() + " "
                + ((TextView) t.findViewById(R.id.TableItem_Consumption)).getText();
    }

    /** The names of a party's items at the bridge. */
    private String items(String table, String party) {
        List<String> names = new ArrayList<>();
        // Walks the table's consumption at the bridge, keeps only parties whose partyCode equals
        // party, and collects each item's n field.
        for (JsonElement p : bridge.consumption(table)) {
            if (!p.getAsJsonObject().get("partyCode").getAsString().equals(party)) continue;
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("consumedItems")) {
                names.add(i.getAsJsonObject().get("n").getAsString());
            }
        }
        // List.toString gives the form [Gulyásleves, Marhasteak, Kóla] that the assertions
        // compare; no match gives [].
        return names.toString();
    }

    @Test
    public void paymentClosesTheBillAndTheTableShowsFree() {
        App app = optionsOfTable2();
        app.click(s(app, R.string.options_payment));
        app.waitFor("payment", () -> has(app, R.id.bpCash));
        // The payment screen replaces the options, and Send stays disabled until a method is
        // picked.
        assertFalse(has(app, R.id.bpPayment));
        assertFalse(app.view(R.id.bpSend).isEnabled());
        // Picking card after cash leaves only card checked, which shows in the two labels.
        app.click(R.id.bpCash).click(R.id.bpCard);
        assertEquals(s(app, R.string.payment_cash), ((TextView) app.view(R.id.bpCash)).getText().toString());
        assertEquals(s(app, R.string.payment_card_checked), ((TextView) app.view(R.id.bpCard)).getText().toString());
        assertTrue(app.view(R.id.bpSend).isEnabled());

        // The bridge fails with its own error: that error is shown, and nothing is paid.
        bridge.failNext("table/2/party/0/close", 500);
        app.click(R.id.bpSend);
        app.waitFor("server error", () -> app.shows(s(app, R.string.alert_internalservererror)));
        assertTrue(bridge.payments().isEmpty());
        app.click(s(app, R.string.ok));
        // It fails once more, unlike its own errors: a retry is offered.
        bridge.failNext("table/2/party/0/close", 503);
        app.click(R.id.bpSend);
        app.waitFor("retry", () -> app.shows(s(app, R.string.toast_payment_failed)));
        assertTrue(bridge.payments().isEmpty());
        app.click(s(app, R.string.retry));
        // The retry succeeds because only the next call was set to fail.
        app.waitFor("paid", () -> s(app, R.string.toast_payment_success).equals(App.toast()));
        assertEquals(1, bridge.payments().size());
        JsonObject payment = bridge.payments().get(0);
        // Table 2, party 0 and method 1 are recorded after choosing card.
        assertEquals("2 0 1", payment.get("tableCode").getAsString() + " " + payment.get("partyCode").getAsString()
                + " " + payment.get("paymentMethod").getAsString());
        assertFalse(has(app, R.id.bpCash));

        app.click(R.id.Main_Tables_NewItem);
        app.waitFor("table map", () -> has(app, R.id.TableItem_Number));
        // The tile reads --- for the waiter and 0 for consumption once the bill is paid.
        assertEquals("--- 0", tile(app, "2"));
    }

    @Test
    public void splitMovesTheTickedItemsToTheChosenTable() {
        App app = optionsOfTable2();
        app.click(s(app, R.string.options_split));
        app.waitFor("split", () -> has(app, R.id.OrderSplit_Send_BP));
        ((ViewGroup) app.text("Gulyásleves").getParent()).findViewById(R.id.OrderGroupItem_Check).performClick();
        // The tick box found in the soup's own row was clicked; idling lets that register before
        // Send.
        app.idle();
        app.click(R.id.OrderSplit_Send_BP);
        // Send opens the table map to choose the destination table.
        app.waitFor("lanes", () -> has(app, R.id.TableItem_Number));
        app.click("4");
        app.waitFor("moved", () -> s(app, R.string.toast_splitconsumption_success).equals(App.toast()));
        app.closeLicenceWindow();

        // Table 2 is reopened without the soup, and table 4 holds it.
        app.waitFor("table 2 reloaded", () -> !app.shows("Gulyásleves") && app.shows("Marhasteak"));
        assertFalse(has(app, R.id.OrderSplit_Send_BP));
        openTable(app, "4", "Gulyásleves");
        assertFalse(app.shows("Marhasteak"));
        // The bridge confirms the move: party 0 of table 4 holds only the soup, and table 2 keeps
        // the rest.
        assertEquals("[Gulyásleves]", items("4", "0"));
        assertEquals("[Marhasteak, Kóla]", items("2", "0"));
    }

    @Test
    public void messageGoesToThePickedTargetAndThatTargetIsPreselectedNextTime() {
        App app = optionsOfTable2();
        app.click(s(app, R.string.options_send_message));
        app.waitFor("message", () -> has(app, R.id.Message_Target_BP));
        app.click(R.id.Message_Target_BP);
        app.waitFor("targets", () -> app.shows("Üzletvezető"));
        // The picked target's name then shows on the target button.
        app.click("Pult");
        assertEquals("Pult", ((TextView) app.view(R.id.Message_Target_BP)).getText().toString());
        app.click(R.id.Standard_Messages_BP);
        app.waitFor("standard messages", () -> app.shows("Az asztal fizetni szeretne."));
        app.click("Az asztal fizetni szeretne.");
        assertEquals("Az asztal fizetni szeretne.", ((EditText) app.view(R.id.Message_ET)).getText().toString());
        // The bridge fails with its own error: that error is shown, and the message is sent again.
        bridge.failNext("inboundmessages", 500);
        app.click(R.id.Send_Message_BP);
        app.waitFor("server error", () -> app.shows(s(app, R.string.alert_internalservererror)));
        app.click(s(app, R.string.ok));
        assertTrue(bridge.messages().isEmpty());
        app.click(R.id.Send_Message_BP);
        app.waitFor("sent", () -> s(app, R.string.toast_send_inbound_message_success).equals(App.toast()));
        // The whole payload is compared as one string, so field order, the upper-case target code
        // and waiterId all have to match.
        assertEquals("{\"fromTableCode\":\"2\",\"fromTableGroup\":\"0\",\"toTargetCode\":\"PULT\","
                + "\"text\":\"Az asztal fizetni szeretne.\",\"waiterId\":7}", bridge.messages().get(0).toString());
        // After sending, the message screen closes.
        assertFalse(has(app, R.id.Message_ET) || has(app, R.id.bpSendMessage));

        app.click(R.id.Order_Settings_BP);
        app.click(s(app, R.string.options_send_message));
        // On reopening, Pult is already selected, so the second message goes out without picking a
        // target.
        app.waitFor("last target", () -> app.shows("Pult"));
        app.type(R.id.Message_ET, "Kérünk még kenyeret").click(R.id.Send_Message_BP);
        app.waitFor("sent again", () -> !has(app, R.id.Message_ET));
        assertEquals("PULT", bridge.messages().get(1).get("toTargetCode").getAsString());
        assertEquals("Kérünk még kenyeret", bridge.messages().get(1).get("text").getAsString());
    }

    @Test
    public void aMessageNeedsATextAndATarget() {
        App app = optionsOfTable2();
        app.click(s(app, R.string.options_send_message));
        app.waitFor("message", () -> has(app, R.id.Message_Target_BP));
        app.idle();
        // Without a target, Send only shows a toast; with a target but empty text, another toast
        // follows, and the bridge receives nothing.
        app.type(R.id.Message_ET, "Sürgős").click(R.id.Send_Message_BP);
        assertEquals(s(app, R.string.toast_select_inbound_target), App.toast());
        app.click(R.id.Message_Target_BP);
        app.waitFor("targets", () -> app.shows("Konyha"));
        app.click("Konyha");
        app.type(R.id.Message_ET, "").click(R.id.Send_Message_BP);
        assertEquals(s(app, R.string.toast_empty_message), App.toast());
        app.idle();
        assertTrue(bridge.messages().isEmpty());
    }

    @Test
    public void splitNeedsConsumptionAndATickedItem() {
        App app = App.loggedIn(bridge, "1234");
        app.click(R.id.Main_Tables_NewItem);
        app.waitFor("table map", () -> has(app, R.id.TableItem_Number));
        app.click("1");
        app.waitFor("table 1", () -> has(app, R.id.Order_Settings_BP));
        app.click(R.id.Order_Settings_BP).click(s(app, R.string.options_split));
        // Table 1 has no consumption, so split stops at a toast and no split screen opens.
        assertEquals(s(app, R.string.toast_nothingtosplit), App.toast());
        assertFalse(has(app, R.id.OrderSplit_Send_BP));

        app.activity.onBackPressed();
        app.idle();
        openTable(app, "2", "Gulyásleves");
        app.click(R.id.Order_Settings_BP).click(s(app, R.string.options_split));
        app.waitFor("split", () -> has(app, R.id.OrderSplit_Send_BP));
        // Sending with nothing ticked and then picking table 4 is refused, and the items of both
        // tables at the bridge stay the same.
        app.click(R.id.OrderSplit_Send_BP);
        app.waitFor("lanes", () -> has(app, R.id.TableItem_Number));
        app.click("4");
        assertEquals(s(app, R.string.alert_leastoneconsumption), App.toast());
        assertEquals("[Gulyásleves, Marhasteak, Kóla]", items("2", "0"));
        assertEquals("[]", items("4", "0"));
    }

    @Test
    public void inPartyModeTheTargetPartyIsAskedWithTheStashedPartiesOffered() {
        // With tablePartyHandlingMode set to 1, a split asks for the target party.
        bridge.settings().addProperty("tablePartyHandlingMode", 1);
        App app = App.loggedIn(bridge, "1234");
        // Party 2/0 gets a pending cola, stashed when table 3 is chosen.
        openTable(app, "2", "Gulyásleves");
        app.click("Kóla");
        // Leaving table 2 with an unsent cola asks what to do, and the stash choice keeps the cola
        // for party 2/0.
        app.click("3").click(s(app, R.string.dialog_stash));
        app.waitFor("table 3", () -> app.shows("Húsleves"));
        app.click(R.id.Order_Settings_BP).click(s(app, R.string.options_split));
        app.waitFor("split", () -> has(app, R.id.OrderSplit_Send_BP));
        ((ViewGroup) app.text("Húsleves").getParent()).findViewById(R.id.OrderGroupItem_Check).performClick();
        app.click(R.id.OrderSplit_Send_BP);
        app.waitFor("lanes", () -> has(app, R.id.TableItem_Number));
        app.click("22");
        app.waitFor("party dialog", () -> app.shows(s(app, R.string.moveparty)));
        app.click(s(app, R.string.ok));
        // OK with no party entered marks the input field with the wrong-data error.
        assertEquals(s(app, R.string.toast_wrong_data), ((EditText) app.view(R.id.dialogFragmentInputET)).getError().toString());
        ((android.widget.Spinner) app.view(R.id.dialogFragmentSpinner)).setSelection(1);
        // Idling lets the spinner's second entry take effect, which fills the party field with 0.
        app.idle();
        assertEquals("0", ((EditText) app.view(R.id.dialogFragmentInputET)).getText().toString());
        app.click(s(app, R.string.ok));
        app.waitFor("moved", () -> s(app, R.string.toast_splitconsumption_success).equals(App.toast()));
        app.closeLicenceWindow();
        app.waitFor("table 3 reloaded", () -> !app.shows("Húsleves") && app.shows("Ásványvíz"));
        // Party 22/0 gets the soup after its own item, while party 22/1 is left as it was.
        assertEquals("[Rántott sertésszelet, Húsleves]", items("22", "0"));
        assertEquals("[Házi limonádé]", items("22", "1"));
        assertEquals("[Ásványvíz]", items("3", "0"));
    }

    @Test
    public void paymentAndMessageKeepTheirTableWhenTheDeviceTurns() {
        App app = optionsOfTable2();
        app.click(s(app, R.string.options_payment));
        app.waitFor("payment", () -> has(app, R.id.bpCash));
        app.rotate();
        // After turning, the payment screen still names table 2, party 0.
        assertEquals("2/0", ((TextView) app.view(R.id.tvTableId)).getText().toString());
        app.click(R.id.bpCash).click(R.id.bpSend);
        app.waitFor("paid", () -> !has(app, R.id.bpCash));
        assertEquals("2 0", bridge.payments().get(0).get("tableCode").getAsString() + " "
                + bridge.payments().get(0).get("partyCode").getAsString());

        openTable(app, "22", "Rántott sertésszelet");
        app.click(R.id.Order_Settings_BP).click(s(app, R.string.options_send_message));
        // Targets have to finish loading before the first turn.
        app.waitFor("targets loaded", () -> has(app, R.id.Message_Target_BP)
                && !app.shows(s(app, R.string.progress_getinboundtargets)));
        app.rotate();
        // Both lists turn while they load; a tap on a row still reaches the message.
        app.view(R.id.Standard_Messages_BP).performClick();
        // Runs the click's work so the list starts opening before the device turns again.
        shadowOf(Looper.getMainLooper()).idle();
        app.rotate();
        app.waitFor("standard messages", () -> app.shows("Az asztal fizetni szeretne."));
        app.click("Az asztal fizetni szeretne.");
        app.view(R.id.Message_Target_BP).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.rotate();
        app.waitFor("targets", () -> app.shows("Konyha"));
        app.click("Konyha");
        assertEquals("Konyha", ((TextView) app.view(R.id.Message_Target_BP)).getText().toString());
        app.click(R.id.Send_Message_BP);
        app.waitFor("sent", () -> !has(app, R.id.Message_ET));
        // The message carries table 22 and the picked target after three turns across both lists.
        assertEquals("22 KONYHA Az asztal fizetni szeretne.", bridge.messages().get(0).get("fromTableCode").getAsString()
                + " " + bridge.messages().get(0).get("toTargetCode").getAsString() + " " + bridge.messages().get(0).get("text").getAsString());
    }
}
