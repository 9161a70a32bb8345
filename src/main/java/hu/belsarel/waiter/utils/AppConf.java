/*
 * Stores the app's settings in one private SharedPreferences file and exposes them as static typed
 * getters and setters. Each public accessor names a fixed key and a default, then calls a private
 * typed helper. The helper opens the file lazily on first use and reads the value, or writes it
 * and commits. Almost every method is synchronized on the class, so a read-modify-write runs as
 * one step within the process; examples are the order-id counter and the per-waiter lane map. The
 * lane map is kept as one JSON string, and the skin-change flag clears itself when read.
 */
package hu.belsarel.waiter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hu.belsarel.waiter.WaiterApplication;

import java.util.HashMap;

/**
 * Every put helper calls commit, not apply, so each setter writes to disk synchronously and blocks
 * its caller until the write finishes; this annotation silences the lint warning about that
 * choice.
 */
@SuppressLint("ApplySharedPref")
public class AppConf {

    /**
     * These key strings are what is saved on the device, so editing any of them makes existing
     * installs lose that setting and read the default instead. Some keys differ in prefix or case,
     * such as the bridge port key, and must stay exactly as written.
     */
    private static final String APPCONF_BRIDGEURL = "AppConf_BridgeURL";
    private static final String APPCONF_BRIDGEURL_SHORT = "AppConf_BridgeURLShort";

    private static final String APPCONF_LASTUPDATEMENU = "AppConf_LastUpdateMenu";
    private static final String APPCONF_ORIENTATION = "AppConf_Orientation";
    private static final String APPCONF_WAITERID = "AppConf_WaiterId";
    private static final String APPCONF_WAITERNAME = "AppConf_WaiterName";
    private static final String APPCONF_OWNERID = "AppConf_OwnerId";
    private static final String APPCONF_PLATFORM = "AppConf_Platform";
    private static final String APPCONF_SDK_INT = "AppConf_SDKint";
    private static final String APPCONF_SCREEN_HEIGHT = "AppConf_ScreenHeight";
    private static final String APPCONF_SCREEN_WIDTH = "AppConf_ScreenWidth";
    private static final String APPCONF_DPI = "AppConf_Dpi";
    private static final String APPCONF_DENSITY = "AppConf_Density";
    private static final String APPCONF_BRIDGEPORT = "Appconf_BridgePort";
    private static final String APPCONF_BRIDGEVERSION = "AppConf_BridgeVersion";
    private static final String APPCONF_TIMEOUT = "AppConf_TimeOut";
    private static final String APPCONF_SESSIONID = "AppConf_SessionId";
    private static final String APPCONF_LASTDOWNLOADED_VC = "AppConf_LastDownloaded_VC";
    private static final String APPCONF_LICENSEREMAININGDAYS = "AppConf_LicenseRemainingDays";
    private static final String APPCONF_LANE = "AppConf_Lane";

    private static final String APPCONF_SEPARATIONENABLED = "AppConf_SeparationEnabled";
    private static final String APPCONF_ENVIRONMENTID = "AppConf_EnvironmentId";
    private static final String APPCONF_ENVIRONMENTINITIALIZED = "AppConf_EnvironmentInitialized";
    private static final String APPCONF_IS_CATEGORY_FRAGMENT = "CategoryFragmentWas";


    private static final String APPCONF_TABLE_NAME_AS_LABEL_ENABLED = "AppConf_TableNameAsLabelEnabled";
    private static final String APPCONF_ORDERUNIQUEID = "AppConf_OrderUniqueId";
    private static final String APPCONF_THEME = "AppConf_Theme";
    private static final String APPCONF_MACADDRESS = "AppConf_MacAddress";
    private static final String APPCONF_ORDERITEMORDER = "OrderItemOrder";
    private static final String APPCONF_ORDERITEMPROPERTY_SIZE_NUMBER_VISIBLE = "AppConf_OrderItemProperty_Size_Number_Visible";
    private static final String APPCONF_ORDERITEMPROPERTY_SIDE_DISH_VISIBLE = "AppConf_OrderItemProperty_Side_Dish_Visible";
    private static final String APPCONF_ORDERITEMPROPERTY_PREP_MODE_VISIBLE = "AppConf_OrderItemProperty_Prep_Mode_Visible";
    private static final String APPCONF_ORDERITEMPROPERTY_SMALL_PORTION_VISIBLE = "AppConf_OrderItemProperty_Small_Portion_Visible";
    private static final String APPCONF_UPDATE_UNIQUE_ID_NO_DUPLICATE = "AppConf_UniqueId_1.3.13_update_applied";

    private static final String APPCONF_STARTING_CATEGORY_LEVEL = "AppConf_Starting_Category";
    private static final String APPCONF_ENABLEVIRTUALTABLE = "EnableVirtualTable";
    private static final String APPCONF_MENU_GRID_COLUMN_COUNT = "NumOfGridColumns";
    private static final String APPCONF_TABLE_GRID_COLUMNS = "NumOfDetailedTableListGridColumns";

    private static final String APPCONF_ORDER_NAME_FONT_SIZE = "OrderListFoodFontSize";
    private static final String APPCONF_TABLES_GRID_TABLE_NAME_FONT_SIZE = "DetailedTableListTableNameFontSize";
    private static final String APPCONF_SOUND_ENABLED = "SoundEnabled";
    private static final String APPCONF_VIBRATE_ENABLED = "VibrateEnabled";
    private static final String LAST_TARGET = "LastTarget";
    /**
     * Public, unlike most keys, so other classes can refer to this stored key by name.
     */
    public static final String APPCONF_KEYBOARD_SETTINGS = "AppConf_KeyboardSettings";
    private static final String APPCONF_FEATURE_TAKEAWAY_ON = "AppConf_Feature_TakeAway_On";
    private static final String APPCONF_FEATURE_PAYMENT_ON = "AppConf_Feature_Payment_On";
    private static final String APPCONF_TABLE_PARTY_HANDLING_MODE = "TablePartyHandlingMode";
    private static final String APPCONF_FEATURE_SPLIT_CONSUMPTION_ON = "AppConf_Feature_Split_Consumption_On";
    public static final String APPCONF_LIC_COUNTER = "AppConf_Lic_Counter";
    public static final String APPCONF_LIC_COUNTER_STATE = "AppConf_Lic_Counter_State";
    private static final String APPCONF_FEATURE_SEND_MESSAGE_ON = "AppConf_Feature_Send_Message_On";
    private static final String APPCONF_AUTO_SHOW_TABLE_LIST = "AppConf_Auto_Show_Table_List";
    private static final String APPCONF_RESTART_DUE_TO_SKIN_CHANGE = "RestartDueToSkinChange";

    private static final String APPCONF_GZIP_ENABLED = "Gzip_enabled";

    /**
     * Name of the single preferences file that holds every key above, opened in private mode.
     */
    private static final String APPCONF_APPCONF = "TheBelsarelWaiterAppConf";

    /**
     * Created lazily by init and then shared by every helper; it stays null until the first read
     * or write.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Every helper calls this before touching the preferences, so the first access anywhere opens
     * the file. It needs the application context to be available by then. The callers shown are
     * synchronized on the class, so two threads cannot both see null and open it twice.
     */
    private static void init() {
        if (sharedPreferences == null) {
            sharedPreferences = WaiterApplication.getContext().getSharedPreferences(APPCONF_APPCONF, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns defValue when the key has never been written. SharedPreferences throws
     * ClassCastException if the key holds a different type, so each key must always be read and
     * written with the same helper type.
     */
    private static synchronized String getString(String key, String defValue) {
        init();
        return sharedPreferences.getString(key, defValue);
    }

    private static synchronized long getLong(String key, long defValue) {
        init();
        return sharedPreferences.getLong(key, defValue);
    }

    private static synchronized int getInt(String key, int defValue) {
        init();
        return sharedPreferences.getInt(key, defValue);
    }

    private static synchronized float getFloat(String key, float defValue) {
        init();
        return sharedPreferences.getFloat(key, defValue);
    }

    private static synchronized boolean getBoolean(String key, boolean defValue) {
        init();
        return sharedPreferences.getBoolean(key, defValue);
    }

    private static synchronized void putInt(String key, int value) {
        init();
        // The boolean result of commit is ignored, so a failed disk write goes unnoticed here; the
        // in-memory value is still updated.
        sharedPreferences.edit().putInt(key, value).commit();
    }

    private static synchronized void putBoolean(String key, boolean value) {
        init();
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    private static synchronized void putString(String key, String value) {
        init();
        sharedPreferences.edit().putString(key, value).commit();
    }

    private static synchronized void putLong(String key, long value) {
        init();
        sharedPreferences.edit().putLong(key, value).commit();
    }

    private static synchronized void putFloat(String key, float value) {
        init();
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    public static synchronized String getBridgeURL() {
        return getString(APPCONF_BRIDGEURL, "");
    }

    public static synchronized String getBridgeVersion() {
        return getString(APPCONF_BRIDGEVERSION, "");
    }

    public static synchronized String getBridgeport() {
        // The port is stored as text, and "0" comes back when no port was saved.
        return getString(APPCONF_BRIDGEPORT, "0");
    }

    public static synchronized long getLastUpdateMenu() {
        // 0 is returned until a timestamp has been saved.
        return getLong(APPCONF_LASTUPDATEMENU, 0l);
    }

    public static synchronized int getOrientation() {
        return getInt(APPCONF_ORIENTATION, Constant.MODE_PORTRAIT);
    }

    public static synchronized int getWaiterId() {
        // -1 is returned until a waiter id has been saved.
        return getInt(APPCONF_WAITERID, -1);
    }

    public static synchronized String getWaiterName() {
        return getString(APPCONF_WAITERNAME, "");
    }

    public static synchronized String getOwnerId() {
        return getString(APPCONF_OWNERID, "");
    }

    public static synchronized String getPlatform() {
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // missing platform.
        return getString(APPCONF_PLATFORM, null);
    }

    public static synchronized int getSDK() {
        return getInt(APPCONF_SDK_INT, 0);
    }

    public static synchronized int getScreenHeight() {
        return getInt(APPCONF_SCREEN_HEIGHT, 0);
    }

    public static synchronized int getScreenWidth() {
        return getInt(APPCONF_SCREEN_WIDTH, 0);
    }

    public static synchronized int getDPI() {
        return getInt(APPCONF_DPI, 0);
    }

    public static synchronized float getDensity() {
        // 0f is returned until a density has been saved, so it must not be used as a divisor
        // before setDensity runs.
        return getFloat(APPCONF_DENSITY, 0);
    }

    public static synchronized int getTimeoutMs() {
        // The default is 10000 ms, that is 10 seconds.
        return getInt(APPCONF_TIMEOUT, 10000);
    }

    public static synchronized boolean isSeparationEnabled() {
        // Separation counts as on until it is explicitly switched off.
        return getBoolean(APPCONF_SEPARATIONENABLED, true);
    }

    public static synchronized int getLicenseRemainingDay() {
        return getInt(APPCONF_LICENSEREMAININGDAYS, 0);
    }

    public static synchronized String getSessionId() {
        return getString(APPCONF_SESSIONID, "");
    }

    public static synchronized void setShortBridgeURL(String s) {
        putString(APPCONF_BRIDGEURL_SHORT, s);
    }

    public static synchronized void setBridgeURL(String s) {
        putString(APPCONF_BRIDGEURL, s);
    }

    public static synchronized void setBridgePort(String s) {
        putString(APPCONF_BRIDGEPORT, s);
    }

    public static synchronized void setLastUpdateMenu(long s) {
        putLong(APPCONF_LASTUPDATEMENU, s);
    }

    public static synchronized void setOrientation(int s) {
        putInt(APPCONF_ORIENTATION, s);
    }

    public static synchronized void setWaiterId(int s) {
        putInt(APPCONF_WAITERID, s);
    }

    public static synchronized void setWaiterName(String s) {
        putString(APPCONF_WAITERNAME, s);
    }

    public static synchronized void putLastUpdatedVersionCode(int s) {
        putInt(APPCONF_LASTDOWNLOADED_VC, s);
    }

    public static synchronized void setOwnerId(String s) {
        putString(APPCONF_OWNERID, s);
    }

    public static synchronized void setPlatform(String s) {
        putString(APPCONF_PLATFORM, s);
    }

    public static synchronized void setSDK(int s) {
        putInt(APPCONF_SDK_INT, s);
    }

    public static synchronized void setScreenWidth(int s) {
        putInt(APPCONF_SCREEN_WIDTH, s);
    }

    public static synchronized void setScreenHeight(int s) {
        putInt(APPCONF_SCREEN_HEIGHT, s);
    }

    public static synchronized void setBridgeVersion(String s) {
        putString(APPCONF_BRIDGEVERSION, s);
    }

    public static synchronized void setDPI(int dpi) {
        putInt(APPCONF_DPI, dpi);
    }

    public static synchronized void setDensity(float d) {
        putFloat(APPCONF_DENSITY, d);
    }

    public static synchronized void setTimeoutMs(int s) {
        putInt(APPCONF_TIMEOUT, s);
    }

    public static synchronized void setSessionId(String s) {
        putString(APPCONF_SESSIONID, s);
    }

    public static synchronized void setSeparationEnabled(boolean b) {
        putBoolean(APPCONF_SEPARATIONENABLED, b);
    }

    public static synchronized String getEnvironmentId() {
        // Returns the literal default string when no environment id has been saved.
        return getString(APPCONF_ENVIRONMENTID, "Ismeretlen");
    }

    public static synchronized void setEnvironmentId(String s) {
        putString(APPCONF_ENVIRONMENTID, s);
    }

    public static synchronized boolean isEnvironmentInitialized() {
        return getBoolean(APPCONF_ENVIRONMENTINITIALIZED, false);
    }

    public static synchronized void setEnvironmentInitialized(boolean environmentInitialized) {
        putBoolean(APPCONF_ENVIRONMENTINITIALIZED, environmentInitialized);
    }

    public static synchronized boolean getIsCategoryFragment() {
        return getBoolean(APPCONF_IS_CATEGORY_FRAGMENT, false);
    }

    public static synchronized void putIsCategoryFragment(boolean w) {
        putBoolean(APPCONF_IS_CATEGORY_FRAGMENT, w);
    }

    public static synchronized String getShortBridgeURL() {
        return getString(APPCONF_BRIDGEURL_SHORT, "");
    }

    /**
     * Looks up this waiter's entry in the decoded lane map. When nothing is stored, or the JSON
     * cannot be parsed, the map can be null; the resulting exception is caught and null is
     * returned. A waiter with no entry also gets null.
     */
    public static synchronized String getLane(int waiterId) {
        HashMap<Integer, String> lanes = getLanes(waiterId);
        String lane;
        try {
            lane = lanes.get(waiterId);
        } catch (Exception e) {
            lane = null;
        }
        return lane;
    }

    @NonNull
    private static synchronized HashMap<Integer, String> getLanes(int waiterId) {
        HashMap<Integer, String> lanes = new HashMap<Integer, String>();
        try {
            Gson gson = new Gson();
            String str = getString(APPCONF_LANE, "");
            // The TypeToken keeps the Integer key type. Gson writes integer keys as JSON strings,
            // for example {3: "A"} becomes {"3":"A"}, and turns them back into Integer here.
            lanes = gson.fromJson(str, new TypeToken<HashMap<Integer, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        return lanes;
    }

    /**
     * Does read-modify-write on the whole map: it decodes it, replaces or adds this waiter's
     * entry, and re-encodes everything. Because the method is synchronized, two concurrent calls
     * cannot drop each other's entries. Example: stored {"1":"A"} plus putLane(2, "B") saves
     * {"1":"A","2":"B"}.
     */
    public static synchronized void putLane(int waiterId, String lane) {
        HashMap<Integer, String> lanes = getLanes(waiterId);
        if (lanes == null) {
            lanes = new HashMap<Integer, String>();
        }
        lanes.put(waiterId, lane);
        putLanes(lanes);
    }

    /**
     * Serializes the full map and overwrites the stored string; if serialization throws, the old
     * value stays and nothing is reported.
     */
    private static synchronized void putLanes(HashMap<Integer, String> lanes) {
        Gson gson = new Gson();
        try {
            String str = gson.toJson(lanes);
            putString(APPCONF_LANE, str);
        } catch (Exception e) {
        }
    }


    public static synchronized int getLastUpdatedVersionCode() {
        return getInt(APPCONF_LASTDOWNLOADED_VC, 0);
    }

    public static synchronized void setLicenseRemainingDay(int d) {
        putInt(APPCONF_LICENSEREMAININGDAYS, d);
    }

    public static synchronized int getOrderUniqueId() {
        // Until an id has been stored, each call returns a new random value from 0 to 5000 and
        // does not save it. Math.random() is in [0, 1), so times 5001 it is below 5001, and the
        // int cast truncates it, for example 0.9999 gives 5000.
        return getInt(APPCONF_ORDERUNIQUEID, (int) (Math.random() * 5001));
    }

    /**
     * The first call stores random + 1, which is 1 to 5001. Later calls add 1 to the stored value.
     * The wrap back to 1 happens only in resetOrderUniqueId.
     */
    public static synchronized void increaseOrderUniqueID() {
        // The default is the same random 0 to 5000 as in getOrderUniqueId. Since it is read and
        // written under the class lock, two increments in this process cannot read the same value.
        int orderUniqueId = getInt(APPCONF_ORDERUNIQUEID, (int) (Math.random() * 5001));
        orderUniqueId++;
        putInt(APPCONF_ORDERUNIQUEID, orderUniqueId);
    }

    public static synchronized int getTheme() {
        return getInt(APPCONF_THEME, Constant.THEME_DARK);
    }

    public static synchronized void setTheme(int s) {
        putInt(APPCONF_THEME, s);
    }

    public static synchronized void setMacAddress(String s) {
        putString(APPCONF_MACADDRESS, s);
    }

    public static synchronized String getMacAddress() {
        return getString(APPCONF_MACADDRESS, "");
    }

    public static synchronized void setSoundEnabled(boolean is) {
        putBoolean(APPCONF_SOUND_ENABLED, is);
    }

    public static synchronized boolean isSoundEnabled() {
        return getBoolean(APPCONF_SOUND_ENABLED, false);
    }

    public static synchronized void setVibrateEnabled(boolean is) {
        putBoolean(APPCONF_VIBRATE_ENABLED, is);
    }

    public static synchronized boolean isVibrateEnabled() {
        return getBoolean(APPCONF_VIBRATE_ENABLED, false);
    }

    /**
     * Stored with the same helper as the other strings; getLastTarget returns null until this has
     * been called.
     */
    public static void setLastTarget(String s) {
        putString(LAST_TARGET, s);
    }

    public static String getLastTarget() {
        return getString(LAST_TARGET, null);
    }

    public static synchronized int getDefaultOrderItemOrder() {
        // 1 is returned until another ordering has been saved.
        return getInt(APPCONF_ORDERITEMORDER, 1);
    }

    public static synchronized void setDefaultOrderItemOrder(Integer t) {
        putInt(APPCONF_ORDERITEMORDER, t);
    }

    public static synchronized boolean isOrderItemPropertySizeNumberVisible() {
        return getBoolean(APPCONF_ORDERITEMPROPERTY_SIZE_NUMBER_VISIBLE, true);
    }

    public static synchronized void setOrderItemPropertySizeNumberVisible(Boolean t) {
        // A null argument is saved as true, which matches the getter's default. The other
        // order-item visibility setters below follow the same rule.
        putBoolean(APPCONF_ORDERITEMPROPERTY_SIZE_NUMBER_VISIBLE, t == null ? true : t);
    }

    public static synchronized boolean isOrderItemPropertySideDishVisible() {
        return getBoolean(APPCONF_ORDERITEMPROPERTY_SIDE_DISH_VISIBLE, true);
    }

    public static synchronized void setOrderItemPropertySideDishVisible(Boolean t) {
        putBoolean(APPCONF_ORDERITEMPROPERTY_SIDE_DISH_VISIBLE, t == null ? true : t);
    }

    public static synchronized boolean isOrderItemPropertyPrepModeVisible() {
        return getBoolean(APPCONF_ORDERITEMPROPERTY_PREP_MODE_VISIBLE, true);
    }

    public static synchronized void setOrderItemPropertyPrepModeVisible(Boolean t) {
        putBoolean(APPCONF_ORDERITEMPROPERTY_PREP_MODE_VISIBLE, t == null ? true : t);
    }

    public static synchronized boolean isOrderItemPropertySmallPortionVisible() {
        return getBoolean(APPCONF_ORDERITEMPROPERTY_SMALL_PORTION_VISIBLE, true);
    }

    public static synchronized void setOrderItemPropertySmallPortionVisible(Boolean t) {
        putBoolean(APPCONF_ORDERITEMPROPERTY_SMALL_PORTION_VISIBLE, t == null ? true : t);
    }

    public static synchronized boolean isVirtualTableEnabled() {
        return getBoolean(APPCONF_ENABLEVIRTUALTABLE, true);
    }

    public static synchronized void setVirtualTableEnabled(Boolean t) {
        // A null argument is saved as true, which matches the getter's default.
        if (t != null) {
            putBoolean(APPCONF_ENABLEVIRTUALTABLE, t);
        } else {
            putBoolean(APPCONF_ENABLEVIRTUALTABLE, true);
        }
    }

    // Wraps the stored order id back to 1 once it exceeds 10000.
    public static synchronized void resetOrderUniqueId() {
        // Only a stored value above 10000 is rewritten: 10001 becomes 1, while 10000 stays. When
        // nothing is stored, the random default is at most 5000, so nothing is written.
        int orderUniqueId = getInt(APPCONF_ORDERUNIQUEID, (int) (Math.random() * 5001));
        if (orderUniqueId > 10000) {
            orderUniqueId = 1;
            putInt(APPCONF_ORDERUNIQUEID, orderUniqueId);
        }
    }

    public static synchronized int getOrderNameFontSize() {
        // Returns 17 until another size has been saved.
        return getInt(APPCONF_ORDER_NAME_FONT_SIZE, 17);
    }

    public static synchronized void setOrderNameFontSize(int s) {
        putInt(APPCONF_ORDER_NAME_FONT_SIZE, s);
    }

    public static synchronized int getStartingCategoryLevel() {
        return getInt(APPCONF_STARTING_CATEGORY_LEVEL, 0);
    }

    public static synchronized void setStartingCategoryLevel(int s) {
        putInt(APPCONF_STARTING_CATEGORY_LEVEL, s);
    }

    public static synchronized int getMenuGridColumnCount() {
        // Two menu columns and four table grid columns are the defaults until saved otherwise.
        return getInt(APPCONF_MENU_GRID_COLUMN_COUNT, 2);
    }

    public static synchronized void setMenuGridColumnCount(int s) {
        putInt(APPCONF_MENU_GRID_COLUMN_COUNT, s);
    }

    public static synchronized int getTableGridColumnCount() {
        return getInt(APPCONF_TABLE_GRID_COLUMNS, 4);
    }

    public static synchronized void setTableGridColumnCount(int s) {
        putInt(APPCONF_TABLE_GRID_COLUMNS, s);
    }

    public static synchronized int getTablesGridTableNameFontSize() {
        return getInt(APPCONF_TABLES_GRID_TABLE_NAME_FONT_SIZE, 15);
    }

    public static synchronized void setTablesGridTableNameFontSize(int s) {
        putInt(APPCONF_TABLES_GRID_TABLE_NAME_FONT_SIZE, s);
    }

    public static synchronized boolean isT9KeyboardEnabled() {
        // The T9 flag lives under the keyboard settings key and counts as on until it is switched
        // off.
        return getBoolean(APPCONF_KEYBOARD_SETTINGS, true);
    }

    public static synchronized void setT9KeyboardEnabled(boolean s) {
        putBoolean(APPCONF_KEYBOARD_SETTINGS, s);
    }

    public static synchronized boolean getFeatureTakeAwayIsOn() {
        return getBoolean(APPCONF_FEATURE_TAKEAWAY_ON, false);
    }

    public static synchronized void setFeatureTakeAwayIsOn(Boolean t) {
        // A null argument is saved as false, which matches the getter's default; the feature
        // setters below treat null the same way.
        putBoolean(APPCONF_FEATURE_TAKEAWAY_ON, t == null ? false : t);
    }

    public static synchronized boolean isFeaturePaymentIsOn() {
        return getBoolean(APPCONF_FEATURE_PAYMENT_ON, false);
    }

    public static synchronized void setFeaturePaymentIsOn(Boolean t) {
        putBoolean(APPCONF_FEATURE_PAYMENT_ON, t == null ? false : t);
    }

    public static synchronized int getTablePartyHandlingMode() {
        // Defaults to the off mode, 0 in Constant.
        return getInt(APPCONF_TABLE_PARTY_HANDLING_MODE, Constant.TABLE_PARTY_HANDLING_MODE_OFF);
    }

    public static synchronized void setTablePartyHandlingMode(int s) {
        putInt(APPCONF_TABLE_PARTY_HANDLING_MODE, s);
    }

    public static synchronized boolean isFeatureSplitConsumptionIsOn() {
        return getBoolean(APPCONF_FEATURE_SPLIT_CONSUMPTION_ON, true);
    }

    public static synchronized void setFeatureSplitConsumptionIsOn(Boolean b) {
        putBoolean(APPCONF_FEATURE_SPLIT_CONSUMPTION_ON, b == null ? true : b);
    }

    public static synchronized void setCounterState(long counterState) {
        putLong(APPCONF_LIC_COUNTER_STATE, counterState);
    }

    public static synchronized long getCounterState() {
        // The counter state is a long and defaults to 1 when nothing has been stored.
        return getLong(APPCONF_LIC_COUNTER_STATE, 1);
    }

    public static synchronized boolean isCounterNeeded() {
        return getBoolean(APPCONF_LIC_COUNTER, false);
    }

    public static synchronized void setCounterNeeded(Boolean counterNeeded) {
        putBoolean(APPCONF_LIC_COUNTER, counterNeeded == null ? false : counterNeeded);
    }

    public static synchronized boolean isFeatureInboundMessagesIsOn() {
        // Stored under the send-message key and off until enabled.
        return getBoolean(APPCONF_FEATURE_SEND_MESSAGE_ON, false);
    }

    public static synchronized void setFeatureInboundMessagesIsOn(Boolean featureOn) {
        putBoolean(APPCONF_FEATURE_SEND_MESSAGE_ON, featureOn == null ? false : featureOn);
    }

    public static synchronized boolean isTableNameAsLabelEnabled(){
        return getBoolean(APPCONF_TABLE_NAME_AS_LABEL_ENABLED, true);
    }

    public static synchronized void setTableNameAsLabelEnabled(boolean s){
        putBoolean(APPCONF_TABLE_NAME_AS_LABEL_ENABLED,s);
    }

    public static synchronized void setAutoShowTableList(Boolean b){
        putBoolean(APPCONF_AUTO_SHOW_TABLE_LIST, b == null ? false : b);
    }

    public static synchronized boolean isAutoShowTableListEnabled(){
        return getBoolean(APPCONF_AUTO_SHOW_TABLE_LIST, false);
    }

    public static synchronized void setRestartedDueToSkinChange(Boolean b){
        // The Boolean is unboxed for putBoolean, so callers must pass a non-null value or a
        // NullPointerException is thrown.
        putBoolean(APPCONF_RESTART_DUE_TO_SKIN_CHANGE, b);
    }

    // Reading the flag also clears it.
    public static synchronized boolean isRestartedDueToSkinChange(){
        // Because the value is read and reset inside one synchronized call, only the first caller
        // after a restart sees true; every later call returns false until the flag is set again.
        Boolean res = getBoolean(APPCONF_RESTART_DUE_TO_SKIN_CHANGE, false);
        setRestartedDueToSkinChange(false);
        return res;
    }

    public static synchronized boolean isUpdatedForNoDuplicateUniqueIds(){
        // Marks whether a one-time unique-id update step has already run; it is false on a fresh
        // install.
        return getBoolean(APPCONF_UPDATE_UNIQUE_ID_NO_DUPLICATE, false);
    }

    public static synchronized void setUpdatedForNoDuplicateUniqueIds(boolean s){
        putBoolean(APPCONF_UPDATE_UNIQUE_ID_NO_DUPLICATE, s);
    }

    public static boolean isGzipEnabled() {
        // Gzip stays off until it is enabled.
        return getBoolean(APPCONF_GZIP_ENABLED, false);
    }

    public static void setGzipEnabled(boolean s) {
        putBoolean(APPCONF_GZIP_ENABLED, s);

    }
}
