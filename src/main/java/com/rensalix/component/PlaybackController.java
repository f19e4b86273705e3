/*
 * Owns a media player, a native record handle and the playback state that PlayerStateListener and
 * RetryPolicy read. release closes the record under the object's lock. It then cancels any pending
 * ResumeCheck, tears down the player and resets the state and position.
 */
package com.rensalix.component;

import android.os.Handler;
import android.os.Looper;

public final class PlaybackController {

  public c3.i0 player;
  public e4.a_2 mediaSource;
  /**
   * Main-looper handler for ResumeCheck tasks.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final NdkActivity owner;
  /**
   * Native record handle. 0 means none is open.
   */
  public long nativeRecord;
  public int pendingFlag;

  public int playbackState;
  public long position;
  public androidx.lifecycle.c0_2 lifecycleStore;
  public String mediaUrl;
  public ConnectivityWatcher adConfig;

  public ResumeCheck pendingTask;

  public PlaybackController(NdkActivity host) {
    this.owner = host;
  }

  public void release() {
    // The flag is read before the lock clears it, so the check further down uses the value from
    // before release.
    int pendingState = pendingFlag;
    // The record is closed and zeroed under the lock, so releasing twice skips it.
    synchronized (this) {
      pendingFlag = 0;
      long local = nativeRecord;
      if (local != 0) {
        NdkTool.Ndk_record_close(local);
        nativeRecord = 0;
      }
    }

    if (pendingState != 0) {
      NdkActivity host = owner;
      // A DelayedAction runs on the UI thread only if m.g0_2.p(host) passes.
      if (m.g0_2.p(host)) host.runOnUiThread(new DelayedAction(host, 1));
    }

    cancelPendingTask();

    if (adConfig != null) adConfig = null;

    if (player != null) {
      player.C();
      player.C();
      player.x.c(1, player.n());
      player.y(null);
      d6.l0_2 emptyList = d6.l0_2.l;
      long posInList = player.Y.r;
      new j4.c_2(emptyList);
      player.v();
      // Clearing player lets a second release skip the teardown.
      player = null;
    }

    // State 0 makes the next state report count as one change.
    playbackState = 0;
    position = 0;
  }

  public void cancelPendingTask() {
    if (pendingTask != null) {
      handler.removeCallbacks(pendingTask);
      pendingTask = null;
    }
  }
}
