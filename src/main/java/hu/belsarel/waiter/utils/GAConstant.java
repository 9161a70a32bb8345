/*
 * Shared constants that name event categories, actions and labels, with a few extra values. Each
 * category constant is followed by constants whose names extend it with ACTION and LABEL parts.
 * Strings and the int are compile-time constants, so Java inlines them into the classes that use
 * them. After a value changes, those classes must be recompiled to see it.
 */
package hu.belsarel.waiter.utils;

public class GAConstant {
	public static final String GA_VALUE_UNKNOWN = "Ismeretlen";
    public static final String GA_CATEGORY_TO_MUCH_PROCESSING_TIME = "Processing time warning";
    /**
     * The only non-String constant; nothing here fixes its unit, so callers decide what 4000 is
     * compared against.
     */
    public static final int GA_PROCESSING_TIME_LIMIT = 4000;

    public static final String GA_CATEGORY_ERROR = "Error";
    /**
     * The trailing space keeps a name appended after it separate, e.g. "Error on " + "Main" gives
     * "Error on Main".
     */
    public static final String GA_CATEGORY_ERROR_ON_ACTIVITY = "Error on ";

    public static final String GA_CATEGORY_LANES = "Lanes";
    /**
     * Several groups reuse the value "Pressed", so the category sent with it is what tells these
     * events apart.
     */
    public static final String GA_CATEGORY_LANES_ACTION_TABLE_LABEL_PRESSED = "Pressed";
    public static final String GA_CATEGORY_LANES_ACTION_TABLE_PLUS_LABEL_PRESSED = "Plus Pressed";

    public static final String GA_CATEGORY_MAIN = "Main";
    public static final String GA_CATEGORY_MAIN_ACTION_TABLE = "Table";
    public static final String GA_CATEGORY_MAIN_ACTION_TABLE_LABEL_PRESSED = "Pressed";
    /**
     * Table presses and long presses differ only in this label, under the same "Table" action.
     */
    public static final String GA_CATEGORY_MAIN_ACTION_TABLE_LABEL_LONGPRESSED = "Longpressed";
    public static final String GA_CATEGORY_MAIN_ACTION_PARTY = "Party";
    public static final String GA_CATEGORY_MAIN_ACTION_PARTY_LABEL_PRESSED = "Pressed";
    /**
     * "Plus Pressed" is also the value of the lanes table constant and the party constant below,
     * so equality checks on the value can't tell them apart.
     */
    public static final String GA_CATEGORY_MAIN_ACTION_TABLE_PLUS_LABEL_PRESSED = "Plus Pressed";
    public static final String GA_CATEGORY_MAIN_ACTION_TABLE_PLUS_LABEL_LONGPRESSED = "Plus Longpressed";
    public static final String GA_CATEGORY_MAIN_ACTION_PARTY_PLUS_LABEL_PRESSED = "Plus Pressed";

	public static final String GA_CATEGORY_MENU = "Menu";
	public static final String GA_CATEGORY_MENU_ACTION_ITEMPRESSED= "Item pressed";

    public static final String GA_CATEGORY_ORDER = "Order";
	public static final String GA_CATEGORY_ORDER_ACTION_PLUSPRESSED= "Plus pressed";
	public static final String GA_CATEGORY_ORDER_ACTION_MINUSPRESSED= "Minus pressed";

	public static final String GA_CATEGORY_CONSUMPTION = "Consumption";
    public static final String GA_CATEGORY_CONSUMPTION_ACTION_CLONED = "Clone item";

    public static final String GA_CATEGORY_LOGIN = "Login";
	public static final String GA_CATEGORY_LOGIN_ACTION_BADPASSWORD = "Invalid password";
	
	public static final String GA_CATEGORY_LINER = "Liner";
	public static final String GA_CATEGORY_LINER_ACTION_ARECONTAINER ="Are container";
	public static final String GA_CATEGORY_LINER_ACTION_ARENOTCONTAINER ="Are not container";

    public static final String GA_CATEGORY_UPDATE = "AutoUpdate";
    public static final String GA_CATEGORY_UPDATE_ACTION_OK ="OK";
    public static final String GA_CATEGORY_UPDATE_ACTION_CANCEL ="Cancel";

	public static final String GA_CATEGORY_MENUITEM = "MenuItem";
	public static final String GA_CATEGORY_MENUITEM_ACTION_SIDEDISH ="Select sidedish";
	public static final String GA_CATEGORY_MENUITEM_ACTION_PREPMODE ="Select preparationmode";
	public static final String GA_CATEGORY_MENUITEM_ACTION_QUANTITY ="Set quantity";
	public static final String GA_CATEGORY_MENUITEM_ACTION_COMMENT ="Set comment";
	public static final String GA_CATEGORY_MENUITEM_ACTION_SMALLPORTION ="Set smallportion";


	//----Connection stats----
	public static final String GA_CATEGORY_TIMINGS_FAIL = "Fail response time";
	/**
	 * Success and fail response times go under separate categories, so the two kinds are reported
	 * apart.
	 */
	public static final String GA_CATEGORY_TIMINGS_SUCCESS = "Success response time";
	public static final String GA_CATEGORY_TIMINGS_API_PROCESS = "API process time";
	public static final String GA_CATEGORY_TIMINGS_JSON_PROCESS = "Client json process time";
	public static final String GA_CATEGORY_TIMINGS_PROCESS = "Client summa time";
	/**
	 * Listed with the timings but named as a size, not a time.
	 */
	public static final String GA_CATEGORY_TIMINGS_DATASIZE = "Data Size";
}
