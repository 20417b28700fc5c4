/*
 * Click listener for the player screen whose action field picks one of eight behaviours. Actions 0
 * to 6 toggle subtitles, toggle full screen, close the activity, play or pause, rewind, seek back
 * 15 s and seek forward 15 s. Any other value toggles the favourite. Every branch except close
 * ends with showControls, and player or repository exceptions are swallowed so a click never
 * crashes the screen.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerClickListener3 implements View.OnClickListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerClickListener3(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerActivity playerActivity = this.activity;
        switch (this.action) {
            case 0:
                // The flag is flipped first because applyTrackSelection and updateSubtitleIcon
                // read its new value.
                playerActivity.subtitlesEnabled = !playerActivity.subtitlesEnabled;
                playerActivity.applyTrackSelection();
                playerActivity.updateSubtitleIcon();
                playerActivity.extendControlsTimeout(1200L);
                playerActivity.extendControlsTimeout(1200L);
                playerActivity.showControls(false);
                return;
            case 1:
                playerActivity.isFullScreen = !playerActivity.isFullScreen;
                playerActivity.updateScreenMode();
                playerActivity.extendControlsTimeout(1200L);
                playerActivity.showControls(false);
                // Posting to hideHandler defers PlayerActivityTask kind 3 until after this click
                // finishes, so it runs after the screen-mode update.
                playerActivity.hideHandler.post(new PlayerActivityTask(playerActivity, 3));
                return;
            case 2:
                int i = PlayerActivity.zeroValue;
                playerActivity.finish();
                return;
            case 3:
                Player player = playerActivity.player;
                // A null player skips straight to showControls(true).
                if (player != null) {
                    try {
                        // Only pausing saves the position and watch history; resuming saves
                        // nothing.
                        if (player.isPlaying()) {
                            player.pause();
                            playerActivity.savePositionPrefs();
                            playerActivity.saveWatchHistory(null);
                        } else {
                            player.play();
                        }
                        playerActivity.updatePlayPauseIcon();
                    } catch (Exception unused) {
                    }
                }
                playerActivity.showControls(true);
                return;
            case 4:
                int i2 = PlayerActivity.zeroValue;
                playerActivity.rewindPlayback();
                playerActivity.showControls(true);
                return;
            case 5:
                int i3 = PlayerActivity.zeroValue;
                playerActivity.getClass();
                try {
                    Player player2 = playerActivity.player;
                    if (player2 != null) {
                        // The requested target is the current position minus 15000 ms, bounded
                        // through MathUtils.atLeast with 0. For example, at 40000 ms it asks for
                        // 25000, and at 10000 ms the raw value is −5000.
                        player2.seekTo(MathUtils.atLeast(player2.getCurrentPosition() - 15000, 0));
                        playerActivity.savePositionPrefs();
                        playerActivity.extendControlsTimeout(1200L);
                    }
                } catch (Exception unused2) {
                }
                playerActivity.showControls(false);
                return;
            case 6:
                int i4 = PlayerActivity.zeroValue;
                playerActivity.getClass();
                try {
                    Player player3 = playerActivity.player;
                    if (player3 != null) {
                        long duration = player3.getDuration();
                        long currentPosition = player3.getCurrentPosition() + 15000;
                        // A duration of 0 or less, including the player's negative unset duration,
                        // skips the upper bound. Otherwise, at 50000 ms with duration 60000, the
                        // candidate 65000 is passed to atMost with 59200.
                        if (duration > 0) {
                            player3.seekTo(MathUtils.atMost(currentPosition, MathUtils.atLeast(duration - 800, 0L)));
                        } else {
                            player3.seekTo(currentPosition);
                        }
                        playerActivity.savePositionPrefs();
                        playerActivity.extendControlsTimeout(1200L);
                    }
                } catch (Exception unused3) {
                }
                playerActivity.showControls(false);
                return;
            default:
                int i5 = PlayerActivity.zeroValue;
                playerActivity.getClass();
                try {
                    CatalogDatabase catalogDatabase = playerActivity.iptvRepo;
                    // Unset lateinit fields throw inside the try, so a missing repository or
                    // button just skips the favourite update.
                    if (catalogDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("iptvRepo");
                        throw null;
                    }
                    // The return value of toggleFavorite chooses the icon: true shows the filled
                    // star, false the empty one.
                    boolean isFavorite = catalogDatabase.toggleFavorite("movie", playerActivity.videoTitle, playerActivity.logoUrl, playerActivity.streamUrl, "");
                    ImageView imageView = playerActivity.btnFavorite;
                    if (imageView != null) {
                        imageView.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFavorite");
                        throw null;
                    }
                } catch (Exception unused4) {
                }
                playerActivity.showControls(true);
                return;
        }
    }
}
