/*
 * Handles clicks on the series player's buttons, and the action code picks the behavior. Code 0
 * closes the player, 1 toggles play and pause, 2 and 3 seek back and forward, and 4 and 5 go to
 * the previous and next episode. Code 6 toggles the favorite, 7 toggles subtitles, and any other
 * code switches the screen fit mode. Every branch except 0 calls showControlsAndSchedule.
 */
package app.core;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.SeriesPlayerActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesControlListener implements View.OnClickListener {
    public final int action;
    public final SeriesPlayerActivity activity;

    public SeriesControlListener(SeriesPlayerActivity seriesPlayerActivity, int i) {
        this.action = i;
        this.activity = seriesPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = SeriesPlayerActivity.INITIAL_STATE;
                seriesPlayerActivity.finish();
                break;
            case 1:
                Player player = seriesPlayerActivity.player;
                // When there is no player, the icon is left alone but the controls are still
                // shown.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        ImageView imageView = seriesPlayerActivity.btnPlayPause;
                        if (imageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause");
                            throw null;
                        }
                        imageView.setImageResource(android.R.drawable.ic_media_play);
                        // The position is saved only on pause, so a paused episode keeps its spot;
                        // resuming saves nothing.
                        seriesPlayerActivity.savePosition();
                    } else {
                        player.play();
                        ImageView imageView2 = seriesPlayerActivity.btnPlayPause;
                        if (imageView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause");
                            throw null;
                        }
                        imageView2.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
                seriesPlayerActivity.showControlsAndSchedule(true);
                break;
            case 2:
                int i2 = SeriesPlayerActivity.INITIAL_STATE;
                seriesPlayerActivity.rewind();
                // The seek buttons pass false to showControlsAndSchedule, while the play, episode
                // and favorite buttons pass true.
                seriesPlayerActivity.showControlsAndSchedule(false);
                break;
            case 3:
                int i3 = SeriesPlayerActivity.INITIAL_STATE;
                seriesPlayerActivity.fastForward();
                seriesPlayerActivity.showControlsAndSchedule(false);
                break;
            case 4:
                ArrayList arrayList2 = seriesPlayerActivity.playlist;
                if (arrayList2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlist");
                    throw null;
                }
                // With an empty playlist, Previous does nothing except show the controls.
                if (!arrayList2.isEmpty()) {
                    // On the first episode, restart it instead of going back
                    if (seriesPlayerActivity.currentIndex - 1 < 0) {
                        // The seek is skipped when there is no player, and any exception is
                        // swallowed, so the click still ends by showing the controls.
                        try {
                            Player player2 = seriesPlayerActivity.player;
                            if (player2 != null) {
                                player2.seekTo(0L);
                            }
                            seriesPlayerActivity.savePosition();
                        } catch (Exception ignored) {
                        }
                    } else {
                        ArrayList arrayList3 = seriesPlayerActivity.playlist;
                        if (arrayList3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playlist");
                            throw null;
                        }
                        // Reads the URL of the episode being left, which keys its saved position;
                        // if currentIndex is past the end, this gives null and the whole step is
                        // skipped.
                        String str2 = (String) kotlin.collections.CollectionsKt.getOrNull(arrayList3, seriesPlayerActivity.currentIndex);
                        if (str2 != null) {
                            SharedPreferences sharedPreferences = seriesPlayerActivity.prefs;
                            if (sharedPreferences == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            // Resets the departing episode's stored position to 0 under
                            // series_pos_ plus its URL, so returning to it later starts from the
                            // beginning.
                            sharedPreferences.edit().putLong("series_pos_".concat(str2), 0L).apply();
                            seriesPlayerActivity.currentIndex--;
                            // episode is a separate counter that is kept at 0 or above: with
                            // episode 0 and currentIndex 3, currentIndex becomes 2 and episode
                            // stays 0.
                            int i4 = seriesPlayerActivity.episode;
                            if (i4 > 0) {
                                seriesPlayerActivity.episode = i4 - 1;
                            }
                            // Resets both tracking markers, to -1 and 0, before loadEpisode runs
                            // with the new currentIndex.
                            seriesPlayerActivity.lastSeekPosition = -1L;
                            seriesPlayerActivity.lastSavedPosition = 0L;
                            seriesPlayerActivity.loadEpisode();
                        }
                    }
                }
                seriesPlayerActivity.showControlsAndSchedule(true);
                break;
            case 5:
                int i5 = SeriesPlayerActivity.INITIAL_STATE;
                // playNext handles all next-episode logic; this branch does no playlist or bounds
                // check of its own.
                seriesPlayerActivity.playNext();
                seriesPlayerActivity.showControlsAndSchedule(true);
                break;
            case 6:
                ArrayList arrayList4 = seriesPlayerActivity.playlist;
                if (arrayList4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlist");
                    throw null;
                }
                // This branch uses get rather than getOrNull, so currentIndex has to lie within
                // the playlist.
                String str3 = (String) arrayList4.get(seriesPlayerActivity.currentIndex);
                // The favorite is named after the series when that name is not blank; otherwise it
                // uses the current episode's title, and failing that its URL. For example, a blank
                // series name with titles [A, B] and currentIndex 1 gives B.
                String episodeName = seriesPlayerActivity.serieName;
                if (kotlin.text.StringsKt.isBlank(episodeName)) {
                    ArrayList titles = seriesPlayerActivity.titles;
                    if (titles == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titles");
                        throw null;
                    }
                    episodeName = (String) kotlin.collections.CollectionsKt.getOrNull(titles, seriesPlayerActivity.currentIndex);
                    if (episodeName == null) {
                        episodeName = str3;
                    }
                }
                CatalogDatabase iptvRepo = seriesPlayerActivity.iptvRepo;
                if (iptvRepo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("iptvRepo");
                    throw null;
                }
                // The returned flag picks the icon: true shows the filled star and false the empty
                // one. The entry is filed as type series in category Séries with the series cover.
                boolean isFavorite = iptvRepo.toggleFavorite("series", episodeName, seriesPlayerActivity.serieCover, str3, "Séries");
                ImageView imageView3 = seriesPlayerActivity.btnFavorite;
                if (imageView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFavorite");
                    throw null;
                }
                imageView3.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
                seriesPlayerActivity.showControlsAndSchedule(true);
                break;
            case 7:
                // The flag is flipped first so that applyTrackSettings and the icon both use the
                // new value.
                seriesPlayerActivity.subtitlesEnabled = !seriesPlayerActivity.subtitlesEnabled;
                seriesPlayerActivity.applyTrackSettings();
                ImageView imageView4 = seriesPlayerActivity.btnSubtitle;
                if (imageView4 != null) {
                    // The icon follows the new flag: presence_online when subtitles are enabled
                    // and presence_invisible when they are disabled.
                    imageView4.setImageResource(seriesPlayerActivity.subtitlesEnabled ? android.R.drawable.presence_online : android.R.drawable.presence_invisible);
                    seriesPlayerActivity.extendControlsLock();
                    seriesPlayerActivity.showControlsAndSchedule(false);
                    // The controls lock is extended both before and after this; SeriesPlayerTask
                    // action 3 is queued on hideHandler and does not run inside this click.
                    seriesPlayerActivity.hideHandler.post(new SeriesPlayerTask(seriesPlayerActivity, 3));
                    seriesPlayerActivity.extendControlsLock();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubtitle");
                    throw null;
                }
            default:
                // fitScreen is flipped before updateScreenMode so that the layout uses the new
                // mode.
                seriesPlayerActivity.fitScreen = !seriesPlayerActivity.fitScreen;
                seriesPlayerActivity.updateScreenMode();
                seriesPlayerActivity.showControlsAndSchedule(false);
                // SeriesPlayerTask action 4 is queued on hideHandler, and the lock is extended
                // only afterwards.
                seriesPlayerActivity.hideHandler.post(new SeriesPlayerTask(seriesPlayerActivity, 4));
                seriesPlayerActivity.extendControlsLock();
                break;
        }
    }
}
