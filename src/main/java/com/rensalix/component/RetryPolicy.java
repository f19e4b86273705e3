/*
 * Retry rules for playback, read from the app's "<package>_preferences" SharedPreferences. c turns
 * the timeout and delay settings into an attempt count. e gives the wait before a retry, or
 * -9223372036854775807 for no delay value.
 */
package com.rensalix.component;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public final class RetryPolicy extends u1.n_2 {

  public final PlaybackController controller;
  public final SharedPreferences prefs;

  public RetryPolicy(PlaybackController c) {
    this.controller = c;
    Context ctx = controller.owner;
    prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  @Override
  public int c(int errorType) {
    // Timeout in seconds times 1000, divided by the delay in ms with a floor of 10, plus 1. The
    // defaults give 10000/100+1=101, and a delay of 5 counts as 10, giving 1001.
    return (prefs.getInt("settings_retry_timeout", 10) * 1000)
      / Math.max(prefs.getInt("settings_retry_delay", 100), 10) + 1;
  }

  @Override
  public long e(f5.d_2 context) {
    PlaybackController ctrl = controller;
    if (ctrl.player == null) return -9223372036854775807L;
    int st = ctrl.playbackState;
    // Only playback states 2 and 3 with a live player get a delay.
    if (st != 3 && st != 2) return -9223372036854775807L;

    if ((IOException) context.j instanceof v4.b0_2 == false) {
      SharedPreferences sp = prefs;
      int delay = Math.max(sp.getInt("settings_retry_delay", 100), 10);
      // When ConnectivityWatcher.i returns 0 and resume_within is positive, a ResumeCheck is
      // posted. The wait grows by that many seconds, so the defaults give 100+60000=60100 ms.
      if (ConnectivityWatcher.i(ctrl.owner) == 0) {
        int resumeWithin = sp.getInt("settings_resume_within", 60);
        if (resumeWithin > 0) {
          ctrl.handler.post(new ResumeCheck(ctrl, 0));
          delay += resumeWithin * 1000;
        }
      }
      return delay;
    }
    return -9223372036854775807L;
  }
}
