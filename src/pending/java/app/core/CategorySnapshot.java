package app.core;

import java.util.ArrayList;

/**
 * Value holder tying a category and normalized query to a browse state and the items loaded for
 * them.
 */
public final class CategorySnapshot {
    public final BrowseState state;
    public final ArrayList loadedItems;
    public final String category;
    public final String queryNorm;

    public CategorySnapshot(String category, String queryNorm, BrowseState state, ArrayList list) {

        this.category = category;
        this.queryNorm = queryNorm;
        this.state = state;
        this.loadedItems = list;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CategorySnapshot)) {
            return false;
        } else {
            CategorySnapshot categorySnapshot = (CategorySnapshot) other;
            // areEqual compares with null checks, but hashCode still calls methods on the fields
            // and needs them all non-null.
            if (!Checks.areEqual(this.category, categorySnapshot.category)) {
                return false;
            } else if (!Checks.areEqual(this.queryNorm, categorySnapshot.queryNorm)) {
                return false;
            } else if (!Checks.areEqual(this.state, categorySnapshot.state)) {
                return false;
            } else {
                return Checks.areEqual(this.loadedItems, categorySnapshot.loadedItems);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds category, queryNorm, state and loadedItems in that order with the 31 multiplier,
        // matching the equals fields.
        return this.loadedItems.hashCode() + ((this.state.hashCode() + StringUtils.combineHash(this.category.hashCode() * 31, 31, this.queryNorm)) * 31);
    }

    @Override
    public final String toString() {
        return "CategorySnapshot(category=" + this.category + ", queryNorm=" + this.queryNorm + ", state=" + this.state + ", loadedItems=" + this.loadedItems + ")";
    }
}
