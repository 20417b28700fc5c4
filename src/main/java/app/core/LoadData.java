/*
 * Bundles a Glide Key with a DataFetcher and a list of extra keys that is always empty. The
 * constructor checks key, the list and fetcher with Glide's Preconditions.checkNotNull, so null
 * arguments are rejected.
 */
package app.core;

import com.bumptech.glide.load.Key;
import java.util.Collections;
import java.util.List;

public final class LoadData {
  public final Key key;
  public final List<Key> items;
  public final DataFetcher encoder;

  public LoadData(Key key, DataFetcher fetcher) {
    // Collections.emptyList is immutable, so no extra keys can ever be added to items.
    List<Key> emptyList = Collections.emptyList();
    com.bumptech.glide.util.Preconditions.checkNotNull(key, "Argument must not be null");
    this.key = key;
    com.bumptech.glide.util.Preconditions.checkNotNull(emptyList, "Argument must not be null");
    items = emptyList;
    com.bumptech.glide.util.Preconditions.checkNotNull(fetcher, "Argument must not be null");
    encoder = fetcher;
  }
}
