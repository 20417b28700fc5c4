/*
 * Holds the paint, text direction heuristic, break strategy and hyphenation frequency used to lay
 * out precomputed text, with value-style equals, hashCode and toString. Values come either
 * straight from the caller or from a platform PrecomputedText.Params. Comparison reads the paint's
 * individual attributes instead of comparing paint identity, and which attributes are checked
 * depends on the running API level.
 */
package app.core;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Immutable parameters used to lay out precomputed text.
 */
public final class TextLayoutParams {
    /** Base paint used for layout */
    public final TextPaint paint;

    /** Text direction heuristic */
    public final TextDirectionHeuristic direction;

    /** Break strategy */
    public final int breakStrategy;

    /** Hyphenation frequency */
    public final int hyphenationFrequency;

    /**
     * Creates a new params with given parameters.
     * @param paint text paint
     * @param direction a text direction heuristic
     * @param breakStrategy a break strategy
     * @param hyphenationFrequency a hyphenation frequency
     */
    public TextLayoutParams(TextPaint paint,
            TextDirectionHeuristic direction,
            int breakStrategy,
            int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            PrecomputedText.Params.Builder builder = new PrecomputedText.Params.Builder(paint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(direction);
            builder.build();
        }

        // The paint is stored by reference, so later changes to the caller's TextPaint change what
        // equals, hashCode and toString see.
        this.paint = paint;
        this.direction = direction;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Compares the paint settings, line breaking options and text direction.
     *
     * @return true if both params describe the same layout settings.
     */
    @Override
    public boolean equals(Object other) {
        // The same instance returns true at once. Other types, and null, are never equal.
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams left = this;
        TextLayoutParams right = (TextLayoutParams) other;

        boolean same;

        // Below API 23, break strategy and hyphenation frequency are left out of equality.
        if (Build.VERSION.SDK_INT >= 23) {
            same = left.breakStrategy == right.breakStrategy
                    && left.hyphenationFrequency == right.hyphenationFrequency;
        } else {
            same = true;
        }

        // Floats are compared with ==, so 14.0f and 14.000001f differ. Font feature settings use
        // TextUtils.equals, which treats two nulls as equal.
        same = same && left.paint.getTextSize() == right.paint.getTextSize()
                && left.paint.getTextScaleX() == right.paint.getTextScaleX()
                && left.paint.getTextSkewX() == right.paint.getTextSkewX()
                && left.paint.getLetterSpacing() == right.paint.getLetterSpacing()
                && TextUtils.equals(left.paint.getFontFeatureSettings(),
                right.paint.getFontFeatureSettings())
                && left.paint.getFlags() == right.paint.getFlags();

        // Once any basic attribute differs, the locale and typeface checks are skipped.
        if (!same) {
            return false;
        }

        // From API 24 the whole locale list is compared; earlier levels compare the single text
        // locale.
        if (Build.VERSION.SDK_INT >= 24) {
            same = Objects.equals(right.paint.getTextLocales(), left.paint.getTextLocales());
        } else {
            same = left.paint.getTextLocale().equals(right.paint.getTextLocale());
        }

        // Typefaces match when both are null or they are equal. The direction heuristics must be
        // the same instance.
        final boolean finalSame = same && (left.paint.getTypeface() == null
                ? right.paint.getTypeface() == null
                : left.paint.getTypeface().equals(right.paint.getTypeface()))
                && left.direction == right.direction;

        return finalSame;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each value. The two branches differ only in hashing the locale list
        // or the single locale.
        if (Build.VERSION.SDK_INT >= 24) {
            return Objects.hash(
                    paint.getTextSize(),
                    paint.getTextScaleX(),
                    paint.getTextSkewX(),
                    paint.getLetterSpacing(),
                    paint.getFlags(),
                    paint.getTextLocales(),
                    paint.getTypeface(),
                    paint.isElegantTextHeight(),
                    direction,
                    breakStrategy,
                    hyphenationFrequency);
        } else {
            return Objects.hash(
                    paint.getTextSize(),
                    paint.getTextScaleX(),
                    paint.getTextSkewX(),
                    paint.getLetterSpacing(),
                    paint.getFlags(),
                    paint.getTextLocale(),
                    paint.getTypeface(),
                    paint.isElegantTextHeight(),
                    direction,
                    breakStrategy,
                    hyphenationFrequency);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("textSize=" + paint.getTextSize());
        builder.append(", textScaleX=" + paint.getTextScaleX());
        builder.append(", textSkewX=" + paint.getTextSkewX());
        builder.append(", letterSpacing=" + paint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + paint.isElegantTextHeight());
        // Both branches print under the textLocale key.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.append(", textLocale=" + paint.getTextLocales());
        } else {
            builder.append(", textLocale=" + paint.getTextLocale());
        }
        builder.append(", typeface=" + paint.getTypeface());
        // Font variation settings are printed only from API 26, so on older levels that key is
        // absent from the output.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + paint.getFontVariationSettings());
        }
        builder.append(", textDir=" + direction);
        builder.append(", breakStrategy=" + breakStrategy);
        builder.append(", hyphenationFrequency=" + hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Copies the settings of the platform's {@link PrecomputedText.Params}.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        // Unlike the other constructor, this path makes no API check. A PrecomputedText.Params can
        // only be passed in on a platform that provides that class.
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
