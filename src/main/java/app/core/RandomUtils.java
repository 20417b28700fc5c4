/*
 * Gathers unrelated static helpers with default, mostly empty implementations of the
 * TransitionCallbacks and ServiceControl hooks, leaving onPrepare and onRun to subclasses. One
 * group keeps a compact hash table. createTable picks a byte, short or int bucket array, readEntry
 * and writeEntry access it as unsigned values, and removeEntry unlinks entries from chains held in
 * a parallel int array. The other helpers cover drawable tinting and layout direction, permission
 * checks, deletion, dp conversion, TLS names and XorWow seeding.
 */
package app.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.leanback.transition.FadeAndShortSlide;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.XorWowRandom;
import kotlin.text.Charsets;

import okhttp3.TlsVersion;

public abstract class RandomUtils implements TransitionCallbacks, ServiceControl {
    /**
     * Reflected Drawable layout-direction methods for devices below API 23, with flags recording
     * that the lookup was tried; a failed lookup leaves the method null and is not retried.
     */
    public static Method setLayoutDirectionMethod;
    public static boolean setLayoutDirectionChecked;
    public static Method getLayoutDirectionMethod;
    public static boolean getLayoutDirectionChecked;
    public static final String[] EMPTY_STRINGS = new String[0];
    // Label text, stored XOR-encoded with 0x5a.
    public static final int[] ENCODED_LABEL = {30, 63, 41, 53, 52, 44, 53, 54, 44, 51, 62, 53, 122, 57, 53, 55, 122, 170, 197, 200,
            198, 122, 42, 53, 40, 122, 14, 18, 31, 28, 15, 22, 22};

    public boolean isSupported() {
        return false;
    }

    @Override
    public void onCancel() {
    }

    public abstract void onPrepare();

    public abstract void onRun();

    @Override
    public void stop2() {
    }

    public void release() {
    }

    @Override
    public float getTranslation(View view) {
        return view.getTranslationX();
    }

    @Override
    public Property getTranslationProperty() {
        return View.TRANSLATION_X;
    }

    public float getStartTranslationX(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        return view.getTranslationX();
    }

    public float getStartTranslationY(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        return view.getTranslationY();
    }

    public static void setTintList(Drawable drawable, ColorStateList colorStateList) {
        drawable.setTintList(colorStateList);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }

    public static void setTint(Drawable drawable, int i) {
        drawable.setTint(i);
    }

    /**
     * Reads a bucket as an unsigned value, so a byte stored as -1 reads 255. An object that is
     * neither byte[] nor short[] is cast to int[] and throws ClassCastException if it is not one.
     */
    public static int readEntry(int i, Object obj) {
        return obj instanceof byte[] ? ((byte[]) obj)[i] & 255 : obj instanceof short[] ? ((short[]) obj)[i] & 65535 : ((int[]) obj)[i];
    }

    /**
     * Narrows the value to the array's element width, so values must fit the table chosen by
     * createTable; 300 written to a byte table reads back as 44.
     */
    public static void writeEntry(int i, int i2, Object obj) {
        if (obj instanceof byte[]) {
            ((byte[]) obj)[i] = (byte) i2;
        } else if (obj instanceof short[]) {
            ((short[]) obj)[i] = (short) i2;
        } else {
            ((int[]) obj)[i] = i2;
        }
    }

    // Uses the smallest array type that can hold indices for the given size.
    public static Object createTable(int i) {
        // Examples: 256 gives byte[256], 512 gives short[512] and 131072 gives int[131072], while
        // 1 or 300 fail the checks and throw.
        if (i >= 2 && i <= 1073741824 && Integer.highestOneBit(i) == i) {
            if (i <= 256) {
                return new byte[i];
            }
            if (i <= 65536) {
                return new short[i];
            }
            return new int[i];
        }
        throw new IllegalArgumentException(Signal.appendNumber(i, "must be power of 2 between 2^1 and 2^30: "));
    }

    /**
     * Removes the entry that matches the key, and also the value when a value array is passed, and
     * returns its index, or -1 if none matches. Buckets hold an entry index plus one, with 0
     * meaning empty. Each entry word keeps the hash bits above mask i as a prefix and, below the
     * mask, the next entry's index plus one, where 0 ends the chain. Unlinking copies the removed
     * entry's link into the bucket or into the previous entry.
     */
    public static int removeEntry(Object obj, Object obj2, int i, Object obj3, int[] iArr, Object[] objArr, Object[] objArr2) {
        int hash = HashSupport.smearHash(obj);
        int bucket = hash & i;
        int n = readEntry(bucket, obj3);
        if (n == 0) {
            return -1;
        }
        // With mask 7 and hash 0x2B the bucket is 3 and the prefix 0x28; comparing prefixes first
        // skips equals for entries whose stored prefix differs.
        int prefixMask = ~i;
        int prefix = hash & prefixMask;
        int i3 = -1;
        while (true) {
            // Converts the one-based link into an array index.
            n--;
            int i5 = iArr[n];
            if ((i5 & prefixMask) == prefix && com.google.common.base.Objects.equal(obj, objArr[n]) && (objArr2 == null || com.google.common.base.Objects.equal(obj2, objArr2[n]))) {
                int i6 = i5 & i;
                if (i3 == -1) {
                    writeEntry(bucket, i6, obj3);
                } else {
                    iArr[i3] = mergeMasked(iArr[i3], i6, i);
                }
                return n;
            }
            int i7 = i5 & i;
            if (i7 == 0) {
                return -1;
            }
            i3 = n;
            n = i7;
        }
    }

    /**
     * Takes i2's bits inside mask i3 and keeps i's bits outside it: i 0xF3, i2 0x05 and mask 0x0F
     * give 0xF5. removeEntry uses this to rewrite a link while keeping the prefix.
     */
    public static int mergeMasked(int i, int i2, int i3) {
        return (i & (~i3)) | (i2 & i3);
    }

    /**
     * Stores the text, selection head i and end i2 in the extras under the EditorInfoCompat keys,
     * creating the Bundle when it is absent. The text is stored as a new SpannableStringBuilder,
     * and null text is stored as null.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        SpannableStringBuilder spannableStringBuilder;
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        if (charSequence != null) {
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
        } else {
            spannableStringBuilder = null;
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    /**
     * Builds a small centered caption by XOR-decoding ENCODED_LABEL into UTF-8; any exception
     * while decoding leaves the text empty instead of failing.
     */
    public static TextView createLabelView(Activity activity) {
        TextView view = new TextView(activity);
        String str = "";
        try {
            int[] encoded = ENCODED_LABEL;
            ArrayList<Byte> list = new ArrayList<>(33);
            // The bound 33 equals ENCODED_LABEL's length and must change with it; the byte cast
            // keeps only the low eight bits of each decoded value.
            for (int i = 0; i < 33; i++) {
                list.add(Byte.valueOf((byte) (encoded[i] ^ 0x5a)));
            }
            byte[] bytes = new byte[list.size()];
            Iterator<Byte> iterator = list.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                bytes[i] = iterator.next().byteValue();
                i++;
            }
            Charset charset = Charsets.UTF_8;
            str = new String(bytes, charset);
        } catch (Exception unused) {
        }
        view.setText(str);
        // Text alpha 150 combines with the view alpha 0.72, giving about 150/255 × 0.72 ≈ 0.42
        // opacity.
        view.setTextColor(Color.argb(150, 255, 255, 255));
        view.setTextSize(9.5f);
        view.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        view.setGravity(17);
        view.setIncludeFontPadding(false);
        view.setAlpha(0.72f);
        view.setPadding(dpToPx(activity, 4), dpToPx(activity, 2), dpToPx(activity, 4), dpToPx(activity, 2));
        view.setBackground(null);
        return view;
    }

    public static Drawable wrapDrawable(Drawable drawable) {
        // From API 23 the drawable is returned as is and tinted directly.
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable;
        }
        // Below API 23 the drawable is wrapped for tinting by DrawableCompat, which returns an
        // already tint-aware drawable as is.
        return androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    /**
     * The low and high 32-bit halves become the first two state words, and the fifth word is the
     * complement of the low half, so the state is never all zero. Seed 1 gives 1, 0, 0, 0, -2 with
     * addend 1 << 10 = 1024.
     */
    public static final XorWowRandom createRandom(long seed) {
        int seed1 = (int) seed;
        int seed2 = (int) (seed >> 32);
        int inverted = ~seed1;
        // The constructor rejects an all-zero state and discards the first 64 outputs to mix the
        // initial state.
        XorWowRandom random = new XorWowRandom(seed1, seed2, 0, 0, inverted, seed1 << 10 ^ seed2 >>> 4);
        return random;
    }

    public static final String emptyRangeMessage(Number from, Number until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /**
     * Returns 0 when granted and -1 when the runtime check denies it or no package exists for the
     * uid. It returns -2 when the permission is granted but its app op mode is not 0. Without an
     * associated op, or below API 23 where no op is looked up, the runtime result alone decides.
     */
    public static int checkPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(permission, myPid, myUid);
        int result = -1;
        if (checkPermission != -1) {
            int sdkInt = Build.VERSION.SDK_INT;
            String op;
            if (sdkInt >= 23) {
                op = AppOpsManager.permissionToOp(permission);
            } else {
                op = null;
            }
            if (op != null) {
                // Falls back to the first package registered for this uid; if there is none, -1 is
                // returned.
                if (packageName == null) {
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return result;
                    }
                    packageName = packagesForUid[0];
                }
                int myUid2 = android.os.Process.myUid();
                String packageName2 = context.getPackageName();
                int mode = 1;
                if (myUid2 == myUid && Objects.equals(packageName2, packageName)) {
                    // On API 29 and up the op must be allowed both for the calling uid and for
                    // this uid with the op package name; below 29 it is noted as a proxy op.
                    if (sdkInt >= 29) {
                        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                        mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                        if (mode == 0) {
                            mode = manager.checkOpNoThrow(op, myUid, context.getOpPackageName());
                        }
                    } else if (sdkInt >= 23) {
                        mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                    }
                } else if (sdkInt >= 23) {
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }
                if (mode != 0) {
                    return -2;
                }
            }
            result = 0;
        }
        return result;
    }

    /**
     * Calls delete only on non-directories, so directories themselves remain. The recursive call
     * comes before the &&, so every child is still visited after a failure. The result is false
     * only when some directory listing returned null; a plain file counts as true whatever delete
     * reports.
     */
    public static boolean deleteFilesRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            boolean z = true;
            for (File child : files) {
                if (deleteFilesRecursively(child) && z) {
                    z = true;
                } else {
                    z = false;
                }
            }
            return z;
        }
        file.delete();
        return true;
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.625 gives 10.5 + 0.5 = 11.
     */
    public static int dpToPx(Activity activity, int i) {
        return (int) ((i * activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Maps JSSE protocol names to TlsVersion; null fails the Kotlin null check, and an unlisted
     * name such as TLSv1.4 throws IllegalArgumentException.
     */
    public static TlsVersion tlsVersionForName(String javaName) {
        Intrinsics.checkNotNullParameter(javaName, "javaName");
        switch (javaName) {
            case "TLSv1.1":
                return TlsVersion.TLS_1_1;
            case "TLSv1.2":
                return TlsVersion.TLS_1_2;
            case "TLSv1.3":
                return TlsVersion.TLS_1_3;
            case "TLSv1":
                return TlsVersion.TLS_1_0;
            case "SSLv3":
                return TlsVersion.SSL_3_0;
            default:
                break;
        }
        throw new IllegalArgumentException("Unexpected TLS version: ".concat(javaName));
    }

    /**
     * Below API 23 the hidden method is looked up once by reflection and cached. If it is missing
     * or an invocation throws, 0 is returned, and after a throw the cache is cleared so reflection
     * is not tried again.
     */
    public static int getLayoutDirection(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable.getLayoutDirection();
        }
        if (!getLayoutDirectionChecked) {
            try {
                Method declaredMethod = Drawable.class.getDeclaredMethod("getLayoutDirection", new Class[0]);
                getLayoutDirectionMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException unused) {
            }
            getLayoutDirectionChecked = true;
        }
        Method method = getLayoutDirectionMethod;
        if (method != null) {
            try {
                return ((Integer) method.invoke(drawable, new Object[0])).intValue();
            } catch (Exception unused2) {
                getLayoutDirectionMethod = null;
            }
        }
        return 0;
    }

    /**
     * Follows getLayoutDirection's caching. The reflective path returns true after any successful
     * call, whatever the method itself returns, and false when the method is missing or throws.
     */
    public static boolean setLayoutDirection(Drawable drawable, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable.setLayoutDirection(i);
        }
        if (!setLayoutDirectionChecked) {
            try {
                Method declaredMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", Integer.TYPE);
                setLayoutDirectionMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException unused) {
            }
            setLayoutDirectionChecked = true;
        }
        Method method = setLayoutDirectionMethod;
        if (method != null) {
            try {
                method.invoke(drawable, Integer.valueOf(i));
                return true;
            } catch (Exception unused2) {
                setLayoutDirectionMethod = null;
                return false;
            }
        }
        return false;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * When flag bit 0x8 (HTTP/2 PADDED) is set, one byte of the length holds the pad length and is
     * removed first. Length 10, flags 8 and padding 4 give 9 - 4 = 5, while padding 10 throws
     * IOException.
     */
    public static int lengthWithoutPadding(int length, int flags, int padding) throws IOException {
        if ((flags & 8) != 0) {
            length--;
        }
        if (padding > length) {
            throw new IOException(Signal.joinNumbers(padding, length, "PROTOCOL_ERROR padding ", " > remaining length "));
        }
        return length - padding;
    }

    /**
     * Nulls slots from fromIndex up to but not including toIndex; an empty or reversed range does
     * nothing.
     */
    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        for (; fromIndex < toIndex; fromIndex++) {
            array[fromIndex] = null;
        }
    }
}
