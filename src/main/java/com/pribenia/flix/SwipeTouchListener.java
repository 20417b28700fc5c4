/*
 * Detects vertical swipes on the home section of Premium4UnifiedActivity. It stores the start
 * point in the activity on touch-down and compares it with the point at touch-up. Only a
 * recognised swipe consumes the up event; touch-down and all other events pass through.
 */
package com.pribenia.flix;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final Premium4UnifiedActivity activity;

    public SwipeTouchListener(Premium4UnifiedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Premium4UnifiedActivity activity = this.activity;
        int actionMasked = event.getActionMasked();
        if (actionMasked == 0) {
            // Raw screen coordinates are used, so the delta does not depend on the view's own
            // position.
            activity.touchStartX = event.getRawX();
            activity.touchStartY = event.getRawY();
            return false;
        } else if (actionMasked != 1) {
            return false;
        } else {
            float rawX = event.getRawX() - activity.touchStartX;
            float rawY = event.getRawY() - activity.touchStartY;
            // A mostly vertical swipe on the home screen: up and down trigger different actions
            if (activity.currentSection == Premium4UnifiedActivity.Section.HOME && rawY < (-activity.dpToPx(58)) && Math.abs(rawY) > Math.abs(rawX) * 1.35f) {
                activity.onHomeSwipeUp();
                return true;
            } else if (activity.currentSection != Premium4UnifiedActivity.Section.HOME || !activity.homeSwipeDownEnabled || !(rawY > ((float) activity.dpToPx(58))) || !(Math.abs(rawY) > Math.abs(rawX) * 1.35f)) {
                return false;
            } else {
                activity.onHomeSwipeDown();
                return true;
            }
        }
    }
}
