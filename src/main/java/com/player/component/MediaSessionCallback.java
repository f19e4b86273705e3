/*
 * Routes media session transport callbacks to the player. Only instances built with a
 * PlayerService (kind 1) act; the no-argument instance ignores every callback. Play resumes
 * through PlayerService, while skip-to-next and pause reach native code as XM_MEDIA_STATE events
 * through NdkTool.
 */
package com.player.component;

import android.support.v4.media.session.MediaSessionCompat;

import com.rensalix.lib.XMSG_DEF;

/**
 * The media session callback of PlayerService. The library's MediaSessionCompat.Callback turns
 * headset and play/pause keys into single-tap and double-tap actions and calls these methods.
 */
public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    // 1 when created for PlayerService, 0 otherwise.
    public int kind;

    public MediaSessionCallback() {
        // Both public constructors chain to the byte constructor, which does nothing, and then set
        // kind.
        this((byte) 0);
        this.kind = 0;
    }

    @Override
    public void onPause() {
        switch (this.kind) {
            case 1: {
                // Pause reaches native code only when the host activity reports native state
                // three. Otherwise it falls back to the same resume event that onPlay sends.
                if (!PlayerService.hostActivity.isNativeStateThree()) {
                    PlayerService.sendResumeEvent();
                } else {
                    NdkTool.Ndk_SendEvent(PlayerService.hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_PAUSE, 0L, 0L, null);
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
        switch (this.kind) {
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
        switch (this.kind) {
            case 1: {
                NdkTool.Ndk_SendEvent(PlayerService.hostActivity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_ACTION_NEXT, 0L, 0L, null);
                return;
            }
            default: {
                return;
            }
        }
    }

    public MediaSessionCallback(PlayerService service) {
        this((byte) 0);
        this.kind = 1;
    }

    public MediaSessionCallback(byte ignored) {
    }
}
