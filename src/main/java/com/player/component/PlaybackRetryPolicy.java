/*
 * Sets how many times and how often ExoPlayer retries a failed media load, using three ints from
 * the app's default preferences file. The retry count spreads a timeout over the retry delay. A
 * delay is returned only while the player is ready or buffering and the error is not an HTTP
 * status error; in all other cases C.TIME_UNSET ends the retries.
 */
package com.player.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

/**
 * Retry policy for media load errors, configured from the app preferences
 * (`settings_retry_timeout`, `settings_retry_delay`, `settings_resume_within`).
 */
public final class PlaybackRetryPolicy extends DefaultLoadErrorHandlingPolicy {
    public final PlayerSession session;
    public final SharedPreferences prefs;

    public PlaybackRetryPolicy(PlayerSession session) {
        super();
        this.session = session;
        // packageName plus "_preferences" is the file that
        // PreferenceManager.getDefaultSharedPreferences reads.
        this.prefs = session.activity.getSharedPreferences(
                session.activity.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        int timeoutSecs = prefs.getInt("settings_retry_timeout", 10);
        // The delay is floored at 10 ms so the division can't be by zero; the defaults give 10000
        // / 100 + 1 = 101 retries.
        int intervalMs  = Math.max(prefs.getInt("settings_retry_delay", 100), 10);
        return ((timeoutSecs * 1000) / intervalMs) + 1;
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo error) {
        PlayerSession s = this.session;
        // Without a player no retry is made.
        if (s.player != null) {
            int pbState = s.playbackState;
            // Only retry while ready or buffering
            if (pbState == 3 || pbState == 2) {
                // Loads rejected with an HTTP response code are not retried; other failures are.
                if (!(error.exception instanceof HttpDataSource.InvalidResponseCodeException)) {
                    int intervalMs = Math.max(prefs.getInt("settings_retry_delay", 100), 10);
                    if (PlaySettings.getConnectionType(s.activity) == 0) {
                        int resumeWithin = prefs.getInt("settings_resume_within", 60);
                        // On connection type 0 a ResumeTimer is posted and the resume window is
                        // added on each call; the defaults give 100 + 60000 = 60100 ms.
                        if (resumeWithin > 0) {
                            // Start the resume timer
                            s.mainHandler.post(new ResumeTimer(s, 0));
                            intervalMs += resumeWithin * 1000;
                        }
                    }
                    return intervalMs;
                }
            }
        }
        return -9223372036854775807L; // do not retry
    }
}
