/*
 * Checks a device's access against a server, keyed by its MAC address, and acts on the two
 * outcomes: a blocked-access screen and a full logout. fetchMacInfo posts a lookup form through
 * the shared, lazily built HTTP client and turns the JSON reply into an AccountInfo, or null.
 * showBlockedScreen and logout each start their activity as a fresh task from the application
 * context, which drops the existing back stack. Each step of the two screen methods catches its
 * own exceptions, so a failing step never stops the steps after it.
 */
package com.pribenia.flix;

import android.content.Context;
import android.content.Intent;

import java.security.MessageDigest;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AccountInfo;
import app.core.IptvHelper;
import app.core.UserDatabaseHelper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Acesso / bloqueio do aparelho: consulta por MAC, tela de bloqueio e logout.
 */
public final class AccessManager {

    /**
     * Mostra a tela local de bloqueio.
     */
    public static void showBlockedScreen(Context context,
                                         String message,
                                         String title,
                                         String reason,
                                         boolean showQrCode,
                                         String qrCodeUrl) {
        // The application context is used so any Context can be passed in; starting an activity
        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        Context appContext = context.getApplicationContext();
        try {
            Intent intent = new Intent(appContext, DeviceBlockedActivity.class);
            // NEW_TASK together with CLEAR_TASK wipes the current task, so Back on the blocked
            // screen cannot return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String finalTitle = title;
            // A blank title is replaced depending on reason: "expired" selects the expired
            // heading, and any other reason selects the blocked heading.
            if (StringsKt.isBlank(finalTitle)) {
                finalTitle = "expired".equals(reason) ? "Acesso vencido" : "Acesso bloqueado";
            }
            intent.putExtra("block_title", finalTitle);
            // A blank message is swapped for the default text that tells the user to contact their
            // reseller.
            intent.putExtra("block_message", StringsKt.isBlank(message)
                    ? "Seu acesso está bloqueado ou vencido. Fale com seu revendedor."
                    : message);
            intent.putExtra("block_reason", reason);
            intent.putExtra("block_show_qrcode", showQrCode);
            intent.putExtra("block_qrcode_url", qrCodeUrl);
            appContext.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The client is built by the factory object on the first getValue() and reused after that;
     * fetchMacInfo casts the value to OkHttpClient.
     */
    public static final Lazy httpClient = LazyKt.lazy(MacPanelSyncHttpFactory.INSTANCE);

    /**
     * Apaga os dados locais do usuário (login e preferências) e volta
     * para a tela de login.
     */
    public static void logout(Context context, String reason) {
        Context ctx = context.getApplicationContext();
        try {
            // Deletes every row of the user table; the preference clears below still run if this
            // fails.
            UserDatabaseHelper.Companion.getInstance(ctx).getWritableDatabase()
                    .execSQL("DELETE FROM user");
        } catch (Exception ignored) {
        }
        try {
            IptvHelper.clearIptvPrefs(ctx);
        } catch (Exception ignored) {
        }
        try {
            // apply() writes asynchronously, so the clear may not yet be on disk when
            // LoginActivity starts.
            ctx.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit().clear().apply();
        } catch (Exception ignored) {
        }
        try {
            ctx.getSharedPreferences("continue_sync_state", Context.MODE_PRIVATE).edit().clear().apply();
        } catch (Exception ignored) {
        }
        try {
            Intent intent = new Intent(ctx, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // These extras tell LoginActivity why it was opened; reason is passed through
            // unchanged.
            intent.putExtra("force_clean_login", true);
            intent.putExtra("logged_out", true);
            intent.putExtra("logout_reason", reason);
            ctx.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * MD5 em hexadecimal; vazio em caso de erro.
     */
    public static final String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(input.getBytes(Charsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // %02x prints each signed byte as two lowercase hex digits, so byte -1 becomes "ff",
            // and a 16-byte digest gives 32 characters.
            for (byte b : bytes) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (Exception error) {
            // Any exception, such as a null input, produces the empty string rather than
            // propagating.
            return "";
        }
    }

    /**
     * Consulta o servidor pelo MAC do aparelho (ou pelo MAC informado).
     * Devolve null sem MAC, com resposta vazia ou em qualquer falha.
     */
    public static AccountInfo fetchMacInfo(Context context, String rawMac) {
        // The MAC read from the device takes precedence, and rawMac is used only when that MAC is
        // blank. When both are blank, no request is sent.
        String mac = GameScheduleHelper.normalizedMac(context);
        if (StringsKt.isBlank(mac)) mac = rawMac;
        if (StringsKt.isBlank(mac)) return null;

        Response response;
        try {
            // The lookup is sent as a form-encoded POST that identifies the caller as a TV device.
            FormBody body = new FormBody.Builder()
                    .add("api_action", "mac_lookup")
                    .add("session_check", "1")
                    .add("mac", mac)
                    .add("device_type", "tv")
                    .build();

            Request request = new Request.Builder()
                    .url(ApiUrls.endpoint())
                    .method("POST", body)
                    .build();

            // execute() blocks the calling thread until the reply arrives, and Android forbids
            // network calls on the main thread. A network failure returns null before any response
            // exists.
            response = ((OkHttpClient) httpClient.getValue()).newCall(request).execute();
        } catch (Exception ignored) {
            return null;
        }

        AccountInfo accountInfo;
        try {
            // A missing or blank body produces a null result, but the response is still closed
            // further down.
            String payload = response.body() != null ? response.body().string() : "";
            if (payload == null) payload = "";
            if (StringsKt.isBlank(payload)) {
                accountInfo = null;
            } else {
                JSONObject data = new JSONObject(payload);
                ArrayList<String> dnsList = new ArrayList<>();
                JSONArray dnsArray = data.optJSONArray("dns_list");
                if (dnsArray != null) {
                    for (int i = 0; i < dnsArray.length(); i++) {
                        // Each entry is trimmed and then has its trailing slashes removed, so "
                        // abc// " becomes "abc". Entries that end up blank are dropped.
                        String dns = StringsKt.trimEnd(StringsKt.trim(dnsArray.optString(i)).toString(), '/');
                        if (!StringsKt.isBlank(dns)) {
                            dnsList.add(dns);
                        }
                    }
                }

                // Lowercasing with Locale.ROOT keeps status comparisons independent of the device
                // language.
                String status = data.optString("status").toLowerCase(java.util.Locale.ROOT);
                boolean macRegistered = data.optBoolean("mac_registered", false);
                boolean logout = data.optBoolean("logout", false);

                // The single dns value gets the same trim and trailing-slash removal as the list
                // entries.
                String providerDnsUrl = StringsKt.trimEnd(StringsKt.trim(data.optString("dns")).toString(), '/');

                String username = data.optString("username");
                String password = data.optString("password");
                String vencimento = data.optString("vencimento");
                String nomeCliente = data.optString("nome_cliente");
                String adminWhatsapp = data.optString("whatsapp");
                boolean blocked = data.optBoolean("blocked", false);
                String blockReason = data.optString("block_reason");
                // The computed heading is used only when the block_title key is missing; an empty
                // string in the reply is kept as it is.
                String blockTitle = data.optString("block_title",
                        "expired".equals(data.optString("block_reason")) ? "Acesso vencido" : "Acesso bloqueado");
                // The message falls back from block_message to message, and then to the default
                // reseller text.
                String blockMessage = data.optString("block_message",
                        data.optString("message", "Seu acesso está bloqueado ou vencido. Fale com seu revendedor."));
                // The QR code is shown unless the server explicitly sends false.
                boolean blockShowQrcode = data.optBoolean("block_show_qrcode", true);
                String blockQrcodeUrl = data.optString("block_qrcode_url", "");

                // The whole JSON object is passed along, so fields not unpacked here remain
                // available to callers.
                accountInfo = new AccountInfo(
                        status,
                        macRegistered,
                        logout,
                        providerDnsUrl,
                        dnsList,
                        username,
                        password,
                        vencimento,
                        nomeCliente,
                        adminWhatsapp,
                        blocked,
                        blockReason,
                        blockTitle,
                        blockMessage,
                        blockShowQrcode,
                        blockQrcodeUrl,
                        data
                );
            }
        } catch (Throwable error) {
            // When reading or parsing throws, the response is closed and the exception is caught
            // again, so the method returns null.
            try {
                CloseableKt.closeFinally(response, error);
                throw error;
            } catch (Exception ignored) {
                return null;
            }
        }
        try {
            // The response is closed on success as well; if closing fails, null is returned even
            // though parsing worked.
            CloseableKt.closeFinally(response, null);
        } catch (Exception ignored) {
            return null;
        }
        return accountInfo;
    }
}
