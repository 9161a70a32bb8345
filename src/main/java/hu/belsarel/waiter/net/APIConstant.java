/*
 * Holds the constants shared by the web-service layer: request paths and method names, query
 * parameter keys, timeouts and defaults, TLS cipher suites, and numeric error statuses. Most error
 * conditions have one status for V1 and another for V3, and there are a few client-side codes, so
 * code that maps a status to a message has to cover both numbers of a condition. The PARAM_ keys
 * feed the @Query annotations of the service interface in this package directly.
 */
package hu.belsarel.waiter.net;

import okhttp3.CipherSuite;

public class APIConstant {
    public static final String WS_POST_URL = "/klinngbridge/";
    public static final int DEFAULT_TIMEOUT = 10000;
    public static final int DEFAULT_STARTINGCATEGORYID = 3;
    /**
     * CREATION is 1 and ABC is 0, two distinct values of the same ordering default; any other
     * number matches neither.
     */
    public static final int DEFAULTORDERITEMORDER_CREATION = 1;
    public static final int DEFAULTORDERITEMORDER_ABC = 0;

    /**
     * V1 statuses lie between 100 and 411 and V3 statuses between 480 and 557, so the two
     * generations never share a number; invalid session, for example, is 401 in V1 and 480 in V3.
     */
    public static final int ERROR_STATUS_MISSING_ARGUMENT_V1 = 100;
    public static final int ERROR_STATUS_EXCEPTION_OCCURED_V1 = 200;
    public static final int ERROR_STATUS_INVALID_LOGIN_CREDENTIALS_V1 = 400;
    public static final int ERROR_STATUS_INVALID_SESSION_ID_V1 = 401;
    public static final int ERROR_STATUS_DEVICE_NOT_REGISTERED_V1 = 403;
    public static final int ERROR_STATUS_DB_CONNECTION_FAILED_V1 = 404;
    public static final int ERROR_STATUS_DB_INVALID_CREDENTIALS_V1 = 405;
    public static final int ERROR_STATUS_DB_OTHER_ERROR_V1 = 406;
    public static final int ERROR_STATUS_OUT_OF_LICENCES_V1 = 402;

    /**
     * No fixed offset converts V1 to V3: 404 pairs with 550 but 401 pairs with 480, so each pair
     * has to be matched by name.
     */
    public static final int ERROR_STATUS_DB_CONNECTION_FAILED_V3 = 550;
    public static final int ERROR_STATUS_DEVICE_NOT_REGISTERED_V3 = 482;
    public static final int ERROR_STATUS_DB_INVALID_CREDENTIALS_V3 = 551;
    public static final int ERROR_STATUS_DB_OTHER_ERROR_V3 = 552;
    public static final int ERROR_STATUS_OUT_OF_LICENCES_V3 = 481;
    public static final int ERROR_STATUS_INVALID_SESSION_ID_V3 = 480;

    public static final int ERROR_STATUS_NO_PERMISSION = 412;
    /**
     * 0 and -1 are below every server status here, so they cannot be mistaken for one.
     */
    public static final int ERROR_STATUS_NO_NETWORK_CONNECTION = 0;
    public static final int ERROR_STATUS_PARSE_EXCEPTION = -1;

    public static final int ERROR_STATUS_ORDER_FAILED_V1 = 408;
    public static final int ERROR_STATUS_TABLE_LOCK_FAILED_V1 = 407;
    public static final int ERROR_STATUS_ITEM_NOT_SELLABLE_V1 = 409;
    public static final int ERROR_STATUS_DUPLICATE_UNFINISHED_V1 = 410;

    public static final int ERROR_STATUS_ORDER_FAILED_V3 = 554;
    public static final int ERROR_STATUS_TABLE_LOCK_FAILED_V3 = 553;
    /**
     * This V1 code is declared among the V3 ones; its V3 counterpart is 557.
     */
    public static final int ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V1 = 411;

    public static final int ERROR_STATUS_ITEM_NOT_SELLABLE_V3 = 555;
    public static final int ERROR_STATUS_DUPLICATE_UNFINISHED_V3 = 556;
    public static final int ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V3 = 557;

//---------------------------------------------------------------------------------------------------------------------
//  WEB SERVICE
//---------------------------------------------------------------------------------------------------------------------
    public final static String ONLINE_URL = "http://online.example:9020/whoami";
    public final static String DEBUG_URL = "https://debug.example:2245/bridge/";
    public final static String UPDATE_URL = "https://update.example/jarvis/";

    public static final String WS_UPDATE_CHECK = "autoupdater/check";
    public static final String WS_GET_UPDATE = "getupdate";
    public static final String COMPRESSION_COMPATIBILITY_VERSION = "1.3.30.0";

    /**
     * Five OkHttp suites: the four ECDHE AES-GCM ones come first and the single RSA key-exchange
     * suite comes last.
     */
    public static final CipherSuite[] SUPPORTED_CIPHER_SUITES = {
            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA };

    //  method names
    public static final String WS_TESTCONNECTION = "whoami";
    public static final String WS_LOGIN = "login";
    public static final String WS_LOGOUT = "logout";
    /**
     * V2 method names; the V3 forms for parties, table consumption and menu are declared further
     * down, beside the unsuffixed names.
     */
    public static final String WS_GETLISTPARTIES_V2 = "listparties_v2";
    public static final String WS_GETTABLECONSUMPTION_V2 = "gettableconsumption_v2";
    public static final String WS_SENDPAYMENT = "payment";
    public static final String WS_GETMENU = "getmenu";
    public static final String WS_SPLITCONSUMPTION = "splitconsumption";
    public static final String WS_MAKEORDER = "makeorder";
    public static final String WS_INBOUNDTARGETS = "inboundtargets";
    public static final String WS_STANDARDINBOUNDMESSAGES = "standardinboundmessages";
    public static final String WS_SENDINBOUNDMESSAGE = "inboundmessages";
    public static final String WS_GETMENU_V3 = "getmenu_v3";
    public static final String WS_GETTABLECONSUMPTION_V3 = "gettableconsumption_v3";
    public static final String WS_GETLISTPARTIES_V3 = "listparties_v3";

    //-----------------------------------------------------------------------------------------------------------------
    //  service parameters
    //-----------------------------------------------------------------------------------------------------------------
    public static final String PARAM_PIN = "pin";
    public static final String PARAM_SESSIONID = "sessionid";
    public static final String PARAM_TABLE = "table";
    public static final String PARAM_MACADDRESS = "mac";
    //-----------------------------------------------------------------------------------------------------------------
    //  general
    //-----------------------------------------------------------------------------------------------------------------
    public static final String CUSTOMER_ID = "YOUR_CUSTOMER_ID";
    public static final String LANGUAGE_CODE = "hu";
}
