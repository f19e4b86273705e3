/*
 * Wraps the platform MediaController built from the compat token's i field. If the token has no
 * extra binder yet (b() returns null), the constructor asks the session for it with the
 * GET_EXTRA_BINDER command and passes a receiver that holds this object only weakly. a() does
 * nothing until that binder is present, then works through the pending list c.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class f_2 {
    public final Object b = new Object();
    public final ArrayList c = new ArrayList<>();
    public final HashMap d = new HashMap<>();
    public final MediaSessionCompat$Token e;
    public final MediaController a;

    public f_2(Context context, MediaSessionCompat$Token token) {
        this.e = token;
        this.a = new MediaController(context, (MediaSession.Token) token.i);
        if (token.b() == null) {
            MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver receiver = new MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver(null);
            // The weak reference lets this controller be collected while the command is still
            // outstanding.
            receiver.h = new WeakReference<>(this);
            this.a.sendCommand("android.support.v4.media.session.command.GET_EXTRA_BINDER", null, receiver);
        }
    }

    public final void a() {
        // Nothing to do until the session token carries its extra binder.
        if (this.e.b() == null) {
            return;
        }
        ArrayList pendingQueue = this.c;
        Iterator it = pendingQueue.iterator();
        if (!it.hasNext()) {
            pendingQueue.clear();
            return;
        }
        if (it.next() == null) {
            e_2 callback = new e_2();
            this.d.put(null, callback);
            throw null;
        }
        throw new ClassCastException();
    }
}
