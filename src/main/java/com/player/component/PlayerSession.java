package com.player.component;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;

/** Playback session state: the player, its playback state, the retry timer
 * and the recording handle. */
public final class PlayerSession {
     public final HostActivity activity;
     public com.google.android.exoplayer2.source.MediaSource mediaSource;
     public String sourceUrl;
     public ExoPlayer player;
     public ResumeTimer retryTask;

     public MutableLiveData<Integer> lifecycle;
     public int playbackState;
     public long position;
     public int flags;
     public long recordHandle;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PlaySettings connectivity;

    public PlayerSession(HostActivity activity) {
        this.activity = activity;
    }

    // Closes the recording, cancels the retry timer and releases the player.
    public void release() {
        // flags is read before it is zeroed. DelayedTask is posted only if it was non-zero and the
        // activity is alive.
        int oldFlags = flags;
        // Under the lock the recording is closed at most once: its handle is zeroed right after
        // closing.
        synchronized (this) {
            flags = 0;
            if (this.recordHandle != 0) {
                NdkTool.Ndk_record_close(this.recordHandle);
                this.recordHandle = 0;
            }
        }

        if (oldFlags != 0 && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new DelayedTask(activity, 1));
        }


        cancelPendingRetry();

        if (connectivity != null) {
            connectivity = null;
        }
        if (player != null) {

            // Audio focus is given up as the player is stopped, before it is released.
            player.stop();

            player.release();
             // With player null, a second release skips this block.
             player = null;
        }

        // Resetting to 0 makes the next reported state count as a change in
        // onPlaybackStateChanged.
        playbackState = 0;
        position=0;
    }

    /**
     * Does nothing when no timer is pending. It may be called repeatedly.
     */
    public void cancelPendingRetry() {
        ResumeTimer pending = this.retryTask;
        if (pending != null) {
            this.mainHandler.removeCallbacks(pending);
            this.retryTask = null;
        }
    }
}
