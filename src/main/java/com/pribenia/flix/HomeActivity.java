package com.pribenia.flix;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.ActionClickListener2;
import app.core.DialogState;
import app.core.DismissFlagListener;
import app.core.DispatchRunnable2;
import app.core.RefreshRunnable;
import app.core.TaskRunnable4;
import app.core.ThemeCache;
import app.core.UserDatabaseHelper;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref;
import okhttp3.OkHttpClient;

/**
 * The legacy home. It checks for an app update (RefreshRunnable 4 -> 0 -> DispatchRunnable2 18),
 * downloads and installs it (ActionClickListener2 0/1, BaixarAPK2, TaskRunnable4 2), warns about
 * the account expiry (RefreshRunnable 1 -> DispatchRunnable2 17) and fetches the theme
 * (TaskRunnable 1). The theme is always premium_4, so applyPremiumTheme moves on to the unified home
 * once both checks have answered and their dialogs are closed.
 */
public class HomeActivity extends Activity {
    public static final int NONE = 0;

    /** GET endpoint of the update check; RefreshRunnable 0 adds device_type=tv. */
    public String updateUrl;
    public final Lazy httpClient = LazyKt.lazy(OkHttpClient::new);
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A handler of its own lets dismissProgressDialog drop the download poll without dropping the
     * refreshes queued on mainHandler.
     */
    public final Handler downloadHandler = new Handler(Looper.getMainLooper());
    /** True between onResume and onPause: the periodic refreshes run only then. */
    public boolean active;
    /** True between onCreate and onDestroy: dialogs and the download poll stop after it. */
    public boolean isActive;
    /**
     * applyPremiumTheme holds back the hand-over while this, modalShowing or progressDialog is
     * set.
     */
    public boolean updateChecked;
    public boolean modalShowing;
    public boolean themeAutoApplied;
    public String currentTheme;
    public BroadcastReceiver downloadReceiver;
    public File pendingApkFile;
    /**
     * onActivityResult matches this code when the unknown-sources setting returns.
     */
    public final int installRequestCode = 4123;
    public Dialog progressDialog;
    public ProgressBar progressBar;
    public TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        // Without a stored theme the value is "", so onResume calls fetchTheme.
        SharedPreferences cache = getSharedPreferences("home_cache", 0);
        currentTheme = cache.getString("theme", "");
        setContentView(R.layout.activity_home);
        updateUrl = BaseUrl.buildUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(3, "update.php"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        mainHandler.post(new RefreshRunnable(this, 3));
        // This one runs right here on the main thread, before the expiry check is queued on
        // ioExecutor.
        new RefreshRunnable(this, 4).run();
        // ioExecutor has one thread, so its tasks run in the order they are queued.
        ioExecutor.execute(new RefreshRunnable(this, 1));
        mainHandler.post(new RefreshRunnable(this, 5));
        // The theme and its hand-over (RefreshRunnable 2) queue behind the update and expiry checks
        // on ioExecutor, so the checks' dialogs are up before applyPremiumTheme runs.
        if ("premium_4".equals(currentTheme)) {
            // The lambda runs on ioExecutor only after the tasks queued before it, then posts the
            // hand-over back to the main thread.
            ioExecutor.execute(() -> mainHandler.post(new RefreshRunnable(this, 2)));
        } else {
            fetchTheme();
        }
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        active = false;
        // Posted refreshes and dispatches are dropped, so none of them touches the destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        if (downloadReceiver != null) {
            try {
                // unregisterReceiver throws when the receiver is no longer registered; that case
                // is ignored.
                unregisterReceiver(downloadReceiver);
            } catch (Exception ignored) {
            }
            downloadReceiver = null;
        }
        // shutdownNow interrupts the running task and drops the queued ones, including a pending
        // theme hand-over.
        ioExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the unknown-sources setting: the install goes on once it is allowed.
        if (requestCode == installRequestCode && pendingApkFile != null) {
            // From API 26 installing needs the per-app permission; below that no check is made.
            if (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls()) {
                installApk(pendingApkFile);
            }
        }
    }

    /** Fetches the theme once at a time (TaskRunnable 1 clears themeAutoApplied when done). */
    public final void fetchTheme() {
        if (themeAutoApplied) return;
        // The flag is set before queuing, so a second call while the fetch waits returns at once.
        themeAutoApplied = true;
        try {
            ioExecutor.execute(new TaskRunnable(1, this, getSharedPreferences("home_cache", 0)));
        } catch (Exception e) {
            // If execute is refused (for example after shutdownNow), the flag is reset so a later
            // call can try again.
            themeAutoApplied = false;
        }
    }

    /**
     * premium_4 is the unified home: the legacy home hands over to Premium4UnifiedActivity. While a
     * check's dialog or the update download is up it waits; closing the dialog goes on (continueHandOver).
     */
    public static void applyPremiumTheme(HomeActivity activity) {
        // Once the activity is finishing or destroyed, it neither starts the unified home nor
        // changes currentTheme.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.currentTheme = "premium_4";
        // currentTheme is set first, so continueHandOver still finds premium_4 when a dialog
        // closes later.
        if (activity.modalShowing || activity.updateChecked || activity.progressDialog != null) return;
        try {
            ThemeCache.instance.markHomeReady("premium_4");
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(activity, Premium4UnifiedActivity.class);
        intent.putExtra("start_section", "home");
        intent.putExtra("selected_tab", "home");
        intent.putExtra("force_home_tab", true);
        activity.startActivity(intent);
        // 0, 0 swaps the screens with no transition animation.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    /** A check's dialog closed: the hand-over the theme asked for goes on. */
    public final void continueHandOver() {
        if ("premium_4".equals(currentTheme)) mainHandler.post(new RefreshRunnable(this, 2));
    }

    /** Asks before the download: modal_update_install's button starts it (ActionClickListener2 0). */
    public final void openUpdateUrl(String apkUrl) {
        // A blank or null URL shows nothing and leaves modalShowing as it is.
        if (!isActive || apkUrl == null || apkUrl.trim().isEmpty()) return;
        // The flag is set before show, so a hand-over arriving now waits for the dialog.
        modalShowing = true;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.modal_update_install);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = dialog.findViewById(R.id.txtMsg);
        if (msg != null) msg.setText("Baixar e instalar a nova versão?");
        Button install = dialog.findViewById(R.id.btnInstall);
        if (install != null) {
            install.setText("Baixar");
            install.setOnClickListener(new ActionClickListener2(dialog, this, apkUrl, 0));
        }
        dialog.setOnDismissListener(new DismissFlagListener(this, 1));
        dialog.show();
    }

    public final void showProgressDialog() {
        // At most one progress dialog: the old one and its poll go first.
        dismissProgressDialog();
        Dialog dialog = new Dialog(this);
        // The dialog is not cancelable, so Back cannot hide it while the download runs.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.modal_update_progress);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressBar = dialog.findViewById(R.id.progressBar);
        progressText = dialog.findViewById(R.id.txtPercent);
        if (progressBar != null) progressBar.setMax(100);
        progressDialog = dialog;
        dialog.show();
    }

    public final void dismissProgressDialog() {
        // The TaskRunnable4 poll stops together with the dialog.
        downloadHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        // The fields are cleared even when dismiss threw, so applyPremiumTheme sees progressDialog
        // as null.
        progressDialog = null;
        progressBar = null;
        progressText = null;
    }

    /** TaskRunnable4 2 reads the download every 600 ms into progressBar / progressText. */
    public final void pollDownloadProgress(long id) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        downloadHandler.post(new TaskRunnable4(this, manager, query, 2));
    }

    /** Hands the APK to the package installer through the app's FileProvider (xml/file_paths). */
    public final void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority must match the provider the manifest declares, package name +
                // ".provider". The installer can read the content URI only with the read grant.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Falha ao instalar atualização", Toast.LENGTH_LONG).show();
        }
    }

    /** Runs on ioExecutor: days left of the stored account go to DispatchRunnable2 17. */
    public final void refreshUserExpiry() {
        Map<String, String> user = UserDatabaseHelper.getInstance(this).readUser();
        String expiry = user != null ? user.get("vencimento") : null;
        if (expiry == null || expiry.trim().isEmpty()) {
            expiry = getSharedPreferences("iptv", 0).getString("last_expiration_text", "");
        }
        Long expiresAt = parseExpiry(expiry);
        if (expiresAt == null) return;
        Ref.LongRef days = new Ref.LongRef();
        long left = expiresAt - System.currentTimeMillis();
        // Days round up. With 1.5 days left, left = 129600000 and (129600000 + 86399999) /
        // 86400000 = 2; 1 ms left gives 1; a past expiry gives 0.
        days.element = left <= 0 ? 0 : (left + 86399999L) / 86400000L;
        mainHandler.post(new DispatchRunnable2(this, "vencimento", days));
    }

    /** The stored vencimento: epoch seconds or milliseconds, yyyy-MM-dd[ HH:mm:ss] or dd/MM/yyyy. */
    static Long parseExpiry(String text) {
        if (text == null) return null;
        String s = text.trim();
        if (s.isEmpty()) return null;
        if (s.matches("\\d+")) {
            long v = Long.parseLong(s);
            // Numbers below 100000000000 are read as seconds: 1700000000 becomes 1700000000000 ms.
            // v stays below 1e11 here, so v * 1000 cannot overflow.
            return v < 100000000000L ? v * 1000L : v;
        }
        // parse reads only a leading prefix of the text, so the longer date-time pattern comes
        // first; otherwise the time part would be dropped.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy"}) {
            try {
                // A new formatter each time, because SimpleDateFormat is not thread-safe and this
                // runs on ioExecutor. Locale.US keeps digit parsing independent of the device
                // locale; the time zone is the device default.
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(s);
                if (date != null) return date.getTime();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Warns in modal_vencimento when the account ends within a week; one notice at a time. */
    public final void checkExpiryWarning(long days) {
        // Days 0 to 7 warn, and 0 reads "vence em 0 dias". A notice already up blocks this one.
        if (days > 7 || modalShowing) return;
        modalShowing = true;
        String msg = days == 1 ? "Sua assinatura vence amanhã." : "Sua assinatura vence em " + days + " dias.";
        Dialog dialog = NoticeDialogs.showDialog(this, new DialogState("Vencimento", msg, "OK"));
        if (dialog == null) {
            // With no dialog shown the flag is reset, so it does not block later notices or the
            // hand-over.
            modalShowing = false;
        } else {
            dialog.setOnDismissListener(new DismissFlagListener(this, 0));
        }
    }

    /** Sections come back once the access rules allow them again (ActivityTracker on resume). */
    public final void restoreSectionPermissions() {
        View tv = findViewById(R.id.btnTV);
        if (tv != null) tv.setVisibility(ContentAccessRules.isTvRestricted(this) ? View.GONE : View.VISIBLE);
    }

    /** The stored MAC: separators dropped, upper case, at most 12 characters. */
    public final String getMacAddress() {
        try {
            Map<String, String> user = UserDatabaseHelper.getInstance(this).readUser();
            String raw = user != null && user.get("mac") != null ? user.get("mac") : "";
            // Example: "aa:bb-cc dd:ee:ff" becomes "AABBCCDDEEFF".
            raw = raw.replace(":", "").replace("-", "").replace(" ", "").toUpperCase(Locale.getDefault());
            // Longer values keep their first 12 characters.
            return raw.length() > 12 ? raw.substring(0, 12) : raw;
        } catch (Exception e) {
            return "";
        }
    }

    /** Lower case, accents and separators dropped; used to compare channel names. */
    public static String normalizeName(String name) {
        // NFD splits accents off their letters and \p{M} drops them: "Canção" becomes "Cancao".
        String s = Normalizer.normalize(name == null ? "" : name, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        // Any run of other characters becomes one space: "Globo-HD!" becomes "globo hd".
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    /** The name without quality tags such as HD, FHD, SD, 4K, UHD, H265. */
    public static String stripQualityTags(String name) {
        // Because of \b, only whole words go: "ESPN FHD" becomes "espn", while "hdtv" stays.
        return normalizeName(name).replaceAll("\\b(fhd|uhd|hd|sd|4k|8k|h265|hevc)\\b", " ").replaceAll("\\s+", " ").trim();
    }

    /** 3 for an equal name, 2 for a prefix, 1 for a containing name, otherwise 0. */
    public static int matchScore(String query, String name) {
        String q = stripQualityTags(query);
        String n = stripQualityTags(name);
        // An empty query scores 0, although every name would contain it.
        if (q.isEmpty()) return 0;
        if (n.equals(q)) return 3;
        if (n.startsWith(q)) return 2;
        return n.contains(q) ? 1 : 0;
    }

    /** Download-complete receiver (HomeActivity$baixarAPK$2): offers the install of the finished APK. */
    public static final class BaixarAPK2 extends BroadcastReceiver {
        public final long downloadId;
        public final HomeActivity activity;
        public final File file;

        public BaixarAPK2(long downloadId, HomeActivity activity, File file) {
            this.downloadId = downloadId;
            this.activity = activity;
            this.file = file;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // DownloadManager announces every finished download; other ids are ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return;
            HomeActivity activity = this.activity;
            activity.dismissProgressDialog();
            try {
                activity.unregisterReceiver(this);
            } catch (Exception ignored) {
            }
            // The field is cleared only if it still points to this receiver, not to a newer one.
            if (activity.downloadReceiver == this) activity.downloadReceiver = null;
            // No install dialog after onDestroy or when the file is gone.
            if (!activity.isActive || !file.exists()) return;
            Dialog dialog = new Dialog(activity);
            // The dialog is not cancelable, so its button is the only way on.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.modal_update_install);
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button install = dialog.findViewById(R.id.btnInstall);
            if (install != null) install.setOnClickListener(new ActionClickListener2(dialog, activity, file, 1));
            dialog.show();
        }
    }
}
