package android.support.v4.media.session;

import com.player.component.NdkTool;
import com.player.component.PlayerService;

/**
 * The media session callback of PlayerService (the app's branch of a merged shrinker class). The
 * library's MediaSessionCompat.Callback turns headset and play/pause keys into single-tap and
 * double-tap actions and calls these methods.
 */
public final class h extends MediaSessionCompat.Callback {
    // 1 when created for PlayerService, 0 otherwise.
    public int f;

    public h() {
        this((byte) 0);
        this.f = 0;
    }

    @Override
    public void onPause() {
        // Only an instance built for PlayerService acts. It resumes when not playing and otherwise
        // sends a native event.
        switch (this.f) {
            case 1: {
                if (!PlayerService.hostActivity.isNativeStateThree()) {
                    PlayerService.sendResumeEvent();
                } else {
                    NdkTool.Ndk_SendEvent(PlayerService.hostActivity.componentHandle, 0L, 0L, 75, 9L, 0L, 0L, null);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onPlay() {
        switch (this.f) {
            case 1: {
                PlayerService.sendResumeEvent();
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onSkipToNext() {
        switch (this.f) {
            case 1: {
                NdkTool.Ndk_SendEvent(PlayerService.hostActivity.componentHandle, 0L, 0L, 75, 11L, 0L, 0L, null);
                return;
            }
            default: {
                return;
            }
        }
    }

    public h(PlayerService service) {
        this((byte) 0);
        this.f = 1;
    }

    public h(byte ignored) {
    }
}
