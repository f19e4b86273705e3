/*
 * Deferred step for a PlayerSession on its main handler. Kind 0 reads how long a session may wait
 * to resume and either schedules kind 1 or releases the session at once; kind 1 releases it.
 */
package com.player.component;

import android.content.Context;

public final class ResumeTimer implements Runnable {
    public final int kind;
    public final PlayerSession owner;

    public ResumeTimer(PlayerSession owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlayerSession session = owner;

                Context context = session.activity;
                // The wait is in seconds, default 60, read from the app's default preferences
                // file. A value of 60 posts kind 1 after 60000 ms; 0 or less releases at once.
                int resumePref = context.getSharedPreferences(
                        context.getPackageName() + "_preferences",
                        Context.MODE_PRIVATE).getInt("settings_resume_within", 60);

                if (resumePref > 0) {
                    // release the session once the resume window expires
                    session.cancelPendingRetry();
                    ResumeTimer nextTimer = new ResumeTimer(session, 1);
                    // Storing the timer in retryTask lets cancelPendingRetry stop it and lets
                    // EventObserver see a pending retry.
                    session.retryTask = nextTimer;
                    session.mainHandler.postDelayed(nextTimer, resumePref * 1000L);
                } else {
                    session.release();
                }
                break;

            default:
                owner.release();
        }
    }
}
