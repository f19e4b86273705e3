/*
 * Runs a started media playback service that turns notification buttons and media-button intents
 * into XM_MEDIA_STATE events, sent to native code through the static hostActivity's
 * componentHandle. It shows a media-style foreground notification for the current item. The static
 * activityClass and hostActivity must be set before the service starts, because onCreate and
 * showNotification read them. onStartCommand dispatches on the intent action, and the "notify_*"
 * actions rebuild the notification. In that notification, isNativeStateThree decides whether the
 * pause or the resume button appears and whether the Wi-Fi and wake locks are held.
 */
package com.player.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.rensalix.lib.XMSG_DEF;
import com.wordinterpret.dictionary.R;

import java.io.Serializable;

public class PlayerService extends Service {
    /**
     * Activity opened by the notification and by the media session. While it is null, onCreate
     * returns at once and showNotification does nothing.
     */
    public static Class activityClass;
    /**
     * Supplies the componentHandle that every event is sent to, the context for stopService, and
     * the native playing state. It must be non-null before any action arrives.
     */
    public static HostActivity hostActivity;
    /**
     * Last title received in a "classVal" extra. It starts empty and is reused by every later
     * notification.
     */
    public String title = "";
    public MediaSessionCompat mediaSession;
    /**
     * Registered on the media session in onCreate and unregistered in onDestroy, so media-button
     * key events reach it through the session controller.
     */
    public final MediaSessionCallback mediaButtonHelper = new MediaSessionCallback(this);
    public BitmapDrawable icon;
    /**
     * Created lazily by showNotification while playing. releaseLocks releases it and resets it to
     * null.
     */
    public PowerManager.WakeLock wakeLock = null;
    public WifiManager.WifiLock wifiLock = null;

    /**
     * Handles the "resume" action by telling native code to play.
     */
    public static void sendResumeEvent() {
        NdkTool.Ndk_SendEvent(hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PLAY, 0L, 0L, null);
    }

    /**
     * Notifies native code before stopping the service. Stopping the service leads to onDestroy,
     * which releases the locks and the media session.
     */
    public static void stopPlayer() {
        NdkTool.Ndk_SendEvent(hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_STOP, 0L, 0L, null);
        hostActivity.stopService(new Intent(hostActivity, PlayerService.class));
    }

    /**
     * Releases a lock only if it is held, because releasing a lock that is not held throws.
     * Nulling the fields makes the next playing notification create fresh locks.
     */
    public final void releaseLocks() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            wifiLock = null;
        }
    }

    /**
     * Adds actions in a fixed order: stop at index 0, previous at 1, pause or resume at 2, and
     * next at 3. The compact view's indices 1, 2 and 3 depend on that order.
     */
    public final void showNotification(String title, String subtitle, String ticker) {
        if (activityClass == null) return;
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists only from API 23, so older platforms get no extra flag.
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        int resource = R.drawable.ic_play_arrow_white_24dp;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | flags);
        intent = new Intent(this, PlayerService.class);
        intent.setAction("stop");
        // Every service PendingIntent uses request code 0. They stay distinct only because each
        // intent carries a different action.
        PendingIntent stopIntent = PendingIntent.getService(this, 0, intent, flags);
        intent = new Intent(this, PlayerService.class);
        intent.setAction("next");
        PendingIntent nextIntent = PendingIntent.getService(this, 0, intent, flags);
        intent = new Intent(this, PlayerService.class);
        intent.setAction("previous");
        PendingIntent previousIntent = PendingIntent.getService(this, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(subtitle);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(ticker);
        builder.setVisibility(1);
        builder.setSmallIcon(resource);
        // The icon is loaded in onCreate from the launcher drawable.
        Bitmap icon = this.icon.getBitmap();
        IconCompat largeIcon;
        if (icon == null)
            largeIcon = null;
        else {
            // Older platforms do not downscale large icons themselves
            if (Build.VERSION.SDK_INT < 27) {
                Resources res = getResources();
                int width = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int height = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (icon.getWidth() > width || icon.getHeight() > height) {
                    // Scales by the tighter of the two ratios to keep the aspect. For example, a
                    // 128x96 icon with a 64x64 limit gets factors 0.5 and about 0.667, so 0.5
                    // applies and the result is 64x48. Math.max(1, …) keeps a zero side from
                    // giving an infinite ratio.
                    double scaleFactor = Math.min(width / (double) Math.max(1, icon.getWidth()), height / (double) Math.max(1, icon.getHeight()));
                    // Math.ceil rounds each scaled side up, so a positive side never shrinks to
                    // zero.
                    icon = Bitmap.createScaledBitmap(icon, (int) Math.ceil(icon.getWidth() * scaleFactor),
                            (int) Math.ceil(icon.getHeight() * scaleFactor), true);
                }
            }
            largeIcon = IconCompat.createWithBitmap(icon);
        }
        builder.setLargeIcon(largeIcon == null ? null : largeIcon.getBitmap());
        builder.addAction(R.drawable.ic_stop_white_24dp, getString(R.string.action_stop), stopIntent);
        builder.addAction(R.drawable.ic_skip_previous_24dp, getString(R.string.action_skip_to_previous), previousIntent);
        // Native state decides the playing branch: a pause button, an ongoing notification, and
        // held locks.
        if (hostActivity.isNativeStateThree()) {
            resource = R.drawable.ic_pause_white_24dp;
            intent = new Intent(this, PlayerService.class);
            intent.setAction("pause");
            PendingIntent pauseIntent = PendingIntent.getService(this, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);

            builder.addAction(resource, getString(R.string.action_pause), pauseIntent);
            builder.setShowWhen(true);
            builder.setOngoing(true);
            Context context = getApplicationContext();
            if (wifiLock == null) {
                // Picks the low-latency Wi-Fi mode from API 29 and high-performance mode before
                // that.
                int lockType = (Build.VERSION.SDK_INT >= 29 ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY : WifiManager.WIFI_MODE_FULL_HIGH_PERF);
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiLock = wm.createWifiLock(lockType, PlayerService.class.getName());
            }
            // The notification may be rebuilt many times while playing. Acquiring only when the
            // lock is not held keeps a single acquire, which matches the single release in
            // releaseLocks.
            if (!wifiLock.isHeld())
                wifiLock.acquire();
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PlayerService.class.getName());
            }
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        } else {
            resource = R.drawable.ic_play_arrow_white_24dp;
            intent = new Intent(this, PlayerService.class);
            intent.setAction("resume");
            PendingIntent resumeIntent = PendingIntent.getService(this, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.addAction(resource, getString(R.string.action_resume), resumeIntent);
            builder.setShowWhen(false);
            // Only the non-ongoing notification can be swiped away, and swiping it sends "stop" to
            // this service.
            builder.setDeleteIntent(stopIntent);
            builder.setOngoing(false);
            releaseLocks();
        }
        builder.addAction(R.drawable.ic_skip_next_24dp, getString(R.string.action_skip_to_next), nextIntent);
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setMediaSession(mediaSession.getSessionToken());
        // Shows previous, pause or resume, and next in the compact view.
        style.setShowActionsInCompactView(1, 2, 3);
        builder.setStyle(style);
        Notification notification = builder.build();
        // Id 1 is reused each time, so every call replaces the same notification.
        startForeground(1, notification);
        // When not playing, the service leaves the foreground but the notification stays visible
        // and dismissable. API 33 and later use the ServiceCompat detach call instead of the
        // deprecated boolean form.
        if (!hostActivity.isNativeStateThree()) {
            if (Build.VERSION.SDK_INT >= 33) {
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH);
                return;
            }
            stopForeground(false);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is refused. All control arrives as startService intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Without activityClass, no channels, icon or session are created.
        if (activityClass == null) return;
        icon = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_launcher, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The player channel is created and configured only if it does not exist yet.
            NotificationChannel notificationChannel = NotificationHelper.getPlayerChannel(notificationManager);
            if (notificationChannel == null) {
                notificationChannel = NotificationHelper.createPlayerChannel();
                NotificationHelper.enableLights(notificationChannel);
                NotificationHelper.setLightColorRed(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "default" channel id here is the one the builder in showNotification posts to.
            // Its importance is low.
            NotificationChannel channel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_LOW);
            NotificationHelper.setChannelDescription(channel);
            NotificationHelper.disableLights(channel);
            NotificationHelper.disableVibration(channel);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // Guards against creating a second session if onCreate runs while one exists.
        if (activityClass == null || mediaSession != null) return;
        mediaSession = new MediaSessionCompat(getBaseContext(), getBaseContext().getPackageName());
        mediaSession.setActive(true);
        Intent sessionIntent = new Intent(getApplicationContext(), activityClass);
        PendingIntent sessionIntentPending = PendingIntent.getActivity(getApplicationContext(), 0, sessionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        mediaSession.setSessionActivity(sessionIntentPending);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            //noinspection deprecation
            mediaSession.setFlags(3);
        // Sets the session's playback state once here. showNotification never updates it.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder().setState(3, 0xFFFFFFFFFFFFFFFFL, 1.0f,
                SystemClock.elapsedRealtime()).setActions(3637l).build();
        mediaSession.setPlaybackState(state);
        // Passing a null handler to setCallback binds the callback to the calling thread's looper.
        mediaSession.setCallback(mediaButtonHelper, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the locks before the session, so no lock outlives the service.
        releaseLocks();

        if (mediaSession != null) {
            // Clears the callback first so that no button event reaches this service while the
            // session is being released.
            mediaSession.setCallback(null, null);
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        StringHolder serializableExtra;
        Serializable serializable;
        if (intent != null) {
            // The typed getSerializableExtra exists from API 33. The older untyped call can throw
            // while deserializing, and then the title is left unchanged.
            if (Build.VERSION.SDK_INT >= 33) {
                serializable = intent.getSerializableExtra("classVal", StringHolder.class);
            } else {
                try {
                    serializable = intent.getSerializableExtra("classVal");
                } catch (Throwable e) {
                    serializable = null;
                }
            }
        } else {
            serializable = null;
        }
        serializableExtra = (StringHolder) serializable;
        // The title of the current item may come along with any command
        if (serializableExtra != null) title = serializableExtra.value;
        String action = intent.getAction();
        if (action != null)
            switch (action) {
                case "android.intent.action.MEDIA_BUTTON": {
                    MediaSessionCompat mediaSession = this.mediaSession;
                    // Forwards the event only when a session exists and the intent carries a key
                    // event. An explicit null key event throws.
                    if (mediaSession != null && "android.intent.action.MEDIA_BUTTON".equals(intent.getAction()) && intent.hasExtra("android.intent.extra.KEY_EVENT")) {
                        KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                        if (keyEvent == null) throw new IllegalArgumentException("KeyEvent may not be null");
                        // The controller sends the key event into the session, which calls
                        // mediaButtonHelper.
                        mediaSession.getController().dispatchMediaButtonEvent(keyEvent);
                    }
                    break;
                }
                case "resume":
                    sendResumeEvent();
                    break;
                case "pause":
                    NdkTool.Ndk_SendEvent(hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PAUSE, 0L, 0L, null);
                    break;
                case "stop":
                    stopPlayer();
                    // After stopService the method returns at once, skipping the rest of the
                    // switch.
                    return START_NOT_STICKY;
                case "next":
                    NdkTool.Ndk_SendEvent(hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_NEXT, 0L, 0L, null);
                    break;
                case "previous":
                    NdkTool.Ndk_SendEvent(hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PREV, 0L, 0L, null);
                    break;
                // The notification actions reuse the last stored title. The buttons shown depend on
                // native state, not on which of these actions arrived.
                case "notify_playing":
                    // The title is both the content title and the ticker. Only the subtitle
                    // differs between the four notify actions.
                    showNotification(title, getResources().getString(R.string.notify_play), title);
                    break;
                case "notify_pause":
                    showNotification(title, getResources().getString(R.string.notify_paused), title);
                    break;
                case "notify_pre_play":
                    showNotification(title, getResources().getString(R.string.notify_pre_play), title);
                    break;
                case "notify_stop":
                    showNotification(title, getResources().getString(R.string.action_stop), title);
            }
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // a new start intent arrives.
        return START_NOT_STICKY;
    }

}
