package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

/** Kotlin's null and lateinit checks as the compiled code calls them (name first, value second). */
public final class Checks {
    /** Preferences file of the DNS "VPN" switches (vpn_enabled, auto_reconnect). */
    public static final String VPN_PREFS = "dns_vpn";

    private Checks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isSameName(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static void throwUninitializedProperty(String name) {
        throwUninitialized(name);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        throwUninitialized(name);
    }

    public static void throwNotInitialized(String name) {
        throwUninitialized(name);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void requireNotNull(Object value) {
        checkNotNull(value);
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkNotNullValue(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void checkExpressionValue(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void notNullValue(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void requireExpression(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void checkNotNullExpression(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void checkExpressionNotNull(String expression, Object value) {
        checkNotNull(expression, value);
    }

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkParameterNotNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkParameter(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void requireParam(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void notNullParameter(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    /** Index of key among the first size sorted keys, or -(insertion point) - 1 when absent. */
    public static int binarySearch(int size, int key, int[] keys) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = keys[mid];
            if (midValue < key) {
                low = mid + 1;
            } else if (midValue > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(VPN_PREFS, 0);
    }

    public static SharedPreferences getPreferences(Context context) {
        return prefs(context);
    }

    /** The DNS profile chosen last, stored by name under "selected_profile"; DEFAULT when none matches. */
    public static DnsVpnProfile selectedProfile(Context context) {
        String name = prefs(context).getString("selected_profile", null);
        for (DnsVpnProfile profile : new DnsVpnProfile[]{DnsVpnProfile.DEFAULT, DnsVpnProfile.CLOUDFLARE,
                DnsVpnProfile.OPEN_DNS}) {
            if (profile.name.equalsIgnoreCase(name)) {
                return profile;
            }
        }
        return DnsVpnProfile.DEFAULT;
    }
}
