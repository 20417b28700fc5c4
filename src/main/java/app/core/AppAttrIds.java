/*
 * Holds integer resource identifiers for view and font attributes as static fields, so other code
 * can read each attribute's id by name from one place.
 */
package app.core;

/**
 * The class is abstract and only carries static fields, so it is read through those fields and
 * cannot be instantiated directly.
 */
public abstract class AppAttrIds {
    /**
     * The fields are not final, so any of them can be reassigned at runtime, and readers then see
     * the last stored value.
     */
    public static int alpha = 0x7f04002c;
    public static int font = 0x7f0400ca;
    public static int fontProviderAuthority = 0x7f0400cc;
    public static int fontProviderCerts = 0x7f0400cd;
    public static int fontProviderFetchStrategy = 0x7f0400ce;
    public static int fontProviderFetchTimeout = 0x7f0400cf;
    public static int fontProviderPackage = 0x7f0400d0;
    public static int fontProviderQuery = 0x7f0400d1;
    public static int fontProviderSystemFontFamily = 0x7f0400d2;
    public static int fontStyle = 0x7f0400d3;
    public static int fontVariationSettings = 0x7f0400d4;
    public static int fontWeight = 0x7f0400d5;
    public static int lStar = 0x7f04012d;
    public static int nestedScrollViewStyle = 0x7f04014f;
    public static int queryPatterns = 0x7f040193;
    public static int shortcutMatchRequired = 0x7f0401c2;
    public static int ttcIndex = 0x7f04021c;
}
