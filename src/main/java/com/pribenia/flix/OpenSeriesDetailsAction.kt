package com.pribenia.flix

import android.content.Intent
import app.core.HomeItem
import app.core.SeriesItem

/**
 * Opens a series' details from the unified home (the home's openSeriesDetailsFast action), with
 * the extras the series screens send: serie, poster, category, series_id, and rating when one is
 * known.
 */
class OpenSeriesDetailsAction(
    private val activity: Premium4UnifiedActivity,
    private val series: SeriesItem,
    private val position: Int,
    private val homeItem: HomeItem?
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, SeriesDetailsActivity::class.java)
        intent.putExtra("serie", series.name)
        // A blank poster falls back to the home item's poster, else "".
        intent.putExtra("poster", series.poster.ifBlank { homeItem?.posterUrl.orEmpty() })
        intent.putExtra("category", series.category)
        intent.putExtra("series_id", series.seriesId)
        // The series' own rating wins. Only a positive value is sent.
        val rating = series.rating ?: homeItem?.voteAverage
        if (rating != null && rating > 0f) {
            intent.putExtra("rating", rating)
        }
        activity.startActivity(intent)
    }
}
