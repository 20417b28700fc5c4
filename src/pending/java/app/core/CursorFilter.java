package app.core;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

public final class CursorFilter extends Filter {
    public FilterOwner owner;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        // owner must be a CursorAdapterBase or the cast throws.
        return ((CursorAdapterBase) owner).convertToString((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor;
        CursorAdapterBase cursorAdapter = (CursorAdapterBase) owner;

        String query;
        // A null constraint runs the query with an empty string.
        if (constraint == null) {
            query = "";
        } else {
            query = constraint.toString();
        }

        View anchor = cursorAdapter.anchor;
        // if the anchor is not visible, or the window is not visible, don't run the query.
        if (anchor.getVisibility() != View.VISIBLE ||
            anchor.getWindowVisibility() != View.VISIBLE) {
            // A hidden anchor or window yields zero results without querying, so the shown cursor
            // stays.
            cursor = null;
        } else {
            try {
                // Filter runs this off the UI thread, so loading the rows here keeps that work off
                // the UI thread.
                cursor = cursorAdapter.runQuery(cursorAdapter.filterSource, query);
                if (cursor != null) {
                    // Forces the cursor to load.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A query failure is reported as no results rather than thrown.
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = owner.currentCursor;
        Object tmp = results.values;
        // Null results and the cursor already shown cause no swap.
        if (tmp != null && tmp != oldCursor) {
            Cursor cursor = (Cursor) tmp;
            ((CursorAdapterBase) owner).swapCursor(cursor);
        }
    }
}
