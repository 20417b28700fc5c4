package app.core;

import android.graphics.drawable.Drawable;

/**
 * Base of the vector drawables that can hand their work to a platform drawable (delegateDrawable),
 * as VectorConstantStateWrapper's drawables do.
 */
public abstract class VectorDrawableBase extends Drawable {
    /**
     * This stays null here until whoever builds the drawable sets it.
     */
    public Drawable delegateDrawable;
}
