package hu.belsarel.waiter.pojo;

import java.util.ArrayList;

/**
 *
 * Settings group, setting item and content of the settings list.
 *
 */
public class SettingGroup {

    public String groupSettingName;
    public Boolean groupExpanded;
    public ArrayList<SettingChild> children;

    /**
     * The children list is kept by reference, and itemExpanded may be null.
     */
    public SettingGroup(String itemSettingName, Boolean itemExpanded, ArrayList<SettingChild> children){
        this.groupSettingName = itemSettingName;
        this.groupExpanded = itemExpanded;
        this.children = children;
    }
}
