/*
 * Checked IOException subtype with no fields or constructors of its own.
 */
package app.playlist;

import java.io.IOException;

public final class PlaybackException extends IOException {}
