/*
 * Holds a static Handler on the main looper, plus an array of repeating tasks.
 */
package com.rensalix.component;

import android.os.Handler;
import android.os.Looper;

public final class HandlerHolder {

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public RepeatingEventTask[] tasks;
}
