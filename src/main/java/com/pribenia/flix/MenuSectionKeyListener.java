/*
 * Makes a ClassificacaoActivity menu entry selectable from a remote or keyboard. On key-down of
 * DPAD center or Enter, it selects its fixed section with false as the second argument and
 * consumes the event.
 */
package com.pribenia.flix;

import android.view.KeyEvent;
import android.view.View;

public final class MenuSectionKeyListener implements View.OnKeyListener {
    public final ClassificacaoActivity activity;
    public final ClassificacaoActivity.MenuSection section;

    public MenuSectionKeyListener(ClassificacaoActivity classificacaoActivity, ClassificacaoActivity.MenuSection menuSection) {
        this.activity = classificacaoActivity;
        this.section = menuSection;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 0 is key-down, so selection fires once per press and not again on release; every
        // key-up passes through unhandled.
        if (event.getAction() != 0) {
            return false;
        }
        // DPAD center or Enter selects the section
        boolean handled = keyCode == 23 || keyCode == 66;
        if (handled) {
            this.activity.selectSection(this.section, false);
        }
        return handled;
    }
}
