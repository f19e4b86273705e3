/*
 * One Observer serving three streams, picked by kind: 0 takes a Boolean buffering flag, 1 an
 * Integer player state, and any other kind a Boolean load flag that can restart a PlayerSession.
 * target must be a HostActivity for kinds 0 and 1 and a PlayerSession otherwise, or the cast
 * throws. Each value is unboxed, so it must not be null.
 */
package com.player.component;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.rensalix.lib.XMSG_DEF;

public final class EventObserver implements Observer<Object> {
    public final int kind;
    public final Object target;

    public EventObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                HostActivity activity = (HostActivity) target;
                boolean isBuffering = (boolean) (Boolean) value;

                // loadState is static and shared by all HostActivity instances. Event 74 goes out
                // only on a change: true after false moves 0 to 2 and sends once, while a repeated
                // true sends nothing.
                int oldState = HostActivity.loadState;
                HostActivity.loadState = isBuffering ? 2 : 0;
                if (oldState != HostActivity.loadState) {
                    NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, 74, 0L, 0L, 0L, null);
                }
                break;

            case 1:
                activity = (HostActivity) target;
                int state = (int) (Integer) value;

                // States 2 and 3 are forwarded only while the native state is nonzero. States 4
                // and 5 are always forwarded, and while it is nonzero PlayerService is first
                // started with the form state and a notify action. Any other state is ignored.
                switch (state) {
                    case 2:
                        if (!activity.isNativeStateZero()) {
                            NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_BUFFERING, 0L, 0L, null);
                        }
                        break;

                    case 3:
                        if (!activity.isNativeStateZero()) {
                            NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_PLAYING, 0L, 0L, null);
                        }
                        break;

                    case 4:
                        if (!activity.isNativeStateZero()) {
                            Intent intent = new Intent(activity, PlayerService.class);
                            activity.startService(intent.putExtra("classVal", activity.getFormState()).setAction("notify_pause"));
                        }
                        NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_PAUSE, 0L, 0L, null);
                        break;

                    case 5:
                        if (!activity.isNativeStateZero()) {
                            Intent intent = new Intent(activity, PlayerService.class);
                            activity.startService(intent.putExtra("classVal", activity.getFormState()).setAction("notify_ended"));
                        }
                        NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_ENDED, 0L, 0L, null);
                        break;
                }
                break;

            default:
                PlayerSession session = (PlayerSession) target;
                boolean loaded = (boolean) (Boolean) value;

                // A reload needs a pending retry, a player, a media source and a nonzero play
                // setting. The pending retry is cancelled first so it does not run as well; then
                // the source is reattached and prepared.
                if (loaded &&
                        session.retryTask != null &&
                        session.player != null &&
                        session.mediaSource != null &&
                        PlaySettings.getState(session.activity) != 0) {

                    session.cancelPendingRetry();

                    session.player.setMediaSource(session.mediaSource);

                    session.player.prepare();
                }
                break;
        }
    }
}
