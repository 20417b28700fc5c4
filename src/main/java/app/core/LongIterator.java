/*
 * Iterator base that adds an abstract nextLong for handing out elements as primitive longs.
 */
package app.core;

import java.util.Iterator;

public abstract class LongIterator implements Iterator {
    public abstract long nextLong();
}
