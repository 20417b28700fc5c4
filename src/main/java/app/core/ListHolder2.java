/*
 * Wraps a single list reference, stored as given without copying.
 */
package app.core;

import java.util.List;

public final class ListHolder2 {
    public final List items;

    public ListHolder2(List list) {
        this.items = list;
    }
}
