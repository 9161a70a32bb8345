/*
 * Builds a fresh OkHttp client on each call, with all three timeouts read from AppConf at that
 * moment.
 */
package hu.belsarel.waiter.net.utils;

import hu.belsarel.waiter.utils.AppConf;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client for the bridge. It trusts only what the system trusts;
 * nothing in the app needs more. OkHttp's default connection specs include cleartext, so http://
 * bridge URLs work (on a device the manifest must allow cleartext traffic too).
 */
public final class BridgeOkHttpClient {

    private BridgeOkHttpClient() {
    }

    /**
     * The connect, read and write timeouts are the timeout set on the Setup screen
     * (AppConf.getTimeoutMs, 10 s by default); nothing else applies that setting.
     */
    public static OkHttpClient getBridgeOkHttpClient() {
        // Read on every call, so a timeout changed on Setup affects only clients built afterwards.
        // A value of 5000 allows 5 s to connect and 5 s for each read or write wait, not 5 s for
        // the whole request.
        int timeoutMs = AppConf.getTimeoutMs();
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }
}
