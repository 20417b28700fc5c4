package app.core;

import android.animation.ValueAnimator;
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
                view0.setOrbViewColor(argb);
                break;
            }

            // Case 1: alteração de Z
            case 1: {
                // Pega a fração animada (0.0f a 1.0f)
                float fraction = animator.getAnimatedFraction();

                SearchOrbView view1 = (SearchOrbView) target;
                // Uses the interpolated fraction, not the animated value, so the animator's own
                // value range has no effect here.
                view1.setSearchOrbZ(fraction);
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
