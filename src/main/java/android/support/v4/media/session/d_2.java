/*
 * Declares a binder-backed interface: because it extends IInterface, every implementation, such as
 * c_2, must expose its binder through asBinder. Its methods carry media types, among them playback
 * state, volume info, metadata, ratings, media descriptions, key events, URIs with extras, and
 * pairs of an extras bundle with a name.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.view.KeyEvent;

public interface d_2 extends IInterface {
    PlaybackStateCompat A();

    void B();

    void C(int value);

    void D();

    void E();

    void F(Bundle extras, String name);

    /**
     * Returns void and instead takes a result receiver wrapper along with the name and argument
     * bundle.
     */
    void G(String name, Bundle args, MediaSessionCompat$ResultReceiverWrapper receiver);

    void H();

    void I(int value);

    void J();

    void K(Bundle extras, String name);

    void L();

    void M(long value);

    ParcelableVolumeInfo N();

    void O(int value);

    String P();

    void Q(Bundle extras, String name);

    void a();

    long b();

    /**
     * c and q both take an IMediaControllerCallback, and c_2 implements only c of the pair.
     */
    void c(IMediaControllerCallback callback);

    void d(RatingCompat rating);

    void e(Bundle extras, String name);

    void f(Uri uri, Bundle extras);

    void g(MediaDescriptionCompat description);

    Bundle getExtras();

    MediaMetadataCompat getMetadata();

    String getTag();

    boolean h();

    void i(MediaDescriptionCompat description);

    PendingIntent j();

    void k();

    void l(int first, int second);

    CharSequence m();

    void n(Bundle extras, String name);

    void next();

    void o();

    Bundle p();

    void previous();

    void q(IMediaControllerCallback callback);

    void r(int first, int second);

    void s();

    void stop();

    void t(Uri uri, Bundle extras);

    void u(long value);

    void v(float value);

    /**
     * The only method that takes a KeyEvent, and one of the two boolean-returning methods along
     * with h.
     */
    boolean w(KeyEvent event);

    void x(RatingCompat rating, Bundle extras);

    void y(MediaDescriptionCompat description, int index);

    void z(boolean enabled);
}
