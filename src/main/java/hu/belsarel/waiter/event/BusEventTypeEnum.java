package hu.belsarel.waiter.event;

/**
 * Helper enum type which help to identify sender and message
 */
public enum BusEventTypeEnum {

    /**
     *  To check bridge URL
     */
    HTTP_CHECKBRIDGEURL,

    /**
     *  To check online status
     */
    HTTP_CHECKONLINE,

    /**
     *  To check update status
     */
    HTTP_CHECKUPDATES,

    /**
     *  To download update
     */
    HTTP_DOWNLOADUPDATE,

    /**
     *  To call login action with bridge
     */
    HTTP_LOGIN,

    /**
     *  To call menu action with bridge
     */
    HTTP_MENU,

    /**
     *  To read menu from file
     */
    HTTP_MENU_READ_FROM_FILE,

    /**
     *  To get table groups with bridge
     */
    HTTP_LISTPARTIES,

    /**
     *  To call makeorder action with bridge
     */
    HTTP_MAKEORDER,

    /**
     *  To call sendinboundmessage action with bridge
     */
    HTTP_SENDINBOUNDMESSAGE,

    /**
     *  To call sendpayment action with bridge
     */
    HTTP_SENDPAYMENT,

    /**
     *  To call new version of tableconsumption action with bridge
     */
    HTTP_TABLECONSUMPTIONV2,

    /**
     *  To call logout action with bridge
     */
    HTTP_LOGOUT,

    /**
     *  To call locktableparty action with bridge
     */
    HTTP_LOCKTABLEPARTY,

    /**
     *  To call unlocktableparty action with bridge
     */
    HTTP_UNLOCKTABLEPARTY,

    /**
     *  To call split consumption action with bridge
     */
    HTTP_SPLITCONSUMPTION,

    /**
     *  To call inbound targets action with bridge
     */
    HTTP_INBOUNDTARGETS,

    /**
     *  To get standard inbound messages with bridge
     */
    HTTP_STANDARD_INBOUND_MESSAGES,

    /**
     *  When menu item added to order items map
     */
    BR_ORDER_ADDED,

    /**
     *  When order items sent
     */
    BR_ORDER_SENT,

    /**
     *  After order detail added
     */
    BR_ORDER_DETAIL_ADDED,

    /**
     *  After all items cleared
     */
    BR_ORDER_CLEARED,

    /**
     *  When we should show license message
     */
    BR_SHOW_LICENSE_WINDOW,

    /**
     *  When order split finished
     */
    BR_ORDER_SPLIT_FINISHED,

    /**
     *  When order split finished and from which table group we took the items
     */
    BR_ORDER_SPLIT_FINISHED_LEAVING_EMPTY_TABLE_GROUP,

    /**
     * Order list fontsize is changed
     */
    BR_ORDER_FONT_SIZE_CHANGED
}
