/*
 * Runnable posted for a SeriesDetailsActivity that does one of two jobs, chosen by mode. Mode 0
 * restores the viewer's last season or, failing that, focuses the favourite button; every other
 * mode hides the loadingMeta view. Each lateinit-style field read throws if the field was never
 * set.
 */
package app.core;

import android.content.SharedPreferences;
import android.view.View;

import com.pribenia.flix.SeriesDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesDetailsTask implements Runnable {
	public final int mode;
	public final SeriesDetailsActivity activity;

	public SeriesDetailsTask(SeriesDetailsActivity seriesDetailsActivity, int mode) {
		this.mode = mode;
		activity = seriesDetailsActivity;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				SeriesDetailsActivity activity = this.activity;
				// loadingFlag is set on both paths below, so later mode-0 runs do nothing.
				boolean focusHandled = activity.loadingFlag;
				if (!focusHandled && !focusHandled) {
					SharedPreferences preferences = activity.prefs;
					if (preferences == null) {
						Intrinsics.throwUninitializedPropertyAccessException("prefs");
						throw null;
					}
					// The saved season is keyed per series and reads as -1 when none is stored;
					// any value of 0 or less sends focus to the heart button instead.
					int lastSeason = preferences.getInt("series_last_season_" + activity.seriesKey(), -1);
					if (lastSeason <= 0) {
						View heartButton = activity.btnFavHeartSerie;
						if (heartButton == null) {
							Intrinsics.throwUninitializedPropertyAccessException("btnFavHeartSerie");
							throw null;
						}
						heartButton.requestFocus();
						activity.loadingFlag = true;
						return;
					}
					activity.loadedSeason = lastSeason;
					activity.selectSeason(lastSeason, true);
					activity.loadingFlag = true;
					return;
				}
				return;
			case 1:
				View loadingView = this.activity.loadingMeta;
				if (loadingView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("loadingMeta");
					throw null;
				}
				// 8 is View.GONE, so the view also stops taking layout space.
				loadingView.setVisibility(8);
				return;
			case 2:
				View loadingView2 = this.activity.loadingMeta;
				if (loadingView2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("loadingMeta");
					throw null;
				}
				loadingView2.setVisibility(8);
				return;
			default:
				View loadingView3 = this.activity.loadingMeta;
				if (loadingView3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("loadingMeta");
					throw null;
				}
				loadingView3.setVisibility(8);
				return;
		}
	}
}
