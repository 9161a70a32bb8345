package hu.belsarel.waiter.pojo;

import hu.belsarel.waiter.enums.SettingsEnum;

/**
 *
 * Setting child keeps the value of the particular setting and it provides methods for organizing the actual value.
 *
 */
public class SettingChild {

    public String textWithValue;
    public String text;
    public int minValue;
    public int maxValue;
    public int value;
    public Boolean showButtons;

    /**
     * Constructor. Sets the setting minimum, maximum value, the current value if it is available. Value -1
     * indicates that there is no value.
     *
     * @param text
     * @param value
     * @param minValue
     * @param maxValue
     * @param showButtons
     */
    public SettingChild(String text, int value, int minValue, int maxValue, Boolean showButtons) {
        this.text = text;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.showButtons = showButtons;
        setTextWithValue(text);
    }

    private void setTextWithValue(String text) {
        // A value of -1 means no value, so only the text is shown. For example, text "Size" with
        // value 3 becomes "Size 3".
        if (value != -1){
            textWithValue = text + " " + Integer.toString(value);
        } else {
            textWithValue = text;
        }
    }

    /**
     * Increases or decreases the setting's value by one and saves it, if the new value stays
     * within the minimum and maximum value.
     *
     * @param index the setting's group index.
     * @param childIndex  the child's index.
     * @param increaseValue  determines the whether setting should be increase or decrease.
     */
    public void setValue(int index, int childIndex, Boolean increaseValue) {
        // index selects the setting group; an unknown index yields null and the change is dropped.
        SettingsEnum setting = SettingsEnum.getSetting(index);
        int newValue = value;
        // increaseValue is unboxed here, so null throws a NullPointerException.
        if (increaseValue) {
            newValue++;
        } else {
            newValue--;
        }
        // Out-of-range steps are ignored: with value 5 and maxValue 5, increasing leaves 5 and
        // saves nothing.
        if ((setting != null) && (newValue >= minValue) && (newValue <= maxValue)) {
            value = newValue;
            SettingsEnum.saveValue(setting, childIndex, newValue);
            // The label is refreshed only after a successful save.
            setTextWithValue(text);
        }
    }
}
