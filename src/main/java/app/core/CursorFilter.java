package app.core;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

public final class CursorFilter extends Filter {
    public CursorAdapter owner;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return owner.convertToString((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        // The adapter runs the query off the UI thread: a null constraint queries with an empty
        // string, a hidden anchor or window yields no results without querying (so the shown cursor
        // stays), the rows are loaded there, and a query failure is reported as no results.
        Cursor cursor = owner.runQueryOnBackgroundThread(constraint);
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
        Cursor oldCursor = owner.getCursor();
        Object tmp = results.values;
        // Null results and the cursor already shown cause no swap.
        if (tmp != null && tmp != oldCursor) {
            Cursor cursor = (Cursor) tmp;
            owner.changeCursor(cursor);
        }
    }
}
