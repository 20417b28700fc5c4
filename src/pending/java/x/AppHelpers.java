package x;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.cardview.widget.CardView;

import com.pribenia.flix.GameWebViewActivity;
import com.pribenia.flix.InitialSplashActivity;
import com.pribenia.flix.Premium4UnifiedActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import kotlin.Result;
import kotlin.collections.EmptyList;
import kotlin.collections.builders.ListBuilder;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({
        "unchecked", "deprecation", "all"
})
public class AppHelpers implements CardElevationUpdater, ComponentFactory, Transcoder, ItemCallback, SocketAdapterFactory, AppLifecycle, BitmapPoolHolder, Decoder, LoaderRef, ValueProvider2 {

    public static final AppHelpers TYPE_COLOR;

    public static final AppHelpers TYPE_WIDTH;

    public static final AppHelpers TYPE_HEIGHT;

    public static final AppHelpers TYPE_FONT;

    public static final AppHelpers TYPE_VARIANT_SELECTOR;

    public static final AppHelpers TYPE_NEGATIVE;

    public static final AppHelpers TYPE_DASH;

    public static final AppHelpers TYPE_GENERIC_FAMILY;

    public final int kind;

    static {
        TYPE_COLOR       = new AppHelpers(1);
        TYPE_WIDTH       = new AppHelpers(2);
        TYPE_HEIGHT      = new AppHelpers(3);
        TYPE_FONT    = new AppHelpers(6);
        TYPE_VARIANT_SELECTOR   = new AppHelpers(9);
        TYPE_NEGATIVE       = new AppHelpers(10);
        TYPE_DASH = new AppHelpers(11);
        TYPE_GENERIC_FAMILY   = new AppHelpers(12);
    }

    public AppHelpers(final int type) {
        this.kind = type;
    }

    // When this activity is not the task root, finishing it reveals the screen behind it. Only a
    // root activity, with nothing behind it, opens the section instead. A failure while checking
    // falls through to opening the section.
    public static void goBackOrOpenSection(final Activity activity, final String section, final String category, final int position) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            if (!activity.isTaskRoot()) {
                activity.finish();
                // Passing 0, 0 turns off the transition animation so the back step looks instant.
                activity.overridePendingTransition(0, 0);
                return;
            }
        } catch (Throwable t) {
        }
        openSection(activity, section, category, position, true);
    }

    public static void goBackToGame(final Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            if (!activity.isTaskRoot()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            }
        } catch (Throwable t) {
        }
        try {
            Intent intent = new Intent((Context)activity, (Class)GameWebViewActivity.class);
            intent.addFlags(0x24020000);
            intent.putExtra("from_safe_back", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
        catch (Throwable t2) {
            // If the game screen cannot be started, home is opened so the user still lands
            // somewhere.
            openSection(activity, "home", "", 0, true);
        }
    }

    public static void collectFiles(final File file, final ArrayList<File> arrayList) {
        // listFiles returns null for a non-directory or on an I/O error, which is treated as
        // having no files.
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (final File file2 : listFiles) {
            if (file2.isDirectory()) {
                collectFiles(file2, arrayList);
            } else {
                arrayList.add(file2);
            }
        }
    }

    public static ByteString hexToByteString(final String s) {
        // Two hex digits make one byte, so an odd length is rejected. For example, "0aff" gives
        // the two bytes 0x0a and 0xff.
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("Unexpected hex string: ".concat(s));
        }
        final byte[] array = new byte[s.length() / 2];
        for (int i = 0; i < array.length; ++i) {
            array[i] = (byte)((FutureHelper.hexDigit(s.charAt(i * 2)) << 4) + FutureHelper.hexDigit(s.charAt(i * 2 + 1)));
        }
        return new ByteString(array);
    }

    public static ByteString utf8ToByteString(final String str) {
        Checks.notNullParameter("<this>", (Object)str);
        final byte[] getBytes = str.getBytes(Charsets2.UTF_8);
        Checks.notNullValue("this as java.lang.String).getBytes(charset)", (Object)getBytes);
        final ByteString byteString = new ByteString(getBytes);
        byteString.i(str);
        return byteString;
    }

    public static List<ClassificacaoItem> filterChannels(final Context context, final List<ClassificacaoItem> list) {
        final FootballSettings footballSettings = readFootballSettings(context);
        final ArrayList list2 = new ArrayList();
        for (final Object next : list) {
            final String name =  ((ClassificacaoItem) next).title;
            if (!classifyGame(footballSettings, name, "")) {
                continue;
            }
            list2.add(next);
        }
        // With no favourite team set, the filtered list keeps its input order. Otherwise it is
        // sorted using the normalized favourite.
        final String normalizeText = normalizeText(footballSettings.favoriteTeam);
        if (kotlin.text.b.q(normalizeText)) {
            return (List<ClassificacaoItem>)list2;
        }
        final FavoriteTeamKey favoriteKey = new FavoriteTeamKey(normalizeText, 0);
        final SortStep n6 = new SortStep(5, favoriteKey);
        final SortStep selector = new SortStep(6, n6);
        final SortStep comparator = new SortStep(7, selector);
        return (List<ClassificacaoItem>)kotlin.collections.c.Z((Iterable)list2, comparator);
    }

    public static List<SportGameItem> filterGames(final Premium4UnifiedActivity premium4UnifiedActivity, final List<SportGameItem> list) {
        final FootballSettings footballSettings = readFootballSettings((Context)premium4UnifiedActivity);
        final ArrayList list2 = new ArrayList();
        for (final Object next : list) {
            if (!classifyGame(footballSettings, ((SportGameItem)next).title, ((SportGameItem)next).category)) {
                continue;
            }
            list2.add(next);
        }
        // Same as filterChannels: input order is kept unless a favourite team is set.
        final String normalizeText = normalizeText(footballSettings.favoriteTeam);
        if (kotlin.text.b.q(normalizeText)) {
            return (List<SportGameItem>)list2;
        }
        final FavoriteTeamKey v = new FavoriteTeamKey(normalizeText, 1);

        final SortStep n6 = new SortStep(8, v);
        final SortStep selector = new SortStep(9, n6);
        final SortStep comparator = new SortStep(10, selector);
        return (List<SportGameItem>)kotlin.collections.c.Z((Iterable)list2, comparator);
    }

    // Only the item's names are normalized here. The query must already be normalized the same way
    // by the caller, and it is compared in both directions against each name.
    public static boolean matchesChannelQuery(final ClassificacaoItem classificacaoItem, final String s) {
        final boolean g = kotlin.text.b.g(normalizeText(classificacaoItem.primaryName), s, false);
        if (!g) {
            if (!kotlin.text.b.g(normalizeText(classificacaoItem.secondaryName), s, false)) {
                if (!kotlin.text.b.g(s, normalizeText(classificacaoItem.primaryName), false)) {
                    if (!kotlin.text.b.g(s, normalizeText(classificacaoItem.secondaryName), false)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static Account readIptvCredentials(final Context context) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("iptv", 0);
        final String host = sharedPreferences.getString("host", "");
        final String user = sharedPreferences.getString("user", "");
        final String pass = sharedPreferences.getString("pass", "");
        final String dnsList = sharedPreferences.getString("dns_list", "[]");
        final String clientName = sharedPreferences.getString("nome_cliente", "");
        final String whatsapp = sharedPreferences.getString("whatsapp", "");
        final String expiration = sharedPreferences.getString("last_expiration_text", "");
        // The stored values go through the same trimming as saveCredentials, so a read followed by
        // a save does not change them. Null values become empty strings.
        return new Account(kotlin.text.b.T(kotlin.text.b.Q(host == null ? "" : host).toString(), '/'), kotlin.text.b.Q(user == null ? "" : user).toString(), kotlin.text.b.Q(pass == null ? "" : pass).toString(), dnsList == null ? "" : dnsList, kotlin.text.b.Q(clientName == null ? "" : clientName).toString(), kotlin.text.b.Q(whatsapp == null ? "" : whatsapp).toString(), kotlin.text.b.Q(expiration == null ? "" : expiration).toString());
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

    public static boolean isNotHopByHopHeader(final String s) {
        return !"Connection".equalsIgnoreCase(s) && !"Keep-Alive".equalsIgnoreCase(s) && !"Proxy-Authenticate".equalsIgnoreCase(s) && !"Proxy-Authorization".equalsIgnoreCase(s) && !"TE".equalsIgnoreCase(s) && !"Trailers".equalsIgnoreCase(s) && !"Transfer-Encoding".equalsIgnoreCase(s) && !"Upgrade".equalsIgnoreCase(s);
    }

    public static List<Recording> loadRecordings(final Context context) {
        String string;
        // A missing key gives "[]". A corrupt value makes JSONArray throw, and the catch below
        // returns an empty list.
        if ((string = recordingsPrefs(context).getString("recordings_json", "[]")) == null) {
            string = "";
        }
        try {
            final JSONArray jsonArray = new JSONArray(string);
            final ListBuilder listBuilder = new ListBuilder();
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
                    listBuilder.add((Object)new Recording(optLong, optLong2, optString, optString2, optString3, optString4, optString5, optString6));
                }
            }
            final List k = ListUtils.build(listBuilder);
            return (List<Recording>)k;
        }
        catch (Exception ex) {
            final List m = EmptyList.b;
            return m;
        }
    }

    public static FootballSettings readFootballSettings(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("football_game_settings", 0);
        final String favoriteTeam = sharedPreferences.getString("favorite_team", "");
        return new FootballSettings(sharedPreferences.getBoolean("show_brasileirao", true), sharedPreferences.getBoolean("show_copa", true), sharedPreferences.getBoolean("show_premier", true), sharedPreferences.getBoolean("show_basquete", true), sharedPreferences.getBoolean("show_outros", true), favoriteTeam == null ? "" : favoriteTeam);
    }

    // Decomposes accented letters and drops their combining marks, lowercases, turns "&" into " e
    // ", replaces every run of other non-alphanumeric characters with one space and collapses
    // whitespace. For example, "Grêmio & Inter" becomes "gremio e inter". Leading or trailing
    // punctuation leaves a single space, which is not trimmed here.
    public static String normalizeText(final String s) {
        return StringUtils.replaceMatches("\\s+", StringUtils.replaceAllMatches("[^a-z0-9]+", kotlin.text.b.z(StringUtils.replaceMatches("\\p{InCombiningDiacriticalMarks}+", Normalizer.normalize((CharSequence)s, Normalizer.Form.NFD), "").toLowerCase(Locale.getDefault()), "&", " e ", false), " "), " ");
    }

    public static void openSection(final Activity activity, final String str, final String s, final int n, final boolean b) {

        if (activity.isFinishing() || activity.isDestroyed())
            return;

        try {

            String section = kotlin.text.b.Q(str).toString().toLowerCase(Locale.ROOT);

            Checks.notNullValue("toLowerCase(...)", section);

            // A blank or null-trimmed section falls back to "home", so the extras below are never
            // empty.
            if (kotlin.text.b.q(section))
                section = "home";

            Intent intent = new Intent((Context) activity, (Class)Premium4UnifiedActivity.class);

            intent.addFlags(0x24020000);

            intent.putExtra("start_section", section);
            intent.putExtra("selected_tab", section);
            intent.putExtra("force_home_tab", section.equals("home"));
            // Only these four sections ask the target to open directly on the catalog grid.
            intent.putExtra("open_catalog_grid",
                    section.equals("movies")
                            || section.equals("series")
                            || section.equals("kids")
                            || section.equals("anime"));
            intent.putExtra("return_category", s);
            intent.putExtra("return_position", n);
            intent.putExtra("from_safe_back", true);

            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);

            if (b) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        } catch (Throwable t) {
            // If the main screen cannot be started, the splash screen is tried with home forced
            // and a fallback marker.
            try {

                Intent intent = new Intent((Context) activity,
                                (Class)InitialSplashActivity.class);

                intent.addFlags(0x24020000);
                intent.putExtra("start_section", "home");
                intent.putExtra("selected_tab", "home");
                intent.putExtra("force_home_tab", true);
                intent.putExtra("from_safe_back_fallback", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);

                if (b) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            } catch (Throwable ignored) {
                try {
                    // As a last resort the activity is finished only when it is not the task root,
                    // so the root is never closed and the task is never left empty.
                    if (!activity.isTaskRoot()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                } catch (Throwable ignored2) {
                }
            }
        }
    }

    public static SharedPreferences recordingsPrefs(final Context context) {
        return context.getSharedPreferences("recording_store", 0);
    }

    public static void removeRecordings(final Context context, final String anObject) {
        final Iterable loadRecordings = loadRecordings(context);
        final ArrayList list = new ArrayList();
        for (final Object next : loadRecordings) {
            // A null or blank uri removes nothing. Otherwise every recording with an equal uri is
            // dropped, not just the first.
            if (anObject != null && !kotlin.text.b.q((CharSequence)anObject) && Checks.areEqual(((Recording)next).uri, anObject)) {
                continue;
            }
            list.add(next);
        }
        saveRecordings(context, list);
    }

    public static void saveRecordings(final Context context, final ArrayList<Recording> recordings) {
        try {
            final JSONArray value = new JSONArray();
            for (final Recording next : recordings) {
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

    public static void saveCredentials(final Context context, final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7) {
        // Saving always stamps last_validated_at with the current time, which is what
        // isRecentlyValidated measures against.
        context.getApplicationContext().getSharedPreferences("iptv", 0).edit().putString("host", kotlin.text.b.T(kotlin.text.b.Q(s).toString(), '/')).putString("user", kotlin.text.b.Q(s2).toString()).putString("pass", kotlin.text.b.Q(s3).toString()).putString("dns_list", s4).putString("nome_cliente", kotlin.text.b.Q(s5).toString()).putString("whatsapp", kotlin.text.b.Q(s6).toString()).putString("last_expiration_text", s7).putLong("last_validated_at", System.currentTimeMillis()).apply();
    }

    // The first matching group wins, so the order of the checks matters. A title naming both
    // basketball and the Premier League is governed by showBasquete. Anything matching no group
    // falls under showOthers.
    public static boolean classifyGame(final FootballSettings ue, final String s, final String s2) {
        // Title and category are joined with a space before normalizing, so a keyword can match in
        // either field.
        final String normalizeText = normalizeText(s + " " + s2);
        if (!kotlin.text.b.g(normalizeText, "basquete", false) && !kotlin.text.b.g(normalizeText, "basket", false) && !kotlin.text.b.g(normalizeText, "nba", false)) {
            if (!kotlin.text.b.g(normalizeText, "premier", false) && !kotlin.text.b.g(normalizeText, "english", false)) {
                if (!kotlin.text.b.g(normalizeText, "copa do mundo", false) && !kotlin.text.b.g(normalizeText, "world cup", false) && !kotlin.text.b.g(normalizeText, "copa_2026", false)) {
                    if (!kotlin.text.b.g(normalizeText, "brasileirao", false) && !kotlin.text.b.g(normalizeText, "brasileir", false) && !kotlin.text.b.g(normalizeText, "serie a", false) && !kotlin.text.b.g(normalizeText, "brazilian", false)) {
                        return ue.showOthers;
                    }
                    return ue.showBrasileirao;
                }
                else {
                    return ue.showCopa;
                }
            }
            else {
                return ue.showPremier;
            }
        }
        else {
            return ue.showBasquete;
        }
    }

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
            String exp = checkAccount.expirationText;
            saveCredentials(context, iptvCredentials.host, iptvCredentials.user, iptvCredentials.pass, iptvCredentials.dnsList, iptvCredentials.clientName, iptvCredentials.whatsapp, exp);
        } else if (b) {
            clearIptvPrefs(context);
        }
        return checkAccount;
    }

    public static SplashConfig checkAccount(final Context context, final String s, final String s2, final String s3) {
        final String s4 = "";
        try {
            final String t = kotlin.text.b.T(kotlin.text.b.Q(s).toString(), '/');
            final String s5 = kotlin.text.b.Q(s2).toString();
            final String s6 = kotlin.text.b.Q(s3).toString();
            if (kotlin.text.b.q(t) || kotlin.text.b.q(s5) || kotlin.text.b.q(s6)) {
                return new SplashConfig(false, null, 4, "Credenciais incompletas");
            }
            // Username and password go in as query parameters so the Uri builder encodes them. The
            // host was already reduced to its trimmed form without a trailing slash, which keeps
            // the path from getting a double slash.
            final String value = Uri.parse(t + "/player_api.php").buildUpon().appendQueryParameter("username", s5).appendQueryParameter("password", s6).build().toString();
            final HttpClient httpClient = buildHttpClient(context);
            final RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url(value);
            requestBuilder.get();
            final Response e = httpClient.newCall(requestBuilder.build()).execute();
            Throwable failure = null;
            try {
                if (!e.isSuccessful()) {
                    final SplashConfig splashConfig = new SplashConfig(false, null, 4, "Falha HTTP " + e.code());
                    return splashConfig;
                }
                final ResponseBody body = e.body();
                String text = (body != null) ? body.string() : null;
                if (text == null) {
                    text = "";
                }
                if (kotlin.text.b.q(text)) {
                    return new SplashConfig(false, null, 4, "Resposta vazia da player_api");
                }
                final JSONObject optJSONObject = new JSONObject(text).optJSONObject("user_info");
                if (optJSONObject == null) {
                    final SplashConfig splashConfig2 = new SplashConfig(false, null, 4, "user_info ausente");
                    return splashConfig2;
                }
                final int optInt = optJSONObject.optInt("auth", 0);
                final String lowerCase = kotlin.text.b.Q(optJSONObject.optString("status", "")).toString().toLowerCase(Locale.US);
                Checks.notNullValue("toLowerCase(...)", lowerCase);
                final Long expSeconds = kotlin.text.b.P(kotlin.text.b.Q(optJSONObject.optString("exp_date", "")).toString());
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
                Closeables.closeFinally(e, failure);
            }
        }
        catch (Exception ex) {
            final String message = ex.getMessage();
            return new SplashConfig(false, null, 4, (message != null) ? message : s4);
        }
    }

    public void resetValues(final ConnectionHandle connectionHandle, final float elevation) {
        final RoundedCardDrawable background = (RoundedCardDrawable)(Drawable)connectionHandle.background;
        final CardView card = (CardView)connectionHandle.card;
        final boolean useCompatPadding = card.getUseCompatPadding();
        final boolean preventCornerOverlap = card.getPreventCornerOverlap();
        // The background is only rebuilt and redrawn when elevation or one of the two card flags
        // actually changed.
        if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding the card reserves no shadow space at all.
        if (!card.getUseCompatPadding()) {
            connectionHandle.setShadowPadding(0, 0, 0, 0);
        }
        else {
            final RoundedCardDrawable current = (RoundedCardDrawable)(Drawable)connectionHandle.background;
            final float padding = current.padding;
            final float radius = current.radius;
            // Shadow padding is rounded up so the shadow is never clipped by a fractional pixel.
            final int horizontal = (int)Math.ceil(ShadowPaddingMath.horizontalPadding(padding, radius, card.getPreventCornerOverlap()));
            final int vertical = (int)Math.ceil(ShadowPaddingMath.verticalPadding(padding, radius, card.getPreventCornerOverlap()));
            connectionHandle.setShadowPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    // Synchronized because the shared map is read and then written here. Without the lock, two
    // threads could create separate entries for the same name.
    public synchronized CipherEntry getCipherSuite(String name) {
        Checks.notNullParameter("javaName", (Object)name);
        LinkedHashMap cache = CipherEntry.byJavaName;
        CipherEntry cached = (CipherEntry)cache.get(name);
        if (cached != null) {
            return cached;
        }
        String nameAlt;
        if (kotlin.text.b.E(name, "TLS_", false)) {
            String suffix = name.substring(4);
            Checks.notNullValue("this as java.lang.String).substring(startIndex)", (Object)suffix);
            nameAlt = "SSL_".concat(suffix);
        } else if(kotlin.text.b.E(name, "SSL_", false)) {
            String suffix = name.substring(4);
            Checks.notNullValue("this as java.lang.String).substring(startIndex)", (Object)suffix);
            nameAlt = "TLS_".concat(suffix);
        } else {
            nameAlt = name;
        }

        // TLS_ and SSL_ prefixes name the same suite. Checking the alternate spelling lets both
        // names resolve to one shared entry, which is then also cached under the requested name.
        Object existing = cache.get(nameAlt);
        CipherEntry cipherSuite;
        if (existing != null) {
            cipherSuite = (CipherEntry)existing;
        } else {
            cipherSuite = new CipherEntry(name);
        }

        cache.put(name, cipherSuite);
        return cipherSuite;
    }

    // Same two-way comparison as matchesChannelQuery, using the game's names.
    public static final boolean matchesGameQuery(final SportGameItem sportGameItem, final String s) {
        final boolean g = kotlin.text.b.g(normalizeText(sportGameItem.primaryName), s, false);
        if (!g) {
            if (!kotlin.text.b.g(normalizeText(sportGameItem.secondaryName), s, false)) {
                if (!kotlin.text.b.g(s, normalizeText(sportGameItem.primaryName), false)) {
                    if (!kotlin.text.b.g(s, normalizeText(sportGameItem.secondaryName), false)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Always creates and caches a new entry, replacing any entry already stored under this name.
    public static final CipherEntry cacheSuite(final AppHelpers helpers, final String s) {
        final CipherEntry cipherSuite = new CipherEntry(s);
        CipherEntry.byJavaName.put(s, cipherSuite);
        return cipherSuite;
    }

    // Returns a copy without the body when one is present. A null or bodiless response is returned
    // unchanged.
    public static final Response stripResponseBody(final Response response) {
        if ((response != null ? response.body() : null) != null) {
            final ResponseBuilder newBuilder = response.newBuilder();
            newBuilder.body = null;
            return newBuilder.build();
        }
        return response;
    }

    // Deletes files in the comparator's order until the folder holds at most 80 MiB.
    public static final void trimCache(final File file) {
        if (!file.exists()) {
            return;
        }
        final ArrayList<File> arrayList = new ArrayList<File>();
        AppHelpers.collectFiles(file, arrayList);
        final List<File> z = (List<File>) kotlin.collections.c.Z(arrayList, new FileSortOrder(20));
        long n = 0L;
        // The total is summed over the unsorted list and the deletions walk the sorted copy. The
        // two only need to contain the same files.
        for (final File file2 : arrayList) {
            Object c;
            try {
                c = file2.length();
            }
            catch (Throwable t) {
                // A file whose length cannot be read counts as 0 bytes, both here and in the
                // deletion loop.
                c = kotlin.b.a(t);
            }
            Object o = 0L;
            if (c instanceof Result.Failure) {
                c = o;
            }
            n += (long)c;
        }
        if (n <= 83886080L) {
            return;
        }
        for (final File file3 : z) {
            if (n <= 83886080L) {
                return;
            }
            Object c2;
            try {
                c2 = file3.length();
            }
            catch (Throwable t2) {
                c2 = kotlin.b.a(t2);
            }
            Object value = 0L;
            if (c2 instanceof Result.Failure) {
                c2 = value;
            }
            final long longValue = (long)c2;
            Object c3;
            try {
                c3 = file3.delete();
            }
            catch (Throwable t3) {
                c3 = kotlin.b.a(t3);
            }
            Object o2 = false;
            if (c3 instanceof Result.Failure) {
                c3 = o2;
            }
            // The size is subtracted only when delete reports success. Files that fail to delete
            // do not bring the total under the limit, so the loop goes on to later files.
            if ((boolean)c3) {
                n -= longValue;
            }
        }
    }

    public static HttpClient buildHttpClient(final Context context) {
        HttpClientBuilder httpClientBuilder;
        if (context != null) {
            final Context applicationContext = context.getApplicationContext();
            httpClientBuilder = new HttpClientBuilder();
            try {
                final ConcurrentHashMap registry = CacheRegistry.entries;
                final Context applicationContext2 = applicationContext.getApplicationContext().getApplicationContext();
                httpClientBuilder.contextStore = new EmojiInitializer(applicationContext2, 1);
            }
            catch (Exception ex2) {}
        }
        else {
            httpClientBuilder = new HttpClientBuilder();
        }
        final TimeUnit seconds = TimeUnit.SECONDS;
        // The call timeout of 18 seconds caps the whole request, even when connect and read each
        // stay within their own limits.
        httpClientBuilder.connectTimeout(8L, seconds);
        httpClientBuilder.readTimeout(10L, seconds);
        httpClientBuilder.writeTimeout(10L, seconds);
        httpClientBuilder.callTimeout(18L, seconds);
        httpClientBuilder.retryOnFailure = true;
        return new HttpClient(httpClientBuilder);
    }

    // Empties the directory but leaves the directory itself in place. Errors on single entries are
    // ignored so the rest are still tried.
    public static void deleteRecursively(final File file) {
        if (!file.exists()) {
            return;
        }
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (final File file2 : listFiles) {
            try {
                if (file2.isDirectory()) {
                    deleteRecursively(file2);
                }
                file2.delete();
            }
            catch (Exception ex) {}
        }
    }

    // Removes files and empty folders last modified more than seven days before the given time.
    public static void deleteFilesOlderThan(final File file, final long n) {
        if (!file.exists()) {
            return;
        }
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (final File file2 : listFiles) {
            try {
                if (file2.isDirectory()) {
                    // Children are cleaned first so a directory emptied by the recursion can be
                    // removed in the same pass. n is the reference time in milliseconds.
                    deleteFilesOlderThan(file2, n);
                    final File[] listFiles2 = file2.listFiles();
                    if ((listFiles2 == null || listFiles2.length == 0) && n - file2.lastModified() > 604800000L) {
                        file2.delete();
                    }
                }
                else {
                    if (n - file2.lastModified() <= 604800000L) {
                        continue;
                    }
                    file2.delete();
                }
            }
            catch (Exception ex) {}
        }
    }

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

    @Override
    public Class<?> getType() {
        // Kind 17 yields ByteBuffer and every other kind yields InputStream. decode follows the
        // same split.
        switch (this.kind) {
            default:
                return InputStream.class;
            case 17:
                return ByteBuffer.class;
        }
    }

    @Override
    public void onItemChanged(final DataResult dataResult, final boolean b) {
    }

    @Override
    public boolean matchesSocket(final SSLSocket sslSocket) {
        // Matches only sockets whose class comes from the Play services Conscrypt package.
        return kotlin.text.b.E(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public void removeListener(final LifecycleBase kk) {
    }

    @Override
    public SocketAdapter createAdapter(final SSLSocket value) {
        final Class clazz = value.getClass();
        Class superclass = clazz;
        // Walks up the class chain until the class named OpenSSLSocketImpl is found. Reaching the
        // root without it is treated as an impossible state.
        while (!superclass.getSimpleName().equals("OpenSSLSocketImpl")) {
            superclass = superclass.getSuperclass();
            if (superclass == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + clazz);
            }
        }
        return new ReflectiveSocketAdapter(superclass);
    }

    @Override
    public Bitmap obtainBitmap(final int n, final int n2, final Bitmap.Config config) {
        return Bitmap.createBitmap(n, n2, config);
    }

    @Override
    public boolean encode(final Object o, final File file, final LoadOptions loadOptions) {
        final ByteBuffer buffer = (ByteBuffer)o;
        boolean b = false;
        try {
            FileMapUtils.writeBuffer(buffer, file);
            b = true;
            return b;
        }
        catch (IOException ex) {
            // An I/O failure is reported as false instead of thrown.
            Log.isLoggable("ByteBufferEncoder", 3);
            return b;
        }
    }

    @Override
    public Bitmap obtainDirtyBitmap(final int n, final int n2, final Bitmap.Config config) {
        return Bitmap.createBitmap(n, n2, config);
    }

    @Override
    public void release(final Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Task convert(final Task task, final LoadOptions loadOptions) {
        return task;
    }

    @Override
    public Object decode(final byte[] array) {
        switch (this.kind) {
            default:
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                return byteArrayInputStream;
            case 17:
                final ByteBuffer wrap = ByteBuffer.wrap(array);
                return wrap;
        }
    }

    @Override
    public void trimMemory(final int n) {
    }

    @Override
    public void addListener(final LifecycleBase kk) {
        kk.onStart();
    }

    @Override
    public ModelLoader create(LoaderFactorySet factories) {
        // Kinds 18 and 20 wrap loaders of kinds 17 and 19 respectively. Kind 11 reuses one shared
        // instance.
        switch (this.kind) {
            case 18:
                return new BytesLoader(0, new AppHelpers(17));
            case 11:
                return UnitLoader.SHARED;
            case 20:
                return new BytesLoader(0, new AppHelpers(19));
            default:
                return new UnitLoader(1);
        }
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public Object get() {
        // Kind 28 needs a thread-safe map. Every other kind gets a sorted TreeMap.
        switch (this.kind) {
            case 28:
                return new ConcurrentHashMap();
            default:
                final TreeMap treeMap = new TreeMap();
                return treeMap;
        }
    }

    @Override
    public boolean isItemAllowed(final DataResult dataResult) {
        return false;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged.
        // The declared return type only lets callers write "throw".
        throw (T) thrown;
    }
}
