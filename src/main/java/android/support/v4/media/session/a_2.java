/*
 * Sends a playback state over the remote binder as a single one-way transaction, code 3, behind
 * the callback interface token. asBinder hands back that same binder.
 */
package android.support.v4.media.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that forwards callback calls across the binder held in remote.
 */
public final class a_2 implements IMediaControllerCallback {
    public IBinder remote;

    @Override
    public final void R(PlaybackStateCompat state) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            // A 1 or 0 flag tells the reader whether a state follows, so null travels as just the
            // 0.
            if (state != null) {
                obtain.writeInt(1);
                state.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            if (!this.remote.transact(3, obtain, null, 1)) {
                int i = e_2.i;
            }
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
