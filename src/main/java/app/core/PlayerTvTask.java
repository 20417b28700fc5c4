/*
 * Runnable that performs one UI action on a PlayerActivityTv, chosen by the actionId fixed at
 * construction. Several actions first check that the activity is not finishing or destroyed. The
 * actions that touch the shared player through SharedPlayerManager wrap each step in its own try,
 * so a failure in one step does not stop the next. The other actions show or hide overlays, panels
 * and controls, or rebuild the channel fields from the current channel.
 */
package app.core;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.SharedPlayerManager;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerTvTask implements Runnable {
    public final int actionId;
    public final PlayerActivityTv activity;

    public PlayerTvTask(PlayerActivityTv activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
    PlayerActivityTv host = this.activity;

    switch (this.actionId) {
        case 0:


            int i = PlayerActivityTv.defaultSeq;
            if (host.isFinishing() || host.isDestroyed()) {
                return;
            }
            // Attaches the view to the shared player and starts playback. Any exception is
            // swallowed, including the UninitializedPropertyAccessException thrown for an unset
            // playerView, so the focus request below still runs.
            try {
                Object lock = SharedPlayerManager.playerLock;
                PlayerView playerView = host.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                SharedPlayerManager.attachPlayerView(host, playerView, true);
                Player player = SharedPlayerManager.getOrCreatePlayer(host);
                player.setPlayWhenReady(true);
                player.play();
            } catch (Exception ignored) {
            }
            try {
                PlayerView playerView2 = host.playerView;
                if (playerView2 != null) {
                    playerView2.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            } catch (Exception ignored2) {
                return;
            }


        case 1:


            int i2 = PlayerActivityTv.defaultSeq;
            if (host.isFinishing() || host.isDestroyed()) {
                return;
            }
            host.showChannelPanel();
            return;
        case 2:

            View view = host.overlayCard;
            if (view != null) {
                // 8 is View.GONE. An unset overlayCard throws here without being caught.
                view.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayCard");
                throw null;
            }
        case 3:


            int i3 = PlayerActivityTv.defaultSeq;
            // Channel info is refreshed before the view is reattached. Reattach failures are
            // swallowed, so the info panel is still brought to the front.
            host.updateChannelInfo();
            try {
                Object lock = SharedPlayerManager.playerLock;
                PlayerView playerView3 = host.playerView;
                if (playerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                SharedPlayerManager.attachPlayerView(host, playerView3, true);
            } catch (Exception ignored3) {
            }
            try {
                View view2 = host.infoPanel;
                if (view2 != null) {
                    view2.bringToFront();
                    return;
                }
                return;
            } catch (Exception ignored4) {
                return;
            }
        case 4:

            int i4 = PlayerActivityTv.defaultSeq;
            host.fadeOutControls(true);
            return;

        case 5:


            int i5 = PlayerActivityTv.defaultSeq;
            try {
                // Makes the quality button focusable in both normal and touch mode before focusing
                // it. Any failure, including an unset button, is ignored.
                View view3 = host.overlayQualityButton;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayQualityButton");
                    throw null;
                }
                view3.setFocusable(true);
                View view4 = host.overlayQualityButton;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayQualityButton");
                    throw null;
                }
                view4.setFocusableInTouchMode(true);
                View view5 = host.overlayQualityButton;
                if (view5 != null) {
                    view5.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayQualityButton");
                    throw null;
                }
            } catch (Exception ignored5) {
                return;
            }
        case 6:


            int i6 = PlayerActivityTv.defaultSeq;
            if (host.isFinishing() || host.isDestroyed()) {
                return;
            }
            String source = host.bufferingState;
            // Blank means empty or whitespace only. For example, a bufferingState of "  " opens
            // the stats panel with "buffering".
            if (kotlin.text.StringsKt.isBlank(source)) {
                source = "buffering";
            }
            host.showStatsPanel(source);
            return;
        case 7:


            int i7 = PlayerActivityTv.defaultSeq;
            host.fadeOutControls(true);
            // The overlay hide is rescheduled with inactivityTimeoutMs only while the overlay is
            // shown.
            if (host.overlayShown) {
                host.scheduleOverlayHide(host.inactivityTimeoutMs);
                return;
            }
            return;
        case 8:


            int i8 = PlayerActivityTv.defaultSeq;
            host.hideOverlayCard();
            return;
        case 9:


            int i9 = PlayerActivityTv.defaultSeq;
            host.updateChannelInfo();
            Object channelLock = SharedPlayerManager.playerLock;
            ChannelEntry it = SharedPlayerManager.getCurrentChannel();
            // A missing channel or a null field gives an empty string, and a missing channel gives
            // a streamId of 0. Otherwise each text is trimmed, so an epgAlias of " News " becomes
            // "News" in channelName.
            host.channelName = (it == null || it.epgAlias == null) ? "" : kotlin.text.StringsKt.trim(it.epgAlias).toString();
            host.bitrateIndex = it != null ? it.streamId : 0;
            host.channelCategory = (it == null || it.epgChannelId == null) ? "" : kotlin.text.StringsKt.trim(it.epgChannelId).toString();
            host.channelLogoUrl = (it == null || it.categoryId == null) ? "" : kotlin.text.StringsKt.trim(it.categoryId).toString();
            // Works as a toggle: with controls shown the overlay card is hidden, otherwise the
            // overlay is shown and its EPG refreshed.
            if (host.isControlsShown()) {
                host.hideOverlayCard();
                return;
            } else {
                host.showOverlay();
                host.updateOverlayEpg();
                return;
            }
        case 10:


            int i10 = PlayerActivityTv.defaultSeq;
            host.hideOverlay();
            return;
        default:


            // Clears keepVisible, then schedules the overlay hide using controlsHideMs rather than
            // the inactivity timeout.
            host.keepVisible = false;
            host.scheduleOverlayHide(host.controlsHideMs);
            return;
        }
    }
}
