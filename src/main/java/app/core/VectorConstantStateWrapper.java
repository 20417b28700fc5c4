/*
 * Drawable ConstantState wrapper that forwards theme and configuration queries to the delegate
 * state. Each newDrawable overload asks the delegate for a new drawable with the same arguments,
 * casts it to VectorDrawable and places it in a new VectorDrawableWrapper. A delegate that yields
 * anything other than a VectorDrawable makes the cast throw.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantStateWrapper extends Drawable.ConstantState {
    /**
     * The wrapped state that produces the VectorDrawables and answers the forwarded queries.
     */
    public final Drawable.ConstantState delegate;

    public VectorConstantStateWrapper(Drawable.ConstantState constantState) {
        this.delegate = constantState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        VectorDrawableBase drawable = new VectorDrawableWrapper();
        // Each call builds a fresh wrapper, so returned drawables never share a wrapper instance.
        drawable.delegateDrawable = (VectorDrawable) this.delegate.newDrawable();
        return drawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        VectorDrawableBase drawable = new VectorDrawableWrapper();
        // Resources are passed through so the delegate resolves its drawable against them.
        drawable.delegateDrawable = (VectorDrawable) this.delegate.newDrawable(resources);
        return drawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        VectorDrawableBase drawable = new VectorDrawableWrapper();
        // Resources and theme are both passed through, so themed attributes resolve in the
        // delegate's drawable.
        drawable.delegateDrawable = (VectorDrawable) this.delegate.newDrawable(resources, theme);
        return drawable;
    }
}
