/*
 * Wraps a single mutable list that starts empty and is never replaced.
 */
package app.core;

import java.util.ArrayList;

public final class ListHolder {
    public final ArrayList items;

    public ListHolder() {
        this.items = new ArrayList<>();
    }
}
