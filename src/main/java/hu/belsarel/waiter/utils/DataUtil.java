/*
 * Holds the app's in-memory working data (lanes of tables with their parties, the menu, side
 * dishes, preparation modes, categories, the order being built and per-party consumptions) and
 * keeps unsent orders across runs. The current order is a LinkedHashMap keyed by menu item id
 * whose first entry, under key -1, is a placeholder split line: the adding methods insert it when
 * the map is empty, getOrderItems and modifyOrdersToConsumption skip or drop the first entry, and
 * removeOrdersSplitLine drops it once it is alone. Orders for a table party can be stashed in
 * memory with stashOrders and restored with checkStashedOrders, or serialized with Gson into
 * private SharedPreferences under a per-table key, with a persisted set of those table ids kept
 * alongside. The downloaded menu is saved and read through the simplenosql library under fixed
 * bucket and entity ids.
 */
package hu.belsarel.waiter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrivio.simplenosql.NoSQL;
import com.obrivio.simplenosql.NoSQLEntity;
import com.obrivio.simplenosql.RetrievalCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.interfaces.MenuFromFileListener;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructInboundTarget;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenu;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructStandardInboundMessage;
import hu.belsarel.waiter.pojo.CategoryItem;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.pojo.MenuItem;
import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.pojo.PartyItem;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.pojo.UnsentOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DataUtil {

    public static final String TAG = "utils.DataUtil";
    /**
     * Resolved from the application context when the class is initialized, so the class must not
     * be loaded before WaiterApplication can supply a context.
     */
    public static final String MULTIPLE_MATCHING_TABLES_EXCEPTION = WaiterApplication.getContext().getString(R.string.exception_multiple_fitting_tables);

    /**
     * Fallback returned by getPreviousWaiterName when no previous waiter name has been stored.
     */
    private static final String DEFAULT_WAITER_NAME = "Egy másik pincér";
    private static final String DATAUTIL_ORDERSTORE = "DataUtilOrderStore";
    private static final String PREVIOUS_WAITER_ID = "CurrentWaiterId";
    private static final String PREVIOUS_WAITER_NAME = "CurrentWaiterName";
    /**
     * Prefix of the per-table preference key; the table id is appended, so each table has exactly
     * one stored unsent-order entry and saving another party of the same table replaces it.
     */
    private static final String UNSENT_ORDERS_FOR_TABLE = "UnsentOrdersForTable_";
    /**
     * Preference key of the string set listing every table id that currently has a stored
     * unsent-order entry.
     */
    private static final String TABLES_WITH_UNSENT_ORDERS = "TablesWithUnsentOrders";
    /**
     * Static and created lazily by initSharedPref, so every DataUtil instance shares one
     * preferences file.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Complex map key serialization is needed because UnsentOrder holds maps keyed by GroupItem
     * objects; without it Gson would write those keys as their toString value and could not read
     * them back as objects.
     */
    private final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
    /**
     * Outer key is the lane, inner key is the table code; lookups by table id scan every lane
     * because the lane is not always known.
     */
    private LinkedHashMap<String, LinkedHashMap<String, TableItem>> tablesInLanes = new LinkedHashMap<>();
    private LinkedHashMap<Integer, MenuItem> menu = new LinkedHashMap<>();
    private LinkedHashMap<Integer, JsonStructMenuItem> sideDishes = new LinkedHashMap<>();
    private LinkedHashMap<Integer, JsonStructPrepMode> preparationModes = new LinkedHashMap<>();
    /**
     * Current order being built, keyed by menu item id in insertion order; when not empty its
     * first entry is the -1 split line.
     */
    private LinkedHashMap<Integer, OrderGroupItem> orders = new LinkedHashMap<>();
    /**
     * Flat list of the current order's items, kept beside orders and stashed, restored and
     * persisted together with it.
     */
    private List<OrderItem> linerOrders;
    private ArrayList<JsonStructInboundTarget> inboundTargets = new ArrayList<>();
    private ArrayList<JsonStructStandardInboundMessage> standardInboundMessages = new ArrayList<>();
    private HashMap<String, ArrayList<OrderGroupItem>> consumptions = new HashMap<>();
    private HashMap<Integer, List<CategoryItem>> categoryGroups = new HashMap<>();
    private HashMap<Integer, CategoryItem> categoryIdMap = new HashMap<>();

    /**
     * Mirror of the persisted TABLES_WITH_UNSENT_ORDERS set; each change is written back with
     * putStringSet.
     */
    private Set<String> tablesWithUnsentOrders;

    /**
     * In-memory stash of order maps per table party; GroupItem's equals and hashCode decide which
     * party a lookup matches.
     */
    private HashMap<GroupItem, LinkedHashMap<Integer, OrderGroupItem>> stashedOrders = new HashMap<>();
    /**
     * Party whose stored unsent-order entry saveLinerOrders updates; set by saveUnsentTableOrders
     * and saveFilteredUnsentTableOrders.
     */
    private GroupItem currentTableParty;
    private HashMap<GroupItem, List<OrderItem>> stashedOrderList = new HashMap<>();

    public DataUtil() {
        // The set returned by SharedPreferences must not be modified, so work on a copy
        tablesWithUnsentOrders = new HashSet<>(getStringSet(TABLES_WITH_UNSENT_ORDERS));
    }

    /**
     * Appends a clone of orderItem to the existing group for groupItem's menu item id; when that
     * group is not in orders nothing is added and no new group is created.
     */
    public void addOrderItem(@NonNull OrderGroupItem groupItem, @NonNull OrderItem orderItem) {
        orderItem.getMenuItem().getName();

        OrderGroupItem orderGroup = orders.get(groupItem.getMenuItemId());
        if (orderGroup != null) {

            OrderItem orderItemClone = orderItem.clone();
            orderGroup.getItems().add(orderItemClone);
        }
    }

    /**
     * Deletes the stored unsent-order entry of that table and rewrites the persisted id set; other
     * tables' entries are kept.
     */
    public void deleteUnsentTableOrders(GroupItem currentTable) {
        remove(UNSENT_ORDERS_FOR_TABLE + currentTable.getTableId());
        tablesWithUnsentOrders.remove(currentTable.getTableId());
        saveUnsentOrdersList();
    }

    /**
     * Deletes every stored per-table entry listed in the set, then persists the emptied set.
     */
    public void deleteUnsentTableOrders() {
        for (String table : tablesWithUnsentOrders) {
            remove(UNSENT_ORDERS_FOR_TABLE + table);
        }
        tablesWithUnsentOrders.clear();
        saveUnsentOrdersList();
    }

    /**
     * Adds the item to the group of its menu item id, creating the group as an active order when
     * it is missing.
     */
    public void addOrderItem(@NonNull OrderItem order) {
        OrderGroupItem orderGroup = orders.get(order.getMenuItem().getMenuItemId());

        if (orderGroup == null) {
            ArrayList<OrderItem> items = new ArrayList<>();

            items.add(order);
            orderGroup = new OrderGroupItem(order.getMenuItem().getMenuItemId(), order.getMenuItem().getName(), items, true);
            // The split line is requested before the new group is put, so when orders was empty
            // the -1 entry comes first in insertion order.
            WaiterApplication.getDataUtil().setOrdersSplitLine();

            orders.put(order.getMenuItem().getMenuItemId(), orderGroup);
        } else {

            orderGroup.getItems().add(order);
        }
    }

    /**
     * Each getter and setter below calls initSharedPref first, so none depends on the preferences
     * having been opened before.
     */
    private synchronized int getInt(String key, int defaultValue) {
        initSharedPref();
        return sharedPreferences.getInt(key, defaultValue);
    }

    private synchronized String getString(String key) {
        initSharedPref();
        return sharedPreferences.getString(key, null);
    }

    private synchronized Set<String> getStringSet(String key) {
        initSharedPref();
        // Returns a new empty set when the key is absent; a set that is found must not be
        // modified, which is why the constructor copies it.
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    private void initSharedPref() {
        if (sharedPreferences == null) {
            sharedPreferences = WaiterApplication.getContext().getSharedPreferences(DATAUTIL_ORDERSTORE, Context.MODE_PRIVATE);
        }
    }

    private synchronized void putInt(String key, int value) {
        initSharedPref();
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a failed write is not reported here.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private synchronized void putString(String key, String value) {
        initSharedPref();
        sharedPreferences.edit().putString(key, value).apply();
    }

    private synchronized void putStringSet(String key, Set<String> value) {
        initSharedPref();
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    private synchronized void remove(String key) {
        initSharedPref();
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Persists the in-memory set of table ids with unsent orders under its fixed key.
     */
    private void saveUnsentOrdersList() {
        putStringSet(TABLES_WITH_UNSENT_ORDERS, tablesWithUnsentOrders);
    }

    public static String toString(int number) {
        return String.valueOf(number);
    }

    /**
     * Searches every lane for the table; if no party of it has partyId, the new party replaces an
     * empty-code placeholder party when there is one, and the current waiter becomes the table's
     * opening waiter. Example: parties "" and "1", adding "2" leaves "1" and "2".
     */
    public void addPartyToTable(String tableId, String partyId) {
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lane : tablesInLanes.entrySet()) {
            LinkedHashMap<String, TableItem> tables = lane.getValue();
            if (tables.containsKey(tableId)) {
                TableItem table = tables.get(tableId);
                boolean newParty = true;
                int emptyPartyPos = -1;
                for (PartyItem party : table.getParties()) {
                    if ("".equals(party.getPartyCode())) {
                        // When several parties have an empty code, the last one found is the one
                        // removed.
                        emptyPartyPos = table.getParties().indexOf(party);
                    }
                    if (party.getPartyCode().equals(partyId)) {
                        newParty = false;
                    }
                }
                if (newParty) {
                    if (-1 != emptyPartyPos) {
                        table.getParties().remove(emptyPartyPos);
                    }
                    table.getParties().add(new PartyItem(partyId, table.getLane()));
                    table.setOpeningWaiterId(AppConf.getWaiterId());
                    table.setOpeningWaiterName(AppConf.getWaiterName());
                }
            }
        }
    }


    /**
     * Moves the stashed order map of this party back into orders (merging with whatever orders
     * already holds) and sets the liner list from the stash; the stashedOrderList entry is left in
     * place.
     */
    public void checkStashedOrders(GroupItem item) {
        if (stashedOrders != null && stashedOrders.containsKey(item)) {
            orders.putAll(stashedOrders.remove(item));
            linerOrders = stashedOrderList.get(item);
        }
    }

    /**
     * Puts an active clone of a consumption group into the current order, creating the split line
     * first if orders is empty.
     */
    public void cloneConsumptionItemToOrder(@NonNull OrderGroupItem consumption) {
        consumption.getMenuItemName();
        OrderGroupItem clonedConsumption = consumption.clone();
        clonedConsumption.setActiveOrder(true);

        setOrdersSplitLine();

        OrderGroupItem orderGroup = orders.get(consumption.getMenuItemId());


        if (orderGroup == null) {
            orders.put(clonedConsumption.getMenuItemId(), clonedConsumption);

        } else {

            // When a group for the menu item already exists, only the first item of the clone is
            // added: a consumption with three items adds one.
            if (clonedConsumption.getItems().size() > 0) {
                orderGroup.getItems().add(clonedConsumption.getItems().get(0));

            }
        }

    }

    public @NonNull HashMap<Integer, List<CategoryItem>> getCategoryGroups() {
        return categoryGroups;
    }

    public @NonNull HashMap<Integer, CategoryItem> getCategoryIdMap() {
        return categoryIdMap;
    }

    public @NonNull HashMap<String, ArrayList<OrderGroupItem>> getConsumptions() {
        return consumptions;
    }

    public ArrayList<JsonStructInboundTarget> getInboundTargets() {
        return inboundTargets;
    }

    public @NonNull HashMap<Integer, MenuItem> getMenu() {
        return menu;
    }

    /**
     * Returns no parties when the table's opening waiter is the current waiter; otherwise returns
     * one GroupItem per party with a non-empty code. An unknown lane or table also gives an empty
     * list.
     */
    public @NonNull ArrayList<GroupItem> getNewOwnTables(GroupItem tableObject) {
        ArrayList<GroupItem> ownNewTables = new ArrayList<>();
        if (tableObject == null) return ownNewTables;
        LinkedHashMap<String, TableItem> tablesInOneLane = tablesInLanes.get(tableObject.getLane());
        if (tablesInOneLane == null) return ownNewTables;

        TableItem table = tablesInOneLane.get(tableObject.getTableId());
        if (table == null) return ownNewTables;

        if (Objects.equals(table.getOpeningWaiterId(), AppConf.getWaiterId()))
            return ownNewTables;

        for (PartyItem party : table.getParties()) {
            if (!party.getPartyCode().isEmpty()) {
                GroupItem object = new GroupItem();
                object.setTableId(tableObject.getTableId());
                object.setPartyId(party.getPartyCode());
                object.setLane(tableObject.getLane());
                ownNewTables.add(object);
            }
        }
        return ownNewTables;
    }

    /**
     * Lists one GroupItem per party of every table that has an opening waiter and can be handled,
     * then adds the stashed parties.
     */
    public @NonNull ArrayList<GroupItem> getOpenTables() {
        ArrayList<GroupItem> openTables = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            for (Map.Entry<String, TableItem> table : lanes.getValue().entrySet()) {
                TableItem tableItem = table.getValue();
                if (tableItem.getOpeningWaiterId() == null) {
                    continue;
                }
                if (!tableItem.isCanBeHandled()) {
                    continue;
                }
                for (PartyItem party : tableItem.getParties()) {
                    GroupItem object = new GroupItem();
                    object.setTableId(tableItem.getTableCode());
                    object.setTableName(tableItem.getTableName());
                    object.setPartyId(party.getPartyCode());
                    object.setLane(lanes.getKey());
                    openTables.add(object);
                }
            }
        }

        // Stashed parties already present are flagged as stashed and removed from the copy; the
        // remaining stashed parties are appended, so a stash for a table not open on the server
        // still appears.
        Set<GroupItem> unsentTables = new HashSet<>(stashedOrders.keySet());
        for (GroupItem table : openTables) {
            if (unsentTables.contains(table)) {
                table.setStashedTableParty(true);
                unsentTables.remove(table);
            }
        }
        openTables.addAll(unsentTables);
        return openTables;
    }

    /**
     * Returns all items of the current order except the first entry, which is taken to be the
     * split line.
     */
    public @NonNull List<OrderItem> getOrderItems() {
        List<OrderItem> orderItems = new ArrayList<>();
        Iterator<Map.Entry<Integer, OrderGroupItem>> iterator = orders.entrySet().iterator();
        if (iterator.hasNext()) {
            // The first entry is the split line
            iterator.next();
            while (iterator.hasNext()) {
                OrderGroupItem groupItem = iterator.next().getValue();
                orderItems.addAll(groupItem.getItems());
            }
            // Sorts by order key; when separation is enabled a second sort by default serving
            // order follows, and because Collections.sort is stable, items with equal serving
            // order keep their order-key order.
            Collections.sort(orderItems, new OrderItemSelectionComparator());
            if (AppConf.isSeparationEnabled()) {
                Collections.sort(orderItems, new OrderItemServingComparator());
            }
        }
        return orderItems;
    }

    /**
     * May be null: stashOrders clears it and it is only set through setOrderList or
     * checkStashedOrders.
     */
    public List<OrderItem> getOrderList() {
        return linerOrders;
    }

    public @NonNull LinkedHashMap<Integer, OrderGroupItem> getOrders() {
        return orders;
    }

    /**
     * Returns one GroupItem per party of each table whose opening waiter id equals the current
     * waiter id; tables opened by others are skipped.
     */
    public @NonNull ArrayList<GroupItem> getOwnTables() {
        ArrayList<GroupItem> ownTables = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            for (Map.Entry<String, TableItem> table : lanes.getValue().entrySet()) {
                TableItem tableItem = table.getValue();
                if (!Objects.equals(tableItem.getOpeningWaiterId(), AppConf.getWaiterId())) {
                    continue;
                }
                for (PartyItem party : tableItem.getParties()) {
                    GroupItem object = new GroupItem();
                    object.setTableId(tableItem.getTableCode());
                    object.setPartyId(party.getPartyCode());
                    object.setLane(lanes.getKey());
                    ownTables.add(object);
                }
            }
        }
        return ownTables;
    }

    /**
     * The lane and table are only checked to exist; every entry of consumptions then becomes a
     * party, with the map key as party id and its groups as consumption.
     */
    public @NonNull ArrayList<GroupItem> getPartiesForTable(String laneId, String tableId) {


        ArrayList<GroupItem> tables = new ArrayList<>();
        if (laneId == null) {
            return tables;
        }
        LinkedHashMap<String, TableItem> tablesInOneLane = tablesInLanes.get(laneId);
        if (tablesInOneLane == null) return tables;

        TableItem table = tablesInOneLane.get(tableId);
        if (table == null) return tables;

        for (Map.Entry<String, ArrayList<OrderGroupItem>> entry : consumptions.entrySet()) {
            ArrayList<OrderGroupItem> consumption = entry.getValue();
            GroupItem party = new GroupItem();

            party.setTableId(tableId);
            party.setPartyId(entry.getKey());
            party.setConsumption(consumption);
            tables.add(party);
        }

        return tables;
    }

    public @NonNull HashMap<Integer, JsonStructPrepMode> getPreparationModes() {
        return preparationModes;
    }

    /**
     * Returns -1 when no waiter id has been saved with saveWaiterIdAndName.
     */
    public int getPreviousWaiterId() {
        return getInt(PREVIOUS_WAITER_ID, -1);
    }

    public String getPreviousWaiterName() {
        String name = getString(PREVIOUS_WAITER_NAME);
        if (name == null) {
            name = DEFAULT_WAITER_NAME;
        }
        return name;
    }

    public @NonNull HashMap<Integer, JsonStructMenuItem> getSideDishes() {
        return sideDishes;
    }

    public ArrayList<JsonStructStandardInboundMessage> getStandardInboundMessages() {
        return standardInboundMessages;
    }

    /**
     * Returns the live key set, so removing from it also removes the stash for that party.
     */
    public Set<GroupItem> getStashedParties() {
        return stashedOrders.keySet();
    }

    /**
     * Reads asynchronously; the listener gets onMenuReadFailed when nothing is stored, otherwise
     * onMenuRead with the first stored entity's data. A null listener is tolerated.
     */
    public void getStoredJsonStructMenu(final MenuFromFileListener listener) {
        // Bucket and entity ids must match those used by storeJsonStructMenu.
        NoSQL.with(WaiterApplication.getContext()).using(JsonStructMenu.class).bucketId("bucket").entityId("menu").retrieve(new RetrievalCallback<JsonStructMenu>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<JsonStructMenu>> list) {
                if (list.isEmpty()) {
                    if (listener != null) {
                        listener.onMenuReadFailed();
                    }
                    return;
                }
                JsonStructMenu menu = list.get(0).getData();

                if (listener != null) {
                    listener.onMenuRead(menu);
                }
            }
        });
    }

    /**
     * Returns the table from the first lane holding that id, as a GroupItem with table code, name
     * and lane but no party; null when no lane has it.
     */
    public GroupItem getTableById(String tableId) {
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            LinkedHashMap<String, TableItem> tables = lanes.getValue();
            if (tables.get(tableId) != null) {
                GroupItem object = new GroupItem();
                object.setTableId(tables.get(tableId).getTableCode());
                object.setTableName(tables.get(tableId).getTableName());
                object.setLane(tables.get(tableId).getLane());
                return object;
            }
        }
        return null;
    }

    /**
     * Looks for the first lane with any table named tableName: one match there returns that table,
     * more than one throws after the loop ends, and none moves on to the next lane. Once a lane
     * has matched, later lanes are not searched.
     */
    public @Nullable GroupItem getTableByName(String tableName) throws MultipleTableNamesFoundException {
        String matchedTableCode = "-1";

        int matchCount = 0;
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            LinkedHashMap<String, TableItem> tables = lanes.getValue();
            if (matchCount == 0) {
                for (TableItem t : tables.values()) {
                    if (t.getTableName().equals(tableName)) {
                        matchCount++;
                        if (matchedTableCode == "-1") {
                            matchedTableCode = t.getTableCode();
                        }
                    }
                }
                if (matchCount == 1) {
                    if (tables.get(matchedTableCode) != null) {
                        GroupItem object = new GroupItem();
                        object.setTableId(tables.get(matchedTableCode).getTableCode());
                        object.setTableName(tables.get(matchedTableCode).getTableName());
                        object.setLane(tables.get(matchedTableCode).getLane());
                        return object;
                    }
                }
            } else {
                break;
            }
        }

        // Reached with matchCount above one only when the first lane with matches had several.
        if (matchCount > 1) {
            throw new MultipleTableNamesFoundException(MULTIPLE_MATCHING_TABLES_EXCEPTION);
        }

        return null;
    }

    public @NonNull LinkedHashMap<String, LinkedHashMap<String, TableItem>> getTablesInLanes() {
        return tablesInLanes;
    }

    /**
     * Builds one UnsentOrder per table id in the persisted set by parsing that table's stored
     * JSON.
     */
    public ArrayList<UnsentOrder> getUnsentTableOrders() {
        ArrayList<UnsentOrder> unsentList = new ArrayList<>();
        for (String tableId : tablesWithUnsentOrders) {
            String json = getString(UNSENT_ORDERS_FOR_TABLE + tableId);
            UnsentOrder unsentOrder = gson.fromJson(json, UnsentOrder.class);
            unsentList.add(unsentOrder);
        }
        return unsentList;
    }

    /**
     * True only when the table exists in the given object's lane and has an opening waiter id.
     */
    public boolean hasAnyWaiter(GroupItem tableObject) {
        if (tableObject == null) return false;
        LinkedHashMap<String, TableItem> tablesInOneLane = tablesInLanes.get(tableObject.getLane());
        if (tablesInOneLane == null) return false;

        return tablesInOneLane.get(tableObject.getTableId()) != null
                && tablesInOneLane.get(tableObject.getTableId()).getOpeningWaiterId() != null;
    }

    public boolean hasStashedOrders() {
        return stashedOrders != null && !stashedOrders.isEmpty();
    }

    /**
     * Returns the highest numeric party code of the table across all lanes, or -1 when the id is
     * null or empty or no code parses. Example: codes "1", "3" and "" give 3.
     */
    public int highestNumberPartyInTable(String tableId) {
        int highestValue = -1;
        if (tableId == null || tableId.isEmpty()) {
            return highestValue;
        }

        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            TableItem tableWithParties = lanes.getValue().get(tableId);
            if (tableWithParties == null) {
                continue;
            }
            for (PartyItem party : tableWithParties.getParties()) {
                try {
                    int partyID = Integer.parseInt(party.getPartyCode());
                    if (partyID > highestValue) {
                        highestValue = Integer.parseInt(party.getPartyCode());
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
            }

        }
        return highestValue;
    }

    /**
     * True when any lane has the table and one of its parties has exactly partyId; null arguments
     * give false.
     */
    public boolean isExistPartyInTable(String tableId, String partyId) {

        if (tableId == null || partyId == null) {
            return false;
        }

        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            TableItem tableWithParties = lanes.getValue().get(tableId);
            if (tableWithParties == null) {
                continue;
            }
            for (PartyItem party : tableWithParties.getParties()) {
                if (partyId.equals(party.getPartyCode())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * With table-name labels enabled, a single name match selects that table's code; otherwise the
     * argument is used as a table id. The first lane holding the selected code returns its table.
     */
    public @Nullable TableItem isExistTable(String tableIdOrName) throws MultipleTableNamesFoundException {
        int matchCount = 0;
        LinkedHashMap<String, TableItem> tables;
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lanes : tablesInLanes.entrySet()) {
            tables = lanes.getValue();
            String tableCode = "-1";

            if (AppConf.isTableNameAsLabelEnabled()) {
                for (TableItem t : tables.values()) {
                    if (t.getTableName().equals(tableIdOrName)) {
                        matchCount++;
                        if (tableCode == "-1") {
                            tableCode = t.getTableCode();
                        }
                    }
                }
            }

            // Without a single name match the argument is used as the table id
            if (matchCount != 1) {
                tableCode = tableIdOrName;
            }

            TableItem table = tables.get(tableCode);

            if (table != null) {
                return table;
            }
        }

        // matchCount is summed over all lanes, so several tables with the name make this throw
        // only when no lane returned a table.
        if (matchCount > 1) {
            throw new MultipleTableNamesFoundException(MULTIPLE_MATCHING_TABLES_EXCEPTION);
        }
        return null;
    }

    /**
     * Moves every item of the current order into the consumption list of tableId, creating that
     * list when needed, and leaves orders empty.
     */
    public void modifyOrdersToConsumption(String tableId) {

        ArrayList<OrderGroupItem> consumption = consumptions.get(tableId);
        if (consumption == null) {
            consumption = new ArrayList<>();
            consumptions.put(tableId, consumption);
        }

        // Drop the split line entry, then move every order into the consumption
        Iterator<Map.Entry<Integer, OrderGroupItem>> iterator = orders.entrySet().iterator();
        // orders must not be empty here, since next() on an empty map's iterator throws
        // NoSuchElementException.
        iterator.next();
        iterator.remove();

        while (iterator.hasNext()) {
            for (OrderItem orderItem : iterator.next().getValue().getItems()) {
                boolean found = false;
                for (OrderGroupItem consumerItem : consumption) {
                    // An item joins the first consumption group whose first item is equal to it by
                    // OrderItem.equalItem; otherwise it starts a new, inactive group.
                    if (consumerItem.getItems() != null && consumerItem.getItems().size() > 0 &&
                            OrderItem.equalItem(orderItem, consumerItem.getItems().get(0))) {
                        found = true;
                        consumerItem.getItems().add(orderItem);
                        break;
                    }
                }
                if (!found) {
                    ArrayList<OrderItem> items = new ArrayList<>();
                    items.add(orderItem);
                    OrderGroupItem orderGroupItem = new OrderGroupItem(orderItem.getMenuItem().getMenuItemId(), orderItem.getMenuItem().getName(), items,false);
                    consumption.add(orderGroupItem);
                }
            }
            // Each order group is removed once its items are moved, which is why orders ends up
            // empty.
            iterator.remove();
        }
    }

    /**
     * Loads deserialized unsent orders back into the in-memory stash; a later entry for an equal
     * party replaces an earlier one.
     */
    public void reStashUnsentTableOrders(ArrayList<UnsentOrder> ordersList) {
        for (UnsentOrder order : ordersList) {
            stashedOrders.putAll(order.orders);
            stashedOrderList.putAll(order.orderList);
        }
    }

    /**
     * Returns true only when removing the item emptied its group, which is then dropped together
     * with a split line left on its own; every other case returns false.
     */
    public boolean removeOrderItem(@NonNull OrderGroupItem groupItem, @NonNull OrderItem orderItem) {
        orderItem.getMenuItem().getName();

        OrderGroupItem orderGroup = orders.get(groupItem.getMenuItemId());
        if (orderGroup == null) {

            return false;
        }
        for (OrderItem oitem : orderGroup.getItems()) {
            // The loop returns after the first key match, so the list is not iterated further
            // after being changed.
            if (oitem.getOrderKey().equals(orderItem.getOrderKey())) {
                orderGroup.getItems().remove(orderItem);
                if (orderGroup.getItems().size() == 0) {

                    orders.remove(orderGroup.getMenuItemId());
                    removeOrdersSplitLine();
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Drops the -1 split line only when it is the sole entry left.
     */
    public void removeOrdersSplitLine() {
        if (orders.size() == 1 && orders.containsKey(-1)) {
            orders.remove(-1);
        }
    }

    /**
     * Clears the downloaded data, current orders, consumptions and stashes; category maps, inbound
     * lists, the liner list and the persisted unsent orders are kept.
     */
    public void resetDataUtil() {
        tablesInLanes.clear();
        menu.clear();
        sideDishes.clear();
        preparationModes.clear();
        orders.clear();
        consumptions.clear();
        stashedOrders.clear();
        stashedOrderList.clear();
    }

    /**
     * Persists an already built UnsentOrder under the table of its first party key; an UnsentOrder
     * without orders is ignored. The first key comes from a HashMap, so with several parties the
     * choice is not ordered.
     */
    public void saveFilteredUnsentTableOrders(UnsentOrder unsentOrder) {

        if (!unsentOrder.orders.isEmpty()) {
            currentTableParty = unsentOrder.orders.keySet().iterator().next();
            currentTableParty.setStashedTableParty(true);

            String json = gson.toJson(unsentOrder);
            putString(UNSENT_ORDERS_FOR_TABLE + currentTableParty.getTableId(), json);
            tablesWithUnsentOrders.add(currentTableParty.getTableId());
            putStringSet(TABLES_WITH_UNSENT_ORDERS, tablesWithUnsentOrders);
            if (linerOrders != null) {
                saveLinerOrders(linerOrders);
            }
        }
    }

    /**
     * Sets the liner list, then merges it into the stored entry of currentTableParty's table; that
     * entry must already have been saved, as the two save methods do before calling here.
     */
    public void saveLinerOrders(List<OrderItem> orderList) {
        setOrderList(orderList);
        if (currentTableParty != null) {
            String json = getString(UNSENT_ORDERS_FOR_TABLE + currentTableParty.getTableId());
            UnsentOrder unsentOrder = gson.fromJson(json, UnsentOrder.class);
            unsentOrder.orderList.put(currentTableParty, linerOrders);
            json = gson.toJson(unsentOrder, UnsentOrder.class);
            putString(UNSENT_ORDERS_FOR_TABLE + currentTableParty.getTableId(), json);
        }
    }

    /**
     * Saves a snapshot copy of orders for the party with an empty liner map and the current time,
     * registers the table id, then adds the liner list when there is one. Nothing happens when
     * orders is empty.
     */
    public void saveUnsentTableOrders(GroupItem tableParty) {
        if (!orders.isEmpty()) {
            HashMap<GroupItem, LinkedHashMap<Integer, OrderGroupItem>> unsentOrder = new HashMap<>();
            HashMap<GroupItem, List<OrderItem>> orderList = new HashMap<>();
            Long timeStamp = System.currentTimeMillis();
            tableParty.setStashedTableParty(true);
            currentTableParty = tableParty;

            unsentOrder.put(currentTableParty, new LinkedHashMap<>(orders));


            String json = gson.toJson(new UnsentOrder(unsentOrder, orderList, timeStamp));
            putString(UNSENT_ORDERS_FOR_TABLE + currentTableParty.getTableId(), json);
            tablesWithUnsentOrders.add(tableParty.getTableId());
            putStringSet(TABLES_WITH_UNSENT_ORDERS, tablesWithUnsentOrders);
            if (linerOrders != null) {
                saveLinerOrders(linerOrders);
            }
        }
    }

    /**
     * Stores the current waiter so getPreviousWaiterId and getPreviousWaiterName can return it
     * later.
     */
    public void saveWaiterIdAndName() {
        putInt(PREVIOUS_WAITER_ID, AppConf.getWaiterId());
        putString(PREVIOUS_WAITER_NAME, AppConf.getWaiterName());
    }

    public void setCategoryGroups(@NonNull HashMap<Integer, List<CategoryItem>> categoryGroups) {
        this.categoryGroups = categoryGroups;
    }

    public void setCategoryMap(@NonNull HashMap<Integer, CategoryItem> categoryIdMap) {
        this.categoryIdMap = categoryIdMap;
    }

    public void setConsumptions(@NonNull HashMap<String, ArrayList<OrderGroupItem>> consumptions) {
        this.consumptions = consumptions;
    }

    public void setInboundTargets(ArrayList<JsonStructInboundTarget> inboundTargets) {
        this.inboundTargets = inboundTargets;
    }

    public void setMenu(@NonNull LinkedHashMap<Integer, MenuItem> menu) {
        this.menu = menu;
    }

    public void setOrderList(List<OrderItem> orderList) {
        linerOrders = orderList;
    }

    /**
     * Inserts the -1 placeholder with an empty name and null items, only when orders is empty so
     * it stays the first entry.
     */
    public void setOrdersSplitLine() {
        if (orders.size() == 0) {

            orders.put(-1, new OrderGroupItem(-1, "", null, false));
        }
    }

    public void setPreparationModes(@NonNull LinkedHashMap<Integer, JsonStructPrepMode> preparationModes) {
        this.preparationModes = preparationModes;
    }

    public void setSideDishes(@NonNull LinkedHashMap<Integer, JsonStructMenuItem> sideDishes) {
        this.sideDishes = sideDishes;
    }

    public void setStandardInboundMessages(ArrayList<JsonStructStandardInboundMessage> standardInboundMessages) {
        this.standardInboundMessages = standardInboundMessages;
    }

    /**
     * Every table's flag is reset first. A table is flagged only when its code appears in the set
     * of tables with unsent orders.
     */
    public ArrayList<TableItem> setStashedTables(ArrayList<TableItem> tables) {
        for (TableItem table : tables) {
            table.setStashedTableParty(false);
            for (String unsentOrderTable : tablesWithUnsentOrders) {
                if (table.getTableCode().equals(unsentOrderTable)) {
                    table.setStashedTableParty(true);
                }
            }
        }
        return tables;
    }

    public void setTablesInLanes(@NonNull LinkedHashMap<String, LinkedHashMap<String, TableItem>> tablesInLanes) {
        this.tablesInLanes = tablesInLanes;
    }

    /**
     * Copies orders into the stash before clearing it, so the stashed map is unaffected; the liner
     * list is moved by reference and then cleared.
     */
    public void stashOrders(GroupItem tableParty) {
        tableParty.setStashedTableParty(true);
        if (stashedOrders == null) {
            stashedOrders = new HashMap<>();
        }
        if (stashedOrderList == null) {
            stashedOrderList = new HashMap<>();
        }
        stashedOrders.put(tableParty, new LinkedHashMap<>(orders));
        stashedOrderList.put(tableParty, linerOrders);
        orders.clear();
        linerOrders = null;
    }

    /**
     * Saves the menu under the same bucket and entity ids that getStoredJsonStructMenu reads.
     */
    public void storeJsonStructMenu(JsonStructMenu menuObject) {
        NoSQLEntity<JsonStructMenu> entity = new NoSQLEntity<>("bucket", "menu");
        entity.setData(menuObject);
        NoSQL.with(WaiterApplication.getContext()).using(JsonStructMenu.class).save(entity);
    }

    /**
     * Orders items by their order key; used as the first sort in getOrderItems.
     */
    public class OrderItemSelectionComparator implements Comparator<OrderItem> {

        @Override
        public int compare(OrderItem left, OrderItem right) {
            return left.getOrderKey().compareTo(right.getOrderKey());
        }
    }

    /**
     * Orders items by the menu item's default serving order; applied after the selection sort when
     * separation is enabled.
     */
    public class OrderItemServingComparator implements Comparator<OrderItem> {

        @Override
        public int compare(OrderItem left, OrderItem right) {
            return left.getMenuItem().getDefaultServingOrder().compareTo(right.getMenuItem().getDefaultServingOrder());
        }
    }
}
