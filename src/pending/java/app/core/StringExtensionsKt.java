package app.core;

public abstract class StringExtensionsKt extends StringExtensionsBase {
    /**
     * Returns null instead of throwing when the text is not a number.
     */
    public static final Double parseDouble(String str) {
        Double dc;
        ParamChecks.checkNotNull("<this>", str);
        try {
            // The pattern check runs first so text that parseDouble would accept but the pattern
            // rejects also yields null.
            if (FloatPattern.pattern.matches(str)) {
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
        ParamChecks.checkNotNull("<this>", str);
        try {
            // Same rule as parseDouble; values beyond float range become infinity rather than
            // null.
            if (FloatPattern.pattern.matches(str)) {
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
