/*
 * Abstract base holding a name, an unmodifiable view of the item list and an enabled flag;
 * subclasses supply build, which returns Object.
 */
package app.playlist;

import java.util.Collections;
import java.util.List;

public abstract class PlaylistBundleBase {

  public final String name;
  public final List items;
  public final boolean enabled;

  public PlaylistBundleBase(
      List items, String name, boolean enabled) {
    this.name = name;
    this.items = Collections.unmodifiableList(items);
    this.enabled = enabled;
  }

  public abstract Object build();
}
