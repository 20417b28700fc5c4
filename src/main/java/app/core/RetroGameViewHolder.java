/*
 * Holds one RecyclerView item view for a retro game entry and caches its cover, title and info
 * views, each looked up once by id when the holder is created.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribenia.flix.R;

public final class RetroGameViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ImageView cover;
    public final TextView title, info;

    public RetroGameViewHolder(View view) {
        super(view);
        this.cover = view.findViewById(R.id.retroGameCover);
        this.title = view.findViewById(R.id.retroGameTitle);
        this.info = view.findViewById(R.id.retroGameInfo);
    }
}
