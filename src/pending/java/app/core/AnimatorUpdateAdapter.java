package app.core;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.leanback.widget.SearchOrbView;
import androidx.media3.ui.DefaultTimeBar;

/**
 * Listener de atualização de animação; o modo escolhe a ação aplicada à view alvo.
 */
public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {

    public final int adapterMode;

    // A view alvo da atualização
    public final View outerContext;

    /**
     * @param adapterMode 0: cor do SearchOrbView; 1: Z do SearchOrbView; outro valor: DefaultTimeBar.
     * @param outerContext A view alvo da atualização (SearchOrbView ou DefaultTimeBar).
     */
    public AnimatorUpdateAdapter(View outerContext, int adapterMode) {
        this.adapterMode = adapterMode;
        this.outerContext = outerContext;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        final ValueAnimator animator = valueAnimator;
        final View target = this.outerContext;

        switch (adapterMode) {

            // Case 0: alteração de cor
            case 0: {
                // Pega o valor de cor animado
                Integer argb = (Integer) animator.getAnimatedValue();

                // The animated value must be an Integer, as an ofArgb animator gives, and the
                // target a SearchOrbView, or a ClassCastException is thrown.
                SearchOrbView view0 = (SearchOrbView) target;
                // setOrbViewColor is package-private: it tints the orb's GradientDrawable background.
                View orb0 = view0.findViewById(androidx.leanback.R.id.search_orb);
                if (orb0.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) orb0.getBackground()).setColor(argb);
                }
                break;
            }

            // Case 1: alteração de Z
            case 1: {
                // Pega a fração animada (0.0f a 1.0f)
                float fraction = animator.getAnimatedFraction();

                SearchOrbView view1 = (SearchOrbView) target;
                // Uses the interpolated fraction, not the animated value, so the animator's own
                // value range has no effect here.
                // setSearchOrbZ is package-private: the orb's Z goes from the unfocused to the
                // focused Z by the fraction.
                float unfocusedZ = view1.getResources().getDimensionPixelSize(androidx.leanback.R.dimen.lb_search_orb_unfocused_z);
                float focusedZ = view1.getResources().getDimensionPixelSize(androidx.leanback.R.dimen.lb_search_orb_focused_z);
                view1.findViewById(androidx.leanback.R.id.search_orb).setZ(unfocusedZ + fraction * (focusedZ - unfocusedZ));
                break;
            }

            // Default: atualização da DefaultTimeBar
            default: {
                // Every mode other than 0 and 1 lands here, so the target must then be a
                // DefaultTimeBar.
                DefaultTimeBar timeBar = (DefaultTimeBar) target;

                DefaultTimeBar.a(timeBar, animator);
                break;
            }
        }
    }
}
