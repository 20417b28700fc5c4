package app.core;

import java.util.Collections;
import java.util.List;

public final class LoadData {
  public final Key key;
  public final List<Key> items;
  public final DataFetcher encoder;

  /**
   * Key and fetcher must be non-null. This constructor always sets items to the empty list.
   */
  public LoadData(Key key, DataFetcher fetcher) {
    List<Key> emptyList = Collections.emptyList();
    Arguments.checkNotNull("Argument must not be null", key);
    this.key = key;
    Arguments.checkNotNull("Argument must not be null", emptyList);
    items = emptyList;
    Arguments.checkNotNull("Argument must not be null", fetcher);
    encoder = fetcher;
  }
}
