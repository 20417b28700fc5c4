package app.core;

import android.util.Property;
import android.view.View;

/** Slide callbacks RandomUtils answers: cancel, and the translation a slide reads and animates. */
public interface TransitionCallbacks {
    void onCancel();

    float getTranslation(View view);

    /**
     * This is the property the slide animates; getTranslation reads the same translation from a
     * view.
     */
    Property getTranslationProperty();
}
