/*
 * A foreground media service that mirrors a native player's state in a notification and a media
 * session, and turns notification buttons and media keys into native media events. Each intent's
 * action names either a command (pause, resume, stop, previous, next), which is forwarded to
 * native code through the shared static component, or a notify_* state, which rebuilds the
 * notification. onCreate builds the media session and notification channels. showNotification
 * holds or releases the Wi-Fi and wake locks depending on whether the component's form is visible.
 * onDestroy releases the locks and the session. Both static fields must be set before the service
 * starts.
 */
package com.rensalix.component;

import android.annotation.TargetApi;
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
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.f_2;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.r_2;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.IconCompat;

import com.rensalix.lib.XMSG_DEF;
import com.wordinterpret.dictionary.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import channels.ChannelSetup;
import compat.ServiceHelper;
import media.MediaNotificationStyle;
import notifications.NotificationBuilder;
import resources.DrawableLoader;
import session.SessionController;

public class PlayerService extends Service {
    /**
     * Shared component whose handle receives every media event; it is also the Context used to
     * stop the service, so it must be set before any intent arrives.
     */
    public static ComponentContext instance;
    /**
     * Activity opened from the notification and the session; while it is null, onCreate and
     * showNotification return without doing anything.
     */
    public static Class activityClass;

    static public void resumePlayback() {
        NdkTool.Ndk_SendEvent(instance.componentHandle, 0,0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PLAY, 0,0, null);
    }

    static public void stopPlayback() {
        // Native code receives MEDIA_ACTION_STOP first; the service is then stopped through the
        // shared component's context.
        Context context = instance;
        NdkTool.Ndk_SendEvent(instance.componentHandle, 0,0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_STOP, 0,0, null);
        context.stopService(new Intent(context, PlayerService.class));
    }

    public MediaSessionCompat mediaSession;
    /**
     * Launcher icon loaded in onCreate and used as the notification's large icon, so
     * showNotification relies on onCreate having set it.
     */
    public BitmapDrawable artwork;

    /**
     * Text from the last intent that carried a ClassValHolder extra; every notify_* action reuses
     * it as both title and ticker.
     */
    public String title = "";

    public PlayerService() {
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setChannel() {
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (NotificationHelper.getChannel(notificationManager) == null) {
            NotificationChannel chan = NotificationHelper.createChannel();
            NotificationHelper.enableLights(chan);
            NotificationHelper.setLightColor(chan);
            ChannelSetup.configureChannel(chan);
            notificationManager.createNotificationChannel(chan);
        }
    }

    @TargetApi(26)
    private void createChannel(){
        NotificationChannel mChannel = ChannelSetup.createServiceChannel();
        NotificationHelper.setChannelDescription(mChannel);
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.

        NotificationHelper.disableLights(mChannel);
        NotificationHelper.disableVibration(mChannel);
        ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
    }

    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    /**
     * Each lock is released only if held and then set to null, so the next playing notification
     * creates fresh locks and a repeated call does nothing.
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
     * Rebuilds and posts the player notification. When the form is visible, it adds a pause
     * button, marks the notification ongoing and holds both locks. When the form is hidden, it
     * adds a resume button, sets a delete intent that stops playback and releases the locks.
     */
    public final void showNotification(String aTitle, String aArtist, String aTicker) {
        if(activityClass == null)
            return;

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(this, activityClass);
        // Sets the Activity to start in a new, empty task
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Creates the PendingIntent
        PendingIntent intent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, PlayerService.class);
        stopIntent.setAction("stop");
        // All service PendingIntents use request code 0 and differ only by action; because the
        // action is part of intent matching, they stay separate instead of replacing each other.
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0,
                stopIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent nextIntent = new Intent(this, PlayerService.class);
        nextIntent.setAction("next");
        PendingIntent pendingNextIntent = PendingIntent.getService(this, 0,
                nextIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent previousIntent = new Intent(this, PlayerService.class);
        previousIntent.setAction("previous");
        PendingIntent pendingPrevIntent = PendingIntent.getService(this, 0,
                previousIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder notification = new NotificationBuilder(this, "default");
        notification.contentIntent = intent;
        notification.contentTitle = NotificationBuilder.limitCharSequence(aTitle);
        notification.contentText = NotificationBuilder.limitCharSequence(aArtist);
        Notification base = notification.notification;
        base.when = System.currentTimeMillis();
        base.tickerText = NotificationBuilder.limitCharSequence(aTicker);
        // High priority
        notification.priority = 1;
        base.icon = R.drawable.play;

        // A drawable without a bitmap leaves the notification without a large icon.
        Bitmap largeBitmap = artwork.getBitmap();
        IconCompat largeIcon;
        if (largeBitmap == null) {
            largeIcon = null;
        } else {
            // Below API 27 the bitmap is scaled down to the platform's large-icon limit, keeping
            // the aspect ratio. For example, 512x256 with a 256x256 limit gives scale min(0.5,
            // 1.0) = 0.5, so the bitmap becomes 256x128. Math.max(1, ...) avoids dividing by a
            // zero size.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                // Scale the artwork down to the maximum large icon size
                Resources res = notification.context.getResources();
                int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (largeBitmap.getWidth() > maxWidth || largeBitmap.getHeight() > maxHeight) {
                    double scale = Math.min((double) maxWidth / Math.max(1, largeBitmap.getWidth()),
                            (double) maxHeight / Math.max(1, largeBitmap.getHeight()));
                    largeBitmap = Bitmap.createScaledBitmap(largeBitmap, (int) Math.ceil(largeBitmap.getWidth() * scale),
                            (int) Math.ceil(largeBitmap.getHeight() * scale), true);
                }
            }
            largeIcon = new IconCompat(1);
            largeIcon.b = largeBitmap;
        }
        notification.largeIcon = largeIcon;
        // Buttons are added in a fixed order: stop 0, previous 1, resume or pause 2, next 3. The
        // compact actions below depend on these indices.
        notification.addAction(R.drawable.stop, getString(R.string.action_stop), pendingStopIntent);
        notification.addAction(R.drawable.ic_skip_previous, getString(R.string.action_skip_to_previous), pendingPrevIntent);

        // With the form hidden, the notification offers resume, dismissing it sends the stop
        // action to this service, it is not ongoing, and both locks are released.
        if (instance.isFormVisible() == false) {

            Intent resumeIntent = new Intent(this, PlayerService.class);
            resumeIntent.setAction("resume");
            PendingIntent pendingResumeIntent = PendingIntent.getService(this, 0,
                    resumeIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.addAction(R.drawable.play, getString(R.string.action_resume), pendingResumeIntent);

            notification.activePlayback = false;
            base.deleteIntent = pendingStopIntent;
            notification.setFlag(Notification.FLAG_ONGOING_EVENT, false);
            releaseLocks();
        }
        else {
            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pause");
            PendingIntent pendingPauseIntent = PendingIntent.getService(this, 0,
                    pauseIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.addAction(R.drawable.pause, getString(R.string.action_pause), pendingPauseIntent);

            notification.activePlayback = true;
            notification.setFlag(Notification.FLAG_ONGOING_EVENT, true);

            // From API 29 the low-latency Wi-Fi mode is used; before that, high-performance mode.
            int lockType = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                lockType = WifiManager.WIFI_MODE_FULL_LOW_LATENCY;

            // Wifi lock
            if (wifiLock == null) {
                // Each lock is created once and acquired only when not already held, so the single
                // release in releaseLocks is enough to free it.
                WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiLock = wifiManager.createWifiLock(lockType, PlayerService.class.getName());
            }
            if(!wifiLock.isHeld()) {
                wifiLock.acquire();
            }

            // Partial wakelock
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PlayerService.class.getName());
            }
            if(!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
        notification.addAction(R.drawable.ic_skip_next, getString(R.string.action_skip_to_next), pendingNextIntent);
        // Apply the media style template
        MediaNotificationStyle style = new MediaNotificationStyle();
        style.compactActions = null;
        // Attach our MediaSession token
        style.sessionToken = ((l_2) mediaSession.i).b;
        // Show our playback controls in the compact notification view.
        style.compactActions = new int[]{1, 2, 3};
        // Compact actions {1, 2, 3} show previous, resume or pause, and next in the collapsed
        // view.
        notification.setStyle(style);

        Notification nf = notification.build();
        // startForeground runs on every call, even when playback is paused, so the notification is
        // always posted. With the form hidden, the service then leaves the foreground but keeps
        // the notification, through ServiceHelper from API 33 and stopForeground(false) before.
        startForeground(1, nf);
        if(instance.isFormVisible() == false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ServiceHelper.detachForeground(this);
            else
                stopForeground(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 33 the extra is read through a helper. On older versions, a failing read yields
        // null instead of an exception.
        Serializable serializable = null;
        if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                serializable = androidx.activity.r_2.i(intent);
            } else {
                try {
                    serializable = intent.getSerializableExtra("classVal");
                } catch (Throwable e) {
                    serializable = null;
                }
            }
        }
        ClassValHolder classVal = (ClassValHolder) serializable;

        // An intent without the extra keeps the previous title.
        if (classVal != null)
            title = classVal.text;

        String action = intent.getAction();
        if (action != null) {
            // Commands go to native code through the shared component's handle, and notify_*
            // actions rebuild the notification with the stored title and a status string. stop
            // returns early, so media-button handling is skipped.
            switch (action) {
                case "pause":
                    NdkTool.Ndk_SendEvent(instance.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PAUSE, 0, 0, null);
                    break;
                case "resume":
                    resumePlayback();
                    break;
                case "stop":
                    stopPlayback();
                    return START_NOT_STICKY;
                case "previous":
                    NdkTool.Ndk_SendEvent(instance.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PREV, 0, 0, null);
                    break;
                case "next":
                    NdkTool.Ndk_SendEvent(instance.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_NEXT, 0, 0, null);
                    break;
                case "notify_playing":
                    Resources res = getResources();
                    showNotification(title, res.getString(R.string.notify_play), title);
                    break;
                case "notify_pause":
                    res = getResources();
                    showNotification(title, res.getString(R.string.notify_paused), title);
                    break;
                case "notify_stop":
                    res = getResources();
                    showNotification(title, res.getString(R.string.action_stop), title);
                    break;
                case "notify_pre_play":
                    res = getResources();
                    showNotification(title, res.getString(R.string.notify_pre_play), title);
                    break;
                case Intent.ACTION_MEDIA_BUTTON:
                    break;
            }
        }

        // Forward media button presses to the session's controller
        if (mediaSession != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            // Reached only for a media-button intent that carries a key event. A null event
            // throws; otherwise the event is dispatched to the session controller.
            KeyEvent event = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            SessionController sessionController = (SessionController) mediaSession.j;
            if (event == null) {
                throw new IllegalArgumentException("KeyEvent may not be null");
            }
            f_2 controllerImpl = (f_2) sessionController.impl;
            controllerImpl.a.dispatchMediaButtonEvent(event);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without an activity class, no artwork, channels or session are set up.
        if(activityClass == null)
            return;

        Resources res = getResources();
        artwork = (BitmapDrawable) DrawableLoader.load ( res, R.drawable.ic_launcher, null );

        // PlayerService is a registered service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both channels are registered only from API 26; setChannel runs before createChannel.
            setChannel ();
            createChannel ();
        }

        if (mediaSession == null && activityClass != null) {
            // The session is activated at once, and its session activity is a PendingIntent that
            // opens activityClass.
            mediaSession = new MediaSessionCompat(getBaseContext(), getBaseContext().getPackageName());
            ((l_2)mediaSession.i).a.setActive(true);
            final Iterator activeListeners = ((ArrayList) mediaSession.k).iterator();
            if (activeListeners.hasNext()) {
                throw android.support.v4.media.h.j(activeListeners);
            }

            // Creates an Intent for the Activity
            Intent notifyIntent = new Intent(getApplicationContext(), activityClass);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            ((l_2)mediaSession.i).a.setSessionActivity(pendingIntent);

            // The media-button and transport-control handling flags are set only below API 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                ((l_2)mediaSession.i).a.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

            ArrayList actions = new ArrayList<>();

            // Playing state with the supported transport actions (3637)
            PlaybackStateCompat playbackState = new PlaybackStateCompat(3, -1L, 0L, 1.0f, 3637L, 0, null, SystemClock.elapsedRealtime(), actions, -1L, null);
            // The state built above is stored on the compat session, pushed to each registered
            // controller callback, and then converted into a framework PlaybackState.
            l_2 sessionImpl = (l_2) mediaSession.i;
            sessionImpl.f = playbackState;
            synchronized (sessionImpl.c) {
                // Callbacks are visited from the last index down. A controller that throws
                // RemoteException is skipped, so the remaining ones still receive the state.
                for (int index = sessionImpl.e.beginBroadcast() - 1; index >= 0; index--) {
                    android.support.v4.media.session.b_2 controllerCallback = (android.support.v4.media.session.b_2) sessionImpl.e.getBroadcastItem(index);
                    try {
                        controllerCallback.R(playbackState);
                    } catch (RemoteException e) {
                        // The controller is gone; skip it
                    }
                }
                // Every beginBroadcast must be paired with finishBroadcast before the list can be
                // broadcast again.
                sessionImpl.e.finishBroadcast();
            }
            MediaSession frameworkSession = sessionImpl.a;
            // The framework state is built only once and cached on the compat state, by copying
            // the compat fields and each custom action into a PlaybackState.Builder.
            if (playbackState.s == null) {
                PlaybackState.Builder builder = r_2.d();
                r_2.x(builder, playbackState.h, playbackState.i, playbackState.k, playbackState.o);
                r_2.u(builder, playbackState.j);
                r_2.s(builder, playbackState.l);
                r_2.v(builder, playbackState.n);
                ArrayList customActions = playbackState.p;
                int size = customActions.size();
                for (int index = 0; index < size; index++) {
                    PlaybackStateCompat.CustomAction customAction = (PlaybackStateCompat.CustomAction) customActions.get(index);
                    PlaybackState.CustomAction.Builder actionBuilder = r_2.e(customAction.h, customAction.i, customAction.j);
                    r_2.w(actionBuilder, customAction.k);
                    r_2.a(builder, r_2.b(actionBuilder));
                }
                r_2.t(builder, playbackState.q);
                android.support.v4.media.session.s_2.b(builder, playbackState.r);
                playbackState.s = r_2.c(builder);
            }
            frameworkSession.setPlaybackState(playbackState.s);
            // The callback is attached only after the session's activity, flags and playback state
            // are set.
            mediaSession.setCallback(mediaCallback, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Locks are released first. The session is then made inactive, its controller callbacks
        // are killed and the framework session is released.
        releaseLocks();
        if (mediaSession != null) {
            mediaSession.setCallback(null, null);
            ((l_2) mediaSession.i).a.setActive(false);
            final Iterator activeListeners = ((ArrayList) mediaSession.k).iterator();
            if(activeListeners.hasNext()) {
                throw android.support.v4.media.h.j(activeListeners);
            }
            l_2 sessionImpl = (l_2) mediaSession.i;
            MediaSession frameworkSession = sessionImpl.a;
            sessionImpl.d = true;
            sessionImpl.e.kill();
            // Only on API 27, pending messages on the framework session's private callback handler
            // are cleared by reflection; any failure is logged and teardown continues.
            if (Build.VERSION.SDK_INT == 27) {
                // Drop pending messages of the framework session's callback handler
                try {
                    Field callbackField = frameworkSession.getClass().getDeclaredField("mCallback");
                    callbackField.setAccessible(true);
                    Handler handler = (Handler) callbackField.get(frameworkSession);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    Log.w("MediaSessionCompat", "Exception happened while accessing MediaSession.mCallback.", e);
                }
            }
            frameworkSession.setCallback(null);
            frameworkSession.release();
            // Clearing the field lets a later onCreate build a new session.
            mediaSession = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    /**
     * Created with this service during construction and attached to the session in onCreate.
     */
    public final com.player.component.MediaSessionCallback mediaCallback = new com.player.component.MediaSessionCallback(this);
}
