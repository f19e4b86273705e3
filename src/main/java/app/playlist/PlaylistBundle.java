/*
 * Immutable playlist that adds several item lists, an optional page config, extras, metadata and
 * extra items to the base name, items and flag. The constructor gathers the distinct uris of
 * items2, headers, footers, sections and trailers, in that order, into one read-only list. It also
 * wraps the lists and the map in unmodifiable views. build returns a new bundle that keeps only
 * selected items2, footers and sections and clears headers and trailers. EMPTY is a shared
 * instance with an empty name, empty lists, no page config and a false flag.
 */
package app.playlist;

import android.net.Uri;

import app.playback.r0_2;
import d4.a_2;
import app.playlist.k_2;
import app.playlist.l_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An immutable playlist. */
public class PlaylistBundle extends PlaylistBundleBase {
  /** A playlist without any content. */
  public static final PlaylistBundle EMPTY;

  public final List uris;

  public final List items2;
  public final List headers;
  public final List footers;
  public final List sections;
  public final List trailers;

  public final r0_2 pageConfig;
  public final List extras;
  public final Map metadata;

  public final List extraItems;

  static {
    List empty = Collections.EMPTY_LIST;
    EMPTY =
        new PlaylistBundle(
            "",
            empty,
            empty,
            empty,
            empty,
            empty,
            empty,
            null,
            empty,
            false,
            Collections.EMPTY_MAP,
            empty);
  }

  public PlaylistBundle(
      String name,
      List items,
      List items2,
      List headers,
      List footers,
      List sections,
      List trailers,
      r0_2 pageConfig,
      List extras,
      boolean isXtrasPlaylist,
      Map metadata,
      List extraItems) {
    super(items, name, isXtrasPlaylist);
    // Uris keep their order of first appearance, for example items2 [a, b] and headers [b, c] give
    // [a, b, c]; contains is a linear scan, so this step grows quadratically with the uri count.
    ArrayList uris = new ArrayList<>();
    for (int i = 0; i < items2.size(); i++) {
      Uri uri = ((l_2) items2.get(i)).a;
      if (!uris.contains(uri)) {
        uris.add(uri);
      }
    }
    addUniqueUris(headers, uris);
    addUniqueUris(footers, uris);
    addUniqueUris(sections, uris);
    addUniqueUris(trailers, uris);
    this.uris = Collections.unmodifiableList(uris);

    this.items2 = Collections.unmodifiableList(items2);
    this.headers = Collections.unmodifiableList(headers);
    this.footers = Collections.unmodifiableList(footers);
    this.sections = Collections.unmodifiableList(sections);
    this.trailers = Collections.unmodifiableList(trailers);

    this.pageConfig = pageConfig;
    // Only extras may be null; the other lists and the map must be non-null, because they are
    // sized or passed to Collections.unmodifiable wrappers.
    this.extras = extras != null ? Collections.unmodifiableList(extras) : null;
    this.metadata = Collections.unmodifiableMap(metadata);

    this.extraItems = Collections.unmodifiableList(extraItems);
  }

  /**
   * Appends each item's uri unless it is already present; items here are read as k_2, whereas
   * items2 entries above are read as l_2.
   */
  public static void addUniqueUris(List items, ArrayList uniqueUris) {
    for (int i = 0; i < items.size(); i++) {
      Uri uri = ((k_2) items.get(i)).a;
      if (!uniqueUris.contains(uri)) {
        uniqueUris.add(uri);
      }
    }
  }

  /** Keeps the items whose position matches a key of the given group; the key list is empty. */
  public static ArrayList selectByIndex(int index, List items) {
    List places = Collections.EMPTY_LIST;
    ArrayList out = new ArrayList(places.size());

    for (int i = 0; i < items.size(); ++i) {
      Object item = items.get(i);
      // An item at position i is kept when some key has field i equal to index and field j equal
      // to i; with no keys nothing matches, so the result is empty.
      for (int j = 0; j < places.size(); ++j) {
        a_2 p = (a_2) places.get(j);
        if (p.i == index && p.j == i) {
          out.add(item);
          break;
        }
      }
    }

    return out;
  }

  @Override
  public final Object build() {
    // The copy keeps name, items, page config, extras, flag, metadata and extra items, and its uri
    // list is rebuilt only from the filtered lists passed to the constructor.
    List emptyList = Collections.EMPTY_LIST;
    List items2 = selectByIndex(0, this.items2);
    List footers = selectByIndex(1, this.footers);
    List sections = selectByIndex(2, this.sections);

    String str = this.name;
    List list = this.items;
    return new PlaylistBundle(
        str,
        list,
        items2,
        emptyList,
        footers,
        sections,
        emptyList,
        this.pageConfig,
        this.extras,
        this.enabled,
        this.metadata,
        this.extraItems);
  }
}
