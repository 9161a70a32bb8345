/*
 * Answers whether a network is connected and of which kind. Both answers come from one lookup that
 * treats a missing ConnectivityManager, no active network, or a network not yet connected as no
 * network at all.
 */
package hu.belsarel.waiter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.enums.NetworkModeEnum;

/**
 * Network state from ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True if there is an active, connected network.
     */
    public static boolean isConnectingToInternet() {
        // Uses the application context, so it can be called where no activity is at hand.
        return getActiveNetwork(WaiterApplication.getContext()) != null;
    }

    /**
     * NOINTERNET without a connected network, WIFI for Wi-Fi, MOBILNET for anything else. Never
     * null.
     */
    public static NetworkModeEnum getConnectingMode(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return NetworkModeEnum.NOINTERNET;
        }
        // Only TYPE_WIFI counts as Wi-Fi, so Ethernet or any other connected type is reported as
        // MOBILNET.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkModeEnum.WIFI : NetworkModeEnum.MOBILNET;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting gives null, so callers see it as offline until it is
        // fully connected.
        return info != null && info.isConnected() ? info : null;
    }
}
