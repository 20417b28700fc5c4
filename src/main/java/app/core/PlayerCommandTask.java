/*
 * Runnable that carries a player command in one of two modes, fixed by the constructor. Mode 0
 * reacts to a state code from one of two mosaic players on a TV player activity: it shows or hides
 * that player's status text and starts or restarts playback. Mode 1 preloads a stream URL into the
 * spare player held in SharedPlayerManager's static fields and keeps it paused. It then records in
 * nextIndex the index that the preload belongs to, but only while its request id is still the
 * current one. Many player calls sit in their own try blocks, so one failing step does not skip
 * the rest.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.SharedPlayerManager;

public final class PlayerCommandTask implements Runnable {
    /**
     * 0 for the state-change mode, 1 for the preload mode. run switches on it.
     */
    public final int kind;
    /**
     * In mode 0 this is player 1 or 2. In mode 1 it holds the request id compared with
     * SharedPlayerManager.requestCounter.
     */
    public final int playerNumber;
    public final Context context;
    public final Object payload;
    /**
     * The state code in mode 0. In mode 1 it is the index stored into nextIndex after a preload
     * finishes.
     */
    public final int command;

    public PlayerCommandTask(int playerNumber, PlayerActivityTv context, int command, ExoPlayer obj) {
        this.kind = 0;
        this.playerNumber = playerNumber;
        this.context = context;
        this.command = command;
        this.payload = obj;
    }
    public PlayerCommandTask(int playerNumber, Context context, String str, int command) {
        this.kind = 1;
        this.playerNumber = playerNumber;
        this.context = context;
        this.payload = str;
        this.command = command;
    }

    @Override
    public final void run() {
        int requestId;
        switch (this.kind) {
            case 0:
                PlayerActivityTv playerActivityTv = (PlayerActivityTv)this.context;
                int i = this.playerNumber;
                int command = this.command;
                ExoPlayer exoPlayer = (ExoPlayer)this.payload;
                // Player 1 reports into epgText and any other number into clockView. Either view
                // may be null, so each use is guarded.
                TextView statusText = i == 1 ? playerActivityTv.epgText : playerActivityTv.clockView;
                // Codes other than 2, 3 and 4 change nothing.
                switch (command) {
                    case 2:
                        // LOADING
                        if (statusText != null) {
                            statusText.setVisibility(View.VISIBLE);
                            // For player 2 this reads Carregando P2...
                            statusText.setText("Carregando P" + i + "...");
                        }
                        break;
                    case 3:
                        // READY
                        if (statusText != null) {
                            statusText.setVisibility(View.GONE);
                        }
                        // Any exception from starting playback is swallowed, so the status line
                        // below is still updated.
                        try {
                            exoPlayer.setPlayWhenReady(true);
                            exoPlayer.play();
                        } catch (Exception ignored) {
                        }
                        if (playerActivityTv.audioStatusView != null) {
                            playerActivityTv.audioStatusView.setText("Mosaico ativo \u2022 P1 e P2 rodando");
                        }
                        break;
                    case 4:
                        // ENDED: reinicia no próprio mosaico.
                        try {
                            exoPlayer.seekToDefaultPosition();
                        } catch (Exception ignored) {
                        }
                        try {
                            exoPlayer.play();
                        } catch (Exception ignored) {
                        }
                        break;
                }
                break;
                
            case 1:
                requestId = this.playerNumber;
                String url = (String)this.payload;
                // Only the task whose id equals the current counter acts. A task with any other id
                // is skipped entirely and leaves the spare player and nextIndex untouched.
                if (requestId == SharedPlayerManager.requestCounter) {
                    try {
                        ExoPlayer nextPlayer = SharedPlayerManager.nextPlayer;
                        Object lock = SharedPlayerManager.playerLock;
                        // The spare player is created lazily from the application context. The
                        // field is read again afterwards, since the create call's result is what
                        // counts and it may still be null.
                        if (nextPlayer == null) {
                            Context appContext = this.context.getApplicationContext();
                            SharedPlayerManager.nextPlayer = SharedPlayerManager.createPlayer(appContext, true);
                        }
                        nextPlayer = SharedPlayerManager.nextPlayer;
                        if (nextPlayer != null) {
                            // Stays empty when the player has no item with a URI, or when the
                            // lookup throws.
                            String currentUrl = "";
                            try {
                                MediaItem current = nextPlayer.getCurrentMediaItem();
                                if (current != null && current.localConfiguration != null && current.localConfiguration.uri != null) {
                                    currentUrl = current.localConfiguration.uri.toString();
                                }
                            } catch (Exception ignored) {
                            }
                            // The same URL keeps the item that is already prepared. A different
                            // URL first stops and clears the player, then loads the new item with
                            // its position reset (the true argument) and prepares it.
                            if (!currentUrl.equals(url)) {
                                try {
                                    nextPlayer.setPlayWhenReady(false);
                                } catch (Exception ignored) {
                                }
                                try {
                                    nextPlayer.pause();
                                } catch (Exception ignored) {
                                }
                                try {
                                    nextPlayer.stop();
                                } catch (Exception ignored) {
                                }
                                try {
                                    nextPlayer.clearMediaItems();
                                } catch (Exception ignored) {
                                }
                                nextPlayer.setMediaItem(SharedPlayerManager.buildMediaItem(url), true);
                                nextPlayer.prepare();
                            }
                            // Applied on both paths, so the spare player is left paused after this
                            // task whether or not it was reloaded.
                            nextPlayer.setPlayWhenReady(false);
                            try {
                                nextPlayer.pause();
                            } catch (Exception ignored) {
                            }
                            // Set only when the steps above finish without throwing; any exception
                            // resets it to -1. If the player is still null, nextIndex keeps its
                            // old value.
                            SharedPlayerManager.nextIndex = this.command;
                        }
                    } catch (Exception e) {
                        SharedPlayerManager.nextIndex = -1;
                    }
                }
                break;
        }
    }
}
