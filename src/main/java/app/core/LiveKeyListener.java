/*
 * One key listener class serves several player-overlay buttons and two lists of LiveActivity, with
 * kind choosing the behavior. Kinds 0 to 3 map D-pad left and right to a neighboring button,
 * skipping hidden ones where checked, up and down to leavePlayerButtons, and center or enter to
 * that button's action. Kind 4 opens the selected category and any other kind drives the contents
 * list. Only ACTION_DOWN events are acted on, and the return value tells the framework whether the
 * key was consumed. Referenced views are late-initialized fields; an unset one throws
 * UninitializedPropertyAccessException instead of being skipped.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.LiveActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LiveKeyListener implements View.OnKeyListener {

    public final int kind;
    public final LiveActivity activity;

    public LiveKeyListener(final LiveActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only kind 4 uses index, as the holder for a non-negative category selection.
        Integer index = null;
        // Stays false for unlisted keys and for key-up events, letting the framework apply its
        // default focus and key handling.
        boolean handled = false;
        final LiveActivity activity = this.activity;

        switch (this.kind) {
            case 0:
                // 0 is ACTION_DOWN; acting only on key-down keeps one press from triggering twice.
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        // 21 is DPAD_LEFT: focus moves to the schedule guide button when it is
                        // VISIBLE (0), otherwise focus leaves the button row.
                        case 21: {
                            View scheduleGuide = activity.btnPlayerScheduleGuide;
                            if (scheduleGuide != null) {
                                if (scheduleGuide.getVisibility() == 0) {
                                    View scheduleGuideTarget = activity.btnPlayerScheduleGuide;
                                    if (scheduleGuideTarget != null) {
                                        handled = true;
                                        scheduleGuideTarget.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerScheduleGuide");
                                        throw null;
                                    }
                                } else {
                                    activity.leavePlayerButtons();
                                    handled = true;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerScheduleGuide");
                                throw null;
                            }
                            break;
                        }
                        // 22 is DPAD_RIGHT; btnPlayerFavorite takes focus without any visibility
                        // check.
                        case 22:
                            if (activity.btnPlayerFavorite != null) {
                                activity.btnPlayerFavorite.requestFocus();
                                handled = true;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerFavorite");
                                throw null;
                            }
                            break;
                        // 19 and 20 are DPAD_UP and DPAD_DOWN, which always leave the button row.
                        case 19:
                        case 20:
                            activity.leavePlayerButtons();
                            handled = true;
                            break;
                        // 23 is DPAD_CENTER and 66 is ENTER; both trigger onRecordClicked for kind
                        // 0.
                        case 23:
                        case 66:
                            activity.onRecordClicked();
                            handled = true;
                            break;
                    }
                }
                return handled;
            // Kind 1 acts on onScheduleGuideClicked; left goes to the quality button when visible.
            case 1:
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 21: {
                            View quality = activity.btnPlayerQuality;
                            if (quality != null) {
                                if (quality.getVisibility() == 0) {
                                    View qualityTarget = activity.btnPlayerQuality;
                                    if (qualityTarget != null) {
                                        handled = true;
                                        qualityTarget.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerQuality");
                                        throw null;
                                    }
                                } else {
                                    activity.leavePlayerButtons();
                                    handled = true;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerQuality");
                                throw null;
                            }
                            break;
                        }
                        // Right goes to the record button when it is visible, otherwise to
                        // btnPlayerFavorite, which is focused without checking its own visibility.
                        case 22: {
                            View record = activity.btnPlayerRecord;
                            if (record != null) {
                                View target;
                                if (record.getVisibility() == 0) {
                                    target = activity.btnPlayerRecord;
                                    if (target == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerRecord");
                                        throw null;
                                    }
                                } else {
                                    target = activity.btnPlayerFavorite;
                                    if (target == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerFavorite");
                                        throw null;
                                    }
                                }
                                target.requestFocus();
                                handled = true;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerRecord");
                                throw null;
                            }
                            break;
                        }
                        case 19:
                        case 20:
                            activity.leavePlayerButtons();
                            handled = true;
                            break;
                        case 23:
                        case 66:
                            activity.onScheduleGuideClicked();
                            handled = true;
                            break;
                    }
                }
                return handled;
            // Kind 3 acts on onQualityClicked; left, up and down all leave the button row.
            case 3:
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                        case 20:
                        case 21:
                            activity.leavePlayerButtons();
                            handled = true;
                            break;
                        // Right tries the schedule guide, then the favorite button, taking the
                        // first that is visible; if both are hidden, handled stays false and the
                        // key goes unconsumed.
                        case 22: {
                            View scheduleGuide = activity.btnPlayerScheduleGuide;
                            if (scheduleGuide != null) {
                                if (scheduleGuide.getVisibility() == 0) {
                                    View scheduleGuideTarget = activity.btnPlayerScheduleGuide;
                                    if (scheduleGuideTarget != null) {
                                        handled = true;
                                        scheduleGuideTarget.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerScheduleGuide");
                                        throw null;
                                    }
                                } else {
                                    View favorite = activity.btnPlayerFavorite;
                                    if (favorite != null) {
                                        if (favorite.getVisibility() == 0) {
                                            View favoriteTarget = activity.btnPlayerFavorite;
                                            if (favoriteTarget != null) {
                                                handled = true;
                                                favoriteTarget.requestFocus();
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerFavorite");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerFavorite");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerScheduleGuide");
                                throw null;
                            }
                            break;
                        }
                        case 23:
                        case 66:
                            activity.onQualityClicked();
                            handled = true;
                            break;
                    }
                }
                return handled;
            // Kind 2 acts on onFavoriteClicked and has no right branch, so DPAD_RIGHT is left to
            // default handling.
            case 2:
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 19:
                        case 20:
                            activity.leavePlayerButtons();
                            handled = true;
                            break;
                        // Left tries the schedule guide, then the quality button, and leaves the
                        // row only when both are hidden.
                        case 21: {
                            View scheduleGuide = activity.btnPlayerScheduleGuide;
                            if (scheduleGuide != null) {
                                if (scheduleGuide.getVisibility() == 0) {
                                    View scheduleGuideTarget = activity.btnPlayerScheduleGuide;
                                    if (scheduleGuideTarget != null) {
                                        handled = true;
                                        scheduleGuideTarget.requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerScheduleGuide");
                                        throw null;
                                    }
                                } else {
                                    View quality = activity.btnPlayerQuality;
                                    if (quality != null) {
                                        if (quality.getVisibility() == 0) {
                                            View qualityTarget = activity.btnPlayerQuality;
                                            if (qualityTarget != null) {
                                                handled = true;
                                                qualityTarget.requestFocus();
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerQuality");
                                                throw null;
                                            }
                                        } else {
                                            activity.leavePlayerButtons();
                                            handled = true;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("btnPlayerQuality");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnPlayerScheduleGuide");
                                throw null;
                            }
                            break;
                        }
                        case 23:
                        case 66:
                            activity.onFavoriteClicked();
                            handled = true;
                            break;
                    }
                }
                return handled;
            // Kind 4 treats right, center and enter alike as opening the selected category.
            case 4:
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 22:
                        case 23:
                        case 66: {
                            AdapterView categories = activity.listCategories;
                            if (categories == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("listCategories");
                                throw null;
                            }
                            // getSelectedItemPosition returns INVALID_POSITION (-1) with no
                            // selection; any negative value becomes null and then 0, so -1 opens
                            // category 0 while 3 opens category 3.
                            final int selectedItemPosition = categories.getSelectedItemPosition();
                            handled = true;
                            Integer value = selectedItemPosition;
                            if (selectedItemPosition < 0) {
                                value = null;
                            }
                            if (value != null) {
                                index = value;
                            }
                            activity.openCategory(index != null ? index : 0);
                            break;
                        }
                    }
                }
                return handled;
            // Any kind other than 0 to 4 handles the contents list.
            default:
                if (event.getAction() == 0) {
                    switch (keyCode) {
                        case 22:
                            activity.onContentsRight();
                            handled = true;
                            break;
                        // 4 is KEYCODE_BACK; back and left both call onContentsBack.
                        case 4:
                        case 21:
                            activity.onContentsBack();
                            handled = true;
                            break;
                        case 23:
                        case 66:
                            final AdapterView contents = activity.listContents;
                            if (contents != null) {
                                final int selectedContent = contents.getSelectedItemPosition();
                                Integer value = selectedContent;
                                // With no selection (-1) the activity's remembered contentPosition
                                // is used instead.
                                if (selectedContent == -1) {
                                    value = null;
                                }
                                int contentIndex = value != null ? value : activity.contentPosition;
                                // An empty contentItems opens nothing, yet the key is still
                                // reported as handled; otherwise the index is clamped between 0
                                // and ListUtils.lastIndex(contentItems) before openContent.
                                if (!activity.contentItems.isEmpty()) {
                                    activity.openContent(MathUtils.clamp(contentIndex, 0, ListUtils.lastIndex(activity.contentItems)));
                                }
                                handled = true;
                                break;
                            }
                            else {
                                Intrinsics.throwUninitializedPropertyAccessException("listContents");
                                throw null;
                            }
                    }
                }
                return handled;
        }
    }
}
