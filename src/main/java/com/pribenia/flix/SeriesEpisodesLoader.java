/*
 * Runnable that starts loading a season's episodes on a SeriesDetailsActivity, but only if the
 * activity is alive, that season is still selected and no load is already running.
 */
package com.pribenia.flix;

import app.core.ListUtils;

public final class SeriesEpisodesLoader implements Runnable {

    public final SeriesDetailsActivity activity;
    public final int position;

    public SeriesEpisodesLoader(SeriesDetailsActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        int flags = SeriesDetailsActivity.stableFlags;
        SeriesDetailsActivity detailsActivity = this.activity;
        if(detailsActivity.isFinishing() || detailsActivity.isDestroyed()) {
            return;
        }
        // position is compared with selectedSeason, so a run queued for season 2 does nothing
        // after the user has moved to season 3.
        int season = this.position;
        // Only load if the season is still the selected one
        if(detailsActivity.selectedSeason != season) {
            return;
        }
        if(detailsActivity.episodesLoading) {
            return;
        }
        // Set before launching, so a second queued run sees the flag and returns.
        detailsActivity.episodesLoading = true;
        ListUtils.launch(false, false, null, 0, () -> {
            detailsActivity.loadEpisodes(season, false);
            return kotlin.Unit.INSTANCE;
        }, 31);
    }
}
