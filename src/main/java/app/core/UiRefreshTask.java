/*
 * Runnable whose work depends on taskId. Id 0 loads EmojiCompat inside a trace section when it has
 * been configured, and id 1 does nothing. Any other id sends a player heartbeat and reposts itself
 * every 10 seconds until it is removed from the UI handler.
 */
package app.core;

import android.os.Trace;

public final class UiRefreshTask implements Runnable {
    public final int taskId;



    public UiRefreshTask(int taskId) {
        this.taskId = taskId;
    }


    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                try {
                    int level = android.os.Build.VERSION.SDK_INT;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // EmojiCompat.get throws if no instance has been configured, hence the check
                    // first.
                    if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
                        androidx.emoji2.text.EmojiCompat.get().load();
                    }

                } finally {
                    // In finally, so the trace section is closed even when loading throws.
                    Trace.endSection();
                }


                break;

            case 1:
                break;

            default:
                Object obj = com.pribenia.flix.SharedPlayerManager.playerLock;
                com.pribenia.flix.SharedPlayerManager.sendHeartbeat(false);
                // Reposting this same instance keeps the heartbeat looping; removeCallbacks with
                // this object stops it.
                com.pribenia.flix.SharedPlayerManager.uiHandler.postDelayed(this, 10000);
                break;

        }

    }

    private final void noop() {
    }


}
