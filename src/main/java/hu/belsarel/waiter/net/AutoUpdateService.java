/*
 * Retrofit calls for the update server. The check sends the package name, the app, client and
 * server versions and the MAC address as headers, and the other call downloads the update. Both
 * take the full address through @Url and return the raw body.
 */
package hu.belsarel.waiter.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface AutoUpdateService {
    @GET
    Call<ResponseBody> checkUpdates(@Url String baseUrl,
                                    @Header("pkgname") String packageName,
                                    @Header("version") String currentAppVersion,
                                    @Header("clientversion") String currentClientVersion,
                                    @Header("serverversion") String bridgeVersion,
                                    @Header("mac") String macAddress);

    @GET
    Call<ResponseBody> downloadUpdate(@Url String baseUrl);
}
