/*
 * RecyclerView view holder for a section row. It looks up its title TextView once, at
 * construction, so later code reads titleView instead of searching the item view again.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.flix.R;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public SectionViewHolder(View v) {
        super(v);
        titleView = v.findViewById(R.id.txtSectionTitle);
    }
}
