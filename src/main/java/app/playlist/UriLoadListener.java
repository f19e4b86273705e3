/*
 * Listener with a start hook and a per-uri result call taking a d_2 value and a failure flag.
 */
package app.playlist;

import android.net.Uri;

import g5.d_2;

public interface UriLoadListener {
  void onStart();

  boolean onUriResult(Uri uri, d_2 value, boolean isFailure);
}
