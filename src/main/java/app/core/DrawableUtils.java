/*
 * Static helpers for an Android app, grouped loosely by concern. Category lists are stored in the
 * "category_order_prefs" preferences under "order_<listType>" (a JSON array) and
 * "hidden_<listType>" (a string set), always as keys from normalizeCategoryName. The readers
 * re-normalize what they load and skip duplicates and unknown keys. The remaining helpers
 * configure an OkHttp client, build feed addresses, parse HTTP status lines, check arguments and
 * permissions, load colors, drawables and provider fonts across API levels, and clear a framework
 * resource cache through reflection. The reflection results are stored in static fields with
 * matching "Fetched" flags.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.transition.TransitionValues;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EdgeEffect;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.widget.EdgeEffectCompat;
import androidx.leanback.transition.FadeAndShortSlide;

import com.pribenia.flix.AppConfig;
import com.pribenia.flix.SplashActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.text.Regex;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.http.StatusLine;

import org.json.JSONArray;

public abstract class DrawableUtils {

    /**
     * Each reflected member below is paired with a Fetched flag, so a lookup runs at most once; a
     * lookup that failed leaves the member null and is not retried.
     */
    public static Field resourcesField;
    public static boolean resourcesFieldFetched;

    public static Class<?> themedResourceCacheClass;
    public static boolean themedResourceCacheClassFetched;

    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesFieldFetched;

    public static Field cacheField;
    public static boolean cacheFieldFetched;

    /**
     * Bytes compare as signed values, so 0x80 (-128) sorts before 0x01. fetchFontFamily uses this
     * only to put signature lists into one canonical order, so the exact order does not matter as
     * long as it is consistent.
     */
    public static final Comparator<byte[]> byteArrayComparator = (left, right) -> {
        // Shorter arrays come first; equal lengths compare byte by byte.
        if (left.length != right.length) {
            // Lengths are never negative, so the difference cannot overflow; {1,2} against {1,2,3}
            // gives -1.
            return left.length - right.length;
        }
        for (int i = 0; i < left.length; i++) {
            if (left[i] != right[i]) {
                return left[i] - right[i];
            }
        }
        return 0;
    };

    /**
     * Writes the order as normalized keys in list order, plus the set of keys whose item is
     * hidden. An item whose name normalizes to blank, such as "!!", is neither ordered nor hidden.
     * Duplicate keys stay in the JSON array but collapse in the set; the readers skip repeated
     * keys.
     */
    public static void saveCategoryOrder(Context context, String listType, ArrayList<CheckableItem> entries) {
        JSONArray array = new JSONArray();
        LinkedHashSet<String> hidden = new LinkedHashSet<>();
        for (CheckableItem item : entries) {
            String key = normalizeCategoryName(item.name);
            if (kotlin.text.StringsKt.isBlank(key)) continue;
            array.put(key);
            if (item.hidden) hidden.add(key);
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // following getCategoryOrder call already sees the new order.
        context.getSharedPreferences("category_order_prefs", Context.MODE_PRIVATE).edit()
                .putString("order_" + listType, array.toString())
                .putStringSet("hidden_" + listType, hidden)
                .apply();
    }

    /**
     * Clears the mUnthemedEntries LongSparseArray that themedEntry holds, through reflection on
     * android.content.res.ThemedResourceCache. If the class or field cannot be found or read, it
     * returns without doing anything.
     */
    public static void clearThemedResourceCache(Object themedEntry) {
        if (!themedResourceCacheClassFetched) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException ignored) {
            }
            // The flag is set after the try, so a missing class is recorded as fetched and is not
            // searched for again.
            themedResourceCacheClassFetched = true;
        }
        Class<?> cacheClass = themedResourceCacheClass;
        if (cacheClass == null) return;
        if (!unthemedEntriesFieldFetched) {
            try {
                (unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries")).setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            unthemedEntriesFieldFetched = true;
        }
        Field entriesField = unthemedEntriesField;
        if (entriesField == null) return;
        LongSparseArray<?> cache = null;
        try {
            // If the field cannot be read, cache stays null and nothing is cleared.
            cache = (LongSparseArray<?>) entriesField.get(themedEntry);
        } catch (IllegalAccessException ignored) {
        }
        if (cache != null) cache.clear();
    }

    public static List<String> orderCategories(Context context, List<String> names) {
        LinkedHashMap<String, String> lookup = new LinkedHashMap<>();
        for (String name : names) {
            String trimmed = kotlin.text.StringsKt.trim(name).toString();
            String normalized = normalizeCategoryName(trimmed);
            if (kotlin.text.StringsKt.isBlank(trimmed) || kotlin.text.StringsKt.isBlank(normalized)) continue;
            // The first spelling seen for a normalized key is the one displayed.
            if (!lookup.containsKey(normalized)) lookup.put(normalized, trimmed);
        }
        // Blank-only or empty input returns the shared immutable empty list.
        if (lookup.isEmpty()) return (List) EmptyList.INSTANCE;

        List<String> savedOrder = getCategoryOrder(context, "live");
        Set<String> hiddenKeys = getHiddenCategories(context, "live");

        List<String> pinned = new ArrayList<>();
        LinkedHashMap<String, String> remaining = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : lookup.entrySet()) {
            String normalized = entry.getKey();
            String displayName = entry.getValue();
            // Built-ins are tested before the user's hidden set, so they can never be hidden here.
            if (DrawableUtils.isCategoryHidden(normalized)) {
                pinned.add(displayName);
            } else if (!hiddenKeys.contains(normalized)) {
                remaining.put(normalized, displayName);
            }
        }

        List<String> result = new ArrayList<>(pinned.size() + remaining.size());
        result.addAll(pinned);

        Set<String> placed = new HashSet<>();
        // Saved keys absent from the current names are skipped, and placed stops a key repeated in
        // the saved order from being added twice.
        for (String normalized : savedOrder) {
            if (!remaining.containsKey(normalized)) continue;
            if (!placed.add(normalized)) continue;
            result.add(remaining.get(normalized));
        }
        // placed.add fails for keys already placed from the saved order, so only unsaved
        // categories are appended, in input order.
        for (Map.Entry<String, String> entry : remaining.entrySet()) {
            if (placed.add(entry.getKey())) result.add(entry.getValue());
        }
        return result;
    }

    /**
     * Compares length bytes starting at aOffset in a and bOffset in b. There is no bounds check,
     * so the caller must keep both ranges inside the arrays. A length of zero or less returns
     * true.
     */
    public static final boolean regionMatches(byte[] a, int aOffset, int bOffset, byte[] b, int length) {
        for (int i = 0; i < length; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    /** The setting (system property) that points the sports feeds' base address at another host. */
    public static final String FEED_BASE_PROPERTY = "flix.football_base_url";

    /**
     * The base address and the feed path are both decoded with hexToString. The token is
     * URL-encoded and appended only when it is not blank. The setting {@link #FEED_BASE_PROPERTY}
     * (a system property) replaces the base address when set.
     */
    public static String buildFeedUrl(Context context, String hexFeedPath) throws UnsupportedEncodingException {
        // The token is fetched before the base is chosen; a blank token leaves the address without
        // a query string.
        String token = AppConfig.getAccessToken(context);
        // A property set only to whitespace trims to empty and counts as unset.
        String base = System.getProperty(FEED_BASE_PROPERTY, "").trim();
        if (base.isEmpty()) base = hexToString("68747470733a2f2f6675742e74686566756c6c2e73697465");
        // Base and path are joined as they are, so any separator between them must already be part
        // of one of them.
        String url = base + hexToString(hexFeedPath);
        if (!kotlin.text.StringsKt.isBlank(token)) {
            // Encoding keeps characters such as & or = in the token from splitting the query. The
            // declared UnsupportedEncodingException cannot arise for UTF-8.
            String encoded = URLEncoder.encode(token, "UTF-8");
            url = url + "?token=" + encoded;
        }
        return url;
    }

    /**
     * Builds the shared HTTP client with a custom DNS resolver, 12 s connect and write timeouts, a
     * 15 s read timeout and retry on connection failure. If anything outside the DNS step throws,
     * the fallback client sets only the connect and read timeouts and leaves the other settings at
     * OkHttp defaults.
     */
    public static OkHttpClient createHttpClient(SplashActivity activity) {
        try {
            Context appContext = activity.getApplicationContext();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                ConcurrentHashMap registry = CustomDns.cache;
                Context initContext = appContext.getApplicationContext().getApplicationContext();
                // A failure while creating the resolver is swallowed here, so the client is still
                // built with default DNS and the full timeouts.
                builder.dns(new EmojiInitializer(initContext, 1));
            } catch (Exception ignored) {
            }
            TimeUnit seconds = TimeUnit.SECONDS;
            builder.connectTimeout(12L, seconds);
            builder.readTimeout(15L, seconds);
            builder.writeTimeout(12L, seconds);
            builder.retryOnConnectionFailure(true);
            return builder.build();
        } catch (Exception ignored) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit seconds = TimeUnit.SECONDS;
            builder.connectTimeout(12L, seconds);
            builder.readTimeout(15L, seconds);
            return builder.build();
        }
    }

    /**
     * The message comes first and the condition second, the reverse of many check helpers.
     */
    public static void checkArgument(String errorMessage, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkNotNull(Object reference) {
        requireNonNull("Argument must not be null", reference);
    }

    /**
     * The message comes first and the checked object second.
     */
    public static void requireNonNull(String errorMessage, Object obj) {
        if (obj == null) {
            throw new NullPointerException(errorMessage);
        }
    }

    /**
     * (offset | byteCount) is negative exactly when either value has its sign bit set. Writing
     * size - offset < byteCount avoids the overflow that offset + byteCount could cause. Example:
     * size=10, offset=8, byteCount=3 gives 2 < 3, which throws.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Below API 33, POST_NOTIFICATIONS is not a runtime permission, so the result is derived from
     * whether notifications are enabled: PackageManager.PERMISSION_GRANTED (0) or -1. Every other
     * permission, and every permission on API 33 and up, goes to checkPermission for this
     * process's pid and uid.
     */
    public static int checkNotificationPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            NotificationManagerCompat helper = NotificationManagerCompat.from(context);
            boolean notificationsEnabled = true;
            // API 24 and up asks NotificationManagerCompat. Older releases call the hidden
            // AppOpsManager.checkOpNoThrow through reflection, where any mode other than 0 counts
            // as disabled.
            if (sdk >= 24) {
                notificationsEnabled = helper.areNotificationsEnabled();
            } else {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
                ApplicationInfo appInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOp = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                    Integer op = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                    if ((Integer) checkOp.invoke(appOps, op, uid, packageName) != 0) {
                        notificationsEnabled = false;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                        | InvocationTargetException | IllegalAccessException | RuntimeException ignored) {
                }
            }
            if (!notificationsEnabled) {
                return -1;
            }
            return PackageManager.PERMISSION_GRANTED;
        }
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * Walks the view tree depth first. For each ImageView it cancels the Glide request and drops
     * the drawable. Each step's exceptions are swallowed, so one failing view does not stop the
     * walk. A null view returns at once.
     */
    public static void recycleViewTree(View view) {
        if (view == null) return;
        if (view instanceof ImageView) {
            try {
                com.bumptech.glide.Glide.with(view).clear(view);
            } catch (Exception ignored) {
            }
            try {
                ((ImageView) view).setImageDrawable(null);
            } catch (Exception ignored) {
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                DrawableUtils.recycleViewTree(group.getChildAt(i));
            }
        }
    }

    /**
     * Starts a slide from startTranslation to endTranslation. If values.view carries a
     * transitionPosition tag, the start is recomputed from that stored position. Example: tag
     * [120, 40], startX 100, startY 50, original translation (5, 0) give start translation (25,
     * -10) and target (120, 40). The view is left at the start translation even when no animator
     * is returned.
     */
    public static ObjectAnimator createSlideAnimator(View view, TransitionValues values, int startX, int startY,
                                                     float startTranslationX, float startTranslationY,
                                                     float endTranslationX, float endTranslationY,
                                                     DecelerateInterpolator interpolator,
                                                     FadeAndShortSlide fadeAndShortSlide) {
        float originTranslationX = view.getTranslationX();
        float originTranslationY = view.getTranslationY();
        int[] tagPosition = (int[]) values.view.getTag(androidx.leanback.R.id.transitionPosition);
        if (tagPosition != null) {
            startTranslationX = (tagPosition[0] - startX) + originTranslationX;
            startTranslationY = (tagPosition[1] - startY) + originTranslationY;
        }
        // The target position is the start screen position moved by the start offset relative to
        // the view's own translation.
        int targetX = Math.round(startTranslationX - originTranslationX) + startX;
        int targetY = Math.round(startTranslationY - originTranslationY) + startY;
        view.setTranslationX(startTranslationX);
        view.setTranslationY(startTranslationY);
        // With no distance to travel, the result is null and the caller runs no animator for this
        // view.
        if (startTranslationX == endTranslationX && startTranslationY == endTranslationY) {
            return null;
        }
        Path motion = new Path();
        motion.moveTo(startTranslationX, startTranslationY);
        motion.lineTo(endTranslationX, endTranslationY);
        // The Path-based ofFloat moves TRANSLATION_X and TRANSLATION_Y together along the straight
        // line.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                View.TRANSLATION_X, View.TRANSLATION_Y, motion);
        // One listener receives the transition, animator and pause callbacks. It is given the
        // target position and the original translation.
        TransitionPositionListener listener = new TransitionPositionListener(view, values.view,
                targetX, targetY, originTranslationX, originTranslationY);
        fadeAndShortSlide.addListener(listener);
        animator.addListener(listener);
        animator.addPauseListener(listener);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** Decodes a string made of two-digit hexadecimal character codes. */
    public static String hexToString(String hex) {
        // Each pair of characters becomes one char through base-16 parsing, so "4142" gives "AB".
        // Only codes 0 to 255 can be produced. A trailing odd character is ignored, and a non-hex
        // pair throws NumberFormatException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            String segment = hex.substring(i, i + 2);
            sb.append((char) Integer.parseInt(segment, 16));
        }
        return sb.toString();
    }

    /**
     * API 23 and up resolves the color through the context's theme; older releases use the
     * unthemed Resources.getColor.
     */
    public static int getColorCompat(Context context, int reserved) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(reserved);
        }
        return context.getResources().getColor(reserved);
    }

    /**
     * Looks in a shared cache keyed by resources and theme, then by resId. An entry is used only
     * if its configuration equals the current one and its theme hash matches (0 when there is no
     * theme); otherwise it is removed. On a miss, only XML-defined lists are inflated and cached.
     * Plain color values and failed inflations fall through to the framework loader without being
     * cached.
     */
    public static ColorStateList loadColorStateList(Context context, int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorCacheKey key = new ColorCacheKey(resources, theme);
        ColorStateList cached = null;
        // The lock is held only for the lookup; inflation below runs outside it.
        synchronized (ColorStateListCache.lock) {
            SparseArray entries = (SparseArray) ColorStateListCache.entries.get(key);
            if (entries != null && entries.size() > 0) {
                ColorCacheEntry entry = (ColorCacheEntry) entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0
                                    || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        if (cached != null) return cached;

        ColorStateList list = null;
        // Each thread reuses its own TypedValue, so no lock is needed for it and no value is
        // allocated per call.
        ThreadLocal<TypedValue> tlValue = ColorStateListCache.typedValues;
        TypedValue value = tlValue.get();
        if (value == null) {
            value = new TypedValue();
            tlValue.set(value);
        }
        resources.getValue(resId, value, true);
        // Types 28 to 31 are the TypedValue color-int types, which have no XML to parse.
        if (value.type < 28 || value.type > 31) {
            XmlResourceParser parser = resources.getXml(resId);
            try {
                list = ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
            } catch (Exception ignored) {
            }
        }
        if (list != null) {
            ColorStateListCache.addColorStateList(key, resId, list, theme);
            return list;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return resources.getColorStateList(resId, theme);
        }
        return resources.getColorStateList(resId);
    }

    /**
     * Before API 31, edge effects have no stretch distance, so 0 is reported.
     */
    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    /** Built-in categories that are kept out of the user-defined ordering. */
    public static boolean isCategoryHidden(String key) {
        return kotlin.text.StringsKt.contains(key, "mosaico", false)
                || kotlin.text.StringsKt.contains(key, "favoritos", false)
                || kotlin.text.StringsKt.contains(key, "continuar assistindo", false)
                || key.equals("todos");
    }

    /**
     * Stored entries are re-normalized, and blanks are dropped, so they compare equal to the keys
     * callers build. The result is a new set rather than the preferences' own set.
     */
    public static Set<String> getHiddenCategories(Context context, String listType) {
        SharedPreferences preferences = context
                .getSharedPreferences("category_order_prefs", Context.MODE_PRIVATE);
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stored = preferences.getStringSet("hidden_" + listType, emptySet);
        Set<String> raw = stored != null ? stored : emptySet;
        ArrayList<String> out = new ArrayList<>();
        for (String entry : raw) {
            String key = normalizeCategoryName(entry);
            if (kotlin.text.StringsKt.isBlank(key)) key = null;
            if (key != null) out.add(key);
        }
        return kotlin.collections.CollectionsKt.toSet(out);
    }

    /**
     * Goes through AppCompat's shared drawable manager rather than Context.getDrawable, so
     * AppCompat's drawable loading rules apply.
     */
    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    /**
     * Resolves the font provider from the request's authority and requires the expected package.
     * Its signing certificates must equal one of the expected sets, or status 1 is returned with
     * no fonts. Otherwise it queries the provider and returns status 0 with one FontInfo per row.
     * The array is empty when the client or cursor is unavailable or has no rows.
     */
    public static BitmapTranscoder fetchFontFamily(Context context, FontRequest contentConfig)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Resources resources = context.getResources();

        ProviderInfo provider = packageManager.resolveContentProvider(
                contentConfig.getProviderAuthority(), 0);
        if (provider == null) {
            throw new PackageManager.NameNotFoundException(
                    "No package found for authority: " + contentConfig.getProviderAuthority());
        }
        if (!provider.packageName.equals(contentConfig.getProviderPackage())) {
            throw new PackageManager.NameNotFoundException("Found content provider "
                    + contentConfig.getProviderAuthority() + ", but package was not "
                    + contentConfig.getProviderPackage());
        }
        PackageInfo packageInfo = packageManager.getPackageInfo(
                provider.packageName,
                PackageManager.GET_SIGNATURES);
        // Signatures are sorted so the check below does not depend on the order the package
        // manager lists them.
        ArrayList<byte[]> allowedHashes = new ArrayList<>();
        for (Signature signature : packageInfo.signatures) {
            allowedHashes.add(signature.toByteArray());
        }
        Collections.sort(allowedHashes, byteArrayComparator);

        // Certificates come from the request itself or, if it has none, from the resource array it
        // names.
        List<List<byte[]>> signatureSets = contentConfig.getCertificates() != null
                ? contentConfig.getCertificates()
                : MathUtils.readCertificates(resources, contentConfig.getCertificatesArrayResId());
        boolean canQuery = false;
        // A set matches only when it has the same size and every sorted element is equal. A
        // provider signed with {A, B} matches an expected [B, A] but not [A].
        for (List<byte[]> expected : signatureSets) {
            List<byte[]> actual = new ArrayList<>(expected);
            Collections.sort(actual, byteArrayComparator);
            if (allowedHashes.size() == actual.size()) {
                boolean match = true;
                for (int i = 0; i < allowedHashes.size(); i++) {
                    if (!Arrays.equals(allowedHashes.get(i), actual.get(i))) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    canQuery = true;
                    break;
                }
            }
        }
        if (!canQuery) {
            return new BitmapTranscoder(/* status */ 1, null);
        }

        String authority = provider.authority;
        List<FontInfo> fontInfoList = new ArrayList<>();
        Uri root = new Uri.Builder().scheme("content")
                .authority(authority).build();
        // Rows with a file_id column are addressed under the "file" path; rows without it use
        // their _id under the root.
        Uri fileBase = new Uri.Builder().scheme("content").authority(authority)
                .appendPath("file").build();
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            String[] query = { "_id", "file_id", "font_ttc_index", "font_variation_settings",
                    "font_weight", "font_italic", "result_code" };
            // An unstable client keeps a crash in the provider process from taking down this one;
            // a null client leaves the result empty.
            client = context.getContentResolver().acquireUnstableContentProviderClient(root);
            ContentProviderClient providerClient = client;
            if (providerClient != null) {
                try {
                    cursor = providerClient.query(root, query,
                            "query = ?", new String[] { contentConfig.getQuery() }, null,
                            null);
                } catch (RemoteException ignored) {
                }
            }
            if (cursor != null && cursor.getCount() > 0) {
                int resultCodeIdx = cursor.getColumnIndex("result_code");
                fontInfoList = new ArrayList<>();
                int idIdx = cursor.getColumnIndex("_id");
                int fileIdIdx = cursor.getColumnIndex("file_id");
                int ttcIdx = cursor.getColumnIndex("font_ttc_index");
                int weightIdx = cursor.getColumnIndex("font_weight");
                int italicIdx = cursor.getColumnIndex("font_italic");
                while (cursor.moveToNext()) {
                    // Missing columns fall back to result code 0, collection index 0, weight 400
                    // and not italic.
                    int resultCode = resultCodeIdx != -1 ? cursor.getInt(resultCodeIdx) : 0;
                    int ttcIndex = ttcIdx != -1 ? cursor.getInt(ttcIdx) : 0;
                    Uri fontUri = fileIdIdx == -1
                            ? ContentUris.withAppendedId(root, cursor.getLong(idIdx))
                            : ContentUris.withAppendedId(fileBase, cursor.getLong(fileIdIdx));
                    int weight = weightIdx != -1 ? cursor.getInt(weightIdx) : 400;
                    boolean italic = italicIdx != -1 && cursor.getInt(italicIdx) == 1;
                    fontInfoList.add(new FontInfo(fontUri, ttcIndex,
                            weight, italic, resultCode));
                }
            }
        } finally {
            // The cursor is closed and the client released even when reading a row throws.
            if (cursor != null) cursor.close();
            if (client != null) client.release();
        }
        FontInfo[] infoArray = fontInfoList.toArray(new FontInfo[0]);
        return new BitmapTranscoder(0, infoArray);
    }

    /**
     * Null or blank input gives "". Otherwise the value is lowercased, split into base letters and
     * accents, stripped of accents, and has every character outside a-z, 0-9 and space replaced by
     * a space. Runs of whitespace are then collapsed and the result trimmed. Example: " Séries &
     * Filmes! " becomes "series filmes", while "!!!" becomes "". If any step throws, only the
     * trimmed lowercase text is returned.
     */
    public static String normalizeCategoryName(String value) {
        String trimmed = value != null ? kotlin.text.StringsKt.trim(value).toString() : null;
        if (trimmed == null) trimmed = "";
        if (kotlin.text.StringsKt.isBlank(trimmed)) return "";
        try {
            String lowercase = trimmed.toLowerCase(Locale.ROOT);
            String decomposed = Normalizer.normalize(lowercase, Normalizer.Form.NFD);
            String stripped = new Regex("[\\p{InCombiningDiacriticalMarks}]")
                    .replace(decomposed, "");
            String sanitized = new Regex("[^a-z0-9 ]")
                    .replace(stripped, " ");
            String condensed = kotlin.text.StringsKt.trim(new Regex("\\s+")
                    .replace(sanitized, " ")).toString();
            trimmed = condensed;
        } catch (Exception ignored) {
            trimmed = trimmed.toLowerCase(Locale.ROOT);
        }
        return trimmed;
    }

    /**
     * Missing, blank or malformed JSON yields an empty list. Each element is re-normalized and
     * blanks are dropped. Duplicates are kept, and callers skip them.
     */
    public static List<String> getCategoryOrder(Context context, String listType) {
        String json = context
                .getSharedPreferences("category_order_prefs", Context.MODE_PRIVATE)
                .getString("order_" + listType, "");
        if (json == null) json = "";
        if (kotlin.text.StringsKt.isBlank(json)) return (List) EmptyList.INSTANCE;
        try {
            JSONArray array = new JSONArray(json);
            List<String> order = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                String key = normalizeCategoryName(array.optString(i, ""));
                if (!kotlin.text.StringsKt.isBlank(key)) order.add(key);
            }
            return order;
        } catch (Exception ignored) {
            return (List) EmptyList.INSTANCE;
        }
    }

    /**
     * On API 31 and up, the pull is passed to onPullDistance and the amount it consumed is
     * returned. Earlier releases call onPull and report all of deltaX as consumed.
     */
    public static float onEdgePull(EdgeEffect edgeEffect, float deltaX, float deltaY) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat.onPullDistance(edgeEffect, deltaX, deltaY);
        }
        edgeEffect.onPull(deltaX, deltaY);
        return deltaX;
    }

    public static ArrayList buildCategoryList(Context context, String listType, List<String> categories) {
        LinkedHashMap<String, String> lookup = new LinkedHashMap<>();
        for (String raw : categories) {
            String trimmed = kotlin.text.StringsKt.trim(raw).toString();
            String key = normalizeCategoryName(trimmed);
            if (kotlin.text.StringsKt.isBlank(trimmed) || kotlin.text.StringsKt.isBlank(key)) continue;
            if (DrawableUtils.isCategoryHidden(key)) continue;
            if (!lookup.containsKey(key)) lookup.put(key, trimmed);
        }
        List<String> savedOrder = getCategoryOrder(context, listType);
        Set<String> hiddenKeys = getHiddenCategories(context, listType);

        ArrayList<CheckableItem> items = new ArrayList<>(lookup.size());
        Set<String> placed = new HashSet<>();
        for (String key : savedOrder) {
            String displayName = lookup.get(key);
            // Saved keys with no current category are skipped, so the next save drops them from
            // storage.
            if (displayName == null || !placed.add(key)) continue;
            items.add(new CheckableItem(displayName, hiddenKeys.contains(key)));
        }
        for (Map.Entry<String, String> entry : lookup.entrySet()) {
            if (placed.add(entry.getKey())) {
                items.add(new CheckableItem(entry.getValue(),
                        hiddenKeys.contains(entry.getKey())));
            }
        }
        return items;
    }

    /**
     * Accepts "HTTP/1.0 ", "HTTP/1.1 " or "ICY " (treated as HTTP/1.0), then exactly three code
     * characters and an optional space-separated message. "HTTP/1.1 200 OK" gives 200 and "OK",
     * and "ICY 200" gives 200 with an empty message. "HTTP/1.1 200OK" is rejected.
     */
    public static StatusLine parseStatusLine(String s) throws ProtocolException {
        Protocol protocol;
        int codeStart;
        if (kotlin.text.StringsKt.startsWith(s, "HTTP/1.", false)) {
            // A length of at least 9 guarantees that index 7 (minor version) and index 8 (the
            // required space) exist.
            if (s.length() < 9 || s.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(s));
            }
            switch (s.charAt(7) - '0') {
                case 0:
                    protocol = Protocol.HTTP_1_0;
                    break;
                case 1:
                    protocol = Protocol.HTTP_1_1;
                    break;
                default:
                    throw new ProtocolException("Unexpected status line: ".concat(s));
            }
            codeStart = 9;
        } else if (kotlin.text.StringsKt.startsWith(s, "ICY ", false)) {
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            throw new ProtocolException("Unexpected status line: ".concat(s));
        }
        int codeEnd = codeStart + 3;
        if (s.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(s));
        }
        int statusCode;
        try {
            String codeStr = s.substring(codeStart, codeEnd);
            statusCode = Integer.parseInt(codeStr);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(s));
        }

        String message = "";
        if (s.length() > codeEnd) {
            // The code must be followed by a space or by the end of the line.
            if (s.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(s));
            }
            message = s.substring(codeEnd + 1);
        }

        return new StatusLine(protocol, statusCode, message);
    }

    /**
     * The class's only abstract member; no helper above calls it, so it applies only to
     * subclasses.
     */
    public abstract Map getHeaders();
}
