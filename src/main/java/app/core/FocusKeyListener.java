/*
 * Maps D-pad presses to focus moves inside the catalog activity, acting only on key-down events. A
 * handled key requests focus on a named view, or calls the activity's focusGrid or
 * showGameConfirm, and returns true. Any other key returns false, so the event continues to normal
 * handling. Every target is a late-initialized activity field, so keys must only arrive after the
 * activity has set those fields.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.RetroRomCatalogActivity;
import kotlin.jvm.internal.Intrinsics;

// D-pad navigation between the catalog's buttons and its grid; the variant selects which view this listener serves.
public final class FocusKeyListener implements View.OnKeyListener {
    /**
     * Values 0 to 4 have their own keymaps; any other value uses the default case.
     */
    public final int variant;
    public final RetroRomCatalogActivity activity;

    public FocusKeyListener(RetroRomCatalogActivity retroRomCatalogActivity, int i) {
        this.variant = i;
        this.activity = retroRomCatalogActivity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN; ACTION_UP and other actions return false, so a press
        // is acted on only at key-down.
        if (event.getAction() != 0) {
            return false;
        }
        switch (this.variant) {
            // Key codes follow KeyEvent: 19 up, 20 down, 21 left, 22 right, 23 D-pad center, 66
            // enter. Here down goes to the grid and left to the controls button.
            case 0:
                if (keyCode == 20) {
                    this.activity.focusGrid();
                    return true;
                }
                if (keyCode == 21) {
                    View view = this.activity.controlsButton;
                    if (view == null) {
                        // Kotlin lateinit check: an unset field throws
                        // UninitializedPropertyAccessException here, so the following throw null
                        // is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("controlsButton");
                        throw null;
                    }
                    view.requestFocus();
                    return true;
                }
                return false;
            // Up leads to the controls button, down to the detail download button, right to the
            // grid.
            case 1:
                if (keyCode == 19) {
                    View view = this.activity.controlsButton;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controlsButton");
                        throw null;
                    }
                    view.requestFocus();
                    return true;
                }
                if (keyCode == 20) {
                    View view = this.activity.detailDownloadButton;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailDownloadButton");
                        throw null;
                    }
                    view.requestFocus();
                    return true;
                }
                if (keyCode == 22) {
                    this.activity.focusGrid();
                    return true;
                }
                return false;
            // Up leads to the favorite button; down and right both lead to the grid.
            case 2:
                if (keyCode == 19) {
                    View view = this.activity.detailFavoriteButton;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailFavoriteButton");
                        throw null;
                    }
                    view.requestFocus();
                    return true;
                }
                if (keyCode == 20) {
                    this.activity.focusGrid();
                    return true;
                }
                if (keyCode == 22) {
                    this.activity.focusGrid();
                    return true;
                }
                return false;
            case 3:
                // Up leaves the grid only from the first item. No selection (-1) counts as
                // position 0, so focus goes to the search button. From any other position, false
                // is returned and the grid moves its own selection.
                if (keyCode == 19) {
                    AdapterView<?> adapterView = this.activity.grid;
                    if (adapterView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    int selectedItemPosition = adapterView.getSelectedItemPosition();
                    if (selectedItemPosition < 0) {
                        selectedItemPosition = 0;
                    }
                    if (selectedItemPosition == 0) {
                        View view2 = this.activity.searchButton;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchButton");
                            throw null;
                        }
                        view2.requestFocus();
                        return true;
                    }
                    return false;
                }
                // Left jumps to the favorite button whatever the current column.
                if (keyCode == 21) {
                    View view3 = this.activity.detailFavoriteButton;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailFavoriteButton");
                        throw null;
                    }
                    view3.requestFocus();
                    return true;
                }
                // Center or enter confirms the selected game, defaulting to position 0 when
                // nothing is selected. For example, a grid with selection -1 opens item 0.
                if (keyCode == 23 || keyCode == 66) {
                    AdapterView<?> adapterView2 = this.activity.grid;
                    if (adapterView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    int selectedItemPosition2 = adapterView2.getSelectedItemPosition();
                    if (selectedItemPosition2 < 0) {
                        selectedItemPosition2 = 0;
                    }
                    this.activity.showGameConfirm(selectedItemPosition2);
                    return true;
                }
                return false;
            case 4:
                // Down leads to the grid, right to the controls button.
                if (keyCode == 20) {
                    this.activity.focusGrid();
                    return true;
                }
                if (keyCode == 22) {
                    View view4 = this.activity.controlsButton;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("controlsButton");
                        throw null;
                    }
                    view4.requestFocus();
                    return true;
                }
                return false;
            default:
                // Right leads to the search button, left to the back button, down to the favorite
                // button.
                if (keyCode == 22) {
                    View view5 = this.activity.searchButton;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchButton");
                        throw null;
                    }
                    view5.requestFocus();
                    return true;
                } else if (keyCode == 21) {
                    View view6 = this.activity.backButton;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("backButton");
                        throw null;
                    }
                    view6.requestFocus();
                    return true;
                } else if (keyCode == 20) {
                    View view7 = this.activity.detailFavoriteButton;
                    if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailFavoriteButton");
                        throw null;
                    }
                    view7.requestFocus();
                    return true;
                }
                return false;
        }
    }
}
