/*
 * Raw Collection subinterface that adds no members.
 */
package app.core;

import java.util.Collection;

public interface TrackedCollection extends Collection {
}
