package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

/**
 * Works out where a view slides to (its gone translation) for a FadeAndShortSlide.
 */
public abstract class SlideCalculator {
    /**
     * Returns the view's gone translation, the end the slide moves to or from.
     */
    public abstract float calculateTranslation(FadeAndShortSlide slide, ViewGroup sceneRoot, View view, int[] sceneRootLocation);
}
