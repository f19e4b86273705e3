/*
 * Reapplies the activity's cutout padding whenever any display changes. Displays being added or
 * removed are ignored.
 */
package com.rensalix.component;

import android.hardware.display.DisplayManager;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {

  public final NdkActivity activity;

  public DisplayChangeListener(NdkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDisplayChanged(int displayId) {
    activity.applyCutoutPadding();
  }

  @Override
  public void onDisplayAdded(int i) {}

  @Override
  public void onDisplayRemoved(int i) {}
}
