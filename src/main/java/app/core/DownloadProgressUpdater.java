/*
 * Polls download progress stored in SharedPreferences and mirrors it into an open dialog's
 * progress bar and text views. Each pass reads the running flag, phase, error and percent. It then
 * renders a phase label with the percent and picks one message by priority. While the running flag
 * stays true it re-posts itself on the given handler every 550 ms. The loop ends on its own one
 * pass after the flag clears, or at once when the activity is finishing or destroyed or the dialog
 * is hidden.
 */
package app.core;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribenia.flix.Premium4UnifiedActivity;

public final class DownloadProgressUpdater implements Runnable {
    public final Premium4UnifiedActivity activity;
    public final Dialog dialog;
    public final SharedPreferences prefs;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView messageText;
    public final TextView titleText;
    /**
     * Supplied by the caller and read only when no other message applies; when it is false, the
     * message about an update already in progress or deferred is shown.
     */
    public final boolean updateStarted;
    public final Handler handler;

    public DownloadProgressUpdater(Premium4UnifiedActivity premium4UnifiedActivity, Dialog dialog, SharedPreferences sharedPreferences, ProgressBar progressBar, TextView textView, TextView textView2, TextView textView3, boolean z, Handler handler) {
        this.activity = premium4UnifiedActivity;
        this.dialog = dialog;
        this.prefs = sharedPreferences;
        this.progressBar = progressBar;
        this.statusText = textView;
        this.messageText = textView2;
        this.titleText = textView3;
        this.updateStarted = z;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
        // Stops the loop without re-posting once the screen or dialog is gone, so no view of a
        // closed dialog is touched.
        if (premium4UnifiedActivity.isFinishing() || premium4UnifiedActivity.isDestroyed() || !this.dialog.isShowing()) {
            return;
        }
        SharedPreferences sharedPreferences = this.prefs;
        boolean z = false;
        boolean z2 = sharedPreferences.getBoolean("download_running", false);
        String canonicalPhase = sharedPreferences.getString("download_phase", "");
        // Null strings from the preferences become empty strings, so the switch and the blank
        // check below never see null.
        String str2 = canonicalPhase == null ? "" : canonicalPhase;
        String str3 = sharedPreferences.getString("download_error", "");
        String error = str3 == null ? "" : str3;
        // The same bounded value feeds both the bar and the label; for example, phase index_movies
        // at 40 renders as Indexando  40% with two spaces before the number.
        int k = MathUtils.clamp(sharedPreferences.getInt("download_percent", 0), 0, 100);
        this.progressBar.setProgress(k);
        // Series, movie and live phases each map to one label with or without the _cat suffix, and
        // every index phase shares one label. An empty or unknown phase falls back to the default
        // label.
        switch (str2) {
            case "download_series": str = "Séries"; break;
            case "download_series_cat": str = "Séries"; break;
            case "download_vod": str = "Filmes"; break;
            case "download_vod_cat": str = "Filmes"; break;
            case "download_live": str = "Canais"; break;
            case "index": str = "Indexando"; break;
            case "index_series": str = "Indexando"; break;
            case "index_movies": str = "Indexando"; break;
            case "done": str = "Finalizado"; break;
            case "index_live": str = "Indexando"; break;
            case "download_live_cat": str = "Canais"; break;
            default: str = "Preparando"; break;
        }
        String str4 = str + "  " + k + '%';
        TextView textView = this.statusText;
        textView.setText(str4);
        TextView textView2 = this.messageText;
        // Message priority is running first, then a non-blank error, then a done phase with
        // cache_pronto true, then a request that did not start. When none of these matches, the
        // message text keeps whatever it showed before.
        if (z2) {
            textView2.setText("Atualizando em segundo plano. Você pode fechar este modal.");
        } else if (!kotlin.text.StringsKt.isBlank(error)) {
            textView2.setText("Não foi possível concluir a atualização agora.");
        } else if (str2.equals("done") && sharedPreferences.getBoolean("cache_pronto", z)) {
            this.titleText.setText("Lista atualizada");
            textView2.setText("Cache e índice local prontos.");
            // Forces the bar to 100 on completion even if the stored percent lagged behind.
            this.progressBar.setProgress(100);
            // Any exception from onCacheReady is swallowed so this pass still finishes.
            try {
                premium4UnifiedActivity.onCacheReady();
            } catch (Exception unused) {
            }
        } else if (!this.updateStarted) {
            textView2.setText("Já existe uma atualização em andamento ou a solicitação foi adiada.");
        }
        // The completion branch is reached only when the running flag is false, so it is never
        // followed by another pass scheduled from here.
        if (z2) {
            this.handler.postDelayed(this, 550L);
        }
    }
}
