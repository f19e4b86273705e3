package com.player.component;

import android.hardware.display.DisplayManager;

/**
 * Re-applies the cutout padding of the host activity whenever a display changes.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final HostActivity activity;

    public DisplayChangeListener(HostActivity activity) {
        this.activity = activity;
    }

    /**
     * Only changes to a display re-apply the padding. Adding or removing a display does nothing.
     */
    @Override
    public void onDisplayChanged(int displayId) {
        this.activity.applyCutoutPadding();
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
