/*
 * Key handler for D-pad and Enter navigation where kind picks one of six branches, and first and
 * second hold that branch's objects in kind-specific types. Action 0 is ACTION_DOWN and 1 is
 * ACTION_UP; key codes 19, 20 and 21 are D-pad up, down and left, 23 is D-pad center, 66 Enter and
 * 160 numpad Enter. Returning true consumes the key; false lets the view system handle it as
 * usual.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pribenia.flix.ClassificacaoActivity;
import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.GameListAdapter;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.StreamingBrowseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class KeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public KeyListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                // Kind 0 scrolls the ScrollView by 56 dp, converted to pixels by the activity, per
                // up or down press, yet returns false so default key handling still runs.
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                            ((ScrollView) first).smoothScrollBy(0, -((ClassificacaoActivity) second).dpToPx(56));
                            break;
                        case 20:
                            ((ScrollView) first).smoothScrollBy(0, ((ClassificacaoActivity) second).dpToPx(56));
                            break;
                    }
                }
                return false;
            case 1:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                boolean entryHandled = false;
                // Kind 1 fires the holder's selection callback with its entry on a center or Enter
                // press; releases and other keys pass through.
                if (keyCode == 23 || keyCode == 66) {
                    entryHandled = true;
                    ((ScheduleEntryHolder) first).onSelected.invoke((ScheduleEntry) second);
                }
                return entryHandled;
            case 2:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                boolean configHandled = false;
                // Kind 2 passes the section name "inicio", the activity and the String in first to
                // IoUtils.navigateToSection.
                if (keyCode == 23 || keyCode == 66) {
                    configHandled = true;
                    IoUtils.navigateToSection("inicio", (ConfigActivity) second, (String) first);
                }
                return configHandled;
            case 3:
                boolean premiumHandled = true;
                // Kind 3 acts on the press of down but on the release of a select key, so pressing
                // center or Enter returns false and the click fires only on ACTION_UP.
                if (keyEvent.getAction() == 0 && keyCode == 20) {
                    ((Premium4UnifiedActivity) first).moveFocusDown();
                } else if (keyEvent.getAction() != 1 || (keyCode != 23 && keyCode != 66 && keyCode != 160)) {
                    premiumHandled = false;
                } else {
                    ((ImageButton) second).performClick();
                }
                return premiumHandled;
            case 4:
                // True only for a center or Enter press, the one case that passes the game item to
                // the adapter.
                boolean ignored = keyEvent.getAction() != 0 || (keyCode != 23 && keyCode != 66);
                if (!ignored) {
                    ((GameListAdapter) first).onItemClick((SportGameItem) second);
                }
                return !ignored;
            default:
                boolean browseHandled = false;
                // Every other kind, negatives included, handles only presses: down or Enter lead
                // to the grid, left to the image, and any other key returns false.
                if (keyEvent.getAction() == 0) {
                    browseHandled = true;
                    switch (keyCode) {
                        case 20:
                        // The item count is read after the category adapter refresh; with no
                        // items, focus goes to the image instead of an empty grid.
                        case 66:
                            ((StreamingBrowseActivity) first).refreshCategoryAdapter();
                            AdapterView grid = ((StreamingBrowseActivity) first).grid;
                            // Reading grid before it is assigned throws
                            // UninitializedPropertyAccessException naming the field, not a
                            // NullPointerException.
                            if (grid == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("grid");
                                throw null;
                            }
                            if (grid.getCount() > 0) {
                                View gridView = ((StreamingBrowseActivity) first).grid;
                                if (gridView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                                    throw null;
                                }
                                gridView.requestFocus();
                            } else {
                                ((ImageView) second).requestFocus();
                            }
                            break;
                        case 21:
                            ((StreamingBrowseActivity) first).clearGridFocus();
                            ((ImageView) second).requestFocus();
                            break;
                        default:
                            browseHandled = false;
                            break;
                    }
                }
                return browseHandled;
        }
    }
}
