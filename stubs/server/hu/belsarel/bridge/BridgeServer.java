// Stand-in for the restaurant's bridge server: the back-end the waiter app talks to over HTTP
// under /klinngbridge/ (login, menu, tables, consumption, orders, split, payment, messages).
// It keeps its own data in memory, loaded at start from stubs/server/bridge-data.json.
// It has no licence to give: login always reports the licence as expired.
package hu.belsarel.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;

/**
 * Answers every call with HTTP 200 and a JSON object carrying hasBelsarelError and et; errors carry
 * a V1 errorCode (400 bad PIN, 401 unknown session, 100 missing argument, 200 bad request,
 * 409 item not sellable, 410 duplicate unfinished, 411 duplicate same as last).
 */
public class BridgeServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/bridge-data.json";
    private static final String PREFIX = "/klinngbridge/";
    // no licence to give: always expired 3 days ago
    private static final int LICENCE_REMAINING_DAYS = -3;
    private static final String STAMP_FORMAT = "yyyy.MM.dd HH:mm:ss";
    // lane of tables that an order or a split opens with a code not in the data file
    private static final String VIRTUAL_LANE = "Egyéb";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;

    private final JsonObject settings;
    private final JsonArray waiters;
    private final JsonObject menu;
    private String menuLastUpdated;
    private final JsonArray inboundTargets;
    private final JsonArray standardInboundMessages;
    // table code -> table (tc, tn, l, s, optional zarolt / elvitel / vrt)
    private final Map<String, JsonObject> tables = new LinkedHashMap<>();
    // table code -> party code -> party
    private final Map<String, Map<String, Party>> consumption = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    // device (mac) -> UniqueValue of its last finished order
    private final Map<String, String> lastOrders = new HashMap<>();
    // device + "|" + UniqueValue of orders being processed
    private final Set<String> ordersInProgress = new HashSet<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private int nextItemId = 1;
    private int addedMenuItems = 0;
    private long orderDelay = 0;
    private volatile LongSupplier clientTurns;
    // path start of the next call to fail, and the HTTP status it fails with
    private String failNext;
    private int failStatus;

    private static class Party {
        final int waiterId;
        final List<JsonObject> items = new ArrayList<>();

        Party(int waiterId) {
            this.waiterId = waiterId;
        }
    }

    private static class Session {
        final JsonObject waiter;
        final String mac;

        Session(JsonObject waiter, String mac) {
            this.waiter = waiter;
            this.mac = mac;
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default data file. */
    public static BridgeServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA_FILE));
    }

    public static BridgeServer start(int port, Path dataFile) throws IOException {
        return new BridgeServer(port, dataFile);
    }

    private BridgeServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        waiters = data.getAsJsonArray("waiters");
        menu = data.getAsJsonObject("menu");
        menuLastUpdated = data.get("menuLastUpdated").getAsString();
        inboundTargets = data.getAsJsonArray("inboundTargets");
        standardInboundMessages = data.getAsJsonArray("standardInboundMessages");
        for (JsonElement e : data.getAsJsonArray("tables")) {
            JsonObject table = e.getAsJsonObject();
            tables.put(table.get("tc").getAsString(), table);
        }
        for (JsonElement e : data.getAsJsonArray("consumption")) {
            JsonObject c = e.getAsJsonObject();
            Party party = new Party(c.get("wid").getAsInt());
            for (JsonElement i : c.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (!item.has("n")) {
                    item.addProperty("n", menuItem(item.get("miId").getAsInt()).get("n").getAsString());
                }
                nextItemId = Math.max(nextItemId, item.get("id").getAsInt() + 1);
                party.items.add(item);
            }
            parties(c.get("tc").getAsString()).put(c.get("pc").getAsString(), party);
        }

        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "bridge-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext(PREFIX, this::handle);
        http.setExecutor(executor);
        http.start();
    }

    // ----- API for tests -----

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The live settings that login reports (party mode, feature flags...); change them before login. */
    public synchronized JsonObject settings() {
        return settings;
    }

    /** Ends every session: the next call with an old session id gets error 401. */
    public synchronized void endSessions() {
        sessions.clear();
    }

    /** The sessions open now (login opens one, logout ends it). */
    public synchronized int sessionCount() {
        return sessions.size();
    }

    /** Adds a main course to the menu and sets a newer menuLastUpdated; returns the new item's name. */
    public synchronized String touchMenu() {
        addedMenuItems++;
        String name = addedMenuItems == 1 ? "Napi ajánlat" : "Napi ajánlat " + addedMenuItems;
        JsonObject item = new JsonObject();
        item.addProperty("miId", 900 + addedMenuItems);
        item.addProperty("n", name);
        item.addProperty("cid", 11);
        item.addProperty("issd", false);
        item.addProperty("sp", false);
        item.addProperty("chsd", false);
        item.addProperty("a", false);
        item.addProperty("us", false);
        item.addProperty("dso", 2);
        item.addProperty("u", "adag");
        item.addProperty("up", 2990);
        menu.getAsJsonArray("menuItems").add(item);

        SimpleDateFormat format = new SimpleDateFormat(STAMP_FORMAT);
        long stamp = System.currentTimeMillis();
        try {
            stamp = Math.max(stamp, format.parse(menuLastUpdated).getTime() + 1000);
        } catch (ParseException e) {
            // keep now
        }
        menuLastUpdated = format.format(stamp);
        return name;
    }

    /** Messages received (as sent by the app, without sessionId, plus waiterId). */
    public synchronized List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    /** Parties closed by payment: tableCode, partyCode, paymentMethod ("0" cash, "1" card), value, waiterId. */
    public synchronized List<JsonObject> payments() {
        return new ArrayList<>(payments);
    }

    /** A table's consumption as gettableconsumption_v2 sends it (partyConsumptions). */
    public synchronized JsonArray consumption(String tableCode) {
        return partyConsumptions(tableCode);
    }

    /** Adds one consumed item (quantity 1) of a menu item to a party that exists, as if ordered earlier. */
    public synchronized void addConsumption(String tableCode, String partyCode, int miId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", nextItemId++);
        item.addProperty("miId", miId);
        item.addProperty("n", menuItem(miId).get("n").getAsString());
        item.addProperty("q", 1);
        item.addProperty("s", false);
        item.addProperty("comment", "");
        parties(tableCode).get(partyCode).items.add(item);
    }

    /** Makes every following order take this long; a repeat of it meanwhile gets error 410. */
    public synchronized void orderDelay(long millis) {
        orderDelay = millis;
    }

    /**
     * Holds each answer until the client's counter of finished main-thread turns has moved on since
     * the call came (at most 10 s), as a network's delay would: the screen that asked is up and
     * listening by then.
     */
    public void pace(LongSupplier clientTurns) {
        this.clientTurns = clientTurns;
    }

    /** The next call whose path starts with this answers this HTTP status with no body. */
    public synchronized void failNext(String pathStart, int status) {
        failNext = pathStart;
        failStatus = status;
    }

    // ----- HTTP -----

    private void handle(HttpExchange exchange) throws IOException {
        LongSupplier turns = clientTurns;
        long turnsAtCall = turns == null ? 0 : turns.getAsLong();
        long start = System.currentTimeMillis();
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(PREFIX.length());
            synchronized (this) {
                if (failNext != null && path.startsWith(failNext)) {
                    failNext = null;
                    exchange.sendResponseHeaders(failStatus, -1);
                    exchange.close();
                    return;
                }
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = route(exchange.getRequestMethod(), path, query, body);
        } catch (InterruptedException e) {
            answer = error(408, "A rendelés megszakadt");
        } catch (RuntimeException e) {
            answer = error(200, "Hibás kérés");
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        answer.addProperty("et", (int) (System.currentTimeMillis() - start));
        for (int i = 0; i < 2000 && turns != null && turns.getAsLong() <= turnsAtCall; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject route(String method, String path, Map<String, String> query, String body) throws InterruptedException {
        if ("GET".equals(method)) {
            switch (path) {
                case "whoami":
                    return ok();
                case "login":
                    return login(query.get("pin"), query.get("mac"));
                case "logout":
                    return logout(query.get("sessionid"));
                case "getmenu":
                    return menu(query.get("sessionid"));
                case "listparties_v2":
                    return listParties(query.get("sessionid"));
                case "gettableconsumption_v2":
                    return tableConsumption(query.get("sessionid"), query.get("table"));
                case "inboundtargets":
                    return inboundTargets(query.get("sessionid"));
                case "standardinboundmessages":
                    return standardInboundMessages(query.get("sessionid"));
                default:
                    return null;
            }
        }
        if ("POST".equals(method)) {
            switch (path) {
                case "makeorder":
                    return makeOrder(json(body));
                case "splitconsumption":
                    return split(json(body));
                case "inboundmessages":
                    return inboundMessage(json(body));
                default:
                    return null;
            }
        }
        // table/{tc}/party/{pc}/close
        String[] parts = path.split("/", -1);
        if ("PUT".equals(method) && parts.length == 5 && "table".equals(parts[0]) && "party".equals(parts[2]) && "close".equals(parts[4])) {
            return closeParty(segment(parts[1]), segment(parts[3]), json(body));
        }
        return null;
    }

    // ----- calls -----

    private synchronized JsonObject login(String pin, String mac) {
        JsonObject waiter = null;
        for (JsonElement e : waiters) {
            if (e.getAsJsonObject().get("pin").getAsString().equals(pin)) {
                waiter = e.getAsJsonObject();
            }
        }
        if (waiter == null) {
            return error(400, "Hibás PIN-kód");
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, new Session(waiter, mac == null ? "" : mac));

        JsonObject answer = ok();
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            answer.add(e.getKey(), e.getValue().deepCopy());
        }
        answer.addProperty("sessionId", sessionId);
        answer.addProperty("currentWaiterId", waiter.get("id").getAsInt());
        answer.addProperty("currentWaiterName", waiter.get("name").getAsString());
        answer.addProperty("licenceRemainingDays", LICENCE_REMAINING_DAYS);
        return answer;
    }

    private synchronized JsonObject logout(String sessionId) {
        if (sessions.remove(sessionId == null ? "" : sessionId) == null) {
            return sessionError();
        }
        return ok();
    }

    private synchronized JsonObject menu(String sessionId) {
        if (session(sessionId) == null) {
            return sessionError();
        }
        JsonObject answer = ok();
        for (Map.Entry<String, JsonElement> e : menu.entrySet()) {
            answer.add(e.getKey(), e.getValue().deepCopy());
        }
        return answer;
    }

    private synchronized JsonObject listParties(String sessionId) {
        Session session = session(sessionId);
        if (session == null) {
            return sessionError();
        }
        int waiterId = session.waiter.get("id").getAsInt();
        JsonArray items = new JsonArray();
        for (JsonObject table : tables.values()) {
            // the takeaway table is never listed
            if (flag(table, "elvitel")) {
                continue;
            }
            Map<String, Party> parties = parties(table.get("tc").getAsString());
            if (parties.isEmpty()) {
                // a virtual table goes away when it has no party left
                if (!flag(table, "vrt")) {
                    items.add(tableRow(table, "", null, waiterId));
                }
                continue;
            }
            for (Map.Entry<String, Party> p : parties.entrySet()) {
                items.add(tableRow(table, p.getKey(), p.getValue(), waiterId));
            }
        }
        JsonObject answer = ok();
        answer.add("items", items);
        return answer;
    }

    private synchronized JsonObject tableConsumption(String sessionId, String tableCode) {
        if (session(sessionId) == null) {
            return sessionError();
        }
        if (tableCode == null) {
            return error(100, "Hiányzó asztalkód");
        }
        JsonObject answer = ok();
        answer.addProperty("tableCode", tableCode);
        answer.add("partyConsumptions", partyConsumptions(tableCode));
        return answer;
    }

    private JsonObject makeOrder(JsonObject request) throws InterruptedException {
        String key;
        String device;
        String unique = string(request, "UniqueValue");
        synchronized (this) {
            Session session = session(string(request, "SessionId"));
            if (session == null) {
                return sessionError();
            }
            JsonObject order = request.has("OrderToMake") && request.get("OrderToMake").isJsonObject() ? request.getAsJsonObject("OrderToMake") : null;
            if (order == null || string(order, "tableCode") == null || string(order, "tableGroup") == null
                    || !order.has("menuItems") || order.getAsJsonArray("menuItems").size() == 0) {
                return error(100, "Hiányos rendelés");
            }
            device = session.mac;
            key = device + "|" + unique;
            if (unique != null && ordersInProgress.contains(key)) {
                return error(410, "Ez a rendelés még feldolgozás alatt van");
            }
            if (unique != null && unique.equals(lastOrders.get(device))) {
                return error(411, "Ez a rendelés már megérkezett");
            }
            for (JsonElement e : order.getAsJsonArray("menuItems")) {
                JsonElement miId = e.getAsJsonObject().get("miId");
                JsonObject menuItem = miId == null || miId.isJsonNull() ? null : menuItem(miId.getAsInt());
                if (menuItem == null || flag(menuItem, "us")) {
                    return error(409, miId == null ? "" : miId.getAsString());
                }
            }
            ordersInProgress.add(key);
        }
        long delay;
        synchronized (this) {
            delay = orderDelay;
        }
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                synchronized (this) {
                    ordersInProgress.remove(key);
                }
                throw e;
            }
        }
        synchronized (this) {
            ordersInProgress.remove(key);
            Session session = session(string(request, "SessionId"));
            JsonObject order = request.getAsJsonObject("OrderToMake");
            String tableCode = string(order, "tableCode");
            openTable(tableCode);
            Party party = parties(tableCode).get(string(order, "tableGroup"));
            if (party == null) {
                party = new Party(session == null ? 0 : session.waiter.get("id").getAsInt());
                parties(tableCode).put(string(order, "tableGroup"), party);
            }
            for (JsonElement e : order.getAsJsonArray("menuItems")) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", nextItemId++);
                item.addProperty("miId", sent.get("miId").getAsInt());
                item.addProperty("n", menuItem(sent.get("miId").getAsInt()).get("n").getAsString());
                item.addProperty("q", sent.has("q") && !sent.get("q").isJsonNull() ? sent.get("q").getAsInt() : 1);
                item.addProperty("s", sent.has("s") && !sent.get("s").isJsonNull() && sent.get("s").getAsBoolean());
                for (String field : new String[] {"pm", "sd", "sg"}) {
                    if (sent.has(field) && !sent.get(field).isJsonNull()) {
                        item.addProperty(field, sent.get(field).getAsInt());
                    }
                }
                item.addProperty("comment", string(sent, "comment") == null ? "" : string(sent, "comment"));
                party.items.add(item);
            }
            if (unique != null) {
                lastOrders.put(device, unique);
            }
            return ok();
        }
    }

    private synchronized JsonObject split(JsonObject request) {
        Session session = session(string(request, "SessionId"));
        if (session == null) {
            return sessionError();
        }
        String sourceTable = string(request, "SourceTableCode");
        String sourceParty = string(request, "SourcePartyCode");
        String targetTable = string(request, "TargetTableCode");
        String targetParty = string(request, "TargetPartyCode");
        JsonArray ids = request.has("ConsumptionItemIds") && request.get("ConsumptionItemIds").isJsonArray() ? request.getAsJsonArray("ConsumptionItemIds") : null;
        if (sourceTable == null || sourceParty == null || targetTable == null || targetParty == null || ids == null || ids.size() == 0) {
            return error(100, "Hiányos áthelyezés");
        }
        Party source = parties(sourceTable).get(sourceParty);
        if (source == null) {
            return error(200, "Nincs ilyen társaság");
        }
        List<JsonObject> moved = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonObject item : source.items) {
                if (item.get("id").getAsInt() == id.getAsInt()) {
                    found = item;
                }
            }
            if (found == null) {
                return error(200, "Nincs ilyen tétel: " + id.getAsString());
            }
            moved.add(found);
        }
        if (sourceTable.equals(targetTable) && sourceParty.equals(targetParty)) {
            return ok();
        }
        openTable(targetTable);
        Party target = parties(targetTable).get(targetParty);
        if (target == null) {
            target = new Party(session.waiter.get("id").getAsInt());
            parties(targetTable).put(targetParty, target);
        }
        source.items.removeAll(moved);
        target.items.addAll(moved);
        if (source.items.isEmpty()) {
            parties(sourceTable).remove(sourceParty);
        }
        return ok();
    }

    private synchronized JsonObject closeParty(String tableCode, String partyCode, JsonObject request) {
        Session session = session(string(request, "sessionId"));
        if (session == null) {
            return sessionError();
        }
        String paymentMethod = string(request, "paymentMethod");
        if (paymentMethod == null) {
            return error(100, "Hiányzó fizetési mód");
        }
        Party party = parties(tableCode).get(partyCode);
        if (party == null) {
            return error(200, "Nincs ilyen társaság");
        }
        parties(tableCode).remove(partyCode);
        JsonObject payment = new JsonObject();
        payment.addProperty("tableCode", tableCode);
        payment.addProperty("partyCode", partyCode);
        payment.addProperty("paymentMethod", paymentMethod);
        payment.addProperty("value", value(party));
        payment.addProperty("waiterId", session.waiter.get("id").getAsInt());
        payments.add(payment);
        return ok();
    }

    private synchronized JsonObject inboundTargets(String sessionId) {
        if (session(sessionId) == null) {
            return sessionError();
        }
        JsonObject answer = ok();
        answer.add("inboundTargets", inboundTargets.deepCopy());
        return answer;
    }

    private synchronized JsonObject standardInboundMessages(String sessionId) {
        if (session(sessionId) == null) {
            return sessionError();
        }
        JsonObject answer = ok();
        answer.add("standardInboundMessages", standardInboundMessages.deepCopy());
        return answer;
    }

    private synchronized JsonObject inboundMessage(JsonObject request) {
        Session session = session(string(request, "sessionId"));
        if (session == null) {
            return sessionError();
        }
        if (string(request, "toTargetCode") == null || string(request, "text") == null) {
            return error(100, "Hiányos üzenet");
        }
        JsonObject message = request.deepCopy();
        message.remove("sessionId");
        message.addProperty("waiterId", session.waiter.get("id").getAsInt());
        messages.add(message);
        return ok();
    }

    // ----- helpers -----

    private JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("hasBelsarelError", false);
        answer.addProperty("et", 0);
        answer.addProperty("menuLastUpdated", menuLastUpdated);
        return answer;
    }

    private JsonObject error(int code, String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hasBelsarelError", true);
        answer.addProperty("errorCode", code);
        answer.addProperty("errorReason", reason);
        answer.addProperty("et", 0);
        return answer;
    }

    private JsonObject sessionError() {
        return error(401, "Érvénytelen vagy lejárt munkamenet");
    }

    private Session session(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    private Map<String, Party> parties(String tableCode) {
        return consumption.computeIfAbsent(tableCode, k -> new LinkedHashMap<>());
    }

    /** A table code not in the data file becomes a virtual table. */
    private void openTable(String tableCode) {
        if (!tables.containsKey(tableCode)) {
            JsonObject table = new JsonObject();
            table.addProperty("tc", tableCode);
            table.addProperty("tn", tableCode);
            table.addProperty("l", VIRTUAL_LANE);
            table.addProperty("s", tableCode);
            table.addProperty("vrt", true);
            tables.put(tableCode, table);
        }
    }

    private JsonObject tableRow(JsonObject table, String partyCode, Party party, int waiterId) {
        JsonObject row = new JsonObject();
        row.addProperty("tc", table.get("tc").getAsString());
        row.addProperty("tn", table.get("tn").getAsString());
        row.addProperty("l", table.get("l").getAsString());
        row.addProperty("s", table.get("s").getAsString());
        row.addProperty("pc", partyCode);
        // a locked table can be handled only by the waiter who opened the party
        row.addProperty("h", !flag(table, "zarolt") || (party != null && party.waiterId == waiterId));
        row.addProperty("vrt", flag(table, "vrt"));
        if (party != null) {
            row.addProperty("v", value(party));
            row.addProperty("wid", party.waiterId);
            row.addProperty("wn", waiterName(party.waiterId));
        }
        return row;
    }

    private JsonArray partyConsumptions(String tableCode) {
        JsonArray result = new JsonArray();
        for (Map.Entry<String, Party> p : parties(tableCode).entrySet()) {
            JsonObject party = new JsonObject();
            party.addProperty("partyCode", p.getKey());
            party.addProperty("tableCode", tableCode);
            JsonArray items = new JsonArray();
            for (JsonObject item : p.getValue().items) {
                items.add(item.deepCopy());
            }
            party.add("consumedItems", items);
            result.add(party);
        }
        return result;
    }

    /** Consumed value: quantity x unit price (small-portion price for small portions). */
    private int value(Party party) {
        int value = 0;
        for (JsonObject item : party.items) {
            JsonObject menuItem = menuItem(item.get("miId").getAsInt());
            if (menuItem == null) {
                continue;
            }
            String price = item.get("s").getAsBoolean() && menuItem.has("spp") ? "spp" : "up";
            value += item.get("q").getAsInt() * (menuItem.has(price) ? menuItem.get(price).getAsInt() : 0);
        }
        return value;
    }

    private JsonObject menuItem(int miId) {
        for (JsonElement e : menu.getAsJsonArray("menuItems")) {
            if (e.getAsJsonObject().get("miId").getAsInt() == miId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String waiterName(int waiterId) {
        for (JsonElement e : waiters) {
            if (e.getAsJsonObject().get("id").getAsInt() == waiterId) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "---";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            result.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    /** Decodes a path segment ('+' stays '+'). */
    private static String segment(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Args: [port (default 8080)] [data file (default stubs/server/bridge-data.json)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        BridgeServer server = start(port, dataFile);
        System.out.println("Bridge szerver: http://127.0.0.1:" + server.port() + PREFIX);
        Thread.currentThread().join();
    }
}
