/*
 * Sets the editor's initial surrounding text, treating the given text as starting at offset zero.
 */
package app.core;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoCompat {
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }
}
