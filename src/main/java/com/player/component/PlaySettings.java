package com.player.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.lifecycle.LiveData;

/**
 * Connectivity as LiveData for a PlayerSession: true when a network connects, false when it is
 * lost. While observed, a NetworkCallbackAdapter feeds it (type 1 on API 24+, type 0 before).
 */
public final class PlaySettings extends LiveData<Boolean> {
    public final ConnectivityManager connectivityManager;
    public NetworkCallbackAdapter callback;

    public PlaySettings(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setConnected(boolean connected) {
        // The network callbacks arrive on a binder thread.
        postValue(connected);
    }

    @Override
    protected void onActive() {
        if (Build.VERSION.SDK_INT >= 24) {
            callback = new NetworkCallbackAdapter(this, 1);
            connectivityManager.registerDefaultNetworkCallback(callback);
        } else {
            callback = new NetworkCallbackAdapter(this, 0);
            NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            connectivityManager.registerNetworkCallback(request, callback);
        }
    }

    @Override
    protected void onInactive() {
        connectivityManager.unregisterNetworkCallback(callback);
        callback = null;
    }

    /**
     * 1 while the active network is connected, 0 otherwise.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    /**
     * The same reading as getConnectionType.
     */
    public static int getState(Context context) {
        return getConnectionType(context);
    }
}
