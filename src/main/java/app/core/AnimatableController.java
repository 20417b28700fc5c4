/*
 * Drives an Animatable through the AnimationBase hooks: onPrepare starts the animation and onRun
 * stops it, and the kind field picks how both calls are made.
 */
package app.core;

import android.graphics.drawable.Animatable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class AnimatableController extends AnimationBase {
    public final Animatable animatable;
    public final int kind;

    public AnimatableController(Animatable animatable, int kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override
    public final void onPrepare() {
        // Kind 0 calls the Animatable interface directly; any other kind casts to
        // AnimatedVectorDrawableCompat first, so a different Animatable type paired with a nonzero
        // kind throws ClassCastException.
        switch (kind) {
            case 0:
                animatable.start();
                return;
            default:
                ((AnimatedVectorDrawableCompat) animatable).start();
                return;
        }
    }

    @Override
    public final void onRun() {
        switch (kind) {
            case 0:
                animatable.stop();
                return;
            default:
                ((AnimatedVectorDrawableCompat) animatable).stop();
                return;
        }
    }
}
