/*
 * Declares a single method that hands out an iterator over items.
 */
package app.core;

import java.util.Iterator;

public interface ItemIterable {
    Iterator iterator();
}
