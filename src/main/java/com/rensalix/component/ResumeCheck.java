/*
 * A two-step timer for PlaybackController. Mode 0 reads settings_resume_within (seconds, default
 * 60) from the app's default preferences; if positive, it replaces the pending task with a mode-1
 * check posted after that many seconds. Mode 1, or a setting of zero or less, releases the
 * controller.
 */
package com.rensalix.component;

import android.content.Context;
import android.content.SharedPreferences;

public final class ResumeCheck implements Runnable {
	public final PlaybackController controller;
	public final int mode;

	@Override public final void run() {
		switch (mode) {
			case 0 :
				final Context con=controller.owner;
				// 根據 settings_resume_within 的值設定等待時間
				final SharedPreferences prefs=con.getSharedPreferences(con.getPackageName()+"_preferences", Context.MODE_PRIVATE);
				final int resumeWithin=prefs.getInt("settings_resume_within", 60);
				if (resumeWithin>0) {
					controller.cancelPendingTask();
					ResumeCheck r=new ResumeCheck(controller, 1);
					controller.pendingTask=r;
					controller.handler.postDelayed(r, resumeWithin* 1000L);
				} else controller.release(); break;
			default : controller.release();
		}
	}

	public ResumeCheck(PlaybackController c, int act) {
		mode= act;
		controller=c;
	}
}
