/*
 * Turns raw HTTP response bodies from the waiter backend into app state and bus events. Each
 * public processX method runs its work in a local AsyncTask. The task decodes the byte body with
 * GsonHelper, parses it with LoganSquare into a response struct and branches on
 * isHasBelsarelError. A clean response writes its results into AppConf or the application's data
 * store and posts an OK BusEvent; a server-flagged error posts HASKLINNGERROR with the parsed
 * struct; any exception posts FAILURE with ERROR_STATUS_PARSE_EXCEPTION. Every event carries the
 * caller's msgKey, menu and party data are reshaped into sorted id-keyed maps, and Firebase traces
 * plus analytics calls time each stage.
 */
package hu.belsarel.waiter.net;

import android.os.AsyncTask;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import de.greenrobot.event.EventBus;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.fragment.CategoriesFragment;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.Time;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructCategory;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructConsumedItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructInboundTargets;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructLogin;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructLogout;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMakeOrder;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenu;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructParties;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPartyConsumption;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructSendInboundMessageResponse;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructSendPaymentResponse;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructStandardInboundMessages;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructTableConsumption;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructTableItem;
import hu.belsarel.waiter.net.jsonstruct.response.UpdateJsonStruct;
import hu.belsarel.waiter.pojo.CategoryItem;
import hu.belsarel.waiter.pojo.MenuItem;
import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.pojo.PartyItem;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.DateUtil;
import hu.belsarel.waiter.utils.GAConstant;
import hu.belsarel.waiter.utils.GsonHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Processes HTTP response bodies on background tasks and posts the results on the event bus.
 */
public class HttpProcessor {
    private static final String LOG_TAG = "net." + HttpProcessor.class.getSimpleName() + ".";

    /**
     * Bus that receives every processing result, from both the network handlers and StoredMenuTask
     * (which reaches it through getEventBus), so one set of subscribers sees menus from either
     * source.
     */
    private final EventBus eventBus;

    public HttpProcessor(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Returns an unstarted Firebase Performance trace tagged with the environment id currently
     * held by AppConf under the "category" attribute; callers start and stop it themselves, and
     * the attribute reflects whatever login last stored.
     */
    private Trace CreateTrace(String traceName) {
        Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
        trace.putAttribute("category", AppConf.getEnvironmentId());
        return trace;
    }

    /**
     * Sends analytics a duration labelled "API process time" for apiName, measured from startTime
     * by AnalyticsHelper.
     */
    private void ReportApiProcessingTime(String apiName, long startTime) {
        Time.MillisSince(startTime);
        // The helper derives the elapsed time itself from startTime, so this method returns
        // nothing to the caller.
        AnalyticsHelper.ReportTimeSinceStart(startTime, apiName, "API process time");
    }

    /**
     * Reports two client-side durations for one response: the total since the HTTP call started
     * (startTime) and the local decode-and-process time since processStartTime, which is taken at
     * the start of the background task.
     */
    private void ReportProcessingTime(String apiName, long startTime, long processStartTime) {
        long sum = Time.MillisSince(startTime);
        Time.MillisSince(processStartTime);
        AnalyticsHelper.ReportTimeSinceStart(startTime, apiName, "Client summa time");

        // Only totals strictly greater than GA_PROCESSING_TIME_LIMIT count as slow; a total equal
        // to the limit sends just the two regular timings.
        if (sum > GAConstant.GA_PROCESSING_TIME_LIMIT) {
            AnalyticsHelper.ReportSlowProcessing(apiName, sum);
        }

        // Sent after the slow check, so for a slow call analytics receives the summa time, the
        // slow report and then the json process time, in that order.
        AnalyticsHelper.ReportTimeSinceStart(processStartTime, apiName, "Client json process time");
    }

    /**
     * The static methods below forward to instance members so package code holding only a
     * processor, such as StoredMenuTask, can use its bus, traces, reporting and menu pipeline
     * without those members being public.
     */
    public static EventBus getEventBus(HttpProcessor processor) {
        return processor.eventBus;
    }

    public static Trace newTrace(HttpProcessor processor, String traceName) {
        return processor.CreateTrace(traceName);
    }

    public static void reportApiProcessing(HttpProcessor processor, String apiName, long startTime) {
        processor.ReportApiProcessingTime(apiName, startTime);
    }

    /**
     * startTime is the start of the HTTP call and processStartTime the start of local processing;
     * swapping them would swap the two reported durations.
     */
    public static void reportProcessing(HttpProcessor processor, String apiName, long startTime, long processStartTime) {
        processor.ReportProcessingTime(apiName, startTime, processStartTime);
    }

    public static boolean checkBridgeCompression(HttpProcessor processor, String bridgeVersion) {
        return processor.isBridgeCompressionCompatible(bridgeVersion);
    }

    /**
     * Runs processMenuJson on the caller's thread and lets its exceptions propagate, so the caller
     * chooses which failure event to post.
     */
    public static void runProcessMenuJson(HttpProcessor processor, JsonStructMenu jsonParsed, String msgKey, long httpCallStartTime, long clientTimeStart) throws Exception {
        processor.processMenuJson(jsonParsed, msgKey, httpCallStartTime, clientTimeStart);
    }

    public static LinkedHashMap<String, LinkedHashMap<String, TableItem>> buildTablesInLanes(HttpProcessor processor, JsonStructParties jsonStructParties) {
        return processor.processTablesAndParties(jsonStructParties);
    }

    /**
     * bridgeVersion is not inspected; login stores this result as the gzip flag, so the flag is
     * set to false on every successful login.
     */
    private boolean isBridgeCompressionCompatible(String bridgeVersion) {
        // compression is never enabled
        return false;
    }

    /**
     * Converts a parsed menu into the lookup structures kept by the data store: menu items, side
     * dishes and preparation modes keyed by id in name order, plus category groups keyed by parent
     * id and a category map keyed by category id. It runs on the calling thread and writes each
     * result to the store as soon as it is built, so a later exception leaves earlier results
     * already replaced.
     */
    public void procMenu(JsonStructMenu jsonStructMenu) {
        Trace menuClientProcessTrace = CreateTrace("menuClientProcess");
        menuClientProcessTrace.start();

        /* mappings: Integer : id of object */
        HashMap<Integer, JsonStructPrepMode> prepMap = new HashMap<Integer, JsonStructPrepMode>();

        for(JsonStructPrepMode prepMode : jsonStructMenu.getPrepModes()) {
            // A later preparation mode with a duplicate id replaces the earlier one, since
            // HashMap.put overwrites.
            prepMap.put(prepMode.getPrepModeId(), prepMode);
        }

        HashMap<Integer, MenuItem> menuMap = new HashMap<Integer, MenuItem>();
        HashMap<Integer, JsonStructMenuItem> sideDishMap = new HashMap<Integer, JsonStructMenuItem>();
        for (JsonStructMenuItem jsonStructMenuItem : jsonStructMenu.getMenuItems()) {
            ArrayList<JsonStructPrepMode> menuItemsPreparationModes = new ArrayList<JsonStructPrepMode>();
            // A null id list leaves the item with an empty mode list; an id missing from prepMap
            // adds a null entry, because HashMap.get returns null for unknown keys.
            if (jsonStructMenuItem.getPreparationModeIds() != null) {
                for (Integer prepModeId : jsonStructMenuItem.getPreparationModeIds()) {
                    menuItemsPreparationModes.add(prepMap.get(prepModeId));
                }
            }

            // Side dishes stay in menuMap as well, so they appear both in the menu and in the
            // side-dish map.
            if (jsonStructMenuItem.isSideDish()) {
                sideDishMap.put(jsonStructMenuItem.getMenuItemId(), jsonStructMenuItem);
            }
            // Menu items sharing an id overwrite each other, keeping the last one read from the
            // response.
            menuMap.put(jsonStructMenuItem.getMenuItemId(), new MenuItem(menuItemsPreparationModes, jsonStructMenuItem));
        }

        // Menu items are ordered with a Collator for the default locale, so accented and
        // mixed-case names sort as the device language expects rather than by character code.
        LinkedHashMap<Integer, MenuItem> sortedMenuItems = sortMenuItems(menuMap, true);
        WaiterApplication.getDataUtil().setMenu(sortedMenuItems);

        // Side dishes and, below, preparation modes are ordered by plain String.compareTo, which
        // compares UTF-16 code units; for example "Zeller" sorts before "alma" there, unlike in
        // the menu.
        LinkedHashMap<Integer, JsonStructMenuItem> sortedMenuSidedishes = sortSidedishes(sideDishMap, true);
        WaiterApplication.getDataUtil().setSideDishes(sortedMenuSidedishes);

        LinkedHashMap<Integer, JsonStructPrepMode> sortedPreparationModes = sortPreparationModes(prepMap, true);
        WaiterApplication.getDataUtil().setPreparationModes(sortedPreparationModes);

        // Categories are split by their level against the starting level stored at login.
        ArrayList<CategoryItem> toplevelCategories = new ArrayList<CategoryItem>();
        ArrayList<CategoryItem> allCategories = new ArrayList<CategoryItem>();
        // Deeper categories go to allCategories, categories at exactly the starting level become
        // top-level, and shallower ones are dropped. Example with starting level 1: level 0 is
        // discarded, level 1 is top-level, and levels 2 and 3 are grouped under their parents.
        for (JsonStructCategory jsonStructCategory : jsonStructMenu.getCategories()) {
            if (jsonStructCategory.getLevel() > AppConf.getStartingCategoryLevel()) {
                allCategories.add(new CategoryItem(jsonStructCategory));
            } else if (jsonStructCategory.getLevel() == AppConf.getStartingCategoryLevel()) {
                toplevelCategories.add(new CategoryItem(jsonStructCategory));
            }
        }

        // categoryGroups maps a parent id to its children in response order; tmpCategoryMap maps a
        // category id to its item.
        HashMap<Integer, List<CategoryItem>> categoryGroups = new HashMap<Integer, List<CategoryItem>>();
        HashMap<Integer, CategoryItem> tmpCategoryMap = new HashMap<Integer, CategoryItem>();

        // Top-level categories are stored under the root id; a child whose pid equals that id is
        // appended to this same list by the loop below.
        categoryGroups.put(CategoriesFragment.ROOT_CATEGORY_ID, toplevelCategories);

        for (CategoryItem item : allCategories) {
            // Dereferences the parent id, so a category with a null pid throws here and aborts
            // procMenu after the menu maps were already stored.
            item.getPid().toString();

            // The first child seen for a parent creates its list; later children are appended, so
            // order within a group follows the response.
            List<CategoryItem> group = categoryGroups.get(item.getPid());
            if (group == null) {
                group = new ArrayList<CategoryItem>();
            }

            group.add(item);
            categoryGroups.put(item.getPid(), group);
            // Only categories below the top level are entered in tmpCategoryMap; top-level ones
            // reach the store only through the root group.
            tmpCategoryMap.put(item.getCid(), item);
        }

        WaiterApplication.getDataUtil().setCategoryGroups(categoryGroups);
        WaiterApplication.getDataUtil().setCategoryMap(tmpCategoryMap);
        menuClientProcessTrace.stop();
    }

    /**
     * Builds lane -> (table code -> table) from the flat party list, where each row describes one
     * party seated at a table. Lanes keep the order in which they first appear in the response,
     * and tables within a lane end up ordered by tableSort.
     */
    private LinkedHashMap<String, LinkedHashMap<String, TableItem>> processTablesAndParties(JsonStructParties jsonStructParties) {

        LinkedHashMap<String, TreeMap<String, TableItem>> tmpTablesInLanes = new LinkedHashMap<String, TreeMap<String, TableItem>>();
        // An empty item list yields an empty map, which processParties replaces with a single
        // default lane.
        for (JsonStructTableItem jsonStructTable : jsonStructParties.getItems()) {

            String laneId = jsonStructTable.getLane();
            TreeMap<String, TableItem> laneTables = tmpTablesInLanes.get(laneId);
            // The first row for a lane creates its TreeMap.
            if (laneTables == null) {
                tmpTablesInLanes.put(laneId, new TreeMap<String, TableItem>());
                laneTables = tmpTablesInLanes.get(laneId);
            }

            // The first row for a table code creates the TableItem and supplies all its table
            // fields; later rows with the same lane and code only add their party. Example: rows
            // (A, T2, p1), (A, T1, p2), (A, T2, p3) give lane A with T1 holding [p2] and T2
            // holding [p1, p3]. The same code in two lanes yields two separate tables.
            TableItem tableItem = laneTables.get(jsonStructTable.getTableCode());
            if (tableItem == null) {

                PartyItem party = new PartyItem(jsonStructTable.getPartyCode(), laneId);
                ArrayList<PartyItem> parties = new ArrayList<PartyItem>();
                parties.add(party);

                // A null table name throws inside replaceAll, which processParties reports as a
                // FAILURE event.
                TableItem ti = new TableItem(
                        jsonStructTable.getCanBeHandled(),
                        jsonStructTable.getIsVirtualTable(),
                        jsonStructTable.getConsumedValue(),
                        jsonStructTable.getLane(),
                        jsonStructTable.getOpeningWaiterId(),
                        jsonStructTable.getOpeningWaiterName(),
                        jsonStructTable.getTableCode(),
                        jsonStructTable.getTableName().replaceAll("\\s+$", ""), // trimEnd on \n and whitespace
                        jsonStructTable.getTableSort(),
                        parties
                );

                laneTables.put(jsonStructTable.getTableCode(), ti);

            } else {

                PartyItem party = new PartyItem(jsonStructTable.getPartyCode(), laneId);
                // The party is appended to the existing TableItem's own list, so the table's
                // parties keep response order.
                ArrayList<PartyItem> parties = tableItem.getParties();
                parties.add(party);
                tableItem.setParties(parties);
                laneTables.put(jsonStructTable.getTableCode(), tableItem);
            }

            tmpTablesInLanes.put(jsonStructTable.getLane(), laneTables);
        }

        // Second pass copies each lane into an insertion-ordered map sorted by tableSort, keeping
        // the lane order from the first pass.
        LinkedHashMap<String, LinkedHashMap<String, TableItem>> tablesInLanes = new LinkedHashMap<String, LinkedHashMap<String, TableItem>>();

        Iterator<Map.Entry<String, TreeMap<String, TableItem>>> laneIterator = tmpTablesInLanes.entrySet().iterator();
        while (laneIterator.hasNext()) {
            Map.Entry<String, TreeMap<String, TableItem>> pair = laneIterator.next();

            // Every value in tmpTablesInLanes is a TreeMap, so its tables arrive in table-code order.
            LinkedHashMap<String, TableItem> sortedTables = sortTableItems(pair.getValue(), true);

            // now insert back this to the tablesInLanes
            tablesInLanes.put(pair.getKey(), sortedTables);
        }
        // Each lane maps to a LinkedHashMap, so callers iterate tables in tableSort order and
        // still look them up by table code.
        return tablesInLanes;
    }

    /**
     * Returns a LinkedHashMap whose iteration order is the menu items sorted by name with a
     * default-locale Collator; lookup by id still works on the result.
     */
    private static LinkedHashMap<Integer, MenuItem> sortMenuItems(Map<Integer, MenuItem> unsortMap, final boolean ascending) {
        List<Map.Entry<Integer, MenuItem>> list = new LinkedList<>(unsortMap.entrySet());

        // compares menu items by name using the locale's collation rules
        class MenuItemNameComparator implements Comparator<Map.Entry<Integer, MenuItem>> {
            /**
             * Assigned before sorting; compare dereferences it, so the comparator cannot be used
             * until it is set.
             */
            public Collator collator;

            @Override
            public int compare(Map.Entry<Integer, MenuItem> o1, Map.Entry<Integer, MenuItem> o2) {
                // A null name on either item throws from Collator.compare and aborts the sort.
                String name1 = o1.getValue().getItem().getName();
                String name2 = o2.getValue().getItem().getName();
                return collator.compare(name1, name2);
            }
        }

        MenuItemNameComparator c = new MenuItemNameComparator();
        c.collator = Collator.getInstance(Locale.getDefault());
        // Collections.sort is stable, so items whose names collate equal keep the HashMap's
        // iteration order.
        Collections.sort(list, c);

        // Copying into a LinkedHashMap preserves the sorted order while still allowing lookup by
        // id.
        LinkedHashMap<Integer, MenuItem> sortedMap = new LinkedHashMap<Integer, MenuItem>();
        for (Map.Entry<Integer, MenuItem> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Orders preparation modes by name, ascending when ascending is true and descending otherwise,
     * and returns them as an insertion-ordered map keyed by id.
     */
    private static LinkedHashMap<Integer, JsonStructPrepMode> sortPreparationModes(Map<Integer, JsonStructPrepMode> unsortMap, final boolean ascending) {
        List<Map.Entry<Integer, JsonStructPrepMode>> list = new LinkedList<>(unsortMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<Integer, JsonStructPrepMode>>() {
            public int compare(Map.Entry<Integer, JsonStructPrepMode> o1, Map.Entry<Integer, JsonStructPrepMode> o2) {
                // A null name on either side throws NullPointerException from compareTo.
                if (ascending)
                    return (o1.getValue().getName()).compareTo(o2.getValue().getName());
                else
                    return (o2.getValue().getName()).compareTo(o1.getValue().getName());

            }
        });

        LinkedHashMap<Integer, JsonStructPrepMode> result = new LinkedHashMap<Integer, JsonStructPrepMode>();
        for (Map.Entry<Integer, JsonStructPrepMode> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Same ordering scheme as sortPreparationModes, applied to side-dish menu items by their name.
     */
    private static LinkedHashMap<Integer, JsonStructMenuItem> sortSidedishes(Map<Integer, JsonStructMenuItem> unsortMap, final boolean ascending) {
        List<Map.Entry<Integer, JsonStructMenuItem>> list = new LinkedList<>(unsortMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<Integer, JsonStructMenuItem>>() {
            public int compare(Map.Entry<Integer, JsonStructMenuItem> o1, Map.Entry<Integer, JsonStructMenuItem> o2) {
                if (ascending)
                    return (o1.getValue().getName()).compareTo(o2.getValue().getName());
                else
                    return (o2.getValue().getName()).compareTo(o1.getValue().getName());

            }
        });

        LinkedHashMap<Integer, JsonStructMenuItem> result = new LinkedHashMap<Integer, JsonStructMenuItem>();
        for (Map.Entry<Integer, JsonStructMenuItem> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Orders tables by comparing their tableSort values with compareTo, ascending when ascending
     * is true. Because the sort is stable, tables whose tableSort compares equal keep the order of
     * the incoming map.
     */
    private static LinkedHashMap<String, TableItem> sortTableItems(Map<String, TableItem> unsortMap, final boolean ascending) {
        List<Map.Entry<String, TableItem>> list = new LinkedList<>(unsortMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, TableItem>>() {
            public int compare(Map.Entry<String, TableItem> o1, Map.Entry<String, TableItem> o2) {
                if (ascending)
                    return (o1.getValue().getTableSort()).compareTo(o2.getValue().getTableSort());
                else
                    return (o2.getValue().getTableSort()).compareTo(o1.getValue().getTableSort());

            }
        });

        // The result keeps table codes as keys, so a caller can still fetch one table directly.
        LinkedHashMap<String, TableItem> result = new LinkedHashMap<String, TableItem>();
        for (Map.Entry<String, TableItem> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    // ----- ----- ----- ----- MESSAGES processors ----- ----- ----- -----

    public void processCheckUpdates(final String msgKey, final byte[] body, final long httpCallStartTime) {
        // Local task captures msgKey and body from the enclosing call; execute() passes no
        // parameters, so inputParameters is empty and the body is read from the capture. The same
        // pattern is used by every handler below.
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                try {
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    UpdateJsonStruct jsonParsed = LoganSquare.parse(contentStr, UpdateJsonStruct.class);

                    // Success requires a parsed struct with a non-null, non-empty url; a missing
                    // url is reported with the same FAILURE code as a parse exception. This
                    // handler checks no server error flag and records no timing.
                    if (jsonParsed != null && jsonParsed.getUrl() != null && !"".equals(jsonParsed.getUrl())) {
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_CHECKUPDATES, BusEventResultTypeEnum.OK, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_CHECKUPDATES, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }
                } catch (Exception ex) {
                    // The stack trace is only printed; the subscriber learns of the failure
                    // through the FAILURE event.
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_CHECKUPDATES, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }
                return true;
            }
        }

        // Returns at once; the event is posted from the background thread, so subscribers using
        // EventBus's posting-thread delivery run on that thread.
        new JsonProcessDo().execute();
    }

    /**
     * Parses the inbound-target list, stores it in the data store and posts HTTP_INBOUNDTARGETS;
     * three traces cover the whole task, the server-reported stage and the client stage.
     */
    public void processInboundTargets(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {
                // Start of local processing, later paired with httpCallStartTime so the round trip
                // and the client share can be reported separately.
                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "inboundTargetsJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "inboundTargetsApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "inboundTargetsClientProcess");
                try {
                    // The json trace also covers byte decoding, while the API and client traces
                    // start only after decoding.
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructInboundTargets jsonParsed = LoganSquare.parse(contentStr, JsonStructInboundTargets.class);
                    // isHasBelsarelError marks a server-side error inside a parseable body; that
                    // path posts HASKLINNGERROR with the parsed struct as payload and stores
                    // nothing.
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        // Passes the execution time reported in the response as the start argument
                        // of the analytics call.
                        reportApiProcessing(HttpProcessor.this, "inboundtargets", jsonParsed.getExecutionTime().intValue());
                        // Stored before the OK event is posted, so subscribers reading the data
                        // store see the new targets.
                        WaiterApplication.getDataUtil().setInboundTargets(jsonParsed.getInboundTargets());
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportProcessing(HttpProcessor.this, "inboundtargets", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_INBOUNDTARGETS, BusEventResultTypeEnum.OK, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_INBOUNDTARGETS, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }
                    // Runs after both the success and the server-error branches, so the response's
                    // menu timestamp is stored even when the call reports an error.
                    AppConf.setLastUpdateMenu(DateUtil.getFormattedDateInMillis(jsonParsed.getMenuLastUpdated()));
                } catch (Exception ex) {
                    // Decoding, parsing, storing and timestamp errors all end here as FAILURE with
                    // ERROR_STATUS_PARSE_EXCEPTION.
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_INBOUNDTARGETS, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }
                return true;
            }
        }

        new JsonProcessDo().execute();

    }

    /**
     * Same flow as processInboundTargets, storing the standard inbound messages and posting
     * HTTP_STANDARD_INBOUND_MESSAGES.
     */
    public void processStandardInboundMessages(final String msgKey, final byte[] body,
                                               final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {
                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "standardInboundMessagesJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "standardInboundMessagesApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "standardInboundMessagesClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);

                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructStandardInboundMessages jsonParsed = LoganSquare.parse(contentStr, JsonStructStandardInboundMessages.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        reportApiProcessing(HttpProcessor.this, "standardinboundmessages", jsonParsed.getExecutionTime().intValue());

                        // Stored before the OK event so subscribers find the messages in the data
                        // store.
                        WaiterApplication.getDataUtil().setStandardInboundMessages(jsonParsed.getStandardInboundMessages());

                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportProcessing(HttpProcessor.this, "standardinboundmessages", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_STANDARD_INBOUND_MESSAGES, BusEventResultTypeEnum.OK, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_STANDARD_INBOUND_MESSAGES, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }
                    // As with inbound targets, the response's menu timestamp is recorded on both
                    // the success and the server-error path.
                    AppConf.setLastUpdateMenu(DateUtil.getFormattedDateInMillis(jsonParsed.getMenuLastUpdated()));
                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_STANDARD_INBOUND_MESSAGES, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }
                return true;
            }
        }

        new JsonProcessDo().execute();
    }

    /**
     * Parses the login response and, on success, copies the session and every server-side setting
     * into AppConf before posting HTTP_LOGIN OK with the parsed struct.
     */
    public void processLogin(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {
                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "loginJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "loginApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "loginClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructLogin jsonParsed = LoganSquare.parse(contentStr, JsonStructLogin.class);
                    // On a server-flagged error no AppConf value changes, so the previous session
                    // and settings stay in effect.
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        reportApiProcessing(HttpProcessor.this, "login", jsonParsed.getExecutionTime().intValue());

                        // The session id and settings are written before the OK event, so code
                        // reacting to it reads current values from AppConf; the environment id
                        // stored here also becomes the "category" attribute of every trace created
                        // afterwards.
                        AppConf.setSessionId(jsonParsed.getSessionId()); // store sessionid
                        AppConf.setBridgeVersion(jsonParsed.getBridgeVersion());

                        AppConf.setEnvironmentId(jsonParsed.getEnvironmentId());
                        AppConf.setOwnerId(jsonParsed.getOwnerId());
                        AppConf.setWaiterId(jsonParsed.getCurrentWaiterId());
                        AppConf.setWaiterName(jsonParsed.getCurrentWaiterName());
                        AppConf.setSeparationEnabled(jsonParsed.isOrderItemSeparationEnabled());
                        AppConf.setTablePartyHandlingMode(jsonParsed.getTablePartyHandlingMode());
                        AppConf.setTableNameAsLabelEnabled(jsonParsed.isUseTableNameAsLabel());
                        AppConf.setLicenseRemainingDay(jsonParsed.getLicenceRemainingDays());
                        // The starting category level stored here decides which categories
                        // procMenu treats as top-level, so a menu processed before login uses
                        // whatever level AppConf held then.
                        AppConf.setStartingCategoryLevel(jsonParsed.getStartingCategoryLevel());
                        AppConf.setDefaultOrderItemOrder(jsonParsed.getDefaultOrderItemOrder());
                        AppConf.setVirtualTableEnabled(jsonParsed.isVirtualTableEnabled());

                        // isBridgeCompressionCompatible returns false for any version, so gzip is
                        // switched off at each successful login.
                        AppConf.setGzipEnabled(isBridgeCompressionCompatible(jsonParsed.getBridgeVersion()));

                        AppConf.setOrderItemPropertyPrepModeVisible(jsonParsed.isOrderItemPropertyPrepModeVisible());
                        AppConf.setOrderItemPropertySmallPortionVisible(jsonParsed.isOrderItemPropertySmallPortionVisible());
                        AppConf.setOrderItemPropertySideDishVisible(jsonParsed.isOrderItemPropertySideDishVisible());
                        AppConf.setOrderItemPropertySizeNumberVisible(jsonParsed.isOrderItemPropertySizeNumbersVisible());

                        AppConf.setAutoShowTableList(jsonParsed.isAutoShowTableListEnabled());

                        AppConf.setFeatureSplitConsumptionIsOn(jsonParsed.isFeatureSplitConsumptionIsOn());
                        AppConf.setFeatureInboundMessagesIsOn(jsonParsed.isFeatureInboundMessagesIsOn());
                        AppConf.setFeaturePaymentIsOn(jsonParsed.isFeaturePaymentsIsOn());
                        AppConf.setFeatureTakeAwayIsOn(jsonParsed.getFeatureTakeAwayIsOn());


                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();


                        // Timing is reported after all settings are written, so the client time
                        // includes storing them.
                        reportProcessing(HttpProcessor.this, "login", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LOGIN, BusEventResultTypeEnum.OK, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LOGIN, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }


                } catch (Exception ex) {
                    // Any exception, including one thrown by an AppConf setter partway through,
                    // posts FAILURE; settings written before the exception remain changed.
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    jsonProcessTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LOGIN, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }

        new JsonProcessDo().execute();
    }

    /**
     * Reads the logout response only for its error flag and execution time; the OK event has a
     * null payload and this handler clears no local state.
     */
    public void processLogout(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "logoutJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "logoutApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "logoutClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructLogout jsonParsed = LoganSquare.parse(contentStr, JsonStructLogout.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();
                        reportApiProcessing(HttpProcessor.this, "logout", jsonParsed.getExecutionTime().intValue());
                        reportProcessing(HttpProcessor.this, "logout", httpCallStartTime, clientTimeStart);
                        // Subscribers get no struct on success, only the OK result for this
                        // msgKey.
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LOGOUT, BusEventResultTypeEnum.OK, null);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LOGOUT, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }


                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LOGOUT, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }

        new JsonProcessDo().execute();

    }

    /**
     * Handles the order-submission response: OK carries no payload, HASKLINNGERROR carries the
     * parsed struct, and nothing is stored locally.
     */
    public void processMakeOrder(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "makeorderJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "makeorderApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "makeorderClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructMakeOrder jsonParsed = LoganSquare.parse(contentStr, JsonStructMakeOrder.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportApiProcessing(HttpProcessor.this, "makeorder", jsonParsed.getExecutionTime().intValue());
                        reportProcessing(HttpProcessor.this, "makeorder", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_MAKEORDER, BusEventResultTypeEnum.OK, null);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_MAKEORDER, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }
                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_MAKEORDER, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }

        new JsonProcessDo().execute();
    }

    /**
     * Parses a freshly fetched menu, caches the raw struct and hands it to processMenuJson, which
     * builds the lookup maps and posts HTTP_MENU.
     */
    public void processMenu(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {
                long clientTimeStart = Time.NowInMillis();

                // json: json parsing, api: responded from API
                Trace jsonParsingTrace = newTrace(HttpProcessor.this, "menuJsonProcess");
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "menuApiProcess");

                // Both traces start before decoding, so the API trace here spans decoding plus
                // parsing, unlike the other handlers.
                jsonParsingTrace.start();
                apiProcessingTrace.start();

                try {
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    JsonStructMenu jsonParsed = LoganSquare.parse(contentStr, JsonStructMenu.class);
                    // After this the struct is cached before processMenuJson inspects its error
                    // flag, so a response flagged as a server error is still stored.
                    apiProcessingTrace.stop();

                    // cache Menu
                    WaiterApplication.getDataUtil().storeJsonStructMenu(jsonParsed);

                    // call processMenuJson
                    runProcessMenuJson(HttpProcessor.this, jsonParsed, msgKey, httpCallStartTime, clientTimeStart);

                    // The last-update time is written only after processMenuJson returns; if it
                    // throws, the FAILURE event below is posted and the stored timestamp stays
                    // unchanged.
                    jsonParsingTrace.stop();
                    // store the menu's last update time
                    AppConf.setLastUpdateMenu(DateUtil.getFormattedDateInMillis(jsonParsed.getMenuLastUpdated()));
                } catch (Exception ex) {
                    // Decode, parse, cache and menu-building errors all end here as HTTP_MENU
                    // FAILURE.
                    jsonParsingTrace.stop();
                    apiProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_MENU, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }

        new JsonProcessDo().execute();
    }

    /**
     * Rebuilds the menu from the stored copy instead of a response body; StoredMenuTask posts
     * HTTP_MENU events under msgKey and uses httpCallStartTime as the start of the total timing.
     */
    public void processStoredMenu(String msgKey, long httpCallStartTime) {
        new StoredMenuTask(this, msgKey, httpCallStartTime).execute();
    }

    /**
     * Shared by processMenu and StoredMenuTask. A clean struct is turned into lookup maps by
     * procMenu, timing is reported and HTTP_MENU OK is posted; a flagged struct posts
     * HASKLINNGERROR without touching the store. It runs on the caller's thread and lets
     * procMenu's exceptions propagate, so no OK event follows a menu that failed to build.
     */
    private void processMenuJson(JsonStructMenu jsonParsed, String msgKey, long httpCallStartTime, long clientTimeStart) throws Exception {
        if (!jsonParsed.isHasBelsarelError()) {
            ReportApiProcessingTime("getmenu", jsonParsed.getExecutionTime().intValue());

            procMenu(jsonParsed);

            // Reported after procMenu, so the client time includes building the maps.
            ReportProcessingTime("getmenu", httpCallStartTime, clientTimeStart);
            BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_MENU, BusEventResultTypeEnum.OK, jsonParsed);
            eventBus.post(busEvent);
        } else {

            // The parsed struct is the payload so subscribers can inspect the server's response.
            BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_MENU, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
            eventBus.post(busEvent);
        }
    }

    /**
     * Parses the party list, regroups it into lanes and tables through processTablesAndParties and
     * stores the result before posting HTTP_LISTPARTIES.
     */
    public void processParties(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {
                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "partiesJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "partiesApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "partiesClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructParties jsonParsed = LoganSquare.parse(contentStr, JsonStructParties.class);

                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        reportApiProcessing(HttpProcessor.this, "listparties_v2", jsonParsed.getExecutionTime().intValue());

                        LinkedHashMap<String, LinkedHashMap<String, TableItem>> tablesInLanes = processTablesAndParties(jsonParsed);
                        // With no parties, a single lane named by the http_processor_default_lane
                        // string resource is stored with no tables, so a successful call never
                        // leaves the store with zero lanes.
                        if (tablesInLanes.isEmpty()) {
                            LinkedHashMap<String, TableItem> laneTables = new LinkedHashMap<String, TableItem>();
                            tablesInLanes.put(WaiterApplication.getContext().getString(R.string.http_processor_default_lane), laneTables);
                        }

                        // Replaces the stored lanes as a whole before the OK event is posted.
                        WaiterApplication.getDataUtil().setTablesInLanes(tablesInLanes);

                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportProcessing(HttpProcessor.this, "listparties_v2", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LISTPARTIES, BusEventResultTypeEnum.OK, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LISTPARTIES, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }
                } catch (Exception ex) {
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    jsonProcessTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_LISTPARTIES, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }
                return true;
            }
        }

        new JsonProcessDo().execute();
    }

    /**
     * Same pattern as processMakeOrder for the payment response: only success or failure is
     * signalled, with a null payload on OK.
     */
    public void processSendPayment(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "sendPaymentJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "sendPaymentApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "sendPaymentProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructSendPaymentResponse jsonParsed = LoganSquare.parse(contentStr, JsonStructSendPaymentResponse.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportApiProcessing(HttpProcessor.this, "payment", jsonParsed.getExecutionTime().intValue());
                        reportProcessing(HttpProcessor.this, "payment", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SENDPAYMENT, BusEventResultTypeEnum.OK, null);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SENDPAYMENT, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }

                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SENDPAYMENT, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }

        new JsonProcessDo().execute();
    }

    /**
     * Same pattern for the inbound-message send response: nothing is stored and OK carries no
     * payload.
     */
    public void processSendInboundMessage(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "sendInboundMessagesJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "sendInboundMessagesApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "sendInboundMessagesProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructSendInboundMessageResponse jsonParsed = LoganSquare.parse(contentStr, JsonStructSendInboundMessageResponse.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportApiProcessing(HttpProcessor.this, "inboundmessages", jsonParsed.getExecutionTime().intValue());
                        reportProcessing(HttpProcessor.this, "inboundmessages", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SENDINBOUNDMESSAGE, BusEventResultTypeEnum.OK, null);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SENDINBOUNDMESSAGE, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }


                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SENDINBOUNDMESSAGE, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }
        new JsonProcessDo().execute();
    }

    /**
     * Posts HTTP_CHECKBRIDGEURL OK without reading body, so being called at all is the success
     * signal; the event is still posted from a background task like the others.
     */
    public void processCheckBridgeUrl(final String msgKey, final byte[] body) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_CHECKBRIDGEURL, BusEventResultTypeEnum.OK, null);
                getEventBus(HttpProcessor.this).post(busEvent);

                return true;
            }
        }
        new JsonProcessDo().execute();
    }

    /**
     * Reads only the base response fields; a clean response posts HTTP_SPLITCONSUMPTION OK with no
     * payload.
     */
    public void processSplitConsumption(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "splitconsumptionJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "splitconsumptionApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "splitconsumptionClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    // JsonStructBase suffices because only the error flag and execution time are
                    // read.
                    JsonStructBase jsonParsed = LoganSquare.parse(contentStr, JsonStructBase.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportApiProcessing(HttpProcessor.this, "splitconsumption", jsonParsed.getExecutionTime().intValue());
                        reportProcessing(HttpProcessor.this, "splitconsumption", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SPLITCONSUMPTION, BusEventResultTypeEnum.OK, null);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SPLITCONSUMPTION, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }


                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_SPLITCONSUMPTION, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }
        }
        new JsonProcessDo().execute();
    }

    /**
     * Turns each party's consumed items into groups of matching order items, stores them keyed by
     * party code and then posts HTTP_TABLECONSUMPTIONV2 OK with no payload.
     */
    public void processTableConsumptionV2(final String msgKey, final byte[] body, final long httpCallStartTime) {
        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                long clientTimeStart = Time.NowInMillis();
                Trace jsonProcessTrace = newTrace(HttpProcessor.this, "tableconsumptionJsonProcess");
                // json, api, client;
                Trace apiProcessingTrace = newTrace(HttpProcessor.this, "tableconsumptionApiProcess");
                Trace clientProcessingTrace = newTrace(HttpProcessor.this, "tableconsumptionClientProcess");
                try {
                    jsonProcessTrace.start();
                    String contentStr = GsonHelper.convertStringFromBytes(body);
                    apiProcessingTrace.start();
                    clientProcessingTrace.start();
                    JsonStructTableConsumption jsonParsed = LoganSquare.parse(contentStr, JsonStructTableConsumption.class);
                    if (!jsonParsed.isHasBelsarelError()) {
                        // Process response
                        apiProcessingTrace.stop();
                        reportApiProcessing(HttpProcessor.this, "gettableconsumption_v2", jsonParsed.getExecutionTime().intValue());

                        // Built fresh on each call; it replaces the stored consumptions only when
                        // the response lists party consumptions, so a null list leaves the
                        // previous consumptions in place.
                        HashMap<String, ArrayList<OrderGroupItem>> consumptions = new HashMap<String, ArrayList<OrderGroupItem>>();

                        if (jsonParsed.getPartyConsumptions() != null) {
                            for (JsonStructPartyConsumption partyconsumption : jsonParsed.getPartyConsumptions()) {

                                ArrayList<OrderGroupItem> consumedItemsGroups = new ArrayList<OrderGroupItem>();

                                for (JsonStructConsumedItem item : partyconsumption.getConsumedItems()) {

                                    // first find the menuItem
                                    MenuItem menuItem = WaiterApplication.getDataUtil().getMenu().get(item.getMenuItemId());
                                    OrderItem oi;
                                    // Items found in the stored menu reuse its full menu-item
                                    // struct, which depends on procMenu having filled the menu
                                    // first.
                                    if (menuItem != null) {
                                        oi = new OrderItem(menuItem.getItem(), item.getQuantity(), item.isSmallPortion(), item.getPreparationMode(), item.getSideDish(), item.getComment(), item.getServingGroup(), item.getConsumedItemId());


                                    } else {

                                        // An item absent from the stored menu gets a
                                        // JsonStructMenuItem built from only the consumed item's
                                        // id and name, so it still becomes an OrderItem.
                                        JsonStructMenuItem jsmi = new JsonStructMenuItem(item.getMenuItemId(), item.getName());


                                        oi = new OrderItem(jsmi, item.getQuantity(), item.isSmallPortion(), item.getPreparationMode(), item.getSideDish(), item.getComment(), item.getServingGroup(), item.getConsumedItemId());

                                    }

                                    // Appends oi to the first group whose first item matches it
                                    // per OrderItem.equalItem; otherwise a new group is opened
                                    // under this item's id and name. Example: two consumed items
                                    // that equalItem treats as equal form one group of two.
                                    boolean added = addItem(consumedItemsGroups, menuItem, oi);
                                    if (!added) {
                                        ArrayList<OrderItem> itemsGroup = new ArrayList<OrderItem>();
                                        itemsGroup.add(oi);
                                        consumedItemsGroups.add(new OrderGroupItem(item.getMenuItemId(), item.getName(), itemsGroup, false));
                                    }
                                }
                                // A party code listed twice keeps only the later group list.
                                consumptions.put(partyconsumption.getPartyCode(), consumedItemsGroups);
                            }

                            // Stored before the OK event so subscribers read the new consumptions.
                            WaiterApplication.getDataUtil().setConsumptions(consumptions);
                        }

                        clientProcessingTrace.stop();
                        jsonProcessTrace.stop();

                        reportProcessing(HttpProcessor.this, "gettableconsumption_v2", httpCallStartTime, clientTimeStart);
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_TABLECONSUMPTIONV2, BusEventResultTypeEnum.OK, null);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    } else {
                        jsonProcessTrace.stop();
                        apiProcessingTrace.stop();
                        clientProcessingTrace.stop();
                        // Process error response
                        BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_TABLECONSUMPTIONV2, BusEventResultTypeEnum.HASKLINNGERROR, jsonParsed);
                        getEventBus(HttpProcessor.this).post(busEvent);
                    }


                } catch (Exception ex) {
                    jsonProcessTrace.stop();
                    apiProcessingTrace.stop();
                    clientProcessingTrace.stop();
                    ex.printStackTrace();
                    BusEvent busEvent = new BusEvent(msgKey, BusEventTypeEnum.HTTP_TABLECONSUMPTIONV2, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_PARSE_EXCEPTION);
                    getEventBus(HttpProcessor.this).post(busEvent);
                }

                return true;
            }

            /**
             * Linear scan over the groups, comparing only against each group's first item; groups
             * with a null or empty item list are skipped because there is no first item to
             * compare.
             */
            private boolean addItem(ArrayList<OrderGroupItem> consumedItemsGroups, MenuItem menuItem, OrderItem oi) {
                for (OrderGroupItem og : consumedItemsGroups) {
                    if (og.getItems() != null && og.getItems().size() > 0) {
                        if (OrderItem.equalItem(oi, og.getItems().get(0))) {
                            og.getItems().add(oi);
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        new JsonProcessDo().execute();
    }

    /**
     * Applies menu bytes supplied outside a request: parses, caches and rebuilds the lookup maps,
     * then stores the given lastUpdate rather than the body's timestamp. The server error flag is
     * not checked and no bus event is posted on success or failure.
     */
    public void updateMenu(final byte[] data, long lastUpdate) {

        class JsonProcessDo extends AsyncTask<byte[], Integer, Boolean> {

            @Override
            public Boolean doInBackground(byte[]... inputParameters) {

                try {
                    String contentStr = GsonHelper.convertStringFromBytes(data);
                    JsonStructMenu jsonParsed = LoganSquare.parse(contentStr, JsonStructMenu.class);

                    // cache Menu
                    WaiterApplication.getDataUtil().storeJsonStructMenu(jsonParsed);
                    procMenu(jsonParsed);

                    // Reached only if parsing and procMenu succeed, so a failed update leaves the
                    // previous timestamp in place.
                    AppConf.setLastUpdateMenu(lastUpdate);

                } catch (Exception ex) {
                    // Failures are only printed; callers get no event and the store may hold a
                    // partly rebuilt menu.
                    ex.printStackTrace();
                }

                return true;
            }
        }

        new JsonProcessDo().execute();

    }

}
