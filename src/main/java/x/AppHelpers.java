/*
 * Holds a mix of static helpers and interface callbacks that share one class. It moves back from a
 * screen by finishing it, or by opening the game screen or a section of the unified screen. It
 * prunes cache folders by total size and by age, builds okio byte strings, and filters and sorts
 * channel and game lists by saved football preferences. The preference filters read settings
 * through readFootballSettings, test each entry with classifyGame and sort by favourite team. Both
 * those and the query matchers rely on normalizeText, so accents, case and punctuation don't
 * affect matching. The instance callbacks keep no state but kind, which picks their switch
 * branches.
 */
package x;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.cardview.widget.CardView;

import app.core.BitmapPoolHolder;
import app.core.CardElevationUpdater;
import app.core.ComparatorFactory;
import app.core.ClassificacaoItem;
import app.core.ComponentFactory;
import app.core.ConnectionHandle;
import app.core.Converter;
import app.core.Decoder;
import app.core.ElevationDrawable;
import app.core.FileMapUtils;
import app.core.FutureHelper;
import app.core.ItemCallback;
import app.core.SportGameItem;
import app.core.StringKeyComparator;
import app.core.StringUtils;
import app.core.ValueProvider2;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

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
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances differ only in kind. Every callback below reads that one field, so a single instance
 * can serve as card updater, Glide decoder, encoder, loader factory, lifecycle, bitmap pool and
 * OkHttp socket adapter factory at once.
 */
@SuppressWarnings({
        "unchecked", "deprecation", "all"
})
public class AppHelpers implements CardElevationUpdater, ComponentFactory, Converter, ItemCallback, DeferredSocketAdapter.Factory, Lifecycle, BitmapPoolHolder, Decoder, Encoder, ValueProvider2 {

    // The preset instances built in the static block carry kinds 1, 2, 3, 6, 9, 10, 11 and 12.
    // Every switch below takes its default branch for these, and kind 11 in create returns the
    // same UnitModelLoader as the default does.
    public static final AppHelpers TYPE_COLOR;

    public static final AppHelpers TYPE_WIDTH;

    public static final AppHelpers TYPE_HEIGHT;

    public static final AppHelpers TYPE_FONT;

    public static final AppHelpers TYPE_VARIANT_SELECTOR;

    public static final AppHelpers TYPE_NEGATIVE;

    public static final AppHelpers TYPE_DASH;

    public static final AppHelpers TYPE_GENERIC_FAMILY;

    // Selects the behaviour. 17 makes getType and decode use ByteBuffer, 18 and 20 make create
    // wrap a new instance of kind 17 or 19, and 28 makes get return a ConcurrentHashMap.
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

    // A task root is the only case that opens a section. Any other activity is finished without
    // animation, which shows whatever lies beneath it. If isTaskRoot or finish throws, control
    // falls to openSection, and that call does nothing if finish had already run, because it
    // checks isFinishing first.
    public static void goBackOrOpenSection(final Activity activity, final String section, final String category, final int position) {
        // Starting or finishing an activity that is already leaving would act on a dead screen, so
        // these checks return at once.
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
        openSection(activity, section, category, position, true);
    }

    // Uses the same task-root rule as goBackOrOpenSection, but a root activity is replaced by
    // GameWebViewActivity.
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
            // Sets the same from_safe_back extra that openSection sets.
            intent.putExtra("from_safe_back", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            // The game screen is started before this one finishes, so the task is never left
            // empty. The transition is overridden after both steps to suppress both animations.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
        catch (Throwable t2) {
            // If starting the game screen throws, the home section is opened instead and this
            // activity is finished.
            openSection(activity, "home", "", 0, true);
        }
    }

    // Walks the tree depth-first and appends only non-directory entries to the caller's list.
    // listFiles gives null for a path that is not a readable directory, so such a path adds
    // nothing.
    public static void collectFiles(final File file, final ArrayList<File> arrayList) {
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

    // Each pair of characters becomes one byte as first value times 16 plus second value, so digit
    // values 1 and 15 give byte 31. An odd length is rejected before any allocation.
    public static ByteString hexToByteString(final String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("Unexpected hex string: ".concat(s));
        }
        final byte[] array = new byte[s.length() / 2];
        for (int i = 0; i < array.length; ++i) {
            array[i] = (byte)((FutureHelper.hexDigit(s.charAt(i * 2)) << 4) + FutureHelper.hexDigit(s.charAt(i * 2 + 1)));
        }
        return new ByteString(array);
    }

    // The input is encoded to UTF-8 bytes, and the source string is also stored on the ByteString,
    // so later UTF-8 reads can return it without decoding the bytes again.
    public static ByteString utf8ToByteString(final String str) {
        Intrinsics.checkNotNullParameter((Object)str, "<this>");
        final byte[] getBytes = str.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue((Object)getBytes, "this as java.lang.String).getBytes(charset)");
        final ByteString byteString = new ByteString(getBytes);
        byteString.setUtf8$okio(str);
        return byteString;
    }

    // Returns a new list and leaves the input untouched. Items keep their input order unless a
    // favourite team is set, in which case the list is sorted by StringKeyComparator mode 0.
    public static List<ClassificacaoItem> filterChannels(final Context context, final List<ClassificacaoItem> list) {
        final FootballSettings footballSettings = readFootballSettings(context);
        final ArrayList list2 = new ArrayList();
        for (final Object next : list) {
            final String name =  ((ClassificacaoItem) next).title;
            // Only the title is classified, with an empty second part, so the text tested is the
            // normalised title plus one trailing space.
            if (!classifyGame(footballSettings, name, "")) {
                continue;
            }
            list2.add(next);
        }
        // The favourite is normalised before the blank check. A favourite made only of punctuation
        // normalises to a single space, counts as unset and leaves the order unchanged.
        final String normalizeText = normalizeText(footballSettings.favoriteTeam);
        if (StringsKt.isBlank(normalizeText)) {
            return (List<ClassificacaoItem>)list2;
        }
        return (List<ClassificacaoItem>)CollectionsKt.sortedWith((Iterable)list2, new StringKeyComparator(normalizeText, 0));
    }

    // Works like filterChannels, but classifies on competition plus route and sorts with
    // comparator mode 1.
    public static List<SportGameItem> filterGames(final Premium4UnifiedActivity premium4UnifiedActivity, final List<SportGameItem> list) {
        final FootballSettings footballSettings = readFootballSettings((Context)premium4UnifiedActivity);
        final ArrayList list2 = new ArrayList();
        for (final Object next : list) {
            if (!classifyGame(footballSettings, ((SportGameItem)next).competicao, ((SportGameItem)next).rotaOrigem)) {
                continue;
            }
            list2.add(next);
        }
        final String normalizeText = normalizeText(footballSettings.favoriteTeam);
        if (StringsKt.isBlank(normalizeText)) {
            return (List<SportGameItem>)list2;
        }
        return (List<SportGameItem>)CollectionsKt.sortedWith((Iterable)list2, new StringKeyComparator(normalizeText, 1));
    }

    // Matches in both directions: a normalised name contains the query, or the query contains a
    // normalised name. The query itself is not normalised and the comparison is case-sensitive, so
    // only a lowercase query can match.
    public static boolean matchesChannelQuery(final ClassificacaoItem classificacaoItem, final String s) {
        final boolean g = StringsKt.contains(normalizeText(classificacaoItem.primaryName), s, false);
        if (!g) {
            if (!StringsKt.contains(normalizeText(classificacaoItem.secondaryName), s, false)) {
                if (!StringsKt.contains(s, normalizeText(classificacaoItem.primaryName), false)) {
                    if (!StringsKt.contains(s, normalizeText(classificacaoItem.secondaryName), false)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Returns false for the eight connection-scoped header names, ignoring case, so a caller
    // copying headers between messages can drop them.
    public static boolean isNotHopByHopHeader(final String s) {
        return !"Connection".equalsIgnoreCase(s) && !"Keep-Alive".equalsIgnoreCase(s) && !"Proxy-Authenticate".equalsIgnoreCase(s) && !"Proxy-Authorization".equalsIgnoreCase(s) && !"TE".equalsIgnoreCase(s) && !"Trailers".equalsIgnoreCase(s) && !"Transfer-Encoding".equalsIgnoreCase(s) && !"Upgrade".equalsIgnoreCase(s);
    }

    // Each category defaults to shown, so on a fresh install every game passes classifyGame. A
    // null favourite is turned into an empty string.
    public static FootballSettings readFootballSettings(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("football_game_settings", 0);
        final String favoriteTeam = sharedPreferences.getString("favorite_team", "");
        return new FootballSettings(sharedPreferences.getBoolean("show_brasileirao", true), sharedPreferences.getBoolean("show_copa", true), sharedPreferences.getBoolean("show_premier", true), sharedPreferences.getBoolean("show_basquete", true), sharedPreferences.getBoolean("show_outros", true), favoriteTeam == null ? "" : favoriteTeam);
    }

    // Decomposes accents and strips the combining marks, lowercases, turns "&" into " e ",
    // replaces each run of characters outside a-z and 0-9 with one space, then collapses
    // whitespace. Ends are not trimmed, so "São Paulo & Cia." becomes "sao paulo e cia ".
    // Lowercasing uses the default locale, so under Turkish rules "I" becomes a dotless i, which
    // is outside a-z and turns into a space.
    public static String normalizeText(final String s) {
        return StringUtils.replaceMatches("\\s+", StringUtils.replaceAllMatches("[^a-z0-9]+", StringsKt.replace(StringUtils.replaceMatches("\\p{InCombiningDiacriticalMarks}+", Normalizer.normalize((CharSequence)s, Normalizer.Form.NFD), "").toLowerCase(Locale.getDefault()), "&", " e ", false), " "), " ");
    }

    // Tries three steps in turn: the unified screen with the requested section, then the splash
    // screen on home, then a plain finish. b decides whether this activity finishes after a start
    // succeeds.
    public static void openSection(final Activity activity, final String str, final String s, final int n, final boolean b) {

        if (activity.isFinishing() || activity.isDestroyed())
            return;

        try {

            // The ROOT locale keeps the section comparisons below the same on every device
            // language. " Movies " becomes "movies".
            String section = StringsKt.trim(str).toString().toLowerCase(Locale.ROOT);

            Intrinsics.checkNotNullExpressionValue(section, "toLowerCase(...)");

            if (StringsKt.isBlank(section))
                section = "home";

            Intent intent = new Intent((Context) activity, (Class)Premium4UnifiedActivity.class);

            intent.addFlags(0x24020000);

            intent.putExtra("start_section", section);
            intent.putExtra("selected_tab", section);
            intent.putExtra("force_home_tab", section.equals("home"));
            // The grid flag is true only for movies, series, kids and anime. Home and any other
            // name get false.
            intent.putExtra("open_catalog_grid",
                    section.equals("movies")
                            || section.equals("series")
                            || section.equals("kids")
                            || section.equals("anime"));
            // Category and position are passed through unchanged, so the target can restore where
            // the user was.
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
            // Reached if anything in the first attempt throws. The splash screen is started on
            // home, with a distinct fallback extra in place of from_safe_back.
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
                // Last resort, with nothing started. The activity finishes only when it is not the
                // task root, which leaves the app open rather than closing its only screen.
                try {
                    if (!activity.isTaskRoot()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                } catch (Throwable ignored2) {
                }
            }
        }
    }

    // Tests categories in a fixed order, basketball, Premier, World Cup, then Brasileirão, and the
    // first hit decides. "nba premier" therefore counts as basketball. The tests are substring
    // checks, so "basketball" hits "basket" and "serie abc" hits "serie a". Text that hits none
    // falls under showOthers.
    public static boolean classifyGame(final FootballSettings ue, final String s, final String s2) {
        final String normalizeText = normalizeText(s + " " + s2);
        if (!StringsKt.contains(normalizeText, "basquete", false) && !StringsKt.contains(normalizeText, "basket", false) && !StringsKt.contains(normalizeText, "nba", false)) {
            if (!StringsKt.contains(normalizeText, "premier", false) && !StringsKt.contains(normalizeText, "english", false)) {
                if (!StringsKt.contains(normalizeText, "copa do mundo", false) && !StringsKt.contains(normalizeText, "world cup", false) && !StringsKt.contains(normalizeText, "copa 2026", false)) {
                    if (!StringsKt.contains(normalizeText, "brasileirao", false) && !StringsKt.contains(normalizeText, "brasileir", false) && !StringsKt.contains(normalizeText, "serie a", false) && !StringsKt.contains(normalizeText, "brazilian", false)) {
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

    // Copies elevation and the card's two padding flags into the background only when one of them
    // differs, then recomputes bounds and redraws. Skipping the update when nothing changed avoids
    // a redundant layout of the drawable.
    public void resetValues(final ConnectionHandle connectionHandle, final float elevation) {
        final RoundedCardDrawable background = (RoundedCardDrawable)(Drawable)connectionHandle.background;
        final CardView card = (CardView)connectionHandle.card;
        final boolean useCompatPadding = card.getUseCompatPadding();
        final boolean preventCornerOverlap = card.getPreventCornerOverlap();
        if (elevation != background.padding || background.insetForPadding != useCompatPadding || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding the card reserves no room for the shadow, so all four paddings
        // are zero.
        if (!card.getUseCompatPadding()) {
            connectionHandle.setShadowPadding(0, 0, 0, 0);
        }
        else {
            final RoundedCardDrawable current = (RoundedCardDrawable)(Drawable)connectionHandle.background;
            final float padding = current.padding;
            final float radius = current.radius;
            // Horizontal and vertical offsets are rounded up to whole pixels, so 2.1 becomes 3.
            // Left equals right and top equals bottom.
            final int horizontal = (int)Math.ceil(ElevationDrawable.getOffset(padding, radius, card.getPreventCornerOverlap()));
            final int vertical = (int)Math.ceil(ElevationDrawable.getScaledOffset(padding, radius, card.getPreventCornerOverlap()));
            connectionHandle.setShadowPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    // Looks up the exact name first. Failing that, it swaps a TLS_ or SSL_ prefix and reuses any
    // entry stored under the other spelling, and otherwise creates a new entry. The result is
    // stored under the requested name, so both spellings end up mapping to one object. For
    // example, a cached "SSL_RSA_WITH_NULL_MD5" is returned for "TLS_RSA_WITH_NULL_MD5". Calls are
    // synchronized on this instance.
    public synchronized CipherEntry getCipherSuite(String name) {
        Intrinsics.checkNotNullParameter((Object)name, "javaName");
        LinkedHashMap cache = CipherEntry.byJavaName;
        CipherEntry cached = (CipherEntry)cache.get(name);
        if (cached != null) {
            return cached;
        }
        String nameAlt;
        if (StringsKt.startsWith(name, "TLS_", false)) {
            String suffix = name.substring(4);
            Intrinsics.checkNotNullExpressionValue((Object)suffix, "this as java.lang.String).substring(startIndex)");
            nameAlt = "SSL_".concat(suffix);
        } else if(StringsKt.startsWith(name, "SSL_", false)) {
            String suffix = name.substring(4);
            Intrinsics.checkNotNullExpressionValue((Object)suffix, "this as java.lang.String).substring(startIndex)");
            nameAlt = "TLS_".concat(suffix);
        } else {
            nameAlt = name;
        }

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

    // Uses the same two-way substring rule as matchesChannelQuery, applied to the two team names.
    // The query must already be normalised.
    public static final boolean matchesGameQuery(final SportGameItem sportGameItem, final String s) {
        final boolean g = StringsKt.contains(normalizeText(sportGameItem.time1), s, false);
        if (!g) {
            if (!StringsKt.contains(normalizeText(sportGameItem.time2), s, false)) {
                if (!StringsKt.contains(s, normalizeText(sportGameItem.time1), false)) {
                    if (!StringsKt.contains(s, normalizeText(sportGameItem.time2), false)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Does not consult the cache, so an entry already stored under the same name is replaced by a
    // fresh one.
    public static final CipherEntry cacheSuite(final AppHelpers helpers, final String s) {
        final CipherEntry cipherSuite = new CipherEntry(s);
        CipherEntry.byJavaName.put(s, cipherSuite);
        return cipherSuite;
    }

    // Returns a copy without a body when there is one. A null or bodyless response comes back as
    // given, and the original body is not closed here.
    public static final Response stripResponseBody(final Response response) {
        if ((response != null ? response.body() : null) != null) {
            final Response.Builder newBuilder = response.newBuilder();
            newBuilder.body(null);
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
        // The sorted order decides which files are deleted first. The first loop sums sizes over
        // the unsorted list, where order doesn't matter.
        final List<File> z = (List<File>) CollectionsKt.sortedWith(arrayList, new ComparatorFactory(20));
        long n = 0L;
        for (final File file2 : arrayList) {
            Object c;
            try {
                // A file whose length can't be read counts as 0 bytes, both in the total and in
                // the later subtraction.
                c = file2.length();
            }
            catch (Throwable t) {
                c = kotlin.ResultKt.createFailure(t);
            }
            Object o = 0L;
            if (c instanceof Result.Failure) {
                c = o;
            }
            n += (long)c;
        }
        // 83886080 is 80 × 1024 × 1024. At or under that, nothing is deleted.
        if (n <= 83886080L) {
            return;
        }
        for (final File file3 : z) {
            // The check runs before each file, so deletion stops as soon as the total drops to the
            // limit. At 90 MiB, deleting files of 6 and 5 MiB brings it to 84 and then 79, and the
            // loop stops.
            if (n <= 83886080L) {
                return;
            }
            Object c2;
            try {
                c2 = file3.length();
            }
            catch (Throwable t2) {
                c2 = kotlin.ResultKt.createFailure(t2);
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
                c3 = kotlin.ResultKt.createFailure(t3);
            }
            Object o2 = false;
            if (c3 instanceof Result.Failure) {
                c3 = o2;
            }
            // Size is subtracted only when delete reports success. A file that can't be removed
            // keeps counting, so later files in the order are deleted instead.
            if ((boolean)c3) {
                n -= longValue;
            }
        }
    }

    // Empties the folder depth-first but leaves the folder itself in place. Each child's exception
    // is swallowed, so one failure doesn't stop the rest.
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
                    // Children are processed first, so a folder emptied by this pass can be
                    // removed in the same pass.
                    deleteFilesOlderThan(file2, n);
                    final File[] listFiles2 = file2.listFiles();
                    // n is compared with lastModified in milliseconds, and the age must strictly
                    // exceed seven days, so exactly 604800000 ms keeps the entry. lastModified
                    // returns 0 for an entry that vanished or can't be read, which makes it look
                    // old.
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

    // Reports the type that decode returns for the same kind.
    @Override
    public Class<?> getType() {
        switch (this.kind) {
            default:
                return InputStream.class;
            case 17:
                return ByteBuffer.class;
        }
    }

    // Ignores menu item changes.
    @Override
    public void onItemChanged(final MenuBuilder dataResult, final boolean b) {
    }

    // Accepts only sockets whose class lives in the Play services Conscrypt package.
    @Override
    public boolean matchesSocket(final SSLSocket sslSocket) {
        return StringsKt.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public void removeListener(final LifecycleListener kk) {
    }

    // Walks up from the socket's own class until a class with simple name OpenSSLSocketImpl is
    // found, and builds the adapter for that class. If the chain ends without one, an
    // AssertionError is thrown.
    @Override
    public SocketAdapter create(final SSLSocket value) {
        final Class clazz = value.getClass();
        Class superclass = clazz;
        while (!superclass.getSimpleName().equals("OpenSSLSocketImpl")) {
            superclass = superclass.getSuperclass();
            if (superclass == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + clazz);
            }
        }
        return new AndroidSocketAdapter(superclass);
    }

    // Creates a new bitmap on every call without pooling. obtainDirtyBitmap behaves the same.
    @Override
    public Bitmap obtainBitmap(final int n, final int n2, final Bitmap.Config config) {
        return Bitmap.createBitmap(n, n2, config);
    }

    // Requires a ByteBuffer; any other object throws ClassCastException. Returns true only after
    // the write completes, and false on IOException. The isLoggable result is discarded, so
    // nothing is logged.
    @Override
    public boolean encode(final Object o, final File file, final Options loadOptions) {
        final ByteBuffer buffer = (ByteBuffer)o;
        boolean b = false;
        try {
            FileMapUtils.writeBuffer(buffer, file);
            b = true;
            return b;
        }
        catch (IOException ex) {
            Log.isLoggable("ByteBufferEncoder", 3);
            return b;
        }
    }

    @Override
    public Bitmap obtainDirtyBitmap(final int n, final int n2, final Bitmap.Config config) {
        return Bitmap.createBitmap(n, n2, config);
    }

    // Recycles at once instead of pooling, so the caller must not draw from the bitmap afterwards.
    @Override
    public void release(final Bitmap bitmap) {
        bitmap.recycle();
    }

    // Returns the resource unchanged.
    @Override
    public Resource convert(final Resource task, final Options loadOptions) {
        return task;
    }

    // Neither branch copies the array. A ByteBuffer from kind 17, or a stream otherwise, reads the
    // caller's array directly.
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

    // The memory callbacks here and clearMemory do nothing, since no bitmaps are kept.
    @Override
    public void trimMemory(final int n) {
    }

    // Treats the lifecycle as already started: onStart runs immediately and no reference is kept,
    // which is why removeListener has nothing to do.
    @Override
    public void addListener(final LifecycleListener kk) {
        kk.onStart();
    }

    // Kind 18 gives a byte array loader that decodes to ByteBuffer through kind 17. Kind 20 gives
    // one that decodes through kind 19, which takes decode's default branch and yields an
    // InputStream. Every other kind gets the unit loader.
    @Override
    public ModelLoader create(MultiModelLoaderFactory factories) {
        switch (this.kind) {
            case 18:
                return new ByteArrayLoader<>(new AppHelpers(17));
            case 11:
                return UnitModelLoader.getInstance();
            case 20:
                return new ByteArrayLoader<>(new AppHelpers(19));
            default:
                return UnitModelLoader.getInstance();
        }
    }

    @Override
    public void clearMemory() {
    }

    // Returns a new empty map on each call: concurrent for kind 28, sorted otherwise.
    @Override
    public Object get() {
        switch (this.kind) {
            case 28:
                return new ConcurrentHashMap();
            default:
                final TreeMap treeMap = new TreeMap();
                return treeMap;
        }
    }

    // Rejects every menu item.
    @Override
    public boolean isItemAllowed(final MenuBuilder dataResult) {
        return false;
    }

}
