/*
 * Runs one deferred UI step on a Premium4UnifiedActivity, chosen by mode. Mode 0 moves focus into
 * the catalog grid at a clamped position, or to the category list when the grid is empty. Mode 1
 * only sets the grid selection. Any other mode finishes a background crossfade by moving the
 * bgRootNext image into bgRoot. Every branch catches its exceptions, so a task that runs after the
 * views change cannot crash its caller. Fields are read when run() executes, not when the task is
 * built.
 */
package app.core;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pribenia.flix.Premium4UnifiedActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogFocusTask implements Runnable {
    /**
     * 0 selects grid focus, 1 selects grid selection, and any other value selects the background
     * swap.
     */
    public final int mode;
    public final int position;
    public final Premium4UnifiedActivity activity;

    public CatalogFocusTask(Premium4UnifiedActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    /**
     * Fixes mode to 2, the background-swap branch.
     */
    public CatalogFocusTask(int position, Premium4UnifiedActivity activity) {
        this.mode = 2;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int position = this.position;
        Premium4UnifiedActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = Premium4UnifiedActivity.INITIAL_STATE;
                try {
                    GridView gridView2 = activity.gridCatalog;
                    if (gridView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                        throw null;
                    }
                    Adapter adapter = gridView2.getAdapter();
                    // A grid with no adapter counts as empty and falls through to focusing the
                    // category list.
                    int count = adapter != null ? adapter.getCount() : 0;
                    if (count > 0) {
                        // Keeps the index inside the adapter range: position 12 with 5 items
                        // becomes 4, and -3 becomes 0.
                        int coerceIn = MathUtils.coerceIn(position, 0, count - 1);
                        GridView gridView = activity.gridCatalog;
                        if (gridView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                            throw null;
                        }
                        gridView.requestFocus();
                        GridView gridView3 = activity.gridCatalog;
                        if (gridView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                            throw null;
                        }
                        gridView3.setSelection(coerceIn);
                        // Gets the clamped index, so the activity's selected item matches the
                        // grid's.
                        activity.selectCatalogItem(coerceIn);
                    } else {
                        // With no catalog items, focus goes to the category list so it does not
                        // land on an empty grid.
                        View view = activity.listCatalogCategories;
                        if (view != null) {
                            view.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("listCatalogCategories");
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    // Any failure above, including an uninitialized-property exception, falls back
                    // to focusing the category list; a second failure is dropped.
                    try {
                        View view2 = activity.listCatalogCategories;
                        if (view2 != null) {
                            view2.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("listCatalogCategories");
                            throw null;
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 1:
                int i2 = Premium4UnifiedActivity.INITIAL_STATE;
                try {
                    GridView gridView4 = activity.gridCatalog;
                    if (gridView4 != null) {
                        // Unlike mode 0, the position is used as given, without clamping.
                        gridView4.setSelection(position);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                        throw null;
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    // Only applies if the selection has not moved since the task was posted, so a
                    // stale task leaves the newer crossfade alone.
                    if (position == activity.selectedPosition) {
                        ImageView imageView = activity.bgRoot;
                        if (imageView != null) {
                            ImageView imageView2 = activity.bgRootNext;
                            if (imageView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                                throw null;
                            }
                            // Moves the incoming image onto the base layer. The base is then made
                            // fully opaque and unshifted, and the incoming layer hidden, unshifted
                            // and emptied, so the next transition starts from a clean pair.
                            imageView.setImageDrawable(imageView2.getDrawable());
                            View bgRoot = activity.bgRoot;
                            if (bgRoot != null) {
                                bgRoot.setAlpha(1f);
                                View bgRoot2 = activity.bgRoot;
                                if (bgRoot2 != null) {
                                    bgRoot2.setTranslationX(0f);
                                    View next = activity.bgRootNext;
                                    if (next != null) {
                                        next.setAlpha(0f);
                                        View bgRootNext = activity.bgRootNext;
                                        if (bgRootNext != null) {
                                            bgRootNext.setTranslationX(0f);
                                            ImageView imageView3 = activity.bgRootNext;
                                            if (imageView3 != null) {
                                                imageView3.setImageDrawable(null);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                            throw null;
                        }
                    }
                    // The catch below also ends the switch, so a failure in the swap just stops
                    // the task.
                    break;
                } catch (Exception ignored) {
                }
        }
    }
}
