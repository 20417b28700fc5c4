/*
 * Runs one UI or playback step on a LiveActivity. The step is picked by the integer action fixed
 * at construction, so one Runnable type can be posted to views, animators and itself for many
 * jobs. Several steps chain further instances: panel swaps end by focusing a list (7 then 14, 17
 * then 20), a list sync that meets a layout pass posts 13, and player rounding reruns as 21 and
 * 22. Most steps return early when isScreenActive is false, and player steps also return when
 * playerHandedOff is set. A null activity field throws UninitializedPropertyAccessException naming
 * that field.
 */
package app.core;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.LiveChannelAdapter;
import com.pribenia.flix.R;
import com.pribenia.flix.SharedPlayerManager;
import kotlin.jvm.internal.Intrinsics;

public final class LiveActivityTask implements Runnable {

    /**
     * Selects the switch case in run. Any value outside 0 to 24 takes the default branch, which
     * starts playback just like 25.
     */
    public final int action;
    /**
     * Activity whose fields and methods every case reads and calls; the task holds it for as long
     * as the task itself is queued.
     */
    public final LiveActivity activity;

    /**
     * Arguments come as the activity, then the action. The action is not range-checked, so an
     * unknown code silently reaches the default case.
     */
    public LiveActivityTask(LiveActivity liveActivity, int i) {
        this.action = i;
        this.activity = liveActivity;
    }

    @Override
    public final void run() {
        LiveActivity liveActivity = this.activity;

        switch (action) {

            case 0:
            {
                // The only start that passes false; cases 25 and default pass true.
                liveActivity.startPlayback(false);
                return;

            }

            case 1:
            {
                // A post that arrives after isScreenActive is cleared changes nothing.
                if (!liveActivity.isScreenActive) {
                    return;
                }
                try {
                    // If bgFundo is unset, the surrounding catch takes the
                    // UninitializedPropertyAccessException and tries the placeholder. The second
                    // fallback's own check then throws again, and that exception escapes run.
                    ImageView imageView = liveActivity.bgFundo;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgFundo");
                        throw null;
                    }
                    imageView.setVisibility(View.VISIBLE);
                    View background = liveActivity.bgFundo;
                    if (background == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgFundo");
                        throw null;
                    }
                    // Alpha 1 and a fully transparent background color leave only the loaded image
                    // visible, whatever state earlier steps left the view in.
                    background.setAlpha(1f);
                    View background2 = liveActivity.bgFundo;
                    if (background2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgFundo");
                        throw null;
                    }
                    background2.setBackgroundColor(0x00000000);
                    // Low size multiplier gives a soft, low-resolution backdrop
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(liveActivity)
                            .load(CacheBuster.getBackgroundUrl())
                            .centerCrop()
                            .sizeMultiplier(0.03f)
                            .dontAnimate();
                    // sizeMultiplier 0.03 scales the decode target, so a 1920 by 1080 view gets an
                    // image of roughly 58 by 32 pixels, which centerCrop then fills the view with.
                    // dontAnimate drops the crossfade.
                    ImageView target = liveActivity.bgFundo;
                    if (target == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgFundo");
                        throw null;
                    }
                    // into() starts an asynchronous load. The catch below only sees exceptions
                    // thrown while the request is being set up; a failed download is reported
                    // through Glide's callbacks instead.
                    request.into(target);
                } catch (Exception e) {
                    try {
                        ImageView placeholderView = liveActivity.bgFundo;
                        if (placeholderView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgFundo");
                            throw null;
                        }
                        // The first fallback shows the bundled placeholder drawable. If that also
                        // throws, the image is cleared to nothing.
                        placeholderView.setImageResource(R.drawable.tmdb_placeholder);
                    } catch (Exception e2) {
                        ImageView emptyView = liveActivity.bgFundo;
                        if (emptyView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgFundo");
                            throw null;
                        }
                        emptyView.setImageDrawable(null);
                    }
                }
                try {
                    ImageView tintedButton = liveActivity.btnConfigHome;
                    if (tintedButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnConfigHome");
                        throw null;
                    }
                    // Clears any tint so the logo shows its own colors. A failure here is ignored
                    // and the logo steps below still run.
                    tintedButton.setImageTintList(null);
                } catch (Exception ignored) {
                }
                // This read sits outside any try, so an unset btnConfigHome throws out of run
                // instead of being swallowed.
                ImageView configButton = liveActivity.btnConfigHome;
                if (configButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnConfigHome");
                    throw null;
                }
                try {
                    configButton.setVisibility(View.VISIBLE);
                    // If the cached logo load throws, the resource is set directly. A second
                    // failure leaves the button as it was.
                    DrawableCache.loadLogo(configButton, R.drawable.logo);
                } catch (Exception e) {
                    try {
                        configButton.setImageResource(R.drawable.logo);
                    } catch (Exception exception) {
                        // empty catch block
                    }
                }
                return;
            }

            case 2:
            {
                // If either flag applies, SharedPlayerManager state and the view's player binding
                // are left untouched.
                if (liveActivity.playerHandedOff || !liveActivity.isScreenActive) {
                    return;
                }
                try {
                    // Shared state is reset before the view drops its player. Any exception ends
                    // the step silently, so a failed reset also skips the detach.
                    SharedPlayerManager.resetState();
                    PlayerView playerView = liveActivity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView.setPlayer(null);
                    SystemClock.elapsedRealtime();
                    return;
                } catch (Exception exception) {
                        return;
                }
            }

            case 3:
            {
                if (!liveActivity.isScreenActive || liveActivity.playerHandedOff) {
                    return;
                }
                // isBlank is true for an empty or whitespace-only URL. In that case the step
                // starts playback with true instead of reattaching.
                if (kotlin.text.StringsKt.isBlank(SharedPlayerManager.currentUrl)) {
                    liveActivity.startPlayback(true);
                    return;
                }
                try {
                    PlayerView playerView = liveActivity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    // The view is reattached with false, and then the player is fetched or created
                    // and played. The UI bookkeeping below runs only after play() returns.
                    SharedPlayerManager.attachPlayerView(liveActivity, playerView, false);
                    Player player = com.pribenia.flix.SharedPlayerManager.getOrCreatePlayer(liveActivity);
                    player.setPlayWhenReady(true);
                    player.play();
                    // The key is emptied before updateNowPlaying and refreshChannelInfo run, so
                    // both calls see an empty key and not the previous stream's.
                    liveActivity.lastStreamKey = "";
                    liveActivity.updateNowPlaying();
                    liveActivity.onPlaybackStarted();
                    // The counter rises before refreshChannelInfo runs. If that call throws, the
                    // catch still restarts playback, so a single attempt can both count and
                    // restart.
                    liveActivity.playbackStartCount++;
                    liveActivity.refreshChannelInfo();
                    return;
                } catch (Exception exception) {
                        // Any failure in the reattach path, including one from the bookkeeping
                        // calls, falls back to a fresh start with true.
                        liveActivity.startPlayback(true);
                        return;
                }
            }

            case 4:
            {
                // Overlay update with true; case 24 makes the same call with false.
                liveActivity.updateOverlay(true);
                return;
            }

            case 5:
            {
                if (!liveActivity.isScreenActive) {
                    return;
                }
                PlayerView playerView = liveActivity.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Binds the view through the keep-state variant. Unlike case 3, it does not pass
                // false to attachPlayerView and does not force play.
                com.pribenia.flix.SharedPlayerManager.attachPlayerViewKeepState(liveActivity, playerView);
                return;
            }

            case 6:
            {
                // Same call as case 18.
                liveActivity.updateLayout();
                return;
            }

            case 7:
            {
                // Hides the content panel and resets its offset and alpha so that a later show
                // starts from rest. The categories panel then slides in.
                View view = liveActivity.contentPanel;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPanel");
                    throw null;
                }
                view.setVisibility(View.GONE);
                View view2 = liveActivity.contentPanel;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPanel");
                    throw null;
                }
                view2.setTranslationX(0f);
                View view3 = liveActivity.contentPanel;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPanel");
                    throw null;
                }
                view3.setAlpha(1f);
                View view4 = liveActivity.categoriesPanel;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                    throw null;
                }
                // The 220 ms accelerate-decelerate animation moves to x 0 and alpha 1. Case 14
                // runs only when it ends normally; if the animation is cancelled, withEndAction
                // does not run and focus does not move.
                view4.animate().translationX(0f).alpha(1f).setDuration(220L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new LiveActivityTask(liveActivity, 14)).start();
                return;
            }

            case 8:
            {
                // Refreshes the channel info only, with no playback or layout work.
                liveActivity.refreshChannelInfo();
                return;
            }

            case 9:
            {
                View view = liveActivity.playerView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Forces a new measure and redraw of the player view before applyPlayerLayout
                // runs. No isScreenActive guard applies here.
                view.requestLayout();
                View view5 = liveActivity.playerView;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                view5.invalidate();
                liveActivity.applyPlayerLayout();
                return;
            }

            case 10:
            {
                if (!liveActivity.isScreenActive) {
                    return;
                }
                try {
                    // A failed layout pass is ignored so that the channel reselection below still
                    // happens.
                    liveActivity.applyPlayerLayout();
                } catch (Exception exception) {
                    // empty catch block
                }
                // lastStreamKey is cleared before selectChannel runs for the current channel. The
                // lists and selection are refreshed only after the channel is set.
                liveActivity.lastStreamKey = "";
                liveActivity.selectChannel(liveActivity.currentChannel);
                liveActivity.refreshLists();
                liveActivity.updateSelection();
                return;
            }

            // Runs exactly the same steps as case 10.
            case 11:
            {
                if (!liveActivity.isScreenActive) {
                    return;
                }
                try {
                    liveActivity.applyPlayerLayout();
                } catch (Exception exception) {
                    // empty catch block
                }
                liveActivity.lastStreamKey = "";
                liveActivity.selectChannel(liveActivity.currentChannel);
                liveActivity.refreshLists();
                liveActivity.updateSelection();
                return;
            }

            case 12:
            {
                if (liveActivity.isScreenActive) {
                    View listView = liveActivity.listContents;
                    if (listView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listContents");
                        throw null;
                    }
                    // inLayout stays false if isInLayout throws, so the sync goes ahead.
                    boolean inLayout = false;
                    try {
                        inLayout = listView.isInLayout();
                    } catch (Exception ignored) {
                        // empty catch block
                    }
                    if (inLayout) {
                        // Retry once the current layout pass has finished
                        View listView3 = liveActivity.listContents;
                        if (listView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listContents");
                            throw null;
                        }
                        // The delayed post uses action 13 (focusChannelList) rather than this
                        // case, so the retry after 48 ms goes through that method.
                        listView3.postDelayed(new LiveActivityTask(liveActivity, 13), 48L);
                        return;
                    }
                    ListView list = liveActivity.listContents;
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listContents");
                        throw null;
                    }
                    // getSelectedItemPosition returns -1 when the list has no selection; then the
                    // stored selectedChannelIndex is used. Either value is clamped to 0 through
                    // lastIndex(channels). For example, a stored index of 7 with five channels
                    // (lastIndex 4) gives 4.
                    int listFocus = list.getSelectedItemPosition();
                    int q = ListUtils.lastIndex(liveActivity.channels);
                    int listPos = listFocus != -1 ? MathUtils.clamp(listFocus, 0, q)
                            : MathUtils.clamp(liveActivity.selectedChannelIndex, 0, q);
                    // The clamped position goes to the activity and the adapter before the
                    // ListView is touched, so all three agree.
                    liveActivity.selectedChannelIndex = listPos;
                    LiveChannelAdapter adapter = liveActivity.channelsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                        throw null;
                    }
                    adapter.setSelectedPosition(listPos);
                    ListView listContents = liveActivity.listContents;
                    if (listContents == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listContents");
                        throw null;
                    }
                    // setSelection is skipped when the list already shows that row, which avoids a
                    // redundant reposition.
                    if (listContents.getSelectedItemPosition() != listPos) {
                        ListView list2 = liveActivity.listContents;
                        if (list2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listContents");
                            throw null;
                        }
                        list2.setSelection(listPos);
                    }
                    ListView listContents2 = liveActivity.listContents;
                    if (listContents2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listContents");
                        throw null;
                    }
                    // Focus is requested only when it is missing, so a list that already holds
                    // focus keeps it unchanged.
                    if (!listContents2.hasFocus()) {
                        ListView list3 = liveActivity.listContents;
                        if (list3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listContents");
                            throw null;
                        }
                        list3.requestFocus();
                        return;
                    }
                }
                return;
            }

            case 13:
            {
                // Target of the delayed retry posted by case 12.
                liveActivity.focusChannelList();
                return;
            }

            case 14:
            {
                // Runs as the end action of the case 7 animation.
                liveActivity.focusCategoryList();
                return;
            }

            case 15:
            {
                try {
                    // The same refresh as case 3's bookkeeping, without touching the player; any
                    // exception is dropped.
                    liveActivity.lastStreamKey = "";
                    liveActivity.updateNowPlaying();
                    liveActivity.refreshChannelInfo();
                    return;
                } catch (Exception exception) {
                    return;
                }
            }

            case 16:
            {
                FrameLayout frameLayout = liveActivity.playerFrame;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerFrame");
                    throw null;
                }
                // Rounds both the frame and the player view with radius 22, then recalculates the
                // bounds before the forced relayout.
                liveActivity.roundCorners(frameLayout, 22);
                PlayerView playerView = liveActivity.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                liveActivity.roundCorners(playerView, 22);
                liveActivity.updatePlayerBounds();
                // The relayout and redraw are best effort. If they throw, the two delayed repeats
                // below are still posted.
                try {
                    PlayerView playerView2 = liveActivity.playerView;
                    if (playerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView2.requestLayout();
                    View view = liveActivity.playerView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    view.invalidate();
                    View view6 = liveActivity.playerFrame;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerFrame");
                        throw null;
                    }
                    view6.requestLayout();
                    View view7 = liveActivity.playerFrame;
                    if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerFrame");
                        throw null;
                    }
                    view7.invalidate();
                } catch (Exception exception) {
                    // empty catch block
                }
                View view = liveActivity.playerView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Cases 21 and 22 reapply the rounding and bounds update at 120 ms and 600 ms,
                // after later layout passes have had a chance to run.
                view.postDelayed(new LiveActivityTask(liveActivity, 21), 120L);
                View view8 = liveActivity.playerView;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                view8.postDelayed(new LiveActivityTask(liveActivity, 22), 600L);
                return;
            }

            case 17:
            {
                View view = liveActivity.categoriesPanel;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                    throw null;
                }
                // Mirror of case 7: it hides and resets the categories panel and slides the
                // content panel in. On a normal end, case 20 focuses the channel list.
                view.setVisibility(View.GONE);
                View view9 = liveActivity.categoriesPanel;
                if (view9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                    throw null;
                }
                view9.setTranslationX(0f);
                View view10 = liveActivity.categoriesPanel;
                if (view10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                    throw null;
                }
                view10.setAlpha(1f);
                View view11 = liveActivity.contentPanel;
                if (view11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPanel");
                    throw null;
                }
                view11.animate().translationX(0f).alpha(1f).setDuration(220L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new LiveActivityTask(liveActivity, 20)).start();
                return;
            }

            case 18:
            {
                // Same call as case 6.
                liveActivity.updateLayout();
                return;
            }

            case 19:
            {
                ListView listView = liveActivity.listCategories;
                if (listView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCategories");
                    throw null;
                }
                // Restores the category row from selectedCategoryIndex, clamped to 0 through
                // lastIndex(categories). For example, index 12 with ten categories becomes 9.
                listView.setSelection(MathUtils.clamp(liveActivity.selectedCategoryIndex, 0, ListUtils.lastIndex(liveActivity.categories)));
                return;
            }

            case 20:
            {
                // End action of the case 17 animation; it makes the same call as case 13.
                liveActivity.focusChannelList();
                return;
            }

            case 21:
            {
                // Delayed repeat posted by case 16 at 120 ms. Unlike case 16, it skips the
                // relayout and redraw.
                FrameLayout frameLayout = liveActivity.playerFrame;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerFrame");
                    throw null;
                }
                liveActivity.roundCorners(frameLayout, 22);
                PlayerView playerView = liveActivity.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                liveActivity.roundCorners(playerView, 22);
                liveActivity.updatePlayerBounds();
                return;
            }

            case 22:
            {
                // Same steps as case 21, posted at 600 ms.
                FrameLayout frameLayout = liveActivity.playerFrame;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerFrame");
                    throw null;
                }
                liveActivity.roundCorners(frameLayout, 22);
                PlayerView playerView = liveActivity.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                liveActivity.roundCorners(playerView, 22);
                liveActivity.updatePlayerBounds();
                return;
            }

            case 23:
            {
                // refreshPending is cleared before refreshContent runs, so code inside that call
                // sees no refresh pending.
                liveActivity.refreshPending = false;
                liveActivity.refreshContent();
                return;
            }

            case 24:
            {
                // Counterpart of case 4, passing false.
                liveActivity.updateOverlay(false);
                return;
            }

            case 25:
            {
                // Starts playback with true, the same path as the default branch and the fallbacks
                // in case 3.
                liveActivity.startPlayback(true);
                return;
            }

            default:
            {
                // Any other code starts playback with true.
                liveActivity.startPlayback(true);
                return;
            }
        }
    }
}
