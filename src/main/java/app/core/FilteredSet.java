package app.core;

import com.google.common.base.Predicate;
import com.google.common.collect.ForwardingSet;
import com.google.common.collect.Sets;
import java.util.Set;

/**
 * Live view of the elements of unfiltered that satisfy predicate (Guava's Sets.filter).
 */
public class FilteredSet extends ForwardingSet {
    public final Set unfiltered;
    public final Predicate predicate;
    private final Set filtered;

    public FilteredSet(Set unfiltered, Predicate predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
        // Sets.filter returns a live view, so later changes to unfiltered show through here.
        // Adding an element that fails predicate throws IllegalArgumentException.
        this.filtered = Sets.filter(unfiltered, predicate);
    }

    @Override
    protected Set delegate() {
        return this.filtered;
    }
}
