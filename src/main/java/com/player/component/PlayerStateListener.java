package com.player.component;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

/**
 * Only playback state changes are acted on; every other callback is empty.
 */
public final class PlayerStateListener implements Player.Listener {
    public final PlayerSession session;

    public PlayerStateListener(PlayerSession session) {
        this.session = session;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        PlayerSession s = this.session;
        // A repeated report of the same state is dropped, so the lifecycle gets one value per
        // real change.
        if (s.playbackState != playbackState) {
            s.playbackState = playbackState;
            // The state is not passed through unchanged: 1 maps to 4, 2 to 2, 3 to 3, and 4 to 5.
            if (playbackState == 1) {
                s.lifecycle.setValue(4);
            } else if (playbackState == 2) {
                s.lifecycle.setValue(2);
            } else if (playbackState == 3) {
                // On reaching state 3, any pending retry timer is cancelled before the lifecycle
                // is told.
                s.cancelPendingRetry();
                s.lifecycle.setValue(3);
                // Record the ad duration or the current window's duration, or C.TIME_UNSET
                // (Long.MIN_VALUE + 1) when no duration is available.
                ExoPlayer player = s.player;
                long durationMs = player.getDuration();
                // position receives a duration, not the playhead, and is written only on entering
                // state 3.
                s.position = durationMs;
            } else if (playbackState == 4) {
                s.lifecycle.setValue(5);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException playbackError) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

}
