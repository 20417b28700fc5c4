/*
 * Runs one of three player jobs on the shared player, chosen by kind: resume playback, a buffering
 * watchdog, or a full prepare-and-play. Each job acts only when its generation still equals
 * SharedPlayerManager.switchCounter, so tasks queued before a later switch do nothing. The
 * watchdog keeps its retry state in SharedPlayerManager fields: the last attempt time, the attempt
 * count, the number of quality switches and the first quality tried. That state lasts across runs
 * until a fallback restart resets it.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.media3.common.Player;

import com.pribenia.flix.SharedPlayerManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

// Tarefas de reprodução em background
public final class PlaybackTask implements Runnable {

    public final int kind;
    /**
     * This is the value of switchCounter when the task was made, and run compares it against the
     * counter's current value.
     */
    public final int generation;

    public PlaybackTask(int generation, int kind) {
        this.kind = kind;
        this.generation = generation;
    }

    @Override
    public final void run() {
        int generation = this.generation;
        switch (kind) {
            // Retoma a reprodução se o player estiver em buffer ou pronto e parado
            case 0:
                if (generation == SharedPlayerManager.switchCounter.get()) {
                    Player player = SharedPlayerManager.player;
                    if (player == null) return;
                    try {
                        int state = player.getPlaybackState();
                        // State 2 is buffering, and only playWhenReady is set. State 3 is ready,
                        // and play is also called, but only if playback has stopped.
                        if (state == 2) {
                            player.setPlayWhenReady(true);
                        } else if (state == 3 && !player.isPlaying()) {
                            player.setPlayWhenReady(true);
                            player.play();
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            // Verifica buffer e recupera player se necessário
            case 1:
                // This case is the buffering watchdog, which acts only while the player is idle
                // (1) or buffering (2). Any other state, or a missing player, clears the buffering
                // status instead.
                if (generation == SharedPlayerManager.switchCounter.get()) {
                    Player player = SharedPlayerManager.player;
                    if (player == null) {
                        SharedPlayerManager.clearBufferingStatus();
                        break;
                    }
                    int state = player.getPlaybackState();
                    if (state != 2 && state != 1) {
                        SharedPlayerManager.clearBufferingStatus();
                        break;
                    }
                    long now = SystemClock.elapsedRealtime();
                    // lastPositionMs holds the time of the last attempt, so attempts are at least
                    // 9000 ms apart and runs in between do nothing.
                    if (now - SharedPlayerManager.lastPositionMs < 9000L) break;
                    SharedPlayerManager.lastPositionMs = now;
                    int attempt = ++SharedPlayerManager.retryCount;
                    // The first attempt only restarts playback, and it re-prepares only from idle
                    // when there is a non-blank URL.
                    if (attempt == 1) {
                        try {
                            if (!player.getPlayWhenReady())
                                player.setPlayWhenReady(true);
                            if (player.getPlaybackState() == 1
                                    && !kotlin.text.StringsKt.isBlank(SharedPlayerManager.currentUrl))
                                player.prepare();
                            player.play();
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                    // The second attempt looks for the same channel in another quality, at most
                    // defaultStep switches before the counters are reset.
                    if (attempt == 2 && SharedPlayerManager.bufferCount < SharedPlayerManager.defaultStep) {
                        int idx = SharedPlayerManager.currentIndex;
                        List<ChannelEntry> list = (List<ChannelEntry>) SharedPlayerManager.playlist;
                        Context ctx = SharedPlayerManager.resolveContext();
                        if (ctx != null && idx >= 0 && idx < list.size()) {
                            String currentQ = SharedPlayerManager.detectQuality(list.get(idx).name);
                            // The first quality detected in a recovery episode is kept, so later
                            // passes never return to it.
                            if (kotlin.text.StringsKt.isBlank(SharedPlayerManager.lastPlayedProgramTitle))
                                SharedPlayerManager.lastPlayedProgramTitle = currentQ;
                            ChannelEntry current = (ChannelEntry) kotlin.collections.CollectionsKt.getOrNull(list, idx);
                            int backupIdx = -1;
                            if (current != null) {
                                String rawName = current.name;
                                if (rawName != null) {
                                    // The base name is the channel name with quality tokens such
                                    // as HD or 720P removed and then run through the bracket
                                    // pattern with an empty replacement, so quality variants of
                                    // one channel compare equal.
                                    String baseName = StringUtils.replacePattern("\\[.*?]",
                                            new Regex("\\b(FHD|HD|SD|AUTO|1080P?|720P?|480P?)\\b")
                                                    .replace(rawName, ""),
                                            "");
                                    if (baseName != null) {
                                        List<String> qualities = ListUtils.listOf(new String[]{"FHD",
                                                "HD",
                                                "SD",
                                                ""});
                                        int currentQIdx = qualities.indexOf(currentQ);
                                        // Qualities below the current one are searched first, then
                                        // those above it, nearest first. For HD (index 1) the
                                        // order is SD, the empty quality, then FHD. An unknown
                                        // quality gives index -1, and then all four are tried from
                                        // FHD down.
                                        List search = kotlin.collections.CollectionsKt.toList(kotlin.ranges.RangesKt.until(currentQIdx + 1,
                                                qualities.size()));
                                        kotlin.ranges.IntProgression fallback = kotlin.ranges.RangesKt.until(0, currentQIdx);
                                        kotlin.ranges.IntProgression fallbackRev = kotlin.ranges.IntProgression.Companion.fromClosedRange(fallback.getLast(),
                                                fallback.getFirst(),
                                                -fallback.getStep());
                                        for (Number idxVal : (ArrayList<Number>) kotlin.collections.CollectionsKt.plus(search,
                                                fallbackRev)) {
                                            String targetQ = qualities.get(idxVal.intValue());
                                            // lastPlayedProgramTitle holds the quality tried first,
                                            // so the loop never returns to it.
                                            if (Intrinsics.areEqual(targetQ, SharedPlayerManager.lastPlayedProgramTitle))
                                                continue;
                                            for (int i = 0; i < list.size(); i++) {
                                                ChannelEntry candidate = list.get(i);
                                                String base2 = StringUtils.replacePattern("\\[.*?]",
                                                        new Regex("\\b(FHD|HD|SD|AUTO|1080P?|720P?|480P?)\\b")
                                                                .replace(candidate.name, ""),
                                                        "");
                                                String candQ = SharedPlayerManager.detectQuality(candidate.name);
                                                // A candidate matches when its base name equals the
                                                // current one, ignoring case, and its detected
                                                // quality is the target. The first such entry wins,
                                                // even if it is the current index.
                                                if (kotlin.text.StringsKt.equals(base2, baseName, true)
                                                        && candQ.equals(targetQ)) {
                                                    backupIdx = i;
                                                    break;
                                                }
                                            }
                                            // The search stops only at a match other than the
                                            // playing entry. A self-match lets the next quality be
                                            // tried.
                                            if (backupIdx >= 0 && backupIdx != idx) break;
                                        }
                                    }
                                }
                            }
                            // A switch counts toward bufferCount and leaves retryCount as is, so
                            // the next due run goes on to the reset-and-restart path.
                            if (backupIdx >= 0 && backupIdx != idx) {
                                SharedPlayerManager.bufferCount++;
                                SharedPlayerManager.selectChannel(ctx, backupIdx);
                                break;
                            }
                        }
                    }
                    // This point is reached when no alternative was found or the switch limit was
                    // hit. The episode state is reset, and playback is restarted as on the first
                    // attempt.
                    SharedPlayerManager.lastPlayedProgramTitle = "";
                    SharedPlayerManager.bufferCount = 0;
                    SharedPlayerManager.retryCount = 0;
                    try {
                        if (!player.getPlayWhenReady())
                            player.setPlayWhenReady(true);
                        if (player.getPlaybackState() == 1
                                && !kotlin.text.StringsKt.isBlank(SharedPlayerManager.currentUrl))
                            player.prepare();
                        player.play();
                    } catch (Exception ignored) {
                    }
                }
                break;
            // Prepara o player com a URL atual, atualiza o EPG e envia heartbeat
            default:
                if (generation == SharedPlayerManager.switchCounter.get()) {
                    try {
                        Player player = SharedPlayerManager.player;
                        if (player != null) {
                            String url = SharedPlayerManager.currentUrl;
                            // A blank URL ends the task early, which also skips the guide refresh
                            // and the heartbeat.
                            if (kotlin.text.StringsKt.isBlank(url)) return;
                            // A media item is built from the URL only when the player has none, so
                            // an item that is already loaded is prepared again.
                            if (player.getCurrentMediaItem() == null)
                                player.setMediaItem(SharedPlayerManager.buildMediaItem(url), true);
                            player.prepare();
                            player.setPlayWhenReady(true);
                            player.play();
                        }
                        // The program guide is refreshed only for a non-blank channel name, and
                        // then a heartbeat is sent with false, even when the player is null.
                        if (!kotlin.text.StringsKt.isBlank(SharedPlayerManager.currentChannelName)) {
                            SharedPlayerManager.refreshEpgNowFromXtream(SharedPlayerManager.currentChannelName);
                        }
                        SharedPlayerManager.sendHeartbeat(false);
                    } catch (Exception e) {
                        // Any failure in prepare, the guide refresh or the heartbeat clears the
                        // buffering status.
                        SharedPlayerManager.clearBufferingStatus();
                    }
                }
                break;
        }
    }
}
