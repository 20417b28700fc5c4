/*
 * RecyclerView holder for a section header, keeping the header's message TextView looked up once
 * when the holder is created.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.flix.R;

public final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageView;

    public SectionHeaderViewHolder(View view) {
        super(view);
        this.messageView = (TextView) view.findViewById(R.id.txtSectionMessage);
    }
}
