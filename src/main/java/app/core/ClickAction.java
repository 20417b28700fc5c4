/*
 * One click listener for several buttons of the movie details screen, chosen by actionType. 0
 * toggles the movie as a favorite in the catalog database, 1 goes back or opens the movies
 * section, 2 opens the player, and any other value starts LiveActivity. It reads the activity's
 * title, url, logo, category and position fields, and for action 0 it may update the activity's
 * url before refreshing the favorite button.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.MovieDetailsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClickAction implements android.view.View.OnClickListener {
    public final MovieDetailsActivity activity;
    public final int actionType;

    public ClickAction(int actionType, MovieDetailsActivity activity) {
        this.actionType = actionType;
        this.activity = activity;
    }

    public final void onClick(View view) {
        MovieDetailsActivity movieDetailsActivity = this.activity;
        switch (this.actionType) {
            case 0: {
                // Looks up the stored movie by title. Any failure, including an unset repo, leaves
                // movieItem null, and then the activity's own fields are used.
                MovieItem movieItem = null;
                try {
                    CatalogDatabase database = movieDetailsActivity.repo;
                    if (database == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    movieItem = database.getMovieByName(movieDetailsActivity.title);
                } catch (Exception exception) {
                }
                String url;
                // The url comes from the stored movie first, then the activity's url, then the
                // title if that url is blank.
                if (movieItem == null || (url = movieItem.url) == null) {
                    url = movieDetailsActivity.url;
                }
                if (StringsKt.isBlank(url)) {
                    url = movieDetailsActivity.title;
                }
                try {
                    CatalogDatabase database2 = movieDetailsActivity.repo;
                    if (database2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    String name;
                    // Each field takes the stored movie's value first and falls back to the
                    // activity's copy.
                    if (movieItem == null || (name = movieItem.name) == null) {
                        name = movieDetailsActivity.title;
                    }
                    String logo;
                    if (movieItem == null || (logo = movieItem.logo) == null) {
                        logo = movieDetailsActivity.logo;
                    }
                    String category;
                    if (movieItem == null || (category = movieItem.category) == null) {
                        category = movieDetailsActivity.category;
                    }
                    database2.toggleFavorite("movie", name, logo, url, category);
                    // Writes the resolved url back to the activity whenever the activity's url is
                    // blank or differs from it.
                    if (StringsKt.isBlank(movieDetailsActivity.url) || !Intrinsics.areEqual(movieDetailsActivity.url, url)) {
                        movieDetailsActivity.url = url;
                    }
                } catch (Exception exception2) {
                }
                // Runs even when the lookup or the toggle threw, so the button shows whatever
                // state the database now holds.
                movieDetailsActivity.refreshFavoriteButton();
                return;
            }
            case 1:
                // Passes the section name "movies" with the movie's category and list position.
                IptvHelper.goBackOrOpenSection(movieDetailsActivity, "movies", movieDetailsActivity.category, movieDetailsActivity.moviePosition);
                return;
            case 2:
                MovieDetailsActivity.openPlayer(movieDetailsActivity);
                return;
            default:
                try {
                    // If LiveActivity cannot be started, the exception is swallowed and the click
                    // has no effect.
                    movieDetailsActivity.startActivity(new Intent(movieDetailsActivity, LiveActivity.class));
                } catch (Exception exception) {
                }
                return;
        }
    }
}
