/*
 * Handles remote-control keys on the kids content screen. One listener class serves several views,
 * and the mode given at construction picks the behavior. Mode 0 moves through the item grid by
 * rows and columns. Modes 1 to 4 turn a center or Enter press into one action. Mode 5 sends focus
 * into the grid, and any other mode applies the selected category from the list. Every mode reacts
 * only to key-down events and returns false for keys it leaves to default handling. The listener
 * reads activity fields directly, so grid, adapter and listCategorias must be set before any key
 * arrives.
 */
package app.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.KidsContentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class KidsContentKeyListener implements View.OnKeyListener {
    /**
     * Behavior selector for onKey: 0 is grid navigation, 1 opens search, 2 closes, 3 and 4 are the
     * two option actions, 5 enters the grid, and any other value is the category list.
     */
    public final int mode;
    public final KidsContentActivity activity;

    public KidsContentKeyListener(KidsContentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int categoryIndex = 0;
        // Starts true and is cleared on each path that leaves the key to the view. The return
        // value tells the framework whether the event was consumed.
        boolean handled = true;
        KidsContentActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                KidsContentActivity gridHost = activity;
                int gridMarker = KidsContentActivity.INIT_MARKER;
                // Action 0 is KeyEvent.ACTION_DOWN, so key-up events are always returned as
                // unhandled.
                if (event.getAction() == 0) {
                    AdapterView adapterView = gridHost.grid;
                    if (adapterView != null) {
                        int selectedItemPosition = adapterView.getSelectedItemPosition();
                        // A negative position means nothing is selected, and the key is left to
                        // the grid's own handling.
                        if (selectedItemPosition >= 0) {
                            // Key 4 is Back and closes the activity. Codes 19, 20 and 21, checked
                            // next, are D-pad up, down and left, and the branches below handle
                            // them in reverse order.
                            if (keyCode == 4) {
                                gridHost.finish();
                            } else if (keyCode != 19) {
                                if (keyCode != 20) {
                                    if (keyCode != 21) {
                                        switch (keyCode) {
                                            // Center (23) and Enter (66) open the item at the
                                            // selected position.
                                            case 23:
                                            case 66:
                                                gridHost.openItem(selectedItemPosition);
                                                break;
                                            default:
                                                // Right (22) and every other key are returned
                                                // unhandled, so the grid moves or reacts by itself.
                                                handled = false;
                                                break;
                                        }
                                    } else {
                                        // With the side menu enabled, Left always jumps to the
                                        // menu's first child, whatever the column. If the menu or
                                        // that child is missing, nothing moves, but the key still
                                        // counts as handled.
                                        if (gridHost.sideMenuEnabled) {
                                            ViewGroup viewGroup = gridHost.sideMenu;
                                            if (viewGroup != null) {
                                                View childAt = viewGroup.getChildAt(0);
                                                if (childAt != null) {
                                                    childAt.requestFocus();
                                                }
                                            }
                                        } else {
                                            // Position modulo columnCount gives the column. With 4
                                            // columns, position 8 is in column 0 and jumps to the
                                            // category list, while position 6 is in column 2 and
                                            // is left to the grid to step left.
                                            int column = selectedItemPosition % gridHost.columnCount;
                                            if (column == 0) {
                                                // Reselects the category shown now, or index 0 when
                                                // that category is not in the list, then moves focus
                                                // to the list.
                                                categoryIndex = gridHost.categories.indexOf(gridHost.currentCategory);
                                                if (categoryIndex < 0) {
                                                    categoryIndex = 0;
                                                }
                                                ListView listView = gridHost.listCategorias;
                                                if (listView != null) {
                                                    listView.setSelection(categoryIndex);
                                                    ListView listView2 = gridHost.listCategorias;
                                                    if (listView2 != null) {
                                                        listView2.requestFocus();
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                                                    throw null;
                                                }
                                            } else {
                                                handled = false;
                                            }
                                        }
                                    }
                                } else {
                                    // One row down is the same column plus columnCount. With 4
                                    // columns and 11 items, position 6 moves to 10. With 10 items,
                                    // 10 is past the end, so onGridEnd(6) runs instead.
                                    int belowPosition = selectedItemPosition + gridHost.columnCount;
                                    KidsContentAdapter kidsContentAdapter = gridHost.adapter;
                                    if (kidsContentAdapter != null) {
                                        if (belowPosition < kidsContentAdapter.items.size()) {
                                            AdapterView adapterView2 = gridHost.grid;
                                            if (adapterView2 != null) {
                                                adapterView2.setSelection(belowPosition);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("grid");
                                                throw null;
                                            }
                                        } else {
                                            // On the last row the activity is told the end was
                                            // reached with the current position. The grid then
                                            // requests focus again, and the event stays consumed.
                                            gridHost.onGridEnd(selectedItemPosition);
                                            View view2 = gridHost.grid;
                                            if (view2 != null) {
                                                view2.requestFocus();
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("grid");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    }
                                }
                            } else {
                                // One row up is the position minus columnCount. On the top row,
                                // for example position 2 with 4 columns giving -2, the event is
                                // consumed and the grid only requests focus, so focus cannot move
                                // up out of the grid.
                                int abovePosition = selectedItemPosition - gridHost.columnCount;
                                if (abovePosition < 0) {
                                    View view3 = gridHost.grid;
                                    if (view3 != null) {
                                        view3.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                                        throw null;
                                    }
                                } else {
                                    AdapterView adapterView3 = gridHost.grid;
                                    if (adapterView3 != null) {
                                        adapterView3.setSelection(abovePosition);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                                        throw null;
                                    }
                                }
                            }
                        } else {
                            handled = false;
                        }
                    } else {
                        // An unset grid throws UninitializedPropertyAccessException here. The
                        // adapter and listCategorias checks below throw the same way.
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                } else {
                    handled = false;
                }
                return handled;
            case 1:
                KidsContentActivity searchHost = activity;
                int searchMarker = KidsContentActivity.INIT_MARKER;
                // Only a key-down of Center or Enter is consumed. It opens the search activity
                // with the tab extra set to kids.
                if (event.getAction() != 0 || (keyCode != 23 && keyCode != 66)) {
                    handled = false;
                }
                if (handled) {
                    searchHost.startActivity(new Intent(searchHost, GoogleTvSearchActivity.class).putExtra("tab", "kids"));
                }
                return handled;
            case 2:
                KidsContentActivity backHost = activity;
                int backMarker = KidsContentActivity.INIT_MARKER;
                if (event.getAction() == 0) {
                    // Center, Enter and Back all close the activity.
                    if (keyCode == 23 || keyCode == 66 || keyCode == 4) {
                        backHost.finish();
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            case 3:
                KidsContentActivity optionHost = activity;
                int optionMarker = KidsContentActivity.INIT_MARKER;
                if (event.getAction() == 0) {
                    if (keyCode == 23 || keyCode == 66) {
                        // Center or Enter runs activateOption on the activity, and other keys pass
                        // through.
                        optionHost.activateOption();
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            case 4:
                KidsContentActivity secondaryHost = activity;
                int secondaryMarker = KidsContentActivity.INIT_MARKER;
                if (event.getAction() == 0) {
                    if (keyCode == 23 || keyCode == 66) {
                        // Center or Enter runs activateSecondaryOption, and other keys pass
                        // through.
                        secondaryHost.activateSecondaryOption();
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            case 5:
                KidsContentActivity topHost = activity;
                int topMarker = KidsContentActivity.INIT_MARKER;
                if (event.getAction() == 0) {
                    // Back closes the activity.
                    if (keyCode == 4) {
                        topHost.finish();
                    } else if (keyCode == 23 || keyCode == 66 || keyCode == 20) {
                        // Center, Enter and Down (20) select the first grid item and post
                        // KidsContentLoader with mode 5 to the activity's handler, to run 20 ms
                        // later after this event returns. With an empty adapter the key is left
                        // unhandled.
                        KidsContentAdapter kidsContentAdapter2 = topHost.adapter;
                        if (kidsContentAdapter2 != null) {
                            if (kidsContentAdapter2.items.size() > 0) {
                                AdapterView adapterView4 = topHost.grid;
                                if (adapterView4 != null) {
                                    adapterView4.setSelection(0);
                                    topHost.handler.postDelayed(new KidsContentLoader(topHost, 5), 20);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                                    throw null;
                                }
                            } else {
                                handled = false;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    } else {
                        if (keyCode == 21) {
                            // Left asks the grid for focus. Any exception, including the one for
                            // an unset grid, is swallowed, and the key still counts as handled.
                            try {
                                AdapterView adapterView5 = topHost.grid;
                                if (adapterView5 != null) {
                                    adapterView5.requestFocus();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                                    throw null;
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            handled = false;
                        }
                    }
                } else {
                    handled = false;
                }
                return handled;
            default:
                KidsContentActivity categoryHost = activity;
                int categoryMarker = KidsContentActivity.INIT_MARKER;
                if (event.getAction() == 0) {
                    if (keyCode == 4) {
                        categoryHost.finish();
                    } else if (keyCode == 23 || keyCode == 66 || keyCode == 22) {
                        // Center, Enter and Right (22) apply the selected category. A list with no
                        // selection uses index 0.
                        ListView listView3 = categoryHost.listCategorias;
                        if (listView3 != null) {
                            int selectedItemPosition2 = listView3.getSelectedItemPosition();
                            if (selectedItemPosition2 < 0) {
                                selectedItemPosition2 = 0;
                            }
                            // The adapter's item count is read only after selectCategory returns.
                            categoryHost.selectCategory(selectedItemPosition2, true);
                            KidsContentAdapter kidsContentAdapter3 = categoryHost.adapter;
                            if (kidsContentAdapter3 != null) {
                                // With items present, the first item is selected and
                                // KidsContentLoader with mode 3 is posted to run 20 ms later. With
                                // no items the key is still consumed, and nothing moves focus.
                                if (kidsContentAdapter3.items.size() > 0) {
                                    AdapterView adapterView6 = categoryHost.grid;
                                    if (adapterView6 != null) {
                                        adapterView6.setSelection(0);
                                        categoryHost.handler.postDelayed(new KidsContentLoader(categoryHost, 3), 20);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                            throw null;
                        }
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
        }
    }
}
