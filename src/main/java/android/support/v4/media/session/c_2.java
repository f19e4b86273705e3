/*
 * Wraps a raw binder held in remote as a d_2, returning it from asBinder so the interface can be
 * handed across processes.
 */
package android.support.v4.media.session;

import android.os.IBinder;
import android.view.KeyEvent;

/**
 * Implements d_2 on top of the binder in remote.
 */
public final class c_2 implements d_2 {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void c(IMediaControllerCallback callback) {
        throw null;
    }

    @Override
    public final boolean w(KeyEvent event) {
        throw null;
    }
}
