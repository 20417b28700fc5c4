package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored IPTV account (prefs "iptv"), its check against player_api, and the recordings list.
 * These members were part of x.AppHelpers; callers name this helper IptvHelper.
 */
@SuppressWarnings({
        "unchecked", "deprecation", "all"
})
public class IptvHelper {
    // Both calls pass their arguments unchanged to x.AppHelpers.
    public static void goBackOrOpenSection(final android.app.Activity activity, final String section, final String category, final int position) { x.AppHelpers.goBackOrOpenSection(activity, section, category, position); }
    public static void goBackToGame(final android.app.Activity activity) { x.AppHelpers.goBackToGame(activity); }

    // Reads the saved account from the "iptv" prefs through the application context, so any
    // context reaches the same store. Missing keys read as empty strings.
    public static Account readIptvCredentials(final Context context) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("iptv", 0);
        final String host = sharedPreferences.getString("host", "");
        final String user = sharedPreferences.getString("user", "");
        final String pass = sharedPreferences.getString("pass", "");
        // dns_list is neither trimmed here nor in saveCredentials, and a missing key reads as
        // "[]".
        final String dnsList = sharedPreferences.getString("dns_list", "[]");
        final String clientName = sharedPreferences.getString("nome_cliente", "");
        final String whatsapp = sharedPreferences.getString("whatsapp", "");
        final String expiration = sharedPreferences.getString("last_expiration_text", "");
        // The stored values go through the same trimming as saveCredentials, so a read followed by
        // a save does not change them. Null values become empty strings.
        return new Account(StringsKt.trimEnd(StringsKt.trim(host == null ? "" : host).toString(), new char[]{'/'}), StringsKt.trim(user == null ? "" : user).toString(), StringsKt.trim(pass == null ? "" : pass).toString(), dnsList == null ? "" : dnsList, StringsKt.trim(clientName == null ? "" : clientName).toString(), StringsKt.trim(whatsapp == null ? "" : whatsapp).toString(), StringsKt.trim(expiration == null ? "" : expiration).toString());
    }

    // n is the maximum age in milliseconds. A stored timestamp of 0 means never validated and
    // always fails, as do incomplete credentials.
    public static boolean isRecentlyValidated(final Context context, final long n) {
        if (!readIptvCredentials(context).isComplete()) {
            return false;
        }
        final long long1 = context.getApplicationContext().getSharedPreferences("iptv", 0).getLong("last_validated_at", 0L);
        return long1 > 0L && System.currentTimeMillis() - long1 <= n;
    }

    // Reads the recordings from the "recording_store" prefs and never throws. On success the
    // result is a new ArrayList; on any parse failure it is a read-only empty list.
    public static List<RecordingEntry> loadRecordings(final Context context) {
        String string;
        // A missing key gives "[]". A corrupt value makes JSONArray throw, and the catch below
        // returns an empty list.
        if ((string = recordingsPrefs(context).getString("recordings_json", "[]")) == null) {
            string = "";
        }
        try {
            final JSONArray jsonArray = new JSONArray(string);
            final ArrayList listBuilder = new ArrayList();
            for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                // Entries that are not JSON objects are skipped. Missing fields default to empty
                // strings or 0, the MIME type to video/mp2t and the status to done.
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    final String optString = optJSONObject.optString("id");
                    final String optString2 = optJSONObject.optString("channelName");
                    final String optString3 = optJSONObject.optString("fileName");
                    final String optString4 = optJSONObject.optString("uri");
                    final long optLong = optJSONObject.optLong("createdAt");
                    final long optLong2 = optJSONObject.optLong("sizeBytes");
                    final String optString5 = optJSONObject.optString("mimeType", "video/mp2t");
                    final String optString6 = optJSONObject.optString("status", "done");
                    // RecordingEntry takes createdAt and sizeBytes first, then the strings.
                    listBuilder.add((Object)new RecordingEntry(optLong, optLong2, optString, optString2, optString3, optString4, optString5, optString6));
                }
            }
            final List k = listBuilder;
            return (List<RecordingEntry>)k;
        }
        catch (Exception ex) {
            final List m = CollectionsKt.emptyList();
            return m;
        }
    }

    public static SharedPreferences recordingsPrefs(final Context context) {
        return context.getSharedPreferences("recording_store", 0);
    }

    // Drops every recording whose uri equals the given one and writes the remaining list back.
    public static void removeRecordings(final Context context, final String anObject) {
        final Iterable loadRecordings = loadRecordings(context);
        final ArrayList list = new ArrayList();
        for (final Object next : loadRecordings) {
            // A null or blank uri removes nothing. Otherwise every recording with an equal uri is
            // dropped, not just the first.
            if (anObject != null && !StringsKt.isBlank((CharSequence)anObject) && Intrinsics.areEqual(((RecordingEntry)next).uri, anObject)) {
                continue;
            }
            list.add(next);
        }
        // The list is rewritten even when nothing matched. A stored value that failed to parse is
        // then replaced by an empty array.
        saveRecordings(context, list);
    }

    // Serializes the whole list into recordings_json, replacing the previous value. The field
    // names match those loadRecordings reads.
    public static void saveRecordings(final Context context, final ArrayList<RecordingEntry> recordings) {
        try {
            final JSONArray value = new JSONArray();
            for (final RecordingEntry next : recordings) {
                final JSONObject obj = new JSONObject();
                obj.put("id", (Object)next.id);
                obj.put("channelName", (Object)next.channelName);
                obj.put("fileName", (Object)next.fileName);
                obj.put("uri", (Object)next.uri);
                obj.put("createdAt", next.createdAt);
                obj.put("sizeBytes", next.sizeBytes);
                obj.put("mimeType", (Object)next.mimeType);
                obj.put("status", (Object)next.status);
                value.put((Object)obj);
            }
            // apply writes asynchronously, so an immediate reload in the same process sees the new
            // value but a crash right after may lose it.
            recordingsPrefs(context).edit().putString("recordings_json", value.toString()).apply();
        }
        catch (Throwable t) {
            // JSON errors are rethrown unchecked instead of being swallowed, so a failed save is
            // visible to the caller.
            throw sneakyThrow(t);
        }
    }

    // Stores an account. s to s7 are host, user, pass, dns_list, client name, whatsapp and
    // expiration text. The host loses surrounding whitespace and trailing slashes, e.g. " host/ "
    // becomes "host". dns_list and the expiration text are stored as given.
    public static void saveCredentials(final Context context, final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7) {
        // Saving always stamps last_validated_at with the current time, which is what
        // isRecentlyValidated measures against.
        context.getApplicationContext().getSharedPreferences("iptv", 0).edit().putString("host", StringsKt.trimEnd(StringsKt.trim(s).toString(), new char[]{'/'})).putString("user", StringsKt.trim(s2).toString()).putString("pass", StringsKt.trim(s3).toString()).putString("dns_list", s4).putString("nome_cliente", StringsKt.trim(s5).toString()).putString("whatsapp", StringsKt.trim(s6).toString()).putString("last_expiration_text", s7).putLong("last_validated_at", System.currentTimeMillis()).apply();
    }

    // Rechecks the saved account against the server. A valid, unexpired answer saves the account
    // again with the new expiration text, which also renews last_validated_at. An expired answer
    // clears the saved account. Any other result leaves it as it is.
    public static SplashConfig validateCredentials(final Context context) {
        final Account iptvCredentials = readIptvCredentials(context);
        if (!iptvCredentials.isComplete()) {
            return new SplashConfig(false, null, 4, "Credenciais incompletas");
        }
        final String iptvHost = iptvCredentials.host;
        final String username = iptvCredentials.user;
        final String password = iptvCredentials.pass;
        final SplashConfig checkAccount = checkAccount(context, iptvHost, username, password);
        final boolean d = checkAccount.valid;
        final boolean b = checkAccount.expired;
        if (d && !b) {
            // This is empty when the server gave no usable exp_date, and the empty text then
            // replaces the stored one.
            String exp = checkAccount.expirationText;
            saveCredentials(context, iptvCredentials.host, iptvCredentials.user, iptvCredentials.pass, iptvCredentials.dnsList, iptvCredentials.clientName, iptvCredentials.whatsapp, exp);
        } else if (b) {
            clearIptvPrefs(context);
        }
        return checkAccount;
    }

    // Checks host, user and pass against player_api.php on the host. The call blocks, so on
    // Android it must not run on the main thread. No Exception escapes: every failure comes back
    // as a not-valid result with a message.
    public static SplashConfig checkAccount(final Context context, final String s, final String s2, final String s3) {
        final String s4 = "";
        try {
            final String t = StringsKt.trimEnd(StringsKt.trim(s).toString(), new char[]{'/'});
            final String s5 = StringsKt.trim(s2).toString();
            final String s6 = StringsKt.trim(s3).toString();
            // Blank is tested after trimming, so input made only of spaces counts as incomplete.
            if (StringsKt.isBlank(t) || StringsKt.isBlank(s5) || StringsKt.isBlank(s6)) {
                return new SplashConfig(false, null, 4, "Credenciais incompletas");
            }
            // Username and password go in as query parameters so the Uri builder encodes them. The
            // host was already reduced to its trimmed form without a trailing slash, which keeps
            // the path from getting a double slash.
            final String value = Uri.parse(t + "/player_api.php").buildUpon().appendQueryParameter("username", s5).appendQueryParameter("password", s6).build().toString();
            final OkHttpClient httpClient = buildHttpClient(context);
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(value);
            requestBuilder.get();
            final Response e = httpClient.newCall(requestBuilder.build()).execute();
            Throwable failure = null;
            try {
                if (!e.isSuccessful()) {
                    // For example, a 403 answer gives "Falha HTTP 403".
                    final SplashConfig splashConfig = new SplashConfig(false, null, 4, "Falha HTTP " + e.code());
                    return splashConfig;
                }
                final ResponseBody body = e.body();
                String text = (body != null) ? body.string() : null;
                // A missing body is treated like an empty one and reported as an empty response.
                if (text == null) {
                    text = "";
                }
                if (StringsKt.isBlank(text)) {
                    return new SplashConfig(false, null, 4, "Resposta vazia da player_api");
                }
                // A body that is not a JSON object makes the constructor throw, and the outer
                // catch turns that into a result carrying its message.
                final JSONObject optJSONObject = new JSONObject(text).optJSONObject("user_info");
                if (optJSONObject == null) {
                    final SplashConfig splashConfig2 = new SplashConfig(false, null, 4, "user_info ausente");
                    return splashConfig2;
                }
                // A missing auth reads as 0, so the account is not valid.
                final int optInt = optJSONObject.optInt("auth", 0);
                // Locale.US keeps lower-casing independent of the device locale, so the status
                // words below still match.
                final String lowerCase = StringsKt.trim(optJSONObject.optString("status", "")).toString().toLowerCase(Locale.US);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                final Long expSeconds = StringsKt.toLongOrNull(StringsKt.trim(optJSONObject.optString("exp_date", "")).toString());
                long n;
                if (expSeconds != null) {
                    // exp_date is in seconds and is scaled to milliseconds for Date and
                    // currentTimeMillis, e.g. 1700000000 becomes 1700000000000.
                    n = expSeconds * 1000L;
                } else {
                    n = 0L;
                }
                String format;
                if (n > 0L) {
                    // The date is formatted in the device's default time zone, so near midnight
                    // the shown day can differ from the server's.
                    format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(n));
                }
                else {
                    format = s4;
                }
                // The account counts as expired if the status is one of these words or if a
                // positive expiry time is already in the past. A missing or unparsable exp_date
                // gives 0, which never counts as expired.
                final boolean b = ListUtils.listOf(new String[]{"expired", "disabled", "banned"}).contains((Object)lowerCase) || (n > 0L && n <= System.currentTimeMillis());
                // Valid needs auth == 1 and not expired, so an authenticated but expired account
                // still comes back as not valid.
                final SplashConfig splashConfig3 = new SplashConfig(optInt == 1 && !b, b, format, b ? "Conta expirada ou desativada" : "");
                return splashConfig3;
            }
            catch (Throwable thrown) {
                failure = thrown;
                throw thrown;
            }
            finally {
                // Closes the response on every path, including the early returns. A failure from
                // the body is passed along so a close error does not hide it.
                kotlin.io.CloseableKt.closeFinally(e, failure);
            }
        }
        catch (Exception ex) {
            // Network errors, timeouts and JSON errors all end here. A null message becomes an
            // empty string.
            final String message = ex.getMessage();
            return new SplashConfig(false, null, 4, (message != null) ? message : s4);
        }
    }

    // A null context gives a client with the default system resolver.
    public static OkHttpClient buildHttpClient(final Context context) {
        OkHttpClient.Builder httpClientBuilder;
        if (context != null) {
            final Context applicationContext = context.getApplicationContext();
            httpClientBuilder = new OkHttpClient.Builder();
            try {
                final Context applicationContext2 = applicationContext.getApplicationContext().getApplicationContext();
                // If the resolver cannot be built, the empty catch leaves the builder with its
                // default resolver.
                httpClientBuilder.dns(new EmojiInitializer(applicationContext2, 1));
            }
            catch (Exception ex2) {}
        }
        else {
            httpClientBuilder = new OkHttpClient.Builder();
        }
        final TimeUnit seconds = TimeUnit.SECONDS;
        // The call timeout of 18 seconds caps the whole request, even when connect and read each
        // stay within their own limits.
        httpClientBuilder.connectTimeout(8L, seconds);
        httpClientBuilder.readTimeout(10L, seconds);
        httpClientBuilder.writeTimeout(10L, seconds);
        httpClientBuilder.callTimeout(18L, seconds);
        httpClientBuilder.retryOnConnectionFailure(true);
        return httpClientBuilder.build();
    }

    // Removes every key saveCredentials writes, so readIptvCredentials then gives an incomplete
    // account and isRecentlyValidated returns false.
    public static void clearIptvPrefs(final Context context) {
        final SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences("iptv", 0).edit();
        edit.remove("host");
        edit.remove("user");
        edit.remove("pass");
        edit.remove("dns_list");
        edit.remove("nome_cliente");
        edit.remove("whatsapp");
        edit.remove("last_expiration_text");
        edit.remove("last_validated_at");
        // Besides the login, this resets the cache and download progress flags so the next login
        // starts a fresh download state.
        edit.putBoolean("cache_pronto", false);
        edit.putBoolean("download_running", false);
        edit.putString("download_phase", "");
        edit.putInt("download_percent", 0);
        edit.remove("download_error");
        edit.apply();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged.
        // The declared return type only lets callers write "throw".
        throw (T) thrown;
    }

    // The same members under the names other callers use.
    public static Account loadSavedAccount(final Context context) {
        return readIptvCredentials(context);
    }

    public static void forgetRecording(final Context context, final String uri) {
        removeRecordings(context, uri);
    }

    public static void clearCredentials(final Context context) {
        clearIptvPrefs(context);
    }

    /** The order key of a name: without accents, lower case and trimmed, so "A\u00e7\u00e3o" sorts as "acao". */
    public static String sortKey(final String name) {
        // NFD splits an accented letter into its base letter and combining marks, which \p{Mn}
        // then removes. Null sorts as the empty string.
        return java.text.Normalizer.normalize(name == null ? "" : name, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{Mn}+", "").toLowerCase(Locale.ROOT).trim();
    }
}
