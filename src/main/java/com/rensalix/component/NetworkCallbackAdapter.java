/*
 * A network callback that serves two owners, chosen by kind. Kind 0 updates a
 * ConnectivityWatcher's connected flag. Any other kind logs the event and makes a
 * ConstraintTracker re-read and store its state. The target is cast to the owner type inside each
 * branch, so it must match the kind given to the constructor.
 */
package com.rensalix.component;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.work.Logger;

import trackers.ConstraintTracker;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetworkCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (this.kind) {
            case 0:
                ConnectivityWatcher connectivityWatcher = (ConnectivityWatcher) this.target;
                ConnectivityManager connectivityManager = connectivityWatcher.connectivityManager;
                if (connectivityManager != null) {
                    // The capabilities passed in are not used; the active network is queried
                    // again. Only a network with both INTERNET (12) and VALIDATED (16) marks the
                    // watcher connected, and this callback never clears the flag.
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
                        connectivityWatcher.setConnected(true);
                    }
                }
                return;
            default:
                Logger.get().a(ConstraintTracker.TAG, "Network capabilities changed: " + capabilities);
                ConstraintTracker constraintTracker = (ConstraintTracker) this.target;
                // The tracker recomputes its state itself instead of using the capabilities from
                // the callback.
                constraintTracker.setState(constraintTracker.readState());
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (this.kind) {
            // Losing any network clears the flag, with no check of whether another network is
            // still active.
            case 0:
                ((ConnectivityWatcher) this.target).setConnected(false);
                return;
            default:
                Logger.get().a(ConstraintTracker.TAG, "Network connection lost");
                ConstraintTracker constraintTracker = (ConstraintTracker) this.target;
                constraintTracker.setState(constraintTracker.readState());
                return;
        }
    }
}
