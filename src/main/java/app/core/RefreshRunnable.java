/*
 * Runs HomeActivity jobs picked by the kind given to the constructor. Kind 0 fetches the latest
 * version code and, when it beats the installed one, posts a DispatchRunnable2 to the main
 * handler; kind 4 queues kind 0 on the activity's I/O executor. Kinds 2, 3 and 4 act only while
 * the activity is active and neither finishing nor destroyed, refreshing the theme or the rules,
 * constants and schedule. Kind 1 refreshes user expiry, and kind 5 and any other value restore
 * section permissions. Every kind except 2 swallows its exceptions.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.GameScheduleHelper;
import com.pribenia.flix.HomeActivity;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final HomeActivity activity;

    @Override
    public final void run() {
        int i = 0;
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int none = HomeActivity.NONE;
                try {
                    String url = activity.updateUrl;
                    // A query parameter is appended with & when the URL already contains a ?,
                    // otherwise with ?; for example, "u?a=1" becomes "u?a=1&device_type=tv" and
                    // "u" becomes "u?device_type=tv".
                    String requestUrl = url.concat(kotlin.text.StringsKt.contains(url, "?", false) ? "&device_type=tv" : "?device_type=tv");
                    Request.Builder builder = new Request.Builder();
                    builder.url(requestUrl);
                    Request request = builder.build();
                    // execute() blocks on the network, so this kind must run off the main thread,
                    // as kind 4 arranges through ioExecutor; the client is built lazily on first
                    // use.
                    Response response = ((OkHttpClient) ((kotlin.Lazy) activity.httpClient).getValue()).newCall(request).execute();
                    ResponseBody body = response.body();
                    String text;
                    if (body != null) {
                        text = body.string();
                    } else {
                        text = null;
                    }
                    // A missing body is treated as empty text, and blank text skips JSON parsing
                    // entirely.
                    if (text == null) {
                        text = "";
                    }
                    response.close();
                    if (!kotlin.text.StringsKt.isBlank(text)) {
                        JSONObject object = new JSONObject(text);
                        // Only a status of "ok" is acted on, and a missing version_code reads as
                        // 0.
                        if (Intrinsics.areEqual(object.optString("status"), "ok")) {
                            int latestVersion = object.optInt("version_code", 0);
                            try {
                                PackageInfo packageInfo = activity.getPackageManager()
                                        .getPackageInfo(activity.getPackageName(), 0);
                                // From API 28 on, the long version code is used, cut to int. If
                                // the lookup fails, the installed code stays 0, so any positive
                                // server code leads to the post.
                                i = Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode()
                                        : packageInfo.versionCode;
                            } catch (Exception unused) {
                            }
                            // A newer version is available on the server
                            if (latestVersion > i) {
                                // The parsed JSON object is handed to a DispatchRunnable2 of kind
                                // 18, which runs on the main handler's thread.
                                activity.mainHandler.post(new DispatchRunnable2(18, activity, object));
                            }
                        }
                    }
                } catch (Exception unused2) {
                }
                return;
            }
            case 1: {
                int none = HomeActivity.NONE;
                try {
                    activity.refreshUserExpiry();
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            case 2:
                // Unlike the other kinds, an exception from applyPremiumTheme here is not caught.
                if (activity.active && !activity.isFinishing() && !activity.isDestroyed()) {
                    HomeActivity.applyPremiumTheme(activity);
                }
                return;
            case 3:
                if (activity.active && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Each refresh has its own try block, so one failure does not stop the ones
                    // after it.
                    try {
                        ContentAccessRules.refreshIfStale(activity);
                    } catch (Exception unused) {
                    }
                    try {
                        AppConstants.refresh(activity);
                    } catch (Exception unused2) {
                    }
                    try {
                        GameScheduleHelper.INSTANCE.refreshHomeIfStale(activity);
                    } catch (Exception unused3) {
                    }
                }
                return;
            case 4:
                if (activity.active && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        // Hands the update check to the I/O executor; if execute throws, for
                        // example because the executor rejects the task, the failure is swallowed.
                        RefreshRunnable r0 = new RefreshRunnable(activity, 0);
                        activity.ioExecutor.execute(r0);
                    } catch (Exception unused) {
                    }
                }
                return;
            case 5:
                try {
                    activity.restoreSectionPermissions();
                    return;
                } catch (Exception unused4) {
                    return;
                }
            // Kind 5 and every unlisted kind take the same permission-restoring path.
            default:
                try {
                    activity.restoreSectionPermissions();
                    return;
                } catch (Exception unused5) {
                    return;
                }
        }
    }

    public RefreshRunnable(HomeActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }
}
