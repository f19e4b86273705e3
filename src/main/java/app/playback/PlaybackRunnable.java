package app.playback;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.player.component.NdkFormActivity;
import com.player.component.PlayerService;
import compat.DrawableLoader;
import listeners.Listener;

/**
 * Runs one of four actions chosen by kind; target must have the type that branch casts to, or run
 * throws ClassCastException.
 */
public final class PlaybackRunnable implements Runnable {
    public final int kind;
    public final int code;
    public final Object target;

    public PlaybackRunnable(Object target, int code, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioFocusHolder focusHolder = (AudioFocusHolder) this.target;
                AudioFocusManager manager = focusHolder.manager;
                int focusChange = this.code;
                // Codes -3 and -2 only change the focus state; -2 first pushes the current playing
                // flag to the controller, while -3 leaves playback alone.
                if (focusChange == -3 || focusChange == -2) {
                    if (focusChange != -2) {
                        manager.setFocusState(3);
                    } else {
                        FocusSession session = manager.session;
                        if (session != null) {
                            PlaybackController ctrl = session.controller;
                            boolean playing = ctrl.isPlaying();
                            ctrl.updateState(0, playing ? 2 : 1, playing);
                        }
                        manager.setFocusState(2);
                    }
                    return;
                }
                // On -1 the controller is told first, then focus is abandoned; with no session,
                // only the abandon happens.
                if (focusChange == -1) {
                    FocusSession session = manager.session;
                    if (session != null) {
                        PlaybackController ctrl = session.controller;
                        boolean playing = ctrl.isPlaying();
                        ctrl.updateState(-1, playing ? 2 : 1, playing);
                    }
                    manager.abandonFocus();
                } else {
                    // Any code other than -3, -2, -1 or 1 is logged and leaves all state
                    // unchanged.
                    if (focusChange != 1) {
                        Log.w("AudioFocusManager", "Unknown focus change type: " + focusChange);
                        return;
                    }
                    manager.setFocusState(1);
                    FocusSession session2 = manager.session;
                    if (session2 != null) {
                        PlaybackController ctrl = session2.controller;
                        ctrl.updateState(1, 1, ctrl.isPlaying());
                    }
                }
                return;
            case 1:
                // Mirrors the player state into the foreground playback service.
                NdkFormActivity activity = (NdkFormActivity) this.target;
                // Without the media playback service permission on API 35+, this returns before
                // pendingFlags is written, so the same state is tried again later; 0 means
                // granted.
                if (Build.VERSION.SDK_INT >= 35 && DrawableLoader.checkSelfPermission(activity, "android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK") != 0) {
                    return;
                }
                int current = activity.pendingFlags;
                int state = this.code;
                if (current == state) {
                    return;
                }
                // This is recorded before the native-state checks below, so a skipped state 2 to 5
                // is not resent when the same state repeats.
                activity.pendingFlags = state;
                if (state == 1) {
                    Intent intent = new Intent(activity, PlayerService.class);
                    intent.putExtra("classVal", activity.getFormState());
                    activity.startService(intent);
                    activity.stopService(new Intent(activity, PlayerService.class));
                    return;
                }
                if (state == 2) {
                    // States 2 to 5 send nothing while isNativeStateZero is true.
                    if (activity.isNativeStateZero()) {
                        return;
                    }
                    Intent intent2 = new Intent(activity, PlayerService.class);
                    intent2.putExtra("classVal", activity.getFormState());
                    intent2.setAction("notify_pre_play");
                    activity.startService(intent2);
                    return;
                }
                if (state == 3) {
                    if (activity.isNativeStateZero()) {
                        return;
                    }
                    Intent intent3 = new Intent(activity, PlayerService.class);
                    intent3.putExtra("classVal", activity.getFormState());
                    intent3.setAction("notify_playing");
                    activity.startService(intent3);
                    return;
                }
                if (state == 4) {
                    if (activity.isNativeStateZero()) {
                        return;
                    }
                    Intent intent4 = new Intent(activity, PlayerService.class);
                    intent4.putExtra("classVal", activity.getFormState());
                    intent4.setAction("notify_pause");
                    activity.startService(intent4);
                    return;
                }
                if (state == 5) {
                    if (activity.isNativeStateZero()) {
                        return;
                    }
                    Intent intent5 = new Intent(activity, PlayerService.class);
                    intent5.putExtra("classVal", activity.getFormState());
                    intent5.setAction("notify_ended");
                    activity.startService(intent5);
                    return;
                }
                if (state == 0) {
                    activity.stopService(new Intent(activity, PlayerService.class));
                    return;
                } else {
                    if (state == 6) {
                        activity.stopService(new Intent(activity, PlayerService.class));
                        // Only state 6 clears the static instance; state 0 stops the service but
                        // keeps it.
                        PlayerService.instance = null;
                        return;
                    }
                    // Any other state is stored in pendingFlags without contacting the service.
                    return;
                }
            case 2:
                ((Listener) this.target).onEvent(this.code);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // Nothing happens when o yields null.
                View view = (View) sideSheetBehavior.o.get();
                if (view != null) {
                    sideSheetBehavior.t(view, false, this.code);
                    return;
                }
                return;
        }
    }
}
