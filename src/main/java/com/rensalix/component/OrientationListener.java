/*
 * Snaps raw sensor degrees to 0, 90, 180 or 270, with dead zones in between. When the snapped
 * value changes, it posts a task on the host's content root, delayed by 500 ms.
 */
package com.rensalix.component;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

public final class OrientationListener extends OrientationEventListener {

  public final OrientationState owner;

  public OrientationListener(OrientationState observer, Context ctx) {
    super(ctx, 3);
    this.owner = observer;
  }

  @Override
  public void onOrientationChanged(int degrees) {
    // -1 is OrientationEventListener's unknown-orientation value.
    if (degrees == -1) return;
    int orientation;
    // Up to 10 degrees either side of 0 counts as 0. The other three accept 81 to 99, 171 to 189
    // and 261 to 279, so 95 gives 90 while 105 returns unchanged.
    if (degrees <= 350 && degrees >= 10) {
      if (degrees > 80 && degrees < 100) {
        orientation = 90;
      } else if (degrees > 170 && degrees < 190) {
        orientation = 180;
      } else {
        if (degrees <= 260 || degrees >= 280) return;
        orientation = 270;
      }
    } else {
      orientation = 0;
    }
    OrientationState state = owner;
    // Only a change in the snapped value is acted on.
    if (state.lastOrientation == orientation) return;
    state.lastOrientation = orientation;
    View view = state.host.contentRoot;
    if (view != null) view.postDelayed(
      new androidx.activity.k_2(this, 13), 500L);
  }
}
