/*
 * Kotlin string extensions that convert text to a Double or a Float and return null, rather than
 * throwing, for text that is not a number.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringExtensionsKt {
    public static final Double parseDouble(String str) {
        Double dc;
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            if (kotlin.text.StringsKt.toDoubleOrNull(str) != null) {
                dc = Double.valueOf(Double.parseDouble(str));
            } else {
                dc = null;
            }
            return dc;
        } catch (NumberFormatException unused) {
            return null;
        }
    }

    public static final Float parseFloat(String str) {
        Float fc;
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            if (kotlin.text.StringsKt.toFloatOrNull(str) != null) {
                fc = Float.valueOf(Float.parseFloat(str));
            } else {
                fc = null;
            }
            return fc;
        } catch (NumberFormatException unused) {
            return null;
        }
    }
}
