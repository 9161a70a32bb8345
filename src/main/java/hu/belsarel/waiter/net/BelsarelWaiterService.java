/*
 * Declares the Retrofit calls to the waiter back end. Each method takes its address through @Url
 * instead of a fixed path, so the caller decides the base and the method name. Each returns a raw
 * ResponseBody that the caller has to parse. Reads use GET with query keys from APIConstant;
 * payment is sent with PUT, and the split, order and inbound-message bodies with POST, each with a
 * JSON content-type header.
 */
package hu.belsarel.waiter.net;

import hu.belsarel.waiter.net.jsonstruct.request.JsonStructSendInboundMessage;
import hu.belsarel.waiter.net.jsonstruct.request.JsonStructSendPayment;
import hu.belsarel.waiter.net.jsonstruct.request.JsonStructSplitConsumption;
import hu.belsarel.waiter.net.jsonstruct.request.MakeToOrder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit only sends a request when the returned Call is executed or enqueued, and each Call can
 * run once. Most GET calls carry only the session id; login sends pin and MAC instead,
 * getTableConsumptionV2 adds the table, and checkOnLineConnection and checkBridgeUrl send nothing
 * beyond the URL. Retrofit leaves out a query parameter whose value is null, so a null session id
 * produces a request without sessionid rather than an error.
 */
public interface BelsarelWaiterService {
//----------------------------------------------------------------------------------------------------------------------
    @GET //login
    Call<ResponseBody> login(@Url String url, @Query(APIConstant.PARAM_PIN) String pin, @Query(APIConstant.PARAM_MACADDRESS) String macAddress);
//----------------------------------------------------------------------------------------------------------------------
    @GET //logout
    Call<ResponseBody> logout(@Url String url, @Query(APIConstant.PARAM_SESSIONID) String sessionId);
//----------------------------------------------------------------------------------------------------------------------
    @GET //getTableConsumptionV2
    Call<ResponseBody> getTableConsumptionV2(@Url String url, @Query(APIConstant.PARAM_SESSIONID) String sessionId, @Query(APIConstant.PARAM_TABLE) String table);
//----------------------------------------------------------------------------------------------------------------------
    @GET //parties
    Call<ResponseBody> parties(@Url String url, @Query(APIConstant.PARAM_SESSIONID) String sessionId);
//----------------------------------------------------------------------------------------------------------------------
    @Headers("Content-Type: application/json; charset=utf-8")
    @PUT
    Call<ResponseBody> sendPayment( @Url String url, @Body JsonStructSendPayment mJsonStructSendPayment);
//----------------------------------------------------------------------------------------------------------------------
    @GET //menu
    Call<ResponseBody> menu(@Url String url, @Query(APIConstant.PARAM_SESSIONID) String sessionId);
//----------------------------------------------------------------------------------------------------------------------
    @GET //checkOnLineConnection
    Call<ResponseBody> checkOnLineConnection(@Url String url);
//----------------------------------------------------------------------------------------------------------------------
    @GET //checkBridgeUrl
    Call<ResponseBody> checkBridgeUrl(@Url String baseUrl);
//----------------------------------------------------------------------------------------------------------------------
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    Call<ResponseBody> splitConsumption( @Url String url, @Body JsonStructSplitConsumption mJsonStructSplitConsumption);
//----------------------------------------------------------------------------------------------------------------------
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    Call<ResponseBody> makeOrder( @Url String url, @Body MakeToOrder mMakeToOrder);
//----------------------------------------------------------------------------------------------------------------------
    @GET //inboundTargets
    Call<ResponseBody> inboundTargets(@Url String url, @Query(APIConstant.PARAM_SESSIONID) String sessionId);
//----------------------------------------------------------------------------------------------------------------------
    @GET //standardInboundMessages
    Call<ResponseBody> standardInboundMessages(@Url String url, @Query(APIConstant.PARAM_SESSIONID) String sessionId);
//----------------------------------------------------------------------------------------------------------------------
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST
    Call<ResponseBody> sendInboundMessage(@Url String url, @Body JsonStructSendInboundMessage mSendInboundMessage);
}
