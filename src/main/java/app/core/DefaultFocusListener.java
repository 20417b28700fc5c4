package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Focus effect shared by plain rows and cards; kind tells the caller (0 ConfigActivity card, 3 home
 * shelf card, 5 category row of CategoryAdapter). A category row scrolls its title (android.R.id.text1)
 * as a marquee only while focused, as CategoryAdapter sets it up; a card grows a little while focused.
 */
public final class DefaultFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public DefaultFocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 5: {
                View title = view.findViewById(android.R.id.text1);
                if (title instanceof TextView) {
                    ((TextView) title).setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                    title.setSelected(hasFocus);
                }
                return;
            }
            default: {
                float scale = hasFocus ? 1.05f : 1.0f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                return;
            }
        }
    }
}
