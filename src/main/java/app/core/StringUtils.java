package app.core;

import android.graphics.drawable.GradientDrawable;

import org.json.JSONObject;

import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

/** String building, hashing and regex helpers the compiled code calls (outlined Kotlin string code). */
public final class StringUtils {
    private StringUtils() {
    }

    /** One step of a data class hashCode: (hash + value.hashCode()) * factor. */
    public static int mixHash(int hash, int factor, Object value) {
        // A null value throws NullPointerException. Example: hash 1, factor 31 and a value hashing
        // to 5 give (1 + 5) * 31 = 186. Overflow wraps silently.
        return (hash + value.hashCode()) * factor;
    }

    /**
     * This is the same step as mixHash under another name.
     */
    public static int combineHash(int hash, int factor, Object value) {
        return mixHash(hash, factor, value);
    }

    public static int hashAppend(int hash, int factor, Object value) {
        return mixHash(hash, factor, value);
    }

    public static String concat(String prefix, Object value) {
        // A null value is appended as "null".
        return prefix + value;
    }

    public static String concat(Object first, Object second, Object third) {
        // The leading empty string forces string concatenation; without it, two numbers would be
        // added together first.
        return "" + first + second + third;
    }

    /** prefix + first + middle + second, e.g. "index: 3, size: 2". */
    public static String concat(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatKey(String prefix, String value) {
        return prefix + value;
    }

    public static String concatInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static StringBuilder concatLong(String prefix, long value) {
        // The builder is returned unfinished so the caller can keep appending.
        return new StringBuilder(prefix).append(value);
    }

    public static StringBuilder joinLong(String prefix, long value) {
        return concatLong(prefix, value);
    }

    public static String joinInts(int first, int second, String prefix, String middle) {
        return concat(first, second, prefix, middle);
    }

    public static String format(int first, int second, String prefix, String middle) {
        return concat(first, second, prefix, middle);
    }

    /**
     * This finishes the builder, and the builder itself keeps the appended text afterwards.
     */
    public static String joinAll(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String withSuffix(String value, String suffix) {
        return value + suffix;
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** Ends a toString: sb + value + suffix. */
    public static String closeString(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndClose(StringBuilder sb, Object value, String suffix) {
        return closeString(sb, value, suffix);
    }

    public static String appendValueAndClose(StringBuilder sb, Object value, String suffix) {
        return closeString(sb, value, suffix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return closeString(sb, value, suffix);
    }

    /** Kotlin's lowercase(): Locale.ROOT, checked as the expression named. */
    public static String lowercase(String value, String expression) {
        // Locale.ROOT gives the same result on every device; a Turkish default locale would lower
        // "I" to a dotless i.
        String lower = value.toLowerCase(Locale.ROOT);
        // expression only names the value in the exception message if the result were null.
        Intrinsics.checkNotNullExpressionValue(lower, expression);
        return lower;
    }

    /** Regex(pattern).replace(input, replacement). */
    public static String replaceAll(String pattern, String input, String replacement) {
        // The pattern is compiled on every call. In replacement, $ and backslash are special, as
        // Matcher.replaceAll treats them.
        return Pattern.compile(pattern).matcher(input).replaceAll(replacement);
    }

    public static String replaceAllTrimmed(String pattern, String input, String replacement) {
        // Trimming after the replace also drops whitespace that removed matches leave at either
        // end.
        return replaceAll(pattern, input, replacement).trim();
    }

    public static String regexReplace(String pattern, String input, String replacement) {
        return replaceAll(pattern, input, replacement);
    }

    public static String regexReplaceAll(String pattern, String input, String replacement) {
        return replaceAll(pattern, input, replacement);
    }

    public static String replacePattern(String pattern, String input, String replacement) {
        return replaceAll(pattern, input, replacement);
    }

    public static String replaceMatches(String pattern, String input, String replacement) {
        return replaceAll(pattern, input, replacement);
    }

    public static String replaceRegex(String pattern, String input, String replacement) {
        return replaceAll(pattern, input, replacement);
    }

    public static String replaceAllMatches(String pattern, String input, String replacement) {
        return replaceAll(pattern, input, replacement);
    }

    /** The trimmed string under key, "" when absent. */
    public static String optString(String key, JSONObject json) {
        // Non-string values come back as their text form; for example, 42 gives "42".
        return json.optString(key, "").trim();
    }

    public static String optString(JSONObject json, String key, String fallback) {
        return json.optString(key, fallback).trim();
    }

    public static String optStringValue(String key, JSONObject json) {
        return optString(key, json);
    }

    public static String readString(String key, JSONObject json) {
        return optString(key, json);
    }

    public static GradientDrawable newGradient(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        // shape is a GradientDrawable shape constant, such as RECTANGLE (0) or OVAL (1).
        drawable.setShape(shape);
        return drawable;
    }

    public static GradientDrawable newGradientDrawable(int shape) {
        return newGradient(shape);
    }

    public static GradientDrawable newShape(int shape) {
        return newGradient(shape);
    }
}
