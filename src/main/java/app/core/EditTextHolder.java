package app.core;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Contém uma referência a um AppCompatEditText.
 */
public final class EditTextHolder {
    /**
     * Holds a fixed reference to one edit text.
     */
    public final AppCompatEditText editText;

    public EditTextHolder(AppCompatEditText editText) {
        this.editText = editText;
    }
}
