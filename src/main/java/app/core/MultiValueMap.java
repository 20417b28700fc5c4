/*
 * Map contract where one key can hold several values; put and remove take a key and value pair.
 */
package app.core;

import java.util.Collection;
import java.util.Map;

public interface MultiValueMap {
    Collection entries();

    Map asMap();

    void clear();

    Collection get(Object obj);

    boolean put(Object obj, Object obj2);

    boolean remove(Object obj, Object obj2);

    int size();

    Collection values();
}
