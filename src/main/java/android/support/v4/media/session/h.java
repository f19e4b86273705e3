package android.support.v4.media.session;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.player.component.NdkTool;
import com.player.component.PlayerService;

import java.lang.ref.WeakReference;

import mediabutton.KeyEventToken;

/**
 * Media-button helper that turns headset and play/pause keys into single-tap and double-tap
 * actions.
 */
public final class h {
    /**
     * True while a single tap waits for the double-tap timeout, with message 1 queued.
     */
    public boolean c;
    public i_2 e;
    // 1 when created for PlayerService, 0 otherwise.
    public int f;
    public final Object a = new Object();
    public final j_2 b = new j_2(this);
    public WeakReference d = new WeakReference<>(null);

    public h() {
        this((byte) 0);
        this.f = 0;
    }

    /**
     * Runs the deferred single tap. It clears the flag and message 1 first, so the tap runs only
     * once.
     */
    public final void a(l_2 session, Handler handler) {
        if (!this.c) {
            return;
        }
        this.c = false;
        handler.removeMessages(1);
        PlaybackStateCompat state = session.d();
        // 0x204 is ACTION_PLAY (0x4) or ACTION_PLAY_PAUSE (0x200). 0x202 is ACTION_PAUSE (0x2) or
        // ACTION_PLAY_PAUSE. State 3 is STATE_PLAYING.
        long actionsMask = state == null ? 0L : state.l;
        boolean isPlaying = state != null && state.h == 3;
        boolean hasPlayAction = (0x204L & actionsMask) != 0L;
        boolean hasPauseAction = (0x202L & actionsMask) != 0L;
        // A playing session toggles only if it advertises pause, and a stopped one only if it
        // advertises play. Otherwise nothing happens.
        if (isPlaying && hasPauseAction) {
            this.c();
            return;
        }
        if (!isPlaying && hasPlayAction) {
            this.e();
        }
    }

    public final boolean b(Intent intent) {
        // On API 27 and later this returns false and leaves the key unhandled here.
        if (Build.VERSION.SDK_INT >= 27) {
            return false;
        }
        l_2 session;
        Handler handler;
        // Session and handler are read together under the lock, because k() replaces both.
        synchronized (this.a) {
            session = (l_2) this.d.get();
            handler = this.e;
        }
        if (session == null || handler == null) {
            return false;
        }
        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        // Only ACTION_DOWN (0) is considered.
        if (keyEvent == null || keyEvent.getAction() != 0) {
            return false;
        }
        KeyEventToken token = session.c();
        int keyCode = keyEvent.getKeyCode();
        // 79 is KEYCODE_HEADSETHOOK and 85 is KEYCODE_MEDIA_PLAY_PAUSE. Any other key first
        // flushes a pending tap and is not consumed.
        if (keyCode != 79 && keyCode != 85) {
            this.a(session, handler);
            return false;
        }
        // A repeated (held) key flushes any pending tap and is consumed without a new action.
        if (keyEvent.getRepeatCount() != 0) {
            this.a(session, handler);
            return true;
        }
        // A single tap is handled after the double-tap timeout; a second tap within it calls g().
        if (this.c) {
            handler.removeMessages(1);
            this.c = false;
            PlaybackStateCompat state = session.d();
            long actionsMask = state == null ? 0L : state.l;
            // The double tap acts only if the state advertises ACTION_SKIP_TO_NEXT (0x20).
            if ((0x20L & actionsMask) != 0L) {
                this.g();
            }
        } else {
            this.c = true;
            // The token travels with the message so the delayed single tap can restore it on the
            // session.
            handler.sendMessageDelayed(handler.obtainMessage(1, token), ViewConfiguration.getDoubleTapTimeout());
        }
        return true;
    }

    public void c() {
        // Only an instance built for PlayerService acts. It resumes when not playing and otherwise
        // sends a native event.
        switch (this.f) {
            case 1: {
                if (!PlayerService.instance.isPlaying()) {
                    PlayerService.resume();
                } else {
                    NdkTool.Ndk_SendEvent(PlayerService.instance.nativeHandle, 0L, 0L, 75, 9L, 0L, 0L, null);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void d() {
    }

    public void e() {
        switch (this.f) {
            case 1: {
                PlayerService.resume();
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void f() {
    }

    public void g() {
        switch (this.f) {
            case 1: {
                NdkTool.Ndk_SendEvent(PlayerService.instance.nativeHandle, 0L, 0L, 75, 11L, 0L, 0L, null);
                return;
            }
            default: {
                return;
            }
        }
    }

    public final void h() {
    }

    public final void i() {
    }

    public final void j() {
    }

    /**
     * Binds a new session. Messages on the old handler are dropped, so a pending tap cannot fire
     * against the new session.
     */
    public final void k(l_2 session, Handler handler) {
        synchronized (this.a) {
            this.d = new WeakReference<>(session);
            Handler current = this.e;
            if (current != null) {
                current.removeCallbacksAndMessages(null);
            }
            i_2 newHandler = null;
            // A null session or null handler leaves no handler, and b() then ignores every key.
            if (session != null && handler != null) {
                newHandler = new i_2(this, handler.getLooper(), 0);
            }
            this.e = newHandler;
        }
    }

    public h(PlayerService service) {
        this((byte) 0);
        this.f = 1;
    }

    /**
     * Field initializers run in this constructor, and both other constructors delegate to it.
     */
    public h(byte ignored) {
    }
}
