/*
 * Routes raw touch events to one of two activities, chosen by mode: mode 0 casts the activity to
 * PlayerActivityTv and any other mode casts it to Premium4UnifiedActivity. For the player it only
 * chooses between the stall-resume and inactivity-timer calls. For the catalog it tracks drags on
 * gridCatalog, keeps the parent from intercepting while a finger is down, and reports focus,
 * interaction and scrolling to the activity. Every path returns false, so the touched view still
 * handles each event itself.
 */
package app.core;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.Premium4UnifiedActivity;

public final class CatalogTouchListener2 implements View.OnTouchListener {

    public final int mode;

    public final Activity activity;

    public CatalogTouchListener2(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int firstVis;
        int visibleCount;
        int itemCount;
        Activity activity = this.activity;
        switch (this.mode) {
            case 0:


                int seq = PlayerActivityTv.defaultSeq;
                int mask = event.getActionMasked();

                PlayerActivityTv player = (PlayerActivityTv) activity;


                // Release and cancel call resumeFromStall and return, so the timer reset below
                // runs only for press and move actions.
                if (mask == MotionEvent.ACTION_CANCEL || mask == MotionEvent.ACTION_UP
                        || mask == MotionEvent.ACTION_POINTER_UP) {
                    PlayerActivityTv.resumeFromStall(player);
                    return false;
                }

                if (mask == MotionEvent.ACTION_DOWN || mask == MotionEvent.ACTION_MOVE
                        || mask == MotionEvent.ACTION_POINTER_DOWN) {
                    player.resetInactivityTimer();
                }
                return false;
            default:


                int mask2 = event.getActionMasked();

                Premium4UnifiedActivity activity2 = (Premium4UnifiedActivity) activity;

                switch (mask2) {
                    case MotionEvent.ACTION_DOWN:


                        // The raw screen position of the press is the origin that the MOVE branch
                        // measures drag distance from; it is stored on the activity, so all
                        // touches share one origin.
                        activity2.touchStartX = event.getRawX();
                        activity2.touchStartY = event.getRawY();

                        try {
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        } catch (Exception ignored) {
                        }

                        // Failures while moving focus or selection are swallowed, so
                        // onCatalogInteraction below is still called.
                        try {

                            // Only when the grid lacks focus does a press move focus and selection
                            // into it. It picks the selected item, or else the first visible one
                            // (a negative position counts as 0), clamped to the adapter range.
                            // Example: no selection, first visible 7 and 5 items gives 7, clamped
                            // to 4. With no adapter or an empty one the selection is left alone.
                            if (!activity2.gridCatalog.hasFocus()) {
                                activity2.gridCatalog.requestFocus();

                                int firstVis2 = activity2.gridCatalog.getFirstVisiblePosition();

                                if (firstVis2 < 0) {
                                    firstVis2 = 0;
                                }

                                int selected = activity2.gridCatalog.getSelectedItemPosition();

                                Integer desired = selected >= 0 ? selected : null;
                                if (desired == null) desired = firstVis2;

                                int count12 = activity2.gridCatalog.getAdapter() != null ? activity2.gridCatalog.getAdapter().getCount() : 0;

                                if (count12 > 0) {
                                    int count21 = activity2.gridCatalog.getAdapter() != null ? activity2.gridCatalog.getAdapter().getCount() : 1;
                                    activity2.gridCatalog.setSelection(MathUtils.clamp(desired, 0, count21 - 1));
                                    int count22 = activity2.gridCatalog.getAdapter() != null ? activity2.gridCatalog.getAdapter().getCount() : 1;

                                    activity2.onCatalogItemSelected(MathUtils.clamp(desired, 0, count22 - 1));
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        activity2.onCatalogInteraction();
                        return false;


                    case MotionEvent.ACTION_MOVE:


                        try {
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        } catch (Exception ignored) {
                        }

                        float dy = Math.abs(event.getRawY() - activity2.touchStartY);
                        float dx = Math.abs(event.getRawX() - activity2.touchStartX);

                        // Only a mainly vertical drag of more than 10 dp from the press point
                        // counts. If dpToPx(10) is 20, dx 5 with dy 30 passes, while dx 40 with dy
                        // 30, or any dy of 15, returns early with no report.
                        if (dy <= activity2.dpToPx(10) || dy <= dx) {
                            return false;
                        }

                        activity2.onCatalogInteraction();

                        // The window is floored so at least one visible child is reported even
                        // before layout, and a grid without an adapter reports 0 items.
                        firstVis = activity2.gridCatalog.getFirstVisiblePosition();

                        if (firstVis < 0) firstVis = 0;

                        visibleCount = activity2.gridCatalog.getChildCount();

                        if (visibleCount < 1) visibleCount = 1;

                        itemCount = activity2.gridCatalog.getAdapter() != null ? activity2.gridCatalog.getAdapter().getCount() : 0;
                        activity2.onCatalogScrolled(firstVis, visibleCount, itemCount);
                        return false;


                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // Release hands interception back to the parent, undoing the requests made
                        // on press and move.
                        try {
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } catch (Exception ignored) {
                        }


                        return false;
                    // Pointer-down and other actions are ignored on the catalog path.
                    default:
                        return false;
                }
        }
    }
}
