/*
 * Runnable that applies one deferred view change chosen by mode. Mode 0 sizes a view's width as a
 * fraction of an anchor view's width, and any other mode sets a rating bar from a halved score.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.pribenia.flix.SeriesDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredLayoutUpdate implements Runnable {

	public final float ratio;

	public final int mode;
	public final Object target;

	public DeferredLayoutUpdate(Object _target, float _ratio, int _mode) {
		this.mode = _mode;
		this.target = _target;
		this.ratio = _ratio;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				final ResizableItem resizableItem = ((ResizableItem) target);
				// The anchor's current width is scaled and rounded, e.g. 300 px at ratio 0.5 gives
				// 150.
				final int calcWidth = IoUtils.roundToInt(((float) resizableItem.anchorView.getWidth()) * ratio);
				final View resizedView = resizableItem.resizedView;
				final ViewGroup.LayoutParams lp = resizedView.getLayoutParams();
				// Negative results are floored at 0, which only a negative ratio can produce since
				// widths are non-negative.
				lp.width = calcWidth < 0 ? 0 : calcWidth;
				resizedView.setLayoutParams(lp);
				resizedView.requestLayout();
				break;
			}
			default: {
				final RatingBar ratingBar = ((SeriesDetailsActivity) target).ratingBar;
				// ratingBar is a late-initialised property, so reading it before setup throws
				// instead of silently doing nothing.
				if (ratingBar == null) {
					Intrinsics.throwUninitializedPropertyAccessException("ratingBar");
					throw null;
				}
				// Halves the score onto the bar's 0..5 range and clamps it, e.g. 7.4 becomes 3.7
				// and 12 becomes 5.
				ratingBar.setRating(MathUtils.clamp((ratio / 2.0f), 0.0f, 5.0f));
				break;
			}
		}
	}
}
