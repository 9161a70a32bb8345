/*
 * Sends every request the waiter app makes to its bridge server and to the update server, and
 * reports each outcome as a BusEvent on an EventBus that the caller supplies. Each public request
 * method follows the same path: check connectivity, build a full URL from AppConf, start a
 * Firebase Performance trace, and enqueue the Retrofit call. The callback then records analytics,
 * stops the trace, and passes the raw body bytes to a new HttpProcessor, or posts a failure event
 * tagged with the caller's tag. setEventBus must run before any request, because every result path
 * posts to that bus. Party-list and table-consumption responses also trigger a silent menu refresh
 * when the server reports a newer menu timestamp.
 */
package hu.belsarel.waiter.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.enums.PaymentEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.Time;
import hu.belsarel.waiter.net.jsonstruct.request.JsonStructOrderToMake;
import hu.belsarel.waiter.net.jsonstruct.request.JsonStructSendInboundMessage;
import hu.belsarel.waiter.net.jsonstruct.request.JsonStructSendPayment;
import hu.belsarel.waiter.net.jsonstruct.request.JsonStructSplitConsumption;
import hu.belsarel.waiter.net.jsonstruct.request.MakeToOrder;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.net.utils.BridgeOkHttpClient;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.DataUtil;
import hu.belsarel.waiter.utils.DateUtil;
import hu.belsarel.waiter.utils.GsonHelper;
import hu.belsarel.waiter.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Fragment, so that with setRetainInstance the same instance, and the callbacks it has enqueued,
 * survive configuration changes. All clients are built in the constructor, so the object can send
 * requests as soon as it exists, without waiting for onCreate.
 */
public class HttpManager extends Fragment   {

    /**
     * Log tag; it is used when the package info lookup in checkUpdates fails.
     */
    final static public String TAG = "net.HttpManager";
    /**
     * Set only through setEventBus and null until then. Every request method dereferences it,
     * including the no-network early returns, so it must be assigned before the first request.
     */
    private EventBus httpEventBus;

    public final String BASE_URL = "http://api.backend.example:9020/whoami/";
    /**
     * Lenient parsing lets the Gson converter accept JSON that strict mode would reject. The same
     * instance backs the converters of both Retrofit objects.
     */
    private Gson gson;
    private OkHttpClient httpClient;
    private Retrofit waiterRetrofit;
    private Retrofit updaterRetrofit;
    private BelsarelWaiterService belsarelWaiterService;
    private AutoUpdateService autoUpdateService;

    public HttpManager() {
        super();
        gson = new GsonBuilder()
                .setLenient()
                .create();

        // Bridge traffic goes through this shared client. Its settings come from
        // BridgeOkHttpClient and apply only to waiterRetrofit.
        httpClient = BridgeOkHttpClient.getBridgeOkHttpClient();

        // Retrofit needs a base URL to build. Every service call in this class passes its own
        // complete URL string instead.
        waiterRetrofit = new Retrofit.Builder()
                .baseUrl("http://api.backend.example:9020/whoami/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient)
                .build();

        // Update traffic uses a default OkHttpClient, so none of the bridge client's settings
        // apply to checkUpdates or downloadUpdate.
        updaterRetrofit = new Retrofit.Builder()
                .baseUrl("http://api.backend.example:9020/whoami/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(new OkHttpClient.Builder().build())
                .build();

        // Each service proxy is created once here and reused for every call. Bridge endpoints go
        // through belsarelWaiterService and updater endpoints through autoUpdateService.
        belsarelWaiterService = waiterRetrofit.create(BelsarelWaiterService.class);

        autoUpdateService = updaterRetrofit.create(AutoUpdateService.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain instace during orientation changes
        setRetainInstance(true);

    }

    /**
     * Must be called before any request method. Every posted BusEvent goes to this bus, and each
     * HttpProcessor created in the callbacks receives the same bus.
     */
    public void setEventBus(EventBus ebus) {
        this.httpEventBus = ebus;
    }

    /**
     * The event data is always the caller's tag, so subscribers can match a result to the request
     * that caused it. This overload leaves the result code null.
     */
    private void SendBusEvent_OK(String eventData, BusEventTypeEnum type) {
        httpEventBus.post(new BusEvent( eventData, type, BusEventResultTypeEnum.OK, null));
    }

    /**
     * Same as the overload above, but carries the HTTP status code, as checkOnLineConnection does
     * on success.
     */
    private void SendBusEvent_OK(String eventData, BusEventTypeEnum type, int resultCode) {
        httpEventBus.post(new BusEvent( eventData, type, BusEventResultTypeEnum.OK, resultCode));
    }

    /**
     * A failure with no result code. It is used when the body cannot be written, when the update
     * check answers 304, or when checkOnLineConnection fails in transport.
     */
    private void SendBusEvent_Fail(String eventData, BusEventTypeEnum type){
        httpEventBus.post(new BusEvent( eventData, type, BusEventResultTypeEnum.FAILURE, null));
    }

    /**
     * A failure carrying the HTTP status, used by every onResponse branch that sees a code of 400
     * or above.
     */
    private void SendBusEvent_Fail(String eventData, BusEventTypeEnum type, int resultCode){
        httpEventBus.post(new BusEvent( eventData, type, BusEventResultTypeEnum.FAILURE, resultCode));
    }

    /**
     * A failure carrying ERROR_STATUS_NO_NETWORK_CONNECTION. It is posted both when the pre-check
     * finds no connectivity and when a call fails in transport, for example on a timeout or a DNS
     * error.
     */
    private void SendBusEvent_NoNet(String eventData, BusEventTypeEnum type) {
        httpEventBus.post(new BusEvent( eventData, type, BusEventResultTypeEnum.FAILURE, APIConstant.ERROR_STATUS_NO_NETWORK_CONNECTION));
    }

    //region bridge

    //region checkBridgeUrl
    public void checkBridgeUrl(final String tag, String protocol, String endpoint) {
        //Check connection before sending request
        if (!NetworkUtil.isConnectingToInternet()) {
            // This method posts the no-network code through SendBusEvent_Fail. Subscribers see the
            // same event that SendBusEvent_NoNet would produce.
            SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKBRIDGEURL, APIConstant.ERROR_STATUS_NO_NETWORK_CONNECTION);
            return;
        }
        // Only a colon is inserted between protocol and endpoint. The endpoint must therefore
        // carry the leading slashes, the host and any port itself, and the fixed whoami path is
        // appended after it.
        String url = protocol + ":" + endpoint + "/klinngbridge/whoami";
        Call<ResponseBody> call = belsarelWaiterService.checkBridgeUrl(url);
        // enqueue returns at once. On Android, Retrofit delivers the callback on the main thread,
        // so the bus posts below happen there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status codes of 400 and above count as failure here. Any lower code, such
                // as 204 or an unfollowed 3xx, goes to the processor as a success.
                if (response.code() >= 400 ) {
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKBRIDGEURL, response.code());
                } else {
                    // If reading the body throws, for example because the body is null or the
                    // stream breaks, the exception is swallowed. data stays null and the processor
                    // receives null.
                    byte[] data = null;
                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    // A fresh HttpProcessor is made for each response. It shares only the bus, so
                    // it keeps no state between requests.
                    new HttpProcessor(httpEventBus).processCheckBridgeUrl(tag, data);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any transport failure is reported with the no-network code, even when the device
                // is online but the bridge is unreachable.
                SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKBRIDGEURL, APIConstant.ERROR_STATUS_NO_NETWORK_CONNECTION);
            }
        });
    }
    //endregion checkBridgeUrl

    //region checkOnLineConnection
    public void checkOnLineConnection(final String tag){
        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_CHECKONLINE);
            return;
        }
        // This request goes to a fixed backend host rather than to the bridge URL in AppConf. It
        // tests general reachability, not the configured bridge.
        String url = "http://api.backend.example:9020/whoami";
        Call<ResponseBody> call = belsarelWaiterService.checkOnLineConnection(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is never read. The outcome is only the status code, sent with an OK
                // event below 400 and with a failure event otherwise.
                if (response.code() < 400) {
                    SendBusEvent_OK( tag, BusEventTypeEnum.HTTP_CHECKONLINE, response.code());
                } else {
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKONLINE, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other methods, a transport failure here posts a failure with a null
                // result code rather than the no-network code.
                SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKONLINE);
            }
        });

    }
    //endregion checkOnLineConnection

    //region inboundTargets
    public void inboundTargets(final String tag) {
        //Check connection before sending request
        final long startMillis = Time.NowInMillis();
        // startMillis is taken before the connectivity check. The analytics reports and the
        // processor measure from the moment the method was called.
        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_INBOUNDTARGETS);
            return;
        }

        // The bridge URL from AppConf is used as a prefix with no separator added, so it must end
        // with a slash for the endpoint name to form a path segment.
        String url = AppConf.getBridgeURL()  + "inboundtargets";
        // The trace is started only after the no-network return, so every started trace is stopped
        // exactly once, by one of the success or failure callbacks.
        final Trace myTrace = FirebasePerformance.getInstance().newTrace("inboundtargets");
        myTrace.start();
        // The session id from AppConf goes with the request, so this call depends on a prior
        // successful login having stored one.
        Call<ResponseBody> call = belsarelWaiterService.inboundTargets(url, AppConf.getSessionId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "inboundtargets");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_INBOUNDTARGETS, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "inboundtargets");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    // The processor receives startMillis, so it can include parsing time in its
                    // own timing, and the tag, so it can post the final event.
                    new HttpProcessor(httpEventBus).processInboundTargets(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "inboundtargets");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_INBOUNDTARGETS);
            }
        });
    }
    //endregion inboundTargets

    //region login
    public void login(final String tag, String inputText) {
        final long startMillis = Time.NowInMillis();

        // The order unique id is reset before the connectivity check, so even a login that fails
        // at once starts the counter again. makeOrder sends this counter and advances it only
        // after a successful order.
        AppConf.resetOrderUniqueId();


        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_LOGIN);
            return;
        }

        String url = AppConf.getBridgeURL()  + "login";
        final Trace myTrace = FirebasePerformance.getInstance().newTrace("login");
        myTrace.start();
        // Login sends the text the user typed together with the device MAC address from AppConf.
        // Unlike the other bridge calls, it sends no session id.
        Call<ResponseBody> call = belsarelWaiterService.login(url, inputText, AppConf.getMacAddress());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "login");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_LOGIN, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "login");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    // processLogin gets the raw bytes. Whatever session data later calls read from
                    // AppConf has to come out of this response.
                    new HttpProcessor(httpEventBus).processLogin(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "login");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_LOGIN);
            }
        });
    }
    //endregion login

    //region logout
    public void logout(final String tag) {
        //Check connection before sending request
        final long startMillis = Time.NowInMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_LOGOUT);
            return;
        }

        // Logout still sends the current session id. The server needs the session that is being
        // ended.
        String url = AppConf.getBridgeURL()  + "logout";
        final Trace myTrace = FirebasePerformance.getInstance().newTrace("logout");
        myTrace.start();
        Call<ResponseBody> call = belsarelWaiterService.logout(url, AppConf.getSessionId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "logout");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_LOGOUT, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "logout");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    // Any local session cleanup after logout happens in processLogout, not here.
                    new HttpProcessor(httpEventBus).processLogout(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "logout");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_LOGOUT);
            }
        });
    }
    //endregion logout

    //region makeOrder
    public void makeOrder(final String tag, String tableId, String partyId, List<OrderItem> orderItems){
        //Check connection before sending request

        final long startMillis = Time.NowInMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_MAKEORDER);
            return;
        }

        String url = AppConf.getBridgeURL()  + "makeorder";

        // The table id, party id and order items are turned into the request structure before
        // anything is sent. The same object is then wrapped in the MakeToOrder payload.
        JsonStructOrderToMake orderToMake = JsonStructOrderToMake.fromOrderItemList(tableId, partyId, orderItems);


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SessionId", AppConf.getSessionId());
        jsonObject.addProperty("UniqueValue", AppConf.getOrderUniqueId());
        jsonObject.add("OrderToMake", new Gson().toJsonTree(orderToMake));

        String jsonstring = new Gson().toJson(jsonObject);

        // The current counter value is sent as UniqueValue next to the session id. Until a
        // successful response advances it, repeated attempts carry the same value.
        String uniqueValue = String.valueOf(AppConf.getOrderUniqueId());
        MakeToOrder newOrder = new MakeToOrder(AppConf.getSessionId(), uniqueValue, orderToMake);

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("makeOrder");
        myTrace.start();
        Call<ResponseBody> call = belsarelWaiterService.makeOrder(url, newOrder);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On an HTTP error the counter is not advanced, and the same holds in onFailure.
                // The next makeOrder call therefore sends the same UniqueValue again.
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "makeorder");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_MAKEORDER, response.code());
                    return;
                }
                int contentLength = getNewContentLength(response.headers());
                AnalyticsHelper.ReportSuccess(contentLength, startMillis, "makeorder");
                StopTraceWithSuccess(myTrace, contentLength);

                byte[] data = null;

                try {
                    data = response.body().bytes().clone();
                } catch (Exception e) {}

                //Siker esetén az egyedi azonosító megnövelése
                AppConf.increaseOrderUniqueID();

                new HttpProcessor(httpEventBus).processMakeOrder(tag, data, startMillis);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "makeorder");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_MAKEORDER);
            }
        });
    }
    //endregion makeOrder

    //region menu
    public void menu(final String tag) {
        //Check connection before sending request

        final long startMillis = Time.NowInMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_MENU);
            return;
        }

        String url = "";
        // With gzip enabled, the v3 menu endpoint is requested; otherwise the plain one.
        // menuInBackground makes the same choice, so both paths always fetch the same variant.
        if (AppConf.isGzipEnabled()) {
            url = AppConf.getBridgeURL()  + "getmenu_v3";
        } else {
            url = AppConf.getBridgeURL()  + "getmenu";
        }

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("menu");
        myTrace.start();
        Call<ResponseBody> call = belsarelWaiterService.menu(url, AppConf.getSessionId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "getmenu");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_MENU, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    // The analytics label stays "getmenu" for both endpoint variants, so reports
                    // do not separate them.
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "getmenu");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    new HttpProcessor(httpEventBus).processMenu(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "getmenu");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_MENU);
            }
        });
    }
    //endregion menu

    //region parties
    public void parties(final String tag) {
        final long startMillis = Time.NowInMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_LISTPARTIES);
            return;
        }

        String url = "";
        if (AppConf.isGzipEnabled()) {
            // Gzip selects the v3 party list and otherwise v2. The analytics label below is
            // "listparties_v2" either way.
            url = AppConf.getBridgeURL()  + "listparties_v3";
        } else {
            url = AppConf.getBridgeURL()  + "listparties_v2";
        }

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("parties");
        myTrace.start();
        Call<ResponseBody> call = belsarelWaiterService.parties(url, AppConf.getSessionId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "listparties_v2");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_LISTPARTIES, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "listparties_v2");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                        // Sits in the same try as the body read. If reading throws, no menu check
                        // is made, but processParties still runs with null data.
                        // checkMenuInBackground catches its own exceptions, so it cannot stop
                        // processing.
                        checkMenuInBackground(data);
                    } catch (Exception e) {
                    }

                    // Parties are processed right away, while any menu refresh started above
                    // finishes later on its own callback.
                    new HttpProcessor(httpEventBus).processParties(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "listparties_v2");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_LISTPARTIES);
            }
        });
    }
    //endregion parties

    //region sendInboundMessage
    public void sendInboundMessage(final String tag, String tableId, String partyId, String messageId, String timeStamp){
        final long startMillis = Time.NowInMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_SENDINBOUNDMESSAGE);
            return;
        }

        String url = AppConf.getBridgeURL() + "inboundmessages";

        // The payload carries the session id together with table, party, message id and timestamp.
        // The timestamp string is passed through unchanged.
        JsonStructSendInboundMessage sendInboundMessageJson = new JsonStructSendInboundMessage(AppConf.getSessionId(),
                tableId, partyId, messageId, timeStamp);

        String jsonstring = new Gson().toJsonTree(sendInboundMessageJson).toString();

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("sendInboundMessage");
        myTrace.start();
        // Retrofit serialises sendInboundMessageJson with the lenient Gson converter configured in
        // the constructor.
        Call<ResponseBody> call = belsarelWaiterService.sendInboundMessage(url, sendInboundMessageJson);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "inboundmessages");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_SENDINBOUNDMESSAGE, response.code());
                    return;
                }
                int contentLength = getNewContentLength(response.headers());

                AnalyticsHelper.ReportSuccess(contentLength, startMillis, "inboundmessages");
                StopTraceWithSuccess(myTrace, contentLength);

                byte[] data = null;
                try {
                    data = response.body().bytes().clone();
                } catch (Exception e) {

                }

                // The result event comes from processSendInboundMessage. This method only posts
                // events for connectivity, transport and HTTP errors.
                new HttpProcessor(httpEventBus).processSendInboundMessage(tag, data, startMillis);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                AnalyticsHelper.ReportFailure(startMillis, "inboundmessages");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_SENDINBOUNDMESSAGE);

            }
        });

    }
    //endregion

    //region sendPayment
    public void sendPayment(final String tag, String tableId, String partyId, PaymentEnum paymentMethod){
        final long startMillis = Time.NowInMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_SENDPAYMENT);
            return;
        }

        String paymentString = "";
        // Maps the payment method to the string code the server expects: cash becomes "0" and card
        // becomes "1". Any other enum constant leaves the string empty, and the request is still
        // sent.
        switch (paymentMethod){
            case PAYMENT_CASH:
                paymentString = "0";
                break;
            case PAYMENT_CARD:
                paymentString = "1";
                break;
        }

        // Table and party ids are placed into the path exactly as given. For example, tableId "12"
        // and partyId "3" give the bridge URL followed by table/12/party/3/close.
        String url = AppConf.getBridgeURL()  + "table/" + tableId + "/party/" + partyId + "/close";
        JsonStructSendPayment sendPaymentJson = new JsonStructSendPayment(AppConf.getSessionId(), paymentString);

        String jsonstring = new Gson().toJsonTree(sendPaymentJson).toString();

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("sendPayment");
        myTrace.start();
        // The body carries only the session id and the payment code. Which table and party to
        // close comes solely from the URL path.
        Call<ResponseBody> call = belsarelWaiterService.sendPayment(url, sendPaymentJson);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "payment");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_SENDPAYMENT, response.code());
                    return;
                }
                int contentLength = getNewContentLength(response.headers());
                AnalyticsHelper.ReportSuccess(contentLength, startMillis, "payment");
                StopTraceWithSuccess(myTrace, contentLength);

                byte[] data = null;
                try {
                    data = response.body().bytes().clone();
                } catch (Exception e) {

                }

                // The outcome of closing the party is decided by processSendPayment from the body.
                // Here only transport and HTTP status failures are handled.
                new HttpProcessor(httpEventBus).processSendPayment(tag, data, startMillis);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "payment");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_SENDPAYMENT);
            }
        });
    }
    //endregion

    //region splitConsumption
    public void splitConsumption(final String tag, String sourceTableCode, String sourcePartyCode, String targetTableCode, String targetPartyCode, ArrayList<Integer> consumptionItemIds){

        // The start time comes straight from System.currentTimeMillis. The other methods use
        // Time.NowInMillis.
        final long startMillis = System.currentTimeMillis();

        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_SPLITCONSUMPTION);
            return;
        }

        String url = AppConf.getBridgeURL()  + "splitconsumption";

        // Moves the listed consumption item ids from the source table and party to the target
        // table and party in one request. The item list is passed as given, so an empty list is
        // sent as an empty array.
        JsonStructSplitConsumption splitConsumption = new JsonStructSplitConsumption(sourceTableCode, sourcePartyCode, targetTableCode, targetPartyCode, consumptionItemIds);

        String jsonstring = new Gson().toJsonTree(splitConsumption).toString();

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("splitConsumption");
        myTrace.start();
        Call<ResponseBody> call = belsarelWaiterService.splitConsumption(url, splitConsumption);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call <ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "splitconsumption");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_SPLITCONSUMPTION, response.code());
                    return;
                }
                int contentLength = getNewContentLength(response.headers());
                AnalyticsHelper.ReportSuccess(contentLength, startMillis, "splitconsumption");
                StopTraceWithSuccess(myTrace, contentLength);

                byte[] data = null;
                try {
                    data = response.body().bytes().clone();
                } catch (Exception e) {}

                // processSplitConsumption receives the same startMillis used in the analytics
                // reports, so both durations start at the same instant.
                new HttpProcessor(httpEventBus).processSplitConsumption(tag, data, startMillis);
            }

            @Override
            public void onFailure(Call <ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "splitconsumption");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_SPLITCONSUMPTION);
            }
        });
    }
    //endregion splitConsumption

    //region standardInboundMessages
    public void standardInboundMessages(final String tag) {
        //Check connection before sending request
        final long startMillis = Time.NowInMillis();
        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_STANDARD_INBOUND_MESSAGES);
            return;
        }

        // Fetches the standard set of inbound messages for the current session. The request takes
        // no other parameters.
        String url = AppConf.getBridgeURL()  + "standardinboundmessages";
        final Trace myTrace = FirebasePerformance.getInstance().newTrace("standardinboundmessages");
        myTrace.start();
        Call<ResponseBody> call = belsarelWaiterService.standardInboundMessages(url, AppConf.getSessionId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "standardinboundmessages");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_STANDARD_INBOUND_MESSAGES, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "standardinboundmessages");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    // The parsed messages are delivered to subscribers by
                    // processStandardInboundMessages under the caller's tag.
                    new HttpProcessor(httpEventBus).processStandardInboundMessages(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "standardinboundmessages");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_STANDARD_INBOUND_MESSAGES);
            }
        });
    }
    //endregion standardInboundMessages

    //region getTableConsumptionV2
    public void getTableConsumptionV2(final String tag, String tableId) {
        //Check connection before sending request
        final long startMillis = Time.NowInMillis();
        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_TABLECONSUMPTIONV2);
            return;
        }

        String url = "";
        // Gzip selects the v3 consumption endpoint and otherwise v2. The analytics label
        // "gettableconsumption_v2" does not change.
        if (AppConf.isGzipEnabled()) {
            url = AppConf.getBridgeURL()  + "gettableconsumption_v3";
        } else {
            url = AppConf.getBridgeURL()  + "gettableconsumption_v2";
        }

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("getTableConsumptionV2");
        myTrace.start();
        // The table id is sent together with the session id. Which table is read depends on this
        // parameter alone.
        Call<ResponseBody> call = belsarelWaiterService.getTableConsumptionV2(url,AppConf.getSessionId(), tableId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "gettableconsumption_v2");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_TABLECONSUMPTIONV2, response.code());
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "gettableconsumption_v2");
                    StopTraceWithSuccess(myTrace, contentLength);

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                        // As in parties, a successfully read body is also checked for a newer menu
                        // timestamp before it is processed.
                        checkMenuInBackground(data);
                    } catch (Exception e) {}

                    new HttpProcessor(httpEventBus).processTableConsumptionV2(tag, data, startMillis);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "gettableconsumption_v2");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_TABLECONSUMPTIONV2);
            }
        });
    }
    //endregion getTableConsumptionV2

    //endregion bridge

    //region updater api
    public void checkUpdates(final String tag) {
        //Check connection before sending request
        final String url = "https://updates.vendor.example/autoupdater/check";
        final long startMillis = Time.NowInMillis();

        // No request is made without connectivity. The subscriber gets the no-network failure for
        // HTTP_CHECKUPDATES.
        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_CHECKUPDATES);
            return;
        }

        // These defaults are what gets sent if the package lookup throws: version code "0" and
        // empty name and package.
        int versionCode = 0;
        String versionName = "";
        String packagename = "";
        try {
            PackageManager manager = WaiterApplication.getContext().getPackageManager();
            versionName = manager.getPackageInfo(
                    WaiterApplication.getContext().getPackageName(), 0).versionName;
            versionCode = manager.getPackageInfo(
                    WaiterApplication.getContext().getPackageName(), 0).versionCode;
            packagename = WaiterApplication.getContext().getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        final Trace myTrace = FirebasePerformance.getInstance().newTrace("checkUpdates");
        myTrace.start();
        // The integer version code is turned into a string by concatenation, for example 57
        // becomes "57". The bridge version and MAC address let the server decide which update fits
        // this device.
        Call<ResponseBody> call = autoUpdateService.checkUpdates(url,
                                                                 packagename,
                                                                 "" + versionCode,
                                                                 versionName,
                                                                 AppConf.getBridgeVersion(),
                                                                 AppConf.getMacAddress());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_CHECKUPDATES);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400 ) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    if (response.code() == 304) {
                        SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKUPDATES, response.code());
                    } else {
                        AnalyticsHelper.ReportFailure(startMillis, "autoupdater/check");
                        StopTraceWithFailure(myTrace);
                        SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKUPDATES, response.code());
                    }
                    return;
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "autoupdater/check");
                    StopTraceWithSuccess(myTrace, contentLength);

                    // A 304 status means the server has no newer build. It is reported as a
                    // failure without a result code, after the trace and analytics have already
                    // counted the call as a success.
                    if (response.code() == 304) {
                        SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_CHECKUPDATES);
                        return;
                    }

                    byte[] data = null;

                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {}

                    // processCheckUpdates receives the body only for statuses below 400 other than
                    // 304. The update's URL and version code, which downloadUpdate needs, come
                    // from there.
                    new HttpProcessor(httpEventBus).processCheckUpdates(tag, data, startMillis);
                }
            }
        });
    }
    //endregion checkUpdates

    //region downloadUpdate
    public void downloadUpdate(final String tag, String url, final int newVersionCode) {
        //Check connection before sending request
        final long startMillis = Time.NowInMillis();
        if (!NetworkUtil.isConnectingToInternet()) {
            SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_DOWNLOADUPDATE);
            return;
        }

        // CreateTrace tags this trace with the environment id and the "getupdate" label. The other
        // methods create plain traces.
        final Trace myTrace = CreateTrace("downloadUpdate", "getupdate");
        myTrace.start();
        // The caller passes the complete download URL, so the update server decides where the
        // package lives.
        Call<ResponseBody> call = autoUpdateService.downloadUpdate(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AnalyticsHelper.ReportFailure(startMillis, "getupdate");
                StopTraceWithFailure(myTrace);
                SendBusEvent_NoNet(tag, BusEventTypeEnum.HTTP_DOWNLOADUPDATE);
            }

            @SuppressLint("WorldReadableFiles")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() >= 400) {
                    //A hiba bekövetkeztéről log bejegyzés hibaüzenettel
                    AnalyticsHelper.ReportFailure(startMillis, "getupdate");
                    StopTraceWithFailure(myTrace);
                    SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_DOWNLOADUPDATE, response.code());
                } else {
                    //A megfelelően visszaadott értékekről log bejegyzés és riport készités
                    int contentLength = getNewContentLength(response.headers());
                    AnalyticsHelper.ReportSuccess(contentLength, startMillis, "getupdate");
                    StopTraceWithSuccess(myTrace, contentLength);

                    // Any earlier download is removed first. A delete that fails or finds no file
                    // is ignored, because the write below opens the file fresh anyway.
                    try {
                        File apkFile = new File(WaiterApplication.getContext().getFilesDir(), "waiter.apk");
                        apkFile.delete();
                    } catch (Exception ex) {
                        // doesn't matter
                    }

                    // openFileOutput writes to the app's private files directory, the same
                    // location as the file deleted above. The stream is closed by
                    // try-with-resources even when the write fails.
                    try (FileOutputStream outputStream = WaiterApplication.getContext().openFileOutput("waiter.apk", Context.MODE_PRIVATE)) {

                        // The whole package is read into memory by bytes() and then written in one
                        // call. Memory use grows with the size of the update.
                        outputStream.write(response.body().bytes());
                        outputStream.close();

                        // The new version code is stored only after the write succeeded. A partial
                        // or failed download never marks the version as fetched.
                        AppConf.putLastUpdatedVersionCode(newVersionCode);

                        SendBusEvent_OK(tag, BusEventTypeEnum.HTTP_DOWNLOADUPDATE);

                    } catch (Exception e) {
                        // Any exception while reading the body or writing the file ends here as a
                        // failure without a result code. The stored version code stays unchanged.
                        SendBusEvent_Fail(tag, BusEventTypeEnum.HTTP_DOWNLOADUPDATE);
                    }
                }
            }
        });
    }
    //endregion downloadUpdate

    //endregion updater api

    //region Private metodusok

    //region Trace

    private Trace CreateTrace(String instanceName, String tagName) {
        // Besides creating the trace, attaches the environment id as "category" and the given
        // label as "variable". Only downloadUpdate uses it.
        Trace myTrace = FirebasePerformance.getInstance().newTrace(instanceName);
        myTrace.putAttribute("category", AppConf.getEnvironmentId());
        myTrace.putAttribute("variable", tagName);
        return myTrace;
    }

    private void StopTraceWithFailure(Trace trace) {
        // Adds 1 to the failure counter before stopping. Stopping ends the timed interval that
        // began at start. Each trace is stopped by exactly one of these two methods.
        trace.incrementMetric("FailureResponseTime", 1);
        trace.stop();
    }

    private void StopTraceWithSuccess(Trace trace, int contentLength) {
        trace.incrementMetric("SuccessResponseTime", 1);
        // The content length is stored as a string attribute, so -1 is recorded when the size was
        // unknown.
        trace.putAttribute("DataSize", DataUtil.toString(contentLength));
        trace.stop();
    }
    //endregion Trace

    private int getNewContentLength(Headers headers) {
        // -1 is returned whenever the length cannot be read: the header is missing, unparseable,
        // or outside int range.
        int res = -1;

        String contentLengthValue = null;

        for (int i = 0; i < headers.size(); i++) {
            // The name match is exact and case-sensitive. Only a header named exactly
            // "Content-Length" is read, and the loop stops at the first match.
            if (headers.name(i) != null && "Content-Length".equals(headers.name(i))) {
                contentLengthValue = headers.value(i);
                break;
            }
        }

        if (contentLengthValue != null) {
            try {
                // A value such as "2048" yields 2048. A non-numeric value, or one too large for an
                // int, throws, the exception is swallowed, and -1 is kept.
                res = Integer.valueOf(contentLengthValue);
            } catch (Exception e) {
            }
        }

        return res;
    }

    private void checkMenuInBackground(byte[] data){
        try {
            // The body is parsed into the base response structure only to read the server's menu
            // timestamp. A null body, bad bytes or a parse failure are printed and ignored.
            JsonStructBase serverData = LoganSquare.parse(GsonHelper.convertStringFromBytes(data), JsonStructBase.class);

            menuInBackground(serverData.getMenuLastUpdated());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void menuInBackground(String menuLastUpdated) {

        // A missing or empty timestamp means the response says nothing about the menu, so no fetch
        // is made.
        if (menuLastUpdated == null || menuLastUpdated.isEmpty()) {
            return;
        }

        final long menuStamp = DateUtil.getFormattedDateInMillis(menuLastUpdated);
        // A fetch is made when the server timestamp is later than the stored one, or when it
        // parsed to -1. With a stored value of 1000, a server value of 2000 fetches, while 1000 or
        // 500 returns here, since equal is not newer.
        if (menuStamp > AppConf.getLastUpdateMenu() || menuStamp == -1) {
        }
        else {
            return;
        }

        // Uses the same gzip-based endpoint choice as menu(), so a background refresh returns the
        // same format processMenu handles.
        String url = "";
        if (AppConf.isGzipEnabled()) {
            url = AppConf.getBridgeURL()  + "getmenu_v3";
        } else {
            url = AppConf.getBridgeURL()  + "getmenu";
        }

        // Unlike the public methods, this fetch has no connectivity check, no trace and no
        // analytics. It goes straight to the queue.
        Call<ResponseBody> call = belsarelWaiterService.menu(url, AppConf.getSessionId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only responses below 400 update the menu. Error statuses, and the transport
                // failures below, are dropped without any bus event.
                if (response.code() < 400) {
                    byte[] data = null;
                    try {
                        data = response.body().bytes().clone();
                    } catch (Exception e) {
                    }
                    // updateMenu receives the body together with the server timestamp that
                    // triggered the fetch, so both arrive together for the stored menu.
                    new HttpProcessor(httpEventBus).updateMenu(data, menuStamp);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    //endregion Privat metodusok

}
