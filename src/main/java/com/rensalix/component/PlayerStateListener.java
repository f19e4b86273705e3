/*
 * Reacts only to state codes reported through d, and the other callbacks do nothing. A repeated
 * code is ignored. New codes are stored in the controller and mapped to lifecycleStore: 2 to 2, 3
 * to 3, 1 to 4 and 4 to 5. Code 3 also cancels any pending ResumeCheck and stores a position
 * derived from the player in controller.position.
 */
package com.rensalix.component;

import c3.h2_2;
import c3.i2_2;
import c3.j2_2;
import app.media.b_2;

public final class PlayerStateListener implements b_2 {

  public final PlaybackController controller;

  public PlayerStateListener(PlaybackController c) {
    this.controller = c;
  }

  @Override
  public void i(d3.a_2 eventTime, int playbackState, long positionMs) {}

  @Override
  public void d(int stateCode) {
    PlaybackController ctrl = controller;
    if (ctrl.playbackState == stateCode) return;
    ctrl.playbackState = stateCode;

    switch (stateCode) {
      case 2: ctrl.lifecycleStore.g(2); break;
      case 3: {
        ctrl.cancelPendingTask();
        ctrl.lifecycleStore.g(3);
        c3.i0 p = ctrl.player;
        long pos;
        // When p.r() is true, the position comes from the current period. Otherwise it comes from
        // the timeline's default for the current window.
        h2_2 period = p.n;
        p.C();
        if (p.r()) {
          c3.s1_2 prev = p.Y;
          e4.p_2 mediaPeriodId = prev.b;
          prev.a.g(mediaPeriodId.a, period);
          pos = period.a(mediaPeriodId.b, mediaPeriodId.c);
          pos = w4.y_2.I(pos);
        } else {
          j2_2 timeline = p.l();
          if (timeline.p()) {
            // An empty timeline gives -9223372036854775807, which is Long.MIN_VALUE + 1.
            // RetryPolicy.e returns the same value.
            pos = -9223372036854775807L;
          } else {
            long def = timeline.m(p.i(), (i2_2) p.a, 0L).u;
            pos = w4.y_2.I(def);
          }
        }
        ctrl.position = pos;
        break;
      }
      case 1: ctrl.lifecycleStore.g(4); break;
      case 4: ctrl.lifecycleStore.g(5); break;
      // Other codes only update playbackState.
      default: break;
    }
  }

  @Override
  public void g(f3.d_2 cueGroup) {}

  @Override
  public void a(int repeatMode) {}

  @Override
  public void h(c0.p_2 trackGroupPaths, a2.b_2 trackSelections) {}

  @Override
  public void b(d3.a_2 eventTime, e4.m_2 loadEventInfo) {}

  @Override
  public void c(e4.m_2 mediaLoadData) {}

  @Override
  public void e(x4.u_2 audioAttributes) {}

  @Override
  public void f(c3.r1_2 videoSize) {}
}
