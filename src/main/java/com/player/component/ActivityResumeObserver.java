/*
 * Reacts to any change of an observed String by setting the application's updateReceived flag and
 * then sending event 74 with argument 3 to the activity's native component; the new value itself
 * is never read.
 */
package com.player.component;

import androidx.lifecycle.Observer;

import com.wordinterpret.dictionary.XccApplication;

public final class ActivityResumeObserver implements Observer<String> {
    public final HostActivity activity;
    public final XccApplication application;

    public ActivityResumeObserver(HostActivity activity, XccApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public final void onChanged(String value) {
        HostActivity activity = this.activity;
        XccApplication application = this.application;

        application.updateReceived = true;
        NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, 74, 3L, 0L, 0L, null);
    }
}
