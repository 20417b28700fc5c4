package com.pribenia.flix

import android.content.Intent
import app.core.HomeItem
import app.core.MovieItem

/**
 * Opens a movie's details from the unified home (the home's openMovieDetailsFast action), with
 * the extras the movies screen sends: title, url, logo, movie_id, stream_id, movie_pos,
 * category, and rating when one is known.
 */
class OpenMovieDetailsAction(
    private val activity: Premium4UnifiedActivity,
    private val movie: MovieItem,
    private val homeItem: HomeItem?,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, MovieDetailsActivity::class.java)
        intent.putExtra("title", movie.name)
        intent.putExtra("url", movie.url)
        // A blank logo falls back to the home item's poster, else "".
        intent.putExtra("logo", movie.logo.ifBlank { homeItem?.posterUrl.orEmpty() })
        intent.putExtra("movie_id", movie.movieId)
        // stream_id carries the same movieId as movie_id.
        intent.putExtra("stream_id", movie.movieId)
        intent.putExtra("movie_pos", position)
        intent.putExtra("category", movie.category)
        val rating = movie.tmdbRating ?: homeItem?.voteAverage
        // A missing rating, or one of 0 or less, sends no "rating" extra at all.
        if (rating != null && rating > 0f) {
            intent.putExtra("rating", rating)
        }
        activity.startActivity(intent)
    }
}
