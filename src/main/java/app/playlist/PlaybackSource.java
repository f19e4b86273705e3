/*
 * Declares load, taking a playlist and a j_2 path, and prepare, both returning k0_2.
 */
package app.playlist;

import app.playlist.j_2;
import v4.k0_2;

public interface PlaybackSource {
  k0_2 load(PlaylistBundle playlist, j_2 path);

  k0_2 prepare();
}
