/*
 * Serves as a Glide Key built from a CachedHashSet that maps RequestOption objects to values.
 * updateDiskCacheKey lets each option write its value into the digest. equals and hashCode
 * delegate to that map, so two LoadOptions with the same entries make the same cache key.
 */
package app.core;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

public final class LoadOptions
    implements Key {
  public final CachedHashSet values = new CachedHashSet(0);

  @Override
  public final void updateDiskCacheKey(MessageDigest digest) {
    // Goes by map index, and each option writes its own value into the digest.
    for (int i = 0; i < values.size(); i++) {
      RequestOption option = (RequestOption) values.keyAt(i);
      Object value = values.valueAt(i);
      option.updateDigest(value, digest);
    }
  }

  public final Object getOptionValue(RequestOption option) {
    // Falls back to the option's own value field when the map has no entry for it.
    return values.containsKey(option) ? values.get(option) : option.value;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof LoadOptions) {
      LoadOptions otherOptions = (LoadOptions) other;
      return values.equals(otherOptions.values);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final String toString() {
    String result = "Options{values=" + values + '}';
    return result;
  }
}
