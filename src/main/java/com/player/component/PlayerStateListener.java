package com.player.component;

import analytics.MessageHandle;
import app.playback.PlaybackController;
import playback.PlaybackEvent;
import playback.PlaybackInfo;
import playback.PlaybackTimeline;
import playback.Timeline;
import playback.TimelineWindow;
import source.MediaLoadData;
import source.MediaPeriodId;

/**
 * Only playback state changes are acted on; every other callback is empty.
 */
public final class PlayerStateListener implements analytics.PlayerListener {
    public final PlayerSession session;

    public PlayerStateListener(PlayerSession session) {
        this.session = session;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onMediaLoadEvent(MessageHandle timeline, MediaLoadData mediaId) {
    }

    @Override
    public void onMediaLoadData(MediaLoadData mediaId) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        PlayerSession s = this.session;
        // A repeated report of the same state is dropped, so the lifecycle gets one h call per
        // real change.
        if (s.playbackState != playbackState) {
            s.playbackState = playbackState;
            // The state is not passed through unchanged: 1 maps to 4, 2 to 2, 3 to 3, and 4 to 5.
            if (playbackState == 1) {
                s.lifecycle.h(4);
            } else if (playbackState == 2) {
                s.lifecycle.h(2);
            } else if (playbackState == 3) {
                // On reaching state 3, any pending retry timer is cancelled before the lifecycle
                // is told.
                s.cancelPendingRetry();
                s.lifecycle.h(3);
                // Record the ad duration or the current window's duration
                PlaybackController player = s.player;
                Timeline w = player.period;
                player.verifyThread();
                long positionUs;
                if (player.isPlayingAd()) {
                    PlaybackInfo info = player.playbackInfo;
                    MediaPeriodId id = info.periodId;
                    info.timeline.getPeriodByUid(id.periodUid, w);
                    long timeUs = w.getAdDurationUs(id.adGroupIndex, id.adIndexInAdGroup);
                    // After conversion the value is in milliseconds despite the variable name.
                    positionUs = util.Util.usToMs(timeUs);
                } else {

                    PlaybackTimeline playbackTimeline = player.getCurrentTimeline();
                    // With an empty timeline there is no window to read.
                    if (!playbackTimeline.isEmpty()) {
                        positionUs = playbackTimeline.getWindow(player.getCurrentWindowIndex(), (TimelineWindow) player.window, 0L).durationUs;
                        positionUs = util.Util.usToMs(positionUs);
                    } else {
                        // Long.MIN_VALUE + 1, stored when no duration is available.
                        positionUs = -9223372036854775807L;
                    }
                }
                // position receives a duration, not the playhead, and is written only on entering
                // state 3.
                s.position = positionUs;
            } else if (playbackState == 4) {
                s.lifecycle.h(5);
            }
        }
    }

    @Override
    public void onMediaItemChanged(video.MediaItem mediaItem) {
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent playbackEvent) {
    }

    @Override
    public void onPlaybackError(decoder.PlaybackError playbackError) {
    }

    @Override
    public void onTracksChanged(tracks.TrackGroups trackGroups, selection.TrackSelection trackSelection) {
    }

    @Override
    public void onTimelineEvent(MessageHandle timeline, int reason, long index) {

    }

}
