/*
 * Holds the main-looper Handler that PeriodicEventTask posts itself with.
 */
package com.player.component;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PeriodicEventTask[] tasks;
}
