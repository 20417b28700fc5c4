/*
 * Runs one of two UI jobs, chosen by which constructor built the task, and is posted as a
 * Runnable. Mode 0 restyles a button through ActivityHelper.styleButton, using the button's
 * current focus. Mode 1 rebuilds the episode row of a SeriesDetailsActivity from a season's
 * episode list. It clears the container, builds one focusable card per episode with a thumbnail,
 * title, season and episode line, action text, progress bar and at most one badge, then moves
 * focus. Cards read watch state from the activity and its SharedPreferences, and every mode 1 run
 * ends by clearing the activity's episodesLoaded flag.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribenia.flix.ActivityHelper;
import com.pribenia.flix.R;
import com.pribenia.flix.SafeImageView;
import com.pribenia.flix.SeriesDetailsActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeListTask implements Runnable {
    /**
     * 0 for the button constructor and 1 for the episode-list constructor; run switches on it, and
     * any value other than 0 takes the episode-list path.
     */
    public final int mode;
    /**
     * The Button in mode 0 and the SeriesDetailsActivity in mode 1; run casts it to match the
     * mode.
     */
    public final KeyEvent.Callback target;
    /**
     * In mode 1, whether the card at index gets focus and is scrolled to after the rebuild; in
     * mode 0 it is passed on to styleButton.
     */
    public final boolean focusFirst;
    /**
     * A Context in mode 0 and the list of SeriesEpisodeInfo in mode 1.
     */
    public final Object data;
    /**
     * In mode 1, the child position in episodesContainer to focus once the cards exist.
     */
    public final int index;
    /**
     * In mode 1, used to build the last-episode preference key and compared against the stored
     * last season.
     */
    public final int seriesId;

    /**
     * Builds a mode 0 task that restyles the button with the given context, index, seriesId and
     * focusFirst.
     */
    public EpisodeListTask(Button button, boolean focusFirst, Context context, int index, int seriesId) {
        this.mode = 0;
        this.target = button;
        this.focusFirst = focusFirst;
        this.data = context;
        this.index = index;
        this.seriesId = seriesId;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Button button = (Button) this.target;
                // Focus is read when the task runs, not when it was built, so the style matches
                // the button's state at that moment.
                boolean hasFocus = button.hasFocus();
                ActivityHelper.styleButton(hasFocus, (Context) this.data, this.index, this.seriesId, button, this.focusFirst);
                return;
            default:
                SeriesDetailsActivity seriesDetailsActivity = (SeriesDetailsActivity) this.target;
                List seasonEpisodes = (List) this.data;
                int targetIndex = this.index;
                int seriesId = this.seriesId;
                try {
                    // A missing episodesContainer throws UninitializedPropertyAccessException
                    // here, inside the try, so the catch below sends focus to lastSeasonButton
                    // instead.
                    ViewGroup container = seriesDetailsActivity.episodesContainer;
                    if (container == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("episodesContainer");
                        throw null;
                    }
                    // Cards from a previous run are removed first, so the row ends up with one
                    // card per episode in the list.
                    container.removeAllViews();
                    int position = 0;
                    for (Object obj : seasonEpisodes) {
                        int nextPosition = position + 1;
                        // position counts up from 0 and only turns negative after int overflow,
                        // which throws instead of handing a negative position to the listeners.
                        if (position < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        SeriesEpisodeInfo episode = (SeriesEpisodeInfo) obj;
                        FrameLayout card = new FrameLayout(seriesDetailsActivity);
                        // Fixed at 176 dp wide with wrap-content height, since -2 is WRAP_CONTENT.
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(seriesDetailsActivity.dp(176), -2);
                        cardParams.setMarginEnd(seriesDetailsActivity.dp(10));
                        cardParams.topMargin = seriesDetailsActivity.dp(2);
                        cardParams.bottomMargin = seriesDetailsActivity.dp(4);
                        card.setLayoutParams(cardParams);
                        // Focusable for D-pad navigation but not in touch mode, so touching a card
                        // clicks it without first taking focus.
                        card.setFocusable(true);
                        card.setFocusableInTouchMode(false);
                        card.setClickable(true);
                        card.setBackground(null);
                        card.setClipToOutline(false);
                        // Clipping is off on both the card and its content, so children may draw
                        // outside their bounds without being cut off.
                        card.setClipChildren(false);
                        card.setClipToPadding(false);
                        LinearLayout content = new LinearLayout(seriesDetailsActivity);
                        // 1 is LinearLayout.VERTICAL, so the thumbnail, title, subtitle, action
                        // text and progress bar stack top to bottom in the order they are added
                        // below.
                        content.setOrientation(1);
                        content.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                        content.setPadding(seriesDetailsActivity.dp(8), seriesDetailsActivity.dp(6), seriesDetailsActivity.dp(8), seriesDetailsActivity.dp(8));
                        content.setBackground(seriesDetailsActivity.getDrawable(R.drawable.btn_premium_soft_dark));
                        content.setClipChildren(false);
                        content.setClipToPadding(false);
                        SafeImageView thumbnail = new SafeImageView(seriesDetailsActivity);
                        LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(-1, seriesDetailsActivity.dp(82));
                        thumbnailParams.topMargin = seriesDetailsActivity.dp(2);
                        thumbnailParams.bottomMargin = seriesDetailsActivity.dp(2);
                        thumbnail.setLayoutParams(thumbnailParams);
                        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        thumbnail.setAdjustViewBounds(true);
                        TextView titleView = new TextView(seriesDetailsActivity);
                        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                        titleParams.topMargin = seriesDetailsActivity.dp(6);
                        titleView.setLayoutParams(titleParams);
                        titleView.setTextColor(-1);
                        titleView.setTextSize(10.5F);
                        titleView.setMaxLines(1);
                        TextUtils.TruncateAt truncateAtEnd = TextUtils.TruncateAt.END;
                        titleView.setEllipsize(truncateAtEnd);
                        titleView.setText(SeriesDetailsActivity.episodeTitle(episode, null));
                        TextView subtitleView = new TextView(seriesDetailsActivity);
                        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
                        subtitleParams.topMargin = seriesDetailsActivity.dp(3);
                        subtitleView.setLayoutParams(subtitleParams);
                        subtitleView.setTextColor(-1073741825);
                        subtitleView.setTextSize(8.8F);
                        subtitleView.setMaxLines(2);
                        subtitleView.setEllipsize(truncateAtEnd);
                        // For example, season 2 and episode 5 give "Temporada 2 • Episódio 5".
                        subtitleView.setText("Temporada " + episode.season + " \u2022 Epis\u00f3dio " + episode.episode);
                        boolean watched = seriesDetailsActivity.isWatched(episode);
                        TextView watchedBadge = new TextView(seriesDetailsActivity);
                        FrameLayout.LayoutParams watchedParams = new FrameLayout.LayoutParams(-2, -2);
                        watchedParams.leftMargin = seriesDetailsActivity.dp(10);
                        watchedParams.topMargin = seriesDetailsActivity.dp(8);
                        watchedBadge.setLayoutParams(watchedParams);
                        watchedBadge.setPadding(seriesDetailsActivity.dp(10), seriesDetailsActivity.dp(4), seriesDetailsActivity.dp(10), seriesDetailsActivity.dp(4));
                        watchedBadge.setTextSize(10.0F);
                        watchedBadge.setTextColor(-16777216);
                        watchedBadge.setBackground(SeriesDetailsActivity.badgeBackground(seriesDetailsActivity, true));
                        watchedBadge.setText("Assistido");
                        // 0 is View.VISIBLE and 8 is View.GONE; the resume badge and progress bar
                        // use the same pattern.
                        watchedBadge.setVisibility(watched ? 0 : 8);
                        SharedPreferences prefs = seriesDetailsActivity.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // A null result is replaced by an empty string, so the URL comparisons
                        // below never compare against null.
                        String lastEpisodeUrl = prefs.getString(SeriesDetailsActivity.lastEpisodeKey(seriesDetailsActivity, seriesId), "");
                        if (lastEpisodeUrl == null) {
                            lastEpisodeUrl = "";
                        }
                        // prefs is re-read and re-checked before each use, and a null field throws
                        // inside the try.
                        prefs = seriesDetailsActivity.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        String seriesLastUrl = prefs.getString("series_last_url_" + seriesDetailsActivity.seriesKey(), "");
                        if (seriesLastUrl == null) {
                            seriesLastUrl = "";
                        }
                        prefs = seriesDetailsActivity.prefs;
                        if (prefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        int lastSeason = prefs.getInt(seriesDetailsActivity.lastSeasonKey(), -1);
                        String episodeUrl = seriesDetailsActivity.normalizeUrl(episode.url);
                        // An episode is marked to resume only when it is unwatched and its
                        // normalized URL equals the series' last-episode URL, or equals the
                        // series_last_url entry while the stored last season equals seriesId.
                        // Because watched rules out resume, at most one badge can apply.
                        boolean resume = !watched && (Intrinsics.areEqual(episodeUrl, lastEpisodeUrl) || Intrinsics.areEqual(episodeUrl, seriesLastUrl) && lastSeason == seriesId);
                        TextView resumeBadge = new TextView(seriesDetailsActivity);
                        FrameLayout.LayoutParams resumeParams = new FrameLayout.LayoutParams(-2, -2);
                        resumeParams.leftMargin = seriesDetailsActivity.dp(10);
                        resumeParams.topMargin = seriesDetailsActivity.dp(8);
                        resumeBadge.setLayoutParams(resumeParams);
                        resumeBadge.setPadding(seriesDetailsActivity.dp(10), seriesDetailsActivity.dp(4), seriesDetailsActivity.dp(10), seriesDetailsActivity.dp(4));
                        resumeBadge.setTextSize(10.0F);
                        resumeBadge.setTextColor(-1);
                        resumeBadge.setBackground(SeriesDetailsActivity.badgeBackground(seriesDetailsActivity, false));
                        resumeBadge.setText("Continuar");
                        resumeBadge.setVisibility(resume ? 0 : 8);
                        TextView actionView = new TextView(seriesDetailsActivity);
                        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(-1, -2);
                        actionParams.topMargin = seriesDetailsActivity.dp(2);
                        actionView.setLayoutParams(actionParams);
                        actionView.setTextColor(-1275068417);
                        actionView.setTextSize(8.8F);
                        actionView.setMaxLines(1);
                        actionView.setEllipsize(truncateAtEnd);
                        actionView.setText(resume ? "Continuar" : "Assistir");
                        // Starts hidden at 0 and is shown only by the progress check below.
                        ProgressBar progressBar = new ProgressBar(seriesDetailsActivity, null, android.R.attr.progressBarStyleHorizontal);
                        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, seriesDetailsActivity.dp(6));
                        progressParams.topMargin = seriesDetailsActivity.dp(8);
                        progressBar.setLayoutParams(progressParams);
                        progressBar.setMax(100);
                        progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.ep_progress_red, seriesDetailsActivity.getTheme()));
                        progressBar.setProgress(0);
                        progressBar.setVisibility(8);
                        try {
                            // Thumbnail loading errors are swallowed, so a failed image request
                            // still leaves a usable card.
                            com.bumptech.glide.Glide.with(seriesDetailsActivity).load((Object) SeriesDetailsActivity.thumbnailUrl(seriesDetailsActivity, episode)).apply(seriesDetailsActivity.thumbnailOptions).into(thumbnail);
                        } catch (Exception ignored) {
                        }
                        // Runs after the Glide request has been started and passes the thumbnail
                        // and both text views to the activity.
                        SeriesDetailsActivity.bindEpisodeInfo(seriesDetailsActivity, episode, thumbnail, titleView, subtitleView);
                        int progress = SeriesDetailsActivity.watchProgress(seriesDetailsActivity, episode);
                        // Watched, or progress of 100 and above, shows a full bar. Progress from 1
                        // to 99 shows that value; for example, 45 draws the bar at 45 of 100. A
                        // value of 0 or below hides the bar.
                        if (watched || progress >= 100) {
                            progressBar.setVisibility(0);
                            progressBar.setProgress(100);
                        } else if (1 <= progress && progress < 100) {
                            progressBar.setVisibility(0);
                            progressBar.setProgress(progress);
                        } else {
                            progressBar.setVisibility(8);
                            progressBar.setProgress(0);
                        }
                        card.setOnFocusChangeListener(new ViewFocusListener(5, seriesDetailsActivity));
                        // The click and key listeners capture this card's list position, which
                        // matches its child index in episodesContainer because the container was
                        // cleared first.
                        card.setOnClickListener(new ActivityClickListener(seriesDetailsActivity, position, 1));
                        card.setOnKeyListener(new ViewKeyListener(seriesDetailsActivity, position, 1));
                        content.addView(thumbnail);
                        content.addView(titleView);
                        content.addView(subtitleView);
                        content.addView(actionView);
                        content.addView(progressBar);
                        card.addView(content);
                        // Badges are added after the content, so in the FrameLayout they draw over
                        // the top-left of the card at their margins.
                        if (watched) {
                            card.addView(watchedBadge);
                        } else if (resume) {
                            card.addView(resumeBadge);
                        }
                        ViewGroup episodesRow = seriesDetailsActivity.episodesContainer;
                        if (episodesRow == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("episodesContainer");
                            throw null;
                        }
                        episodesRow.addView(card);
                        position = nextPosition;
                    }
                    ViewGroup loadedContainer = seriesDetailsActivity.episodesContainer;
                    if (loadedContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("episodesContainer");
                        throw null;
                    }
                    // With an empty episode list no cards exist, so focus goes back to
                    // lastSeasonButton when it is set.
                    if (loadedContainer.getChildCount() <= 0) {
                        View view = seriesDetailsActivity.lastSeasonButton;
                        if (view != null) {
                            view.requestFocus();
                        }
                    } else {
                        ViewGroup focusContainer = seriesDetailsActivity.episodesContainer;
                        if (focusContainer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("episodesContainer");
                            throw null;
                        }
                        // getChildAt returns null for an index outside 0 to childCount-1, and in
                        // that case nothing is focused or scrolled.
                        View child = focusContainer.getChildAt(targetIndex);
                        // Without focusFirst the cards are built, but focus stays where it is.
                        if (this.focusFirst) {
                            if (child != null) {
                                child.requestFocus();
                            }
                            if (child != null) {
                                seriesDetailsActivity.scrollToEpisode(child);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    View view = seriesDetailsActivity.lastSeasonButton;
                    if (view != null) {
                        view.requestFocus();
                    }
                } finally {
                    // Runs on every path, including the normal return, so episodesLoaded is false
                    // whenever a mode 1 run finishes.
                    seriesDetailsActivity.episodesLoaded = false;
                }
        }
    }

    /**
     * Builds a mode 1 task; the argument order differs from the mode 0 constructor, with index
     * before focusFirst.
     */
    public EpisodeListTask(SeriesDetailsActivity seriesDetailsActivity, List list, int index, boolean focusFirst, int seriesId) {
        this.mode = 1;
        this.target = seriesDetailsActivity;
        this.data = list;
        this.index = index;
        this.focusFirst = focusFirst;
        this.seriesId = seriesId;
    }
}
