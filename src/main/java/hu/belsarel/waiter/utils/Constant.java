/*
 * Holds the shared numeric and string codes that settings are stored as. AppConf uses
 * MODE_PORTRAIT, THEME_DARK and TABLE_PARTY_HANDLING_MODE_OFF as its defaults, so changing those
 * numbers changes how already stored values are read.
 */
package hu.belsarel.waiter.utils;

public class Constant {

    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;

    /**
     * These match Android's standard screen density dpi buckets: low, medium, high and extra-high.
     */
    public static final int DENSITY_LDPI = 120;
    public static final int DENSITY_MDPI = 160;
    public static final int DENSITY_HDPI = 240;
    public static final int DENSITY_XHDPI = 320;

    public static final String DEBUG_MACADDRESS = "00005E005301";

    public static final String PLATFORM_TABLET = "Tablet";
    public static final String PLATFORM_MOBIL = "Mobil";


    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;


    public static final int FONT_SIZE_ORDER_LIST_MIN = 8;
    public static final int FONT_SIZE_ORDER_LIST_MAX = 35;

    public static final int FONT_SIZE_TABLE_NAMES_GRID_VIEW_MIN = 8;
    public static final int FONT_SIZE_TABLE_NAMES_GRID_VIEW_MAX = 35;

    public static final int MENU_COLUMNS_MIN = 1;
    public static final int MENU_COLUMNS_MAX = 3;

    public static final int TABLE_GRID_COLUMNS_MIN = 2;
    public static final int TABLE_GRID_COLUMNS_MAX = 5;

    public static final int TABLE_LIST_COLUMNS_MIN = 1;
    public static final int TABLE_LIST_COLUMNS_MAX = 10;

    /**
     * AppConf stores the party handling mode as one of these three ints, and its default is 0.
     */
    public static final int TABLE_PARTY_HANDLING_MODE_OFF = 0;
    public static final int TABLE_PARTY_HANDLING_MODE_MANUAL = 1;
    public static final int TABLE_PARTY_HANDLING_MODE_AUTO = 2;
}
