package hu.belsarel.waiter.enums;

/**
 * Only SHOW_PARTY_SELECTOR asks for a party or table first.
 */
public enum ActionTypeEnum {
    //Only opens the order screen ignoring the group
    OPEN_ORDER,
    //Will show partyselector dialog and based on the selected party/table, open the order screen
    SHOW_PARTY_SELECTOR
}
