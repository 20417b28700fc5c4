package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

/**
 * Slide distance for views depends on whether the view's centre lies above or below the epicentre.
 */
public final class SlideEpicenterPropagation extends SlideCalculator {
    public final FadeAndShortSlide slide;

    public SlideEpicenterPropagation(FadeAndShortSlide slide) {
        this.slide = slide;
    }

    @Override
    public final float calculateTranslation(FadeAndShortSlide slide, ViewGroup sceneRoot, View view, int[] sceneRootLocation) {
        // The view's centre is read from sceneRootLocation before the array is overwritten with
        // the scene root's screen position.
        int i = sceneRootLocation[1];
        int centerY = view.getHeight() / 2 + i;
        sceneRoot.getLocationOnScreen(sceneRootLocation);
        Rect epicenter = this.slide.getEpicenter();
        int centerY2;
        // Without an epicentre, the scene root's vertical centre is used.
        if (epicenter == null) {
            int i2 = sceneRootLocation[1];
            centerY2 = sceneRoot.getHeight() / 2 + i2;
        } else {
            centerY2 = epicenter.centerY();
        }
        // Views above the centre slide up by the slide's vertical distance (its distance, or a
        // quarter of the scene root's height when none is set); views at or below it slide down.
        float verticalDistance = slide.getDistance() >= 0 ? slide.getDistance() : (float) (sceneRoot.getHeight() / 4);
        if (centerY < centerY2) {
            return view.getTranslationY() - verticalDistance;
        }
        return verticalDistance + view.getTranslationY();
    }
}
