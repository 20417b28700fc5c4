/*
 * Runs one of several background jobs, picked by taskId. target and payload hold that job's
 * inputs, and their types differ by branch. Branches 0, 1, 4 and 5 make blocking OkHttp requests,
 * so they must run off the main thread. Their results reach the UI by posting tasks to a
 * main-thread Handler. Branches 2, 3 and the default change activity state directly: search start,
 * related-items cache, and paging. Failures are swallowed, except in branches 4 and 5, which pass
 * the exception to an error task on the UI handler.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Adapter;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import app.core.PagingState;
import okhttp3.MediaType;
import app.core.AppConstants;
import app.core.PaymentUiTask;
import app.core.PaymentSession;
import okhttp3.RequestBody;
import app.core.IoUtils;
import app.core.PixUiTask;
import app.core.BufferTimeoutTask;
import app.core.RefreshRunnable;
import app.core.TaskRunner2;
import app.core.ThemeCache;
import app.core.TaskRunnable3;
import app.core.UrlEncoder;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One Runnable class carries many jobs: taskId picks the branch, and each branch casts target and
 * payload to the types it expects.
 */
public final class TaskRunnable implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object payload;

    public TaskRunnable(int taskId, Object target, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                String macAddress = (String) this.target;
                SharedPreferences sharedPreferences = (SharedPreferences) this.payload;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    // Realtime check: posts the device MAC and the last stored rules timestamp.
                    // The server answer decides between a block and a rules refresh.
                    requestBuilder.url(BaseUrl.buildUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(21, "realtime_check.php")));
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("mac", macAddress);
                    formBuilder.add("device_type", "tv");
                    // A stored timestamp of 0 is sent when no rules timestamp has been saved yet.
                    formBuilder.add("last_ts", String.valueOf(sharedPreferences.getLong("rules_updated_at", 0L)));
                    requestBuilder.method("POST", formBuilder.build());
                    Response response = AppConstants.httpClient.newCall(requestBuilder.build()).execute();
                    Throwable failure = null;
                    try {
                        ResponseBody responseBody = response.body();
                        String responseText = responseBody != null ? responseBody.string() : null;
                        if (responseText == null) {
                            responseText = "";
                        }
                        if (response.isSuccessful() && !StringsKt.isBlank(responseText)) {
                            JSONObject json = new JSONObject(responseText);
                            if (StringsKt.equals(json.optString("status"), "ok", false)) {
                                // The check time is recorded only after a reply with status "ok";
                                // failed or blank replies leave it unchanged.
                                sharedPreferences.edit().putLong("last_rt_check", System.currentTimeMillis()).apply();
                                boolean blocked = json.optBoolean("blocked", false);
                                long rulesUpdatedAt = json.optLong("rules_updated_at", 0L);
                                long storedRulesUpdatedAt = sharedPreferences.getLong("rules_updated_at", 0L);
                                Handler handler = AppConstants.mainHandler;
                                // A block takes priority: the rules timestamp is not updated in
                                // that case, even if it is newer.
                                if (blocked) {
                                    handler.post(new BufferTimeoutTask(1));
                                } else if (rulesUpdatedAt > storedRulesUpdatedAt) {
                                    sharedPreferences.edit().putLong("rules_updated_at", rulesUpdatedAt).apply();
                                    ContentAccessRules.invalidate();
                                    handler.post(new BufferTimeoutTask(2));
                                }
                            }
                        }
                    } catch (Throwable t) {
                        failure = t;
                        throw t;
                    } finally {
                        // The response is closed on every path, and the failure in flight is
                        // passed along with it.
                        IoUtils.closeSuppressed(response, failure);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                HomeActivity homeActivity = (HomeActivity) this.target;
                SharedPreferences sharedPreferences = (SharedPreferences) this.payload;
                try {
                    try {
                        String macAddress = homeActivity.getMacAddress();
                        ArrayList<String> names = new ArrayList<>();
                        ArrayList<String> values = new ArrayList<>();
                        // The MAC is sent as a form field whose name and value are encoded by
                        // UrlEncoder before building the FormBody.
                        names.add(UrlEncoder.encode("mac", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                        values.add(UrlEncoder.encode(macAddress, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                        FormBody formBody = new FormBody(names, values);
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(BaseUrl.buildUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(4, "get_theme.php")));
                        requestBuilder.method("POST", formBody);
                        Response response = ((OkHttpClient) ((Lazy) homeActivity.httpClient).getValue()).newCall(requestBuilder.build()).execute();
                        ResponseBody responseBody = response.body();
                        String responseText = responseBody != null ? responseBody.string() : null;
                        if (responseText == null) {
                            responseText = "";
                        }
                        // The body is read in full before close, so closing here does not lose the
                        // text.
                        response.close();
                        // A blank reply ends the job, still passing through the finally that
                        // clears themeAutoApplied.
                        if (StringsKt.isBlank(responseText)) {
                            return;
                        }
                        // The response is only parsed to validate it; the theme is always premium_4.
                        new JSONObject(responseText).optString("theme", "premium_4");
                        try {
                            ThemeCache.instance.setThemeApi("premium_4");
                        } catch (Exception ignored) {
                        }
                        // Saves the theme under both keys, with the save time.
                        sharedPreferences.edit().putString("theme_api", "premium_4").putString("theme", "premium_4").putLong("time", System.currentTimeMillis()).apply();
                        // A refresh is posted only when the activity is showing a different theme.
                        if ("premium_4".equals(homeActivity.currentTheme)) {
                            return;
                        }
                    } catch (Exception ignored) {
                        return;
                    }
                    try {
                        homeActivity.mainHandler.post(new RefreshRunnable(homeActivity, 2));
                    } catch (Exception ignored) {
                    }
                } finally {
                    // themeAutoApplied is cleared on every exit of this branch: early return,
                    // exception, or success.
                    homeActivity.themeAutoApplied = false;
                }
                return;
            }
            case 2: {
                String query = (String) this.target;
                LiveActivity liveActivity = (LiveActivity) this.payload;
                // Search updates are ignored unless search mode is active on the LiveActivity.
                if (liveActivity.searchActive) {
                    // The length check uses the untrimmed query, so a query of fewer than 2
                    // characters clears the hint and leaves search mode.
                    if (query.length() < 2) {
                        TextView textView = liveActivity.txtBuscarHint;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtBuscarHint");
                            throw null;
                        }
                        textView.setText("");
                        if (liveActivity.screenMode == LiveActivity.ScreenMode.SEARCH) {
                            liveActivity.exitSearch();
                        }
                    } else {
                        String trimmedQuery = StringsKt.trim(query).toString();
                        // A query such as " a" passes the first check but trims to 1 character, so
                        // nothing happens: the screen neither enters nor leaves search.
                        if (trimmedQuery.length() >= 2) {
                            liveActivity.screenMode = LiveActivity.ScreenMode.SEARCH;
                            liveActivity.searchQuery = trimmedQuery;
                            // A new search always starts from page 0, with searchPending set
                            // before the content is cleared and reloaded.
                            liveActivity.searchPage = 0;
                            liveActivity.searchPending = true;
                            TextView textView2 = liveActivity.txtContentTitle;
                            if (textView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtContentTitle");
                                throw null;
                            }
                            textView2.setText("Resultados");
                            TextView textView3 = liveActivity.txtContentEmpty;
                            if (textView3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtContentEmpty");
                                throw null;
                            }
                            textView3.setText("Buscando...");
                            TextView textView4 = liveActivity.txtContentEmpty;
                            if (textView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("txtContentEmpty");
                                throw null;
                            }
                            textView4.setVisibility(0);
                            // clearContent runs before loadContent(true), so results from the
                            // previous query do not stay on screen with the new ones.
                            liveActivity.clearContent();
                            liveActivity.loadContent(true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                final MovieDetailsActivity movieDetailsActivity = (MovieDetailsActivity) this.payload;
                String movieId = (String) this.target;
                try {
                    // Builds recommendations, caches them under the movie id, then hands the same
                    // list to the UI action.
                    final ArrayList recommendations = movieDetailsActivity.buildRecommendations();
                    // relatedCache is locked because other threads may read or write it.
                    synchronized (movieDetailsActivity.relatedCache) {
                        movieDetailsActivity.relatedCache.put(movieId, recommendations);
                    }
                    movieDetailsActivity.postToUi(new RenderRelatedIfEmptyAction(movieDetailsActivity, recommendations));
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                final PaymentSession paymentSession = (PaymentSession) this.target;
                final PaymentActivity paymentActivity = (PaymentActivity) this.payload;
                try {
                    JSONObject plan = paymentSession.plan;
                    // Payment for PaymentActivity: resets the session, sends the plan and client
                    // data, then routes by the gateway the server returns.
                    String macAddress = PaymentActivity.getMacAddress();
                    String androidId = Settings.Secure.getString(paymentActivity.getContentResolver(), "android_id");
                    // A missing Android id is sent as an empty string rather than null.
                    if (androidId == null) {
                        androidId = "";
                    }
                    paymentSession.mac = macAddress;
                    paymentSession.planDays = plan.optInt("dias", 0);
                    paymentSession.amount = plan.optDouble("valor", 0.0d);
                    paymentSession.planName = plan.optString("nome", "Plano");
                    paymentSession.paymentId = "";
                    // The session is reset before the request: gateway -1, no payment id or
                    // approve URL, not confirmed, no polls, not expired, and a 300-second
                    // countdown. Stale values from an earlier attempt therefore never survive a
                    // failed request.
                    paymentSession.gateway = -1;
                    paymentSession.approveUrl = null;
                    paymentSession.confirmed = false;
                    paymentSession.pollCount = 0;
                    paymentSession.expired = false;
                    paymentSession.remainingSeconds = 300;
                    // Each client field comes from getExtraOrPref with a pair of keys, for example
                    // "cliente_nome" and "nome".
                    String clientName = paymentActivity.getExtraOrPref("cliente_nome", "nome");
                    String clientEmail = paymentActivity.getExtraOrPref("cliente_email", "email");
                    String clientCpf = paymentActivity.getExtraOrPref("cliente_cpf", "cpf");
                    String clientWhatsapp = paymentActivity.getExtraOrPref("cliente_whatsapp", "whatsapp");
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("nome", clientName);
                    requestJson.put("email", clientEmail);
                    requestJson.put("cpf", clientCpf);
                    requestJson.put("whatsapp", clientWhatsapp);
                    requestJson.put("mac", macAddress);
                    requestJson.put("device_id", androidId);
                    // The whole plan object is sent as "produtos", and its "valor" as "total"; a
                    // missing "valor" sends 0.0.
                    requestJson.put("produtos", plan);
                    requestJson.put("total", plan.optDouble("valor", 0.0d));
                    RequestBody requestBody = RequestBody.create(requestJson.toString(), MediaType.parse("application/json"));
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(BaseUrl.buildUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(10, "thefulltv_gerar_pix.php")));
                    requestBuilder.method("POST", requestBody);
                    Response response = paymentActivity.httpClient.newCall(requestBuilder.build()).execute();
                    Throwable failure = null;
                    try {
                        ResponseBody responseBody = response.body();
                        String responseText = responseBody != null ? responseBody.string() : null;
                        if (responseText == null) {
                            responseText = "";
                        }
                        // A non-2xx reply fails with its status and body, for example "HTTP 500:
                        // <body>", which reaches the error task.
                        if (!response.isSuccessful()) {
                            throw new Exception("HTTP " + response.code() + ": " + responseText);
                        }
                        final JSONObject result = new JSONObject(responseText);
                        if (!result.optBoolean("success", false)) {
                            String error = result.optString("error", "Erro ao gerar pagamento");
                            Object details = result.opt("detalhes");
                            String detailsText = details != null ? details.toString() : null;
                            if (detailsText == null) {
                                detailsText = "";
                            }
                            // A server error without details yields just the error text. With
                            // details, the message is "error: details", for example "Erro ao gerar
                            // pagamento: timeout".
                            throw new Exception(!StringsKt.isBlank(detailsText) ? error + ": " + detailsText : error);
                        }
                        paymentSession.paymentId = result.optString("payment_id");
                        int gateway = result.optInt("gateway", -1);
                        paymentSession.gateway = gateway;
                        // Only gateways 0 to 3 are accepted; a missing gateway stays -1 and is
                        // rejected here.
                        if (gateway < 0 || gateway >= 4) {
                            throw new Exception("Gateway retornado inv\u00e1lido");
                        }
                        if (gateway == 0 || gateway == 1 || gateway == 2) {
                            // Gateways 0 to 2 display a QR code from the reply.
                            paymentActivity.showQrCode(paymentSession, result);
                        } else {
                            if (gateway != 3) {
                                throw new Exception("Gateway n\u00e3o suportado");
                            }
                            // Gateway 3 needs a non-blank approve_url, which is stored on the
                            // session before the UI task (mode 6) is posted.
                            String approveUrl = result.optString("approve_url");
                            if (StringsKt.isBlank(approveUrl)) {
                                throw new Exception("PayPal n\u00e3o retornou URL de aprova\u00e7\u00e3o");
                            }
                            paymentSession.approveUrl = approveUrl;
                            paymentActivity.mainHandler.post(new PaymentUiTask(paymentActivity, paymentSession, 6));
                        }
                    } catch (Throwable t) {
                        failure = t;
                        throw t;
                    } finally {
                        IoUtils.closeSuppressed(response, failure);
                    }
                } catch (Exception e) {
                    // Every failure is passed to the UI thread as a TaskRunner2 with mode 21,
                    // along with the session and the exception.
                    paymentActivity.mainHandler.post(new TaskRunner2(paymentActivity, paymentSession, e, 21));
                }
                return;
            }
            case 5: {
                // The same payment request as branch 4, but for PixActivity. Here the data is
                // stored in the activity's own fields, not in a session object.
                final PixActivity pixActivity = (PixActivity) this.target;
                final JSONObject plan = (JSONObject) this.payload;
                try {
                    pixActivity.getClass();
                    String macAddress = PixActivity.getMacAddress();
                    String androidId = Settings.Secure.getString(pixActivity.getContentResolver(), "android_id");
                    if (androidId == null) {
                        androidId = "";
                    }
                    // The MAC is stored in qrCode, and the plan name in lastStatus.
                    pixActivity.qrCode = macAddress;
                    pixActivity.planDays = plan.optInt("dias", 0);
                    pixActivity.amount = plan.optDouble("valor", 0.0d);
                    pixActivity.lastStatus = plan.optString("nome", "Plano");
                    // Client fields come from getStringPref with the same key pairs as branch 4.
                    String clientName = pixActivity.getStringPref("cliente_nome", "nome");
                    String clientEmail = pixActivity.getStringPref("cliente_email", "email");
                    String clientCpf = pixActivity.getStringPref("cliente_cpf", "cpf");
                    String clientWhatsapp = pixActivity.getStringPref("cliente_whatsapp", "whatsapp");
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("nome", clientName);
                    requestJson.put("email", clientEmail);
                    requestJson.put("cpf", clientCpf);
                    requestJson.put("whatsapp", clientWhatsapp);
                    requestJson.put("mac", macAddress);
                    requestJson.put("device_id", androidId);
                    requestJson.put("produtos", plan);
                    requestJson.put("total", plan.optDouble("valor", 0.0d));
                    RequestBody requestBody = RequestBody.create(requestJson.toString(), MediaType.parse("application/json"));
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(BaseUrl.buildUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(10, "thefulltv_gerar_pix.php")));
                    requestBuilder.method("POST", requestBody);
                    Response response = pixActivity.httpClient.newCall(requestBuilder.build()).execute();
                    Throwable failure = null;
                    try {
                        ResponseBody responseBody = response.body();
                        String responseText = responseBody != null ? responseBody.string() : null;
                        if (responseText == null) {
                            responseText = "";
                        }
                        if (!response.isSuccessful()) {
                            throw new Exception("HTTP " + response.code() + ": " + responseText);
                        }
                        final JSONObject result = new JSONObject(responseText);
                        if (!result.optBoolean("success", false)) {
                            String error = result.optString("error", "Erro ao gerar pagamento");
                            Object details = result.opt("detalhes");
                            String detailsText = details != null ? details.toString() : null;
                            if (detailsText == null) {
                                detailsText = "";
                            }
                            throw new Exception(!StringsKt.isBlank(detailsText) ? error + ": " + detailsText : error);
                        }
                        pixActivity.paymentId = result.optString("payment_id");
                        int gateway = result.optInt("gateway", -1);
                        // The gateway is stored in attempts and read back from there to choose the
                        // path.
                        pixActivity.attempts = gateway;
                        if (gateway < 0 || gateway >= 4) {
                            throw new Exception("Gateway retornado inv\u00e1lido");
                        }
                        // PixUiTask mode 0 is posted for every accepted gateway, before the QR or
                        // approve-URL path is chosen.
                        pixActivity.handler.post(new PixUiTask(pixActivity, 0));
                        int currentGateway = pixActivity.attempts;
                        if (currentGateway == 0 || currentGateway == 1 || currentGateway == 2) {
                            pixActivity.showQrCode(result);
                        } else {
                            if (currentGateway != 3) {
                                throw new Exception("Gateway n\u00e3o suportado");
                            }
                            String approveUrl = result.optString("approve_url");
                            // The approve URL is stored in lastResponse even when blank, before
                            // the check that rejects it.
                            pixActivity.lastResponse = approveUrl;
                            if (approveUrl == null || StringsKt.isBlank(approveUrl)) {
                                throw new Exception("PayPal n\u00e3o retornou URL de aprova\u00e7\u00e3o");
                            }
                            pixActivity.handler.post(new PixUiTask(pixActivity, 2));
                        }
                    } catch (Throwable t) {
                        failure = t;
                        throw t;
                    } finally {
                        IoUtils.closeSuppressed(response, failure);
                    }
                } catch (Exception e) {
                    // Every failure is passed to the UI thread as TaskRunnable3 with code 23.
                    pixActivity.handler.post(new TaskRunnable3(23, pixActivity, e));
                }
                return;
            }
            default: {
                // Prefetch check for the catalog grid. It runs only if the user is still in the
                // section this task was posted for, so a stale task does nothing.
                final Premium4UnifiedActivity premium4UnifiedActivity = (Premium4UnifiedActivity) this.target;
                Premium4UnifiedActivity.Section currentSection = premium4UnifiedActivity.currentSection;
                Premium4UnifiedActivity.Section section = (Premium4UnifiedActivity.Section) this.payload;
                if (currentSection == section) {
                    int count = 0;
                    try {
                        Adapter adapter = premium4UnifiedActivity.gridCatalog.getAdapter();
                        if (adapter != null) {
                            count = adapter.getCount();
                        }
                    } catch (Exception ignored) {
                    }
                    // The visible child count has a floor of 1, so an empty or unmeasured grid
                    // still gives a usable threshold.
                    int visibleChildren = 1;
                    try {
                        int childCount = premium4UnifiedActivity.gridCatalog.getChildCount();
                        if (childCount >= 1) {
                            visibleChildren = childCount;
                        }
                    } catch (Exception ignored) {
                    }
                    // More items load when the grid holds 24 or fewer items, or no more than 4
                    // beyond the visible children. For example, 20 items always load more; 30
                    // items with 28 visible load (30 ≤ 32); 40 items with 12 visible do not.
                    if (count > 0 && (count <= visibleChildren + 4 || count <= 24)) {
                        // Ordinals 2 to 5 map to movies, series, anime and kids paging. Each loads
                        // only when not already loading and the paging state still has more.
                        int ordinal = section.ordinal();
                        PagingState seriesState = premium4UnifiedActivity.seriesPaging;
                        PagingState animeState = premium4UnifiedActivity.pagingOf(Premium4UnifiedActivity.Section.ANIME);
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal == 5 && !premium4UnifiedActivity.kidsPaging.loading && premium4UnifiedActivity.kidsPaging.hasMore) {
                                        premium4UnifiedActivity.loadMoreKids();
                                    }
                                } else if (!animeState.loading && animeState.hasMore) {
                                    premium4UnifiedActivity.loadMoreAnimes();
                                }
                            } else if (!seriesState.loading && seriesState.hasMore) {
                                premium4UnifiedActivity.loadMoreSeries();
                            }
                        } else {
                            PagingState movieState = premium4UnifiedActivity.moviesPaging;
                            if (!movieState.loading && movieState.hasMore) {
                                premium4UnifiedActivity.loadMoreMovies();
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Used for branch 2: the activity goes into payload and the query into target, the reverse of
     * the argument order.
     */
    public TaskRunnable(Activity activity, String query, int taskId) {
        this.taskId = taskId;
        this.payload = activity;
        this.target = query;
    }
}
