/*
 * Relays network events to a PlaySettings connected flag, with type choosing which events count.
 * Type 0 sets it true on availability. Type 1 sets it true only when a capability change leaves
 * the active network with internet access that is validated. Both types set it false on loss, and
 * other type values leave it untouched.
 */
package com.player.component;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The network callback of a PlaySettings target. PlaySettings registers type 1 on API 24 and
 * later, type 0 before.
 */
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    /**
     * Only 0 and 1 are handled below; any other value makes onLost a no-op, and the other two
     * handlers fall back to the platform defaults.
     */
    public final int type;
    public final Object target;

    public NetworkCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // 网络连接成功
    @Override
    public void onAvailable(Network network) {
        switch (type) {
            case 0 -> ((PlaySettings) target).setConnected(true);
            default -> super.onAvailable(network);
        }
    }

    // 网络连接断开
    @Override
    public final void onLost(Network network) {
        switch (type) {
            case 0:
                ((PlaySettings) target).setConnected(false);
                break;
            case 1:
                ((PlaySettings) target).setConnected(false);
                break;
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network,
                                      NetworkCapabilities capabilities) {
        switch (type) {
            case 1:
                PlaySettings playSettings = (PlaySettings) target;
                ConnectivityManager connectivityManager = playSettings.connectivityManager;
                if (connectivityManager != null) {
                    // Reads the manager's active network rather than the network argument, so a
                    // change reported for another network can still set connected when the active
                    // one is validated.
                    NetworkCapabilities currentCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (currentCapabilities != null &&
                            currentCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            currentCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        // Nothing here sets false; only onLost clears the flag.
                        playSettings.setConnected(true);
                    }
                }
                break;

            default:
                super.onCapabilitiesChanged(network, capabilities);
                break;
        }
    }
}
