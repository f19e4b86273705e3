package com.player.component;

import android.app.Activity;

public abstract class ActivityTransitionUtil {
    public static void overrideTransition(Activity activity, int enter_anim, int exit_anim) {
        // overrideActivityTransition needs API 34 or later. This overrides only the open
        // transition.
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enter_anim, exit_anim);
    }
}
