/*
 * Describes the settings groups and, through static helpers keyed by group, what is needed to show
 * and edit them: the title string, the child rows with their current values, each child's numeric
 * range, whether plus/minus buttons appear, and how a new value is stored in AppConf. Child
 * positions are shared by getChildren, getThreshold and saveValue, so index 0 and 1 must mean the
 * same row in each. Only COLUMNS_COUNT and FONT_SIZES carry numbers; the other groups are plain
 * choices.
 */
package hu.belsarel.waiter.enums;

import android.util.Pair;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SettingsEnum {
    COLUMNS_COUNT,
    FONT_SIZES,
    SKIN,
    KEYBOARD_SELECTOR,
    ORIENTATION;

    /**
     * Builds each child as (label string resource, value), reading numeric values from AppConf at
     * call time, so calling again after saveValue shows the new value. Choice groups use -1
     * because they hold no number. Arrays.asList gives a fixed-size list, so callers cannot add or
     * remove children.
     */
    public static List<Pair<Integer, Integer>> getChildren(SettingsEnum _settingsEnum) {
        switch (_settingsEnum) {
            case COLUMNS_COUNT:
                return Arrays.asList(new Pair(R.string.settings_column_count_menu, AppConf.getMenuGridColumnCount()), new Pair(R.string.settings_column_count_table_grid, AppConf.getTableGridColumnCount()));
            case FONT_SIZES:
                return Arrays.asList(new Pair(R.string.settings_font_size_table_names_grid, AppConf.getTablesGridTableNameFontSize()), new Pair(R.string.settings_font_size_food_order_list, AppConf.getOrderNameFontSize()));
            case SKIN:
                return Arrays.asList(new Pair(R.string.settings_skin_dark, -1), new Pair(R.string.settings_skin_light, -1));
            case KEYBOARD_SELECTOR:
                return Arrays.asList(new Pair(R.string.settings_keyboard_t9, -1), new Pair(R.string.settings_keyboard_qwertz, -1));
            case ORIENTATION:
                return Arrays.asList(new Pair(R.string.settings_orientation_landscape, -1), new Pair(R.string.settings_orientation_portrait, -1));
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Maps a group to its header string resource; child labels come from getChildren instead.
     */
    public static int getGroupStringID(SettingsEnum _settingsEnum) {
        switch (_settingsEnum) {
            case COLUMNS_COUNT:
                return R.string.settings_column_count;
            case FONT_SIZES:
                return R.string.settings_font_sizes;
            case SKIN:
                return R.string.settings_skin;
            case KEYBOARD_SELECTOR:
                return R.string.settings_keyboard_selector;
            case ORIENTATION:
                return R.string.settings_orientation;
            default:
                return 0;
        }
    }

    /**
     * Turns a list position into a group: 0 to 3 follow declaration order, and any other position,
     * such as 4 or -1, returns null, which callers must check.
     */
    public static SettingsEnum getSetting(int position) {
        switch (position) {
            case 0:
                return COLUMNS_COUNT;
            case 1:
                return FONT_SIZES;
            case 2:
                return SKIN;
            case 3:
                return KEYBOARD_SELECTOR;
            default:
                return null;
        }
    }

    /**
     * Gives the (min, max) bounds from Constant for a numeric child, in getChildren's child order;
     * for example FONT_SIZES child 1 yields the order-list font range. Any other group or
     * position, such as SKIN child 0, ends at the (0, 0) pair below.
     */
    public static Pair<Integer, Integer> getThreshold(SettingsEnum _settingsEnum, int _childPosition) {
        switch (_settingsEnum) {
            case COLUMNS_COUNT:
                switch (_childPosition) {
                    case 0: //Menu columns count
                        return new Pair(Constant.MENU_COLUMNS_MIN, Constant.MENU_COLUMNS_MAX);
                    case 1://Tables grid columns count
                        return new Pair(Constant.TABLE_GRID_COLUMNS_MIN, Constant.TABLE_GRID_COLUMNS_MAX);
                }
                break;
            case FONT_SIZES:
                switch (_childPosition) {
                    case 0: //Table name font size
                        return new Pair(Constant.FONT_SIZE_TABLE_NAMES_GRID_VIEW_MIN, Constant.FONT_SIZE_TABLE_NAMES_GRID_VIEW_MAX);
                    case 1: //Order name font size
                        return new Pair(Constant.FONT_SIZE_ORDER_LIST_MIN, Constant.FONT_SIZE_ORDER_LIST_MAX);
                }
                break;
        }
        return new Pair(0, 0);
    }

    /**
     * Stores _value through the AppConf setter matching the child's position in getChildren,
     * without checking it against getThreshold; other groups or positions change nothing.
     */
    public static void saveValue(SettingsEnum _settingsEnum, int _childPosition, int _value) {
        switch (_settingsEnum) {
            case COLUMNS_COUNT:
                switch (_childPosition) {
                    case 0: //Menu columns count
                        AppConf.setMenuGridColumnCount(_value);
                        break;
                    case 1://Tables grid columns count
                        AppConf.setTableGridColumnCount(_value);
                        break;
                }
                break;
            case FONT_SIZES:
                switch (_childPosition) {
                    case 0: //Table name font size
                        AppConf.setTablesGridTableNameFontSize(_value);
                        break;
                    case 1://Order name font size
                        AppConf.setOrderNameFontSize(_value);
                        break;
                }
                break;
        }
    }

    //If child need plus/minus buttons
    public static Boolean showPlusMinusButtons(SettingsEnum _settingsEnum) {
        // True exactly for the two numeric groups that have getThreshold ranges, false for the
        // choice groups.
        switch (_settingsEnum) {
            case COLUMNS_COUNT:
                return true;
            case FONT_SIZES:
                return true;
            case SKIN:
                return false;
            case KEYBOARD_SELECTOR:
                return false;
            case ORIENTATION:
                return false;
            default:
                return true;
        }
    }
}
