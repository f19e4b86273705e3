package com.player.component;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import trackers.NetworkStateTracker;

/**
 * One callback serves several targets. Type 0 or 1 casts target to PlaySettings, and any other
 * type casts it to NetworkStateTracker, so a mismatched target fails on the first callback.
 */
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final int type;
    public final Object target;

    public NetworkCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // 网络连接成功
    @Override
    public void onAvailable(Network network) {
        // Only type 0 reacts here. Type 1 marks itself connected from validated capabilities
        // instead.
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
            // This covers type 2 and any other value, whereas onCapabilitiesChanged handles only
            // type 2 this way.
            default:
                androidx.work.n_2.c().a(NetworkStateTracker.TAG, "Network connection lost");
                NetworkStateTracker networkTracker = (NetworkStateTracker) target;
                networkTracker.setState(networkTracker.readState());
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
                    // This checks the active network rather than the one passed in. It sets
                    // connected only with both INTERNET and VALIDATED, and never clears it; loss
                    // arrives through onLost.
                    NetworkCapabilities currentCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (currentCapabilities != null &&
                            currentCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            currentCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        playSettings.setConnected(true);
                    }
                }
                break;

            case 2:
                androidx.work.n_2.c().a(NetworkStateTracker.TAG, "Network capabilities changed: " +
                        capabilities);
                NetworkStateTracker networkTracker = (NetworkStateTracker) target;
                // The state is re-read from the tracker rather than taken from the capabilities
                // passed in.
                networkTracker.setState(networkTracker.readState());
                break;

            default:
                super.onCapabilitiesChanged(network, capabilities);
                break;
        }
    }
}
