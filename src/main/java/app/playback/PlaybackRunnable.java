/*
 * Carries a target object, a state code and a kind, and acts on them when run. Only kind 1 does
 * anything: it casts the target to HostActivity and turns the code into start or stop intents for
 * PlayerService. Each start intent carries the activity's form state under "classVal". The
 * activity's pendingFlags field remembers the last code applied, so the same code arriving twice
 * in a row is acted on once.
 */
package app.playback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.player.component.HostActivity;
import com.player.component.PlayerService;

/**
 * Kind 1 mirrors the native media state into PlayerService; target must be a HostActivity.
 */
public final class PlaybackRunnable implements Runnable {
    /**
     * Any value other than 1 makes run return without doing anything.
     */
    public final int kind;
    /**
     * For kind 1, codes 0 and 6 stop the service and codes 1 to 5 send intents. Any other code
     * only updates pendingFlags.
     */
    public final int code;
    public final Object target;

    /**
     * The arguments come in the order target, code, kind, which is not the order the fields are
     * declared in.
     */
    public PlaybackRunnable(Object target, int code, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Mirrors the player state into the foreground playback service.
                HostActivity activity = (HostActivity) this.target;
                // Without the media playback service permission on API 35+, this returns before
                // pendingFlags is written, so the same state is tried again later.
                if (Build.VERSION.SDK_INT >= 35 && ContextCompat.checkSelfPermission(activity, "android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                int state = this.code;
                // For example, two runs with code 3 in a row send notify_playing once, because the
                // second run finds pendingFlags already at 3.
                if (activity.pendingFlags == state) {
                    return;
                }
                // This is written before the native-state checks below. A code skipped because
                // isNativeStateZero returned true still counts as applied, so an immediate repeat
                // of it is ignored.
                activity.pendingFlags = state;
                if (state == 1) {
                    Intent intent = new Intent(activity, PlayerService.class);
                    intent.putExtra("classVal", activity.getFormState());
                    activity.startService(intent);
                    activity.stopService(new Intent(activity, PlayerService.class));
                    return;
                }
                if (state == 2) {
                    // States 2 to 5 send nothing while isNativeStateZero returns true.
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
                // State 0 stops the service but leaves PlayerService.hostActivity set, unlike
                // state 6.
                if (state == 0) {
                    activity.stopService(new Intent(activity, PlayerService.class));
                    return;
                } else {
                    if (state == 6) {
                        activity.stopService(new Intent(activity, PlayerService.class));
                        // Clearing the static field leaves PlayerService holding no reference to
                        // this activity.
                        PlayerService.hostActivity = null;
                        return;
                    }
                    return;
                }
        }
    }
}
