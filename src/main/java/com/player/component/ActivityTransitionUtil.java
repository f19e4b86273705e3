/*
 * Sets the enter and exit animations used when an activity opens, through the platform
 * open-transition override.
 */
package com.player.component;

import android.app.Activity;

public abstract class ActivityTransitionUtil {
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enterAnim, exitAnim);
    }
}
