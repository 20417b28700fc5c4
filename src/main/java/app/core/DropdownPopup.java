package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/**
 * A spinner's popup as the spinner drives it: shown with text direction and alignment, given an
 * adapter and a prompt, and placed by offsets, width and background where it supports them.
 */
public interface DropdownPopup {
    boolean isShowing();

    void dismiss();

    void show(int textDirection, int textAlignment);

    void setAdapter(ListAdapter adapter);

    void setPromptText(CharSequence hintText);

    CharSequence getPromptText();

    void setBackground(Drawable background);

    Drawable getBackground();

    void setVerticalOffset(int px);

    void setHorizontalOffset(int px);

    int getHorizontalOffset();

    void setWidth(int width);

    int getWidth();
}
