package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribenia.flix.KidsContentActivity;

/**
 * Restyles a kids category row when it gains or loses focus; the selected category stays
 * highlighted.
 */
public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final String category;
    public final KidsContentActivity activity;
    public final LinearLayout root;
    public final TextView name;
    public final TextView sub;
    public final TextView count;
    public final TextView icon;

    public CategoryFocusListener(String category, KidsContentActivity activity, LinearLayout root, TextView name, TextView sub, TextView count, TextView icon) {
        this.category = category;
        this.activity = activity;
        this.root = root;
        this.name = name;
        this.sub = sub;
        this.count = count;
        this.icon = icon;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The row stays highlighted while it has focus or is the selected category, so losing
        // focus never unhighlights the current choice. category must be non-null, since equals is
        // called on it.
        activity.applyCategoryStyle(root, name, sub, count, icon, hasFocus || category.equals(activity.selectedCategory));
    }
}
