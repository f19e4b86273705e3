/*
 * Thin static wrappers, each making one platform call: notification channel setup for the player
 * service, job constraints, receiver registration with flags, and a few canvas, seek bar and
 * configuration calls. Every call wrapped here exists only from API level 26, so callers need to
 * check the SDK level first.
 */
package com.player.component;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public abstract class NotificationHelper {

    public static NotificationChannel createPlayerChannel() {
        // The channel id equals the string getPlayerChannel looks up, so the two must change
        // together. High importance lets the channel make sound and show heads-up notifications.
        return new NotificationChannel("com.rensalix.component.PlayerService", "com.rensalix.component", NotificationManager.IMPORTANCE_HIGH);
    }
    public static NotificationChannel getPlayerChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.rensalix.component.PlayerService");
    }
    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Channel description");
    }
    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }
    public static void registerPlayReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Only senders holding the given permission can reach this receiver, and the null handler
        // runs it on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }
    public static void registerChangeReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }
    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }
    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }
    public static void resetSeekBarMin(NativeSeekBar bar) {
        bar.setMin(0);
    }
    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }
    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }
    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }
    public static void setLightColorRed(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }
}
