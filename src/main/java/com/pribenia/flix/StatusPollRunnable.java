/*
 * Runnable that polls on a repeating schedule, with its job chosen by kind. Kind 0 rechecks a
 * DeviceBlockedActivity every 3 seconds. Any other kind follows a catalogue download for a
 * LoginActivity every 700 ms: it reads progress from the "iptv" SharedPreferences, starts a home
 * pre-warm once, then finishes or reports an error. Runs that should continue re-post themselves,
 * so a loop ends when a run returns without posting.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.core.ListUtils;
import app.core.MathUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StatusPollRunnable implements Runnable {
    public final int kind;

    public final Activity activity;

    public StatusPollRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                int state = DeviceBlockedActivity.IDLE_STATE;
                DeviceBlockedActivity blockedActivity = (DeviceBlockedActivity)this.activity;
                Context appCtx = blockedActivity.getApplicationContext();
                String mac = "";
                try {
                    // A failure reading the MAC leaves it empty, which skips the recheck but keeps
                    // polling.
                    mac = GameScheduleHelper.normalizedMac(appCtx);
                }
                catch(Exception ignored) {
                }
                if(!StringsKt.isBlank(((CharSequence)mac))) {
                    ListUtils.launch(false, false, "device-blocked-poll", 0, new DeviceBlockedRecheckTask(appCtx, mac, blockedActivity), 23);
                }
                // Posted unconditionally, so this loop runs until the callback is removed from
                // mainHandler.
                blockedActivity.mainHandler.postDelayed(this, 3000L);
                return;
            }
            default: {
                LoginActivity loginActivity = (LoginActivity)this.activity;
                // Once the activity is finishing or destroyed, the run neither updates nor
                // re-posts, which ends the loop.
                if(!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    SharedPreferences prefs = loginActivity.getSharedPreferences("iptv", 0);
                    String phase = prefs.getString("download_phase", "");
                    if(phase == null) {
                        phase = "";
                    }
                    String errorDownload = prefs.getString("download_error", "");
                    if(errorDownload == null) {
                        errorDownload = "";
                    }
                    int percentFile = MathUtils.coerceIn(prefs.getInt("download_percent", 0), 0, 100);
                    boolean cachePronto = prefs.getBoolean("cache_pronto", false);
                    // The shown progress never goes backwards
                    percentFile = Math.max(percentFile, loginActivity.displayedPercent);
                    loginActivity.displayedPercent = percentFile;
                    loginActivity.updateProgress(percentFile, phase, cachePronto && phase.equals("done"));
                    if(StringsKt.isBlank(((CharSequence)errorDownload))) {
                        // Runs once. The first poll with at least 55%, a ready cache or phase
                        // "done" records the start time and launches HomePreWarmTask.
                        if(!LoginActivity.isHomeWarmStarted(loginActivity) && (percentFile >= 55 || cachePronto || phase.equals("done"))) {
                            LoginActivity.markHomeWarmStarted(loginActivity);
                            LoginActivity.setHomeWarmStartedAt(SystemClock.elapsedRealtime(), loginActivity);
                            ListUtils.launch(true, true, "login-home-warm", 0, new HomePreWarmTask(loginActivity), 20);
                        }
                        // Counts consecutive polls with the cache ready and phase "done"; any
                        // other poll resets it. Completion therefore needs two in a row, about 700
                        // ms apart.
                        if(cachePronto && phase.equals("done")) {
                            ++loginActivity.doneTicks;
                        }
                        else {
                            loginActivity.doneTicks = 0;
                        }
                        long passou = (loginActivity.isSlowDevice() ? 4500L : 3000L);
                        // Grace starts 3000 ms after warm-up began, or 4500 ms on a slow device;
                        // with no recorded start (0) there is no grace.
                        boolean grace = LoginActivity.getHomeWarmStartedAt(loginActivity) > 0L && SystemClock.elapsedRealtime() - LoginActivity.getHomeWarmStartedAt(loginActivity) >= passou;
                        // Completion is allowed when warm-up never started, has finished, or its
                        // grace has passed.
                        boolean pode = !LoginActivity.isHomeWarmStarted(loginActivity) || LoginActivity.isHomeWarmDone(loginActivity) || grace;
                        if(cachePronto && phase.equals("done") && !pode) {
                            // While the download is done but warm-up holds completion, the bar
                            // shows at least 96 with phase "warm_home".
                            loginActivity.updateProgress(Math.max(96, percentFile), "warm_home", false);
                        }
                        if(loginActivity.doneTicks >= 2 && pode) {
                            loginActivity.updateProgress(100, "done", true);
                            // Polling stops and pollRunnable is cleared before ActivityTask 11 is
                            // run on the UI thread.
                            loginActivity.pollHandler.removeCallbacks(this);
                            loginActivity.pollRunnable = null;
                            loginActivity.runOnUiThread(new ActivityTask(loginActivity, 11));
                        }
                        else {
                            loginActivity.pollHandler.postDelayed(this, 700L);
                        }
                    }
                    else {
                        // A download_error stops polling at once. The stored error, running flag
                        // and phase are cleared and the warm-up state is reset, then the login
                        // form is restored with an error message.
                        loginActivity.pollHandler.removeCallbacks(this);
                        loginActivity.pollRunnable = null;
                        try {
                            prefs.edit().remove("download_error").putBoolean("download_running", false).putString("download_phase", "").apply();
                        }
                        catch(Exception ignored) {
                        }
                        LoginActivity.resetHomeWarmState(loginActivity);
                        LoginActivity.resetHomeWarmTimer(loginActivity);
                        loginActivity.restoreLoginUi();
                        TextView tvStatus = loginActivity.textStatus;
                        if(tvStatus == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("textStatus");
                            throw null;
                        }
                        tvStatus.setText("Erro ao carregar catálogo. Tente novamente.");
                        View btnLogin = loginActivity.btnLogin;
                        if(btnLogin == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
                            throw null;
                        }
                        btnLogin.post(new ActivityTask(loginActivity, 15));
                    }
                }
            }
        }
    }
}
