/*
 * Static wrappers around single platform calls for notification channels, job constraints,
 * receiver registration, configuration, canvas clipping and seek bars. Each method takes the
 * object to change and either applies one fixed setting or forwards its arguments. createChannel
 * and getChannel use the same channel id, so a channel built by one is the one the other looks up.
 */
package com.rensalix.component;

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

import receiver.AppReceiver;

public abstract class NotificationHelper {
    /**
     * Builds the high-importance channel but does not register it; the caller must pass it to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createChannel() {
        return new NotificationChannel("com.rensalix.component.PlayerService", "com.rensalix.component", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Returns null while no channel with this id is registered; PlayerService.setChannel uses this
     * to create the channel only once.
     */
    public static NotificationChannel getChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.rensalix.component.PlayerService");
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Channel description");
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setLightColor(NotificationChannel channel) {
        channel.setLightColor( Color.RED);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder jobBuilder, boolean requiresBatteryNotLow) {
        jobBuilder.setRequiresBatteryNotLow(requiresBatteryNotLow);
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder jobBuilder, boolean requiresStorageNotLow) {
        jobBuilder.setRequiresStorageNotLow(requiresStorageNotLow);
    }

    /**
     * Passes the caller's flags unchanged to the flags overload of registerReceiver.
     */
    public static void registerReceiver(Context context, AppReceiver receiver, IntentFilter intentFilter, int flags) {
        context.registerReceiver(receiver, intentFilter, flags);
    }

    /**
     * Only senders holding the fixed permission can deliver broadcasts to this receiver. No
     * scheduler handler is given, so onReceive runs on the main thread.
     */
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        String permission = "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST";
        context.registerReceiver(receiver, intentFilter, permission, null, flags);
    }

    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }

    /**
     * Removes the rectangle from the current clip, so later drawing on this canvas skips that
     * area.
     */
    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    /**
     * Fixes the seek bar's lower bound at 0.
     */
    public static void setMinZero(XvmSeekBar seekBar){
        seekBar.setMin(0);
    }
}
