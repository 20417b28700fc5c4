/*
 * RecyclerView holder that keeps a row view plus the TextView passed in, so binding needs no view
 * lookup.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public TextViewHolder(View view, TextView textView) {
        super(view);
        this.title = textView;
    }
}
