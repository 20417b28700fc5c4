/*
 * Styles Android views with a fixed white-on-dark accent scheme and supplies the drawable, color
 * and dp helpers that styling needs. applyToActivity or applyAccentToActivity takes the activity's
 * root view, and applyAccentTo walks the whole tree depth first. For each view it reads the tag to
 * pick a fill, stroke, text or progress treatment, and it also styles every EditText and
 * ProgressBar whatever the tag. The recolor helpers recurse through inset and layered drawables
 * down to GradientDrawable leaves, the color helpers parse hex strings and blend channels, and the
 * builders return new GradientDrawable, StateListDrawable and LayerDrawable objects. The only
 * shared state is the AccentPalette cached on first use.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;

import app.core.AccentPalette;
import androidx.core.graphics.drawable.DrawableCompat;
import app.core.StringUtils;
import app.core.IoUtils;
import app.core.MathUtils;
import app.core.ViewStyles;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ActivityHelper {
    /**
     * Filled on the first getPalette call and returned by every later one; volatile, so a palette
     * stored by one thread is visible to others.
     */
    private static volatile AccentPalette cachedPalette;
    /**
     * Singleton that the static applyToActivity delegates to for the instance methods.
     */
    public static final ActivityHelper INSTANCE = new ActivityHelper();

    static {
        LazyKt.lazy(() -> new OkHttpClient());
    }

    /**
     * Sets the fill of every GradientDrawable reachable from drawable and returns true if at least
     * one was changed. A null or unsupported drawable gives false, which is what lets
     * applyAccentTo fall back to tinting the whole background.
     */
    public static boolean applyFillColor(Drawable drawable, int color) {
        boolean result = false;
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) drawable;
            // mutate() gives this drawable its own state, so the new color does not spread to
            // other drawables loaded from the same resource.
            gd.mutate();
            gd.setColor(color);
            result = true;
        } else if (drawable instanceof InsetDrawable) {
            // An inset only wraps another drawable, so the inner one is recolored and its result
            // is passed up.
            result = applyFillColor(((InsetDrawable) drawable).getDrawable(), color);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int numberOfLayers = ld.getNumberOfLayers();
            result = false;
            // The recursive call comes first in the condition, so every layer is recolored even
            // after one succeeds; result turns true once any layer returns true and then stays
            // true.
            for (int i = 0; i < numberOfLayers; i++) {
                if (!applyFillColor(ld.getDrawable(i), color) && !result) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } else if (drawable instanceof RippleDrawable) {
            LayerDrawable ld = (RippleDrawable) drawable;
            int numberOfLayers = ld.getNumberOfLayers();
            result = false;
            for (int i = 0; i < numberOfLayers; i++) {
                if (!applyFillColor(ld.getDrawable(i), color) && !result) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Resets a Button to a flat rounded look. The platform tint, state-list animator, running
     * animation, scale and alpha are cleared so nothing from an earlier style shows through, and
     * exceptions from the guarded calls are ignored.
     */
    public static final void styleButton(boolean focused, Context context, int fillColor, int activeColor, Button button,
            boolean alwaysFilled) {
        try {
            button.setBackgroundTintList(null);
        } catch (Exception e) {}
        try {
            ViewStyles.resetStyle(button);
        } catch (Exception e) {}
        try {
            button.clearAnimation();
        } catch (Exception e) {}
        button.setStateListAnimator(null);
        button.setAllCaps(false);
        // active is 1 when the button is focused, selected or activated, otherwise 0.
        int active = !focused && !button.isSelected() && !button.isActivated() ? 0 : 1;
        GradientDrawable drawable = StringUtils.newGradient(0);
        drawable.setCornerRadius(dp(context, 16));
        // When alwaysFilled is false the caller's fillColor is ignored: an active button gets
        // activeColor and an inactive one gets 0, a fully transparent fill.
        if (!alwaysFilled) {
            if (active != 0) {
                fillColor = activeColor;
            } else {
                fillColor = 0;
            }
        }
        drawable.setColor(fillColor);
        button.setBackground(drawable);
        // Inactive, unfilled buttons get white text (-1 is 0xFFFFFFFF) over their transparent
        // background; every other case gets the dark #101820 text.
        button.setTextColor(!alwaysFilled && !focused && !button.isSelected() && !button.isActivated() ? -1
                : Color.parseColor("#101820"));
        button.setScaleX(1.0F);
        button.setScaleY(1.0F);
        button.setAlpha(1.0F);
        try {
            // Ends any running state-change animation so the new background shows at once.
            button.jumpDrawablesToCurrentState();
        } catch (Exception e) {}
        button.invalidate();
    }

    /**
     * Same walk as applyFillColor but sets a stroke. strokeWidth goes straight to setStroke, so it
     * is in pixels, not dp.
     */
    public static boolean applyStrokeColor(Drawable drawable, int color, int strokeWidth) {
        boolean result = false;
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) drawable;
            gd.mutate();
            gd.setStroke(strokeWidth, color);
            result = true;
        } else if (drawable instanceof InsetDrawable) {
            result = applyStrokeColor(((InsetDrawable) drawable).getDrawable(), color, strokeWidth);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int numberOfLayers = ld.getNumberOfLayers();
            result = false;
            // As in applyFillColor, every layer is visited and any success makes the result true.
            for (int i = 0; i < numberOfLayers; i++) {
                if (!applyStrokeColor(ld.getDrawable(i), color, strokeWidth) && !result) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } else if (drawable instanceof RippleDrawable) {
            LayerDrawable ld = (RippleDrawable) drawable;
            int numberOfLayers = ld.getNumberOfLayers();
            result = false;
            for (int i = 0; i < numberOfLayers; i++) {
                if (!applyStrokeColor(ld.getDrawable(i), color, strokeWidth) && !result) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Static entry point for callers without the singleton; it is the same as
     * INSTANCE.applyAccentToActivity.
     */
    public static void applyToActivity(Activity activity) {
        INSTANCE.applyAccentToActivity(activity);
    }

    /**
     * Builds a two-layer drawable for a horizontal ProgressBar: a stroked, rounded track and a
     * rounded fill wrapped in a ClipDrawable. A 999 dp corner radius exceeds half of any normal
     * bar height, so both layers get fully rounded ends.
     */
    public static LayerDrawable buildProgressDrawable(Context context, int trackColor, int progressColor,
            int strokeColor) {
        float corners = dp(context, 999);
        int strokeW = dp(context, 1);
        GradientDrawable track = new GradientDrawable();
        track.setShape(0);
        track.setCornerRadius(corners);
        track.setColor(trackColor);
        track.setStroke(strokeW, strokeColor);
        GradientDrawable progress = new GradientDrawable();
        progress.setShape(0);
        progress.setCornerRadius(corners);
        progress.setColor(progressColor);
        ClipDrawable clip = new ClipDrawable(progress, 8388611, 1);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{track, clip});
        // ProgressBar looks up these ids to find the track and the layer whose level it sets; the
        // ClipDrawable shows the share of the fill that matches that level.
        ld.setId(0, android.R.id.background);
        ld.setId(1, android.R.id.progress);
        return ld;
    }

    /**
     * Default-argument variant: bit 4 of mask swaps progressColor for accentInkColor() and bit 8
     * swaps strokeColor for white. The track color is #22121212 whatever the mask.
     * styleProgressBar passes mask 2, where 2 & 4 and 2 & 8 are both 0, so its own color and
     * stroke are kept.
     */
    public static LayerDrawable buildProgressDrawable$default(ActivityHelper helper, Context context, int progressColor,
            int strokeColor, int mask) {
        int trackColor = Color.parseColor("#22121212");
        if ((mask & 4) != 0) {
            progressColor = accentInkColor();
        }
        if ((mask & 8) != 0) {
            strokeColor = -1;
        }
        return buildProgressDrawable(context, trackColor, progressColor, strokeColor);
    }

    /**
     * Transparent rounded rectangle used as an outline. When visible is false the stroke gets
     * width dp(0) and color 0, so nothing is drawn but the drawable still fills the background
     * slot.
     */
    public static GradientDrawable buildOutlineDrawable(Context context, boolean visible, int cornerRadiusDp,
            int strokeWidthDp, int strokeColor) {
        GradientDrawable drawable = StringUtils.newGradient(0);
        drawable.setCornerRadius(dp(context, cornerRadiusDp));
        drawable.setColor(0);
        drawable.setStroke(dp(context, !visible ? 0 : strokeWidthDp), !visible ? 0 : strokeColor);
        return drawable;
    }

    public static StateListDrawable buildStateDrawable(int shape, int cornerRadiusDp, int normalColor,
            int focusedColor, int pressedColor, Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose states match, so pressed must come before
        // focused and the empty state set must be last as the catch-all. Pressed and focused get a
        // 2 dp stroke, and the normal state gets 1 dp.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                buildCircleDrawable(shape, context, cornerRadiusDp, pressedColor, 2));
        drawable.addState(new int[]{android.R.attr.state_focused},
                buildCircleDrawable(shape, context, cornerRadiusDp, focusedColor, 2));
        drawable.addState(new int[0], buildCircleDrawable(shape, context, cornerRadiusDp, normalColor, 1));
        return drawable;
    }

    public static final GradientDrawable buildCircleDrawable(int shape, Context context, int cornerRadiusDp, int color,
            int strokeWidthDp) {
        GradientDrawable drawable = StringUtils.newGradient(shape);
        // Ovals (shape 1) take no corner radius
        if (shape != 1) {
            drawable.setCornerRadius(dp(context, cornerRadiusDp));
        }
        drawable.setColor(color);
        // The stroke is always white (-1); the caller only chooses its width.
        drawable.setStroke(dp(context, strokeWidthDp), -1);
        return drawable;
    }

    /**
     * Default-argument variant: each checked mask bit replaces one argument (0x8 gives a 1 dp
     * stroke, 0x10 a 2 dp focused stroke, 0x40 a blend of 0.12, and 0x80 and 0x100 drop the
     * overrides). Bits 1, 2, 4 and 0x20 are not checked, so those arguments are used as passed.
     */
    public static GradientDrawable buildAccentDrawable(Context context, boolean focused, int cornerRadiusDp,
            int strokeWidthDp, int focusedStrokeWidthDp, int alphaPercent, float blendFraction,
            Integer strokeColorOverride, Integer baseColorOverride, int mask) {
        if ((mask & 8) != 0) {
            strokeWidthDp = 1;
        }
        if ((mask & 0x10) != 0) {
            focusedStrokeWidthDp = 2;
        }
        if ((mask & 0x40) != 0) {
            blendFraction = 0.12F;
        }
        if ((mask & 0x80) != 0) {
            strokeColorOverride = null;
        }
        if ((mask & 0x100) != 0) {
            baseColorOverride = null;
        }
        int baseColor;
        // Without an override, the base color comes from parseColorOr with constant strings, which
        // gives opaque black.
        if (baseColorOverride != null) {
            baseColor = baseColorOverride;
        } else {
            getPalette();
            baseColor = parseColorOr("#000000", "#000000");
        }
        // alphaPercent is clamped to 0..100 and scaled to 0..255. For example, 50 gives 127.5
        // before roundToInt, and 150 is treated as 100, which gives 255.
        int normalColor = withAlpha(baseColor,
                IoUtils.roundToInt(MathUtils.clampInt(alphaPercent, 0, 100) / 100.0F * 255.0F));
        // The focused fill moves the base color toward white by blendFraction and keeps the same
        // alpha as the normal fill.
        int focusedColor = withAlpha(blendTowardsWhite(blendFraction, baseColor),
                IoUtils.roundToInt(MathUtils.clampInt(alphaPercent, 0, 100) / 100.0F * 255.0F));
        int strokeColor = strokeColorOverride != null ? strokeColorOverride.intValue() : -1;
        // Only the stroke width and the fill depend on focused; the stroke color is the override
        // or white.
        int strokeWidth = focused ? focusedStrokeWidthDp : strokeWidthDp;
        GradientDrawable drawable = StringUtils.newGradient(0);
        drawable.setCornerRadius(dp(context, cornerRadiusDp));
        drawable.setColor(focused ? focusedColor : normalColor);
        drawable.setStroke(dp(context, strokeWidth), strokeColor);
        return drawable;
    }

    /**
     * Converts dp to pixels using the display density; at density 2.0, 16 dp becomes 32.0, which
     * is passed to roundToInt.
     */
    public static int dp(Context context, int value) {
        return IoUtils.roundToInt(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Resolves parseColorOr of #FFFFFF, which is opaque white.
     */
    public static int accentInkColor() {
        getPalette();
        return parseColorOr("#FFFFFF", "#FFFFFF");
    }

    /**
     * Returns the cached palette, or creates and stores one on the first call so later calls reuse
     * it.
     */
    public static AccentPalette getPalette() {
        AccentPalette palette = ActivityHelper.cachedPalette;
        if (palette != null) {
            return palette;
        }
        return ActivityHelper.cachedPalette = new AccentPalette();
    }

    /**
     * Moves each of red, green and blue the fraction factor of the way to 255 and keeps alpha,
     * with factor clamped to 0..1. With factor 0.12 and red 100, the gap of 155 times 0.12 is
     * 18.6, which roundToInt turns into a whole step added to 100. A factor of 0 leaves the color
     * unchanged and 1 gives white.
     */
    public static int blendTowardsWhite(float factor, int color) {
        float f = MathUtils.clampFloat(factor, 0.0F, 1.0F);
        int r = Color.red(color);
        int blendedR = IoUtils.roundToInt((255 - Color.red(color)) * f) + r;
        int g = Color.green(color);
        int blendedG = IoUtils.roundToInt((255 - Color.green(color)) * f) + g;
        int b = Color.blue(color);
        int blendedB = IoUtils.roundToInt((255 - Color.blue(color)) * f) + b;
        return Color.argb(Color.alpha(color), MathUtils.clampInt(blendedR, 0, 255), MathUtils.clampInt(blendedG, 0, 255),
                MathUtils.clampInt(blendedB, 0, 255));
    }

    /**
     * Normalizes a hex color to #RRGGBB or #AARRGGBB in upper case. It returns null for blank text
     * or for a digit count other than 3, 4, 6 or 8. Digits are not checked here; parseColorOr
     * catches whatever Color.parseColor rejects.
     */
    public static String normalizeHex(String raw) {
        String s = StringsKt.trim(raw).toString();
        if (s == null) {
            s = "";
        }
        if (StringsKt.isBlank(s)) {
            return null;
        }
        // A 0x prefix in either case becomes #, and a # is added if missing, so 0xabc, #abc and
        // abc all reduce to the digits abc.
        if (StringsKt.startsWith(s, "0x", true)) {
            s = "#".concat(s.substring(2));
        }
        String hex = (!StringsKt.startsWith(s, "#", false) ? "#".concat(s) : s).substring(1);
        int length = hex.length();
        // Short forms double each digit, so abc becomes aabbcc and f0c8 becomes ff00cc88; lengths
        // 6 and 8 pass through unchanged.
        if (length != 3) {
            if (length != 4) {
                if (length != 6 && length != 8) {
                    return null;
                }
            } else {
                ArrayList list = new ArrayList<>(hex.length());
                for (int i = 0; i < hex.length(); i++) {
                    char c = hex.charAt(i);
                    list.add("" + c + c);
                }
                hex = CollectionsKt.joinToString(list, "", "", "", -1, "...", null);
            }
        } else {
            ArrayList list = new ArrayList<>(hex.length());
            for (int i = 0; i < hex.length(); i++) {
                char c = hex.charAt(i);
                list.add("" + c + c);
            }
            hex = CollectionsKt.joinToString(list, "", "", "", -1, "...", null);
        }
        // Locale.ROOT keeps upper-casing the same on every device locale; 0xabc ends as #AABBCC.
        return "#".concat(hex.toUpperCase(Locale.ROOT));
    }

    /**
     * Parses raw as a color, falling back to fallback and then to #FFFFFF when a string does not
     * normalize. Text of a valid length with non-hex digits, such as GGG, normalizes to #GGGGGG,
     * makes Color.parseColor throw, and ends in the catch as white.
     */
    public static int parseColorOr(String raw, String fallback) {
        String normalized = normalizeHex(raw);
        if (normalized == null) {
            normalized = normalizeHex(fallback);
            if (normalized == null) {
                normalized = "#FFFFFF";
            }
        }
        int color;
        try {
            color = Color.parseColor(normalized);
        } catch (Exception e) {
            color = Color.parseColor("#FFFFFF");
        }
        return color;
    }

    /**
     * Styles a ProgressBar white regardless of the accent. A null bar is ignored, and each of the
     * two steps is guarded separately so a failing tint call does not stop the drawable from being
     * set.
     */
    public static void styleProgressBarWhite(ProgressBar bar, Context context) {
        if (bar == null) {
            return;
        }
        // Track color is white at alpha 95 of 255.
        int track = Color.argb(95, Color.red(-1), Color.green(-1), Color.blue(-1));
        try {
            bar.setProgressTintList(ColorStateList.valueOf(-1));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(track));
            bar.setIndeterminateTintList(ColorStateList.valueOf(-1));
        } catch (Exception e) {}
        try {
            // Stroke color 0 is fully transparent, so the track shows no outline.
            bar.setProgressDrawable(buildProgressDrawable(context, track, -1, 0));
        } catch (Exception e) {}
    }

    /**
     * Replaces the alpha of color with alpha clamped to 0..255, keeping red, green and blue.
     */
    public static int withAlpha(int color, int alpha) {
        return Color.argb(MathUtils.clampInt(alpha, 0, 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Always yields alpha 255: 100 clamped to 0..100, divided by 100 and multiplied by 255 is
     * 255.0 before roundToInt.
     */
    public static int fullOpacity(int color) {
        return withAlpha(color, IoUtils.roundToInt(MathUtils.clampInt(100, 0, 100) / 100.0F * 255.0F));
    }

    // The view's tag selects the accent treatment: accentFill, accentStroke<width>, accentText or accentProgress
    public final void applyAccentTo(View view, AccentPalette palette) {
        // Tags are compared after trimming and without regard to case; a missing tag becomes an
        // empty string, which matches no branch.
        Object tag = view.getTag();
        String raw;
        String tagText;
        if (tag != null && (raw = tag.toString()) != null) {
            tagText = StringsKt.trim(raw).toString();
        } else {
            tagText = null;
        }
        if (tagText == null) {
            tagText = "";
        }
        // Only the first matching key applies, checked in the order fill, stroke, text, progress,
        // so a tag holding both accentFill and accentText gets only the fill.
        if (StringsKt.contains(tagText, "accentFill", true)) {
            // ImageButton derives from ImageView, not Button, so it needs its own branch.
            if (view instanceof ImageButton) {
                ImageButton button = (ImageButton) view;
                Context context = button.getContext();
                int color = parseColorOr("#000000", "#000000");
                int normalColor = fullOpacity(color);
                int pressedColor = fullOpacity(color);
                int focusedColor = fullOpacity(blendTowardsWhite(0.12F, color));
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                int width;
                int height;
                int shape;
                // Nearly square buttons become ovals
                if (layoutParams != null && (width = layoutParams.width) > 0 && (height = layoutParams.height) > 0
                        && Math.abs(width - height) <= dp(context, 8)) {
                    // Both sizes must be explicit positive values, so MATCH_PARENT and
                    // WRAP_CONTENT fall through to a rounded rectangle. At density 2.0, a 96 by
                    // 104 px button differs by 8 px, within dp(8) of 16, so it becomes an oval.
                    shape = 1;
                } else {
                    shape = 0;
                }
                // The 999 radius passed for ovals goes unused, because buildCircleDrawable skips
                // the corner radius for shape 1.
                button.setBackground(buildStateDrawable(shape, shape != 0 ? 999 : 16, normalColor, focusedColor,
                        pressedColor, context));
                try {
                    button.setImageTintList(ColorStateList.valueOf(parseColorOr("#FFFFFF", "#FFFFFF")));
                } catch (Exception e) {}
            } else if (view instanceof Button) {
                Button button = (Button) view;
                Context context = button.getContext();
                int color = parseColorOr("#000000", "#000000");
                int normalColor = fullOpacity(color);
                int pressedColor = fullOpacity(color);
                int focusedColor = fullOpacity(blendTowardsWhite(0.12F, color));
                // getHeight() is 0 before layout, so an unmeasured button gets a radius of 22 dp;
                // a measured button at most 42 dp tall gets 16 dp.
                button.setBackground(buildStateDrawable(0,
                        button.getHeight() > 0 && button.getHeight() <= dp(context, 42) ? 16 : 22, normalColor,
                        focusedColor, pressedColor, context));
                button.setTextColor(parseColorOr("#FFFFFF", "#FFFFFF"));
            } else {
                // Other views keep their background shape. applyFillColor recolors any
                // GradientDrawable inside it, and only when none is found is the whole mutated
                // background tinted through DrawableCompat.
                int color = fullOpacity(parseColorOr("#000000", "#000000"));
                Drawable background = view.getBackground();
                if (background != null) {
                    if (applyFillColor(background, color)) {
                        view.invalidate();
                    } else {
                        try {
                            Drawable drawable = DrawableCompat.wrap(background.mutate());
                            DrawableCompat.setTint(drawable, color);
                            view.setBackground(drawable);
                        } catch (Exception e) {}
                    }
                }
            }
        } else if (StringsKt.contains(tagText, "accentStroke", true)) {
            // The text after accentStroke is the width: accentStroke3 gives 3, while accentStroke
            // alone or a non-number such as accentStrokeThick gives 2. The width reaches
            // applyStrokeColor in pixels, and the stroke color is always white.
            Integer parsedWidth = StringsKt.toIntOrNull(StringsKt.substringAfter(tagText, "accentStroke", "2"));
            int strokeWidth = parsedWidth != null ? parsedWidth.intValue() : 2;
            Drawable background = view.getBackground();
            view.getContext();
            applyStrokeColor(background, -1, strokeWidth);
            view.invalidate();
        } else if (StringsKt.contains(tagText, "accentText", true) && view instanceof TextView) {
            ((TextView) view).setTextColor(parseColorOr("#FFFFFF", "#FFFFFF"));
        } else if (StringsKt.contains(tagText, "accentProgress", true) && view instanceof ProgressBar) {
            styleProgressBar((ProgressBar) view, view.getContext());
        }
        // Independent of the tag, every EditText gets a white background tint and every
        // ProgressBar gets the accent progress styling.
        if (view instanceof EditText) {
            try {
                View editText = (EditText) view;
                view.getContext();
                editText.setBackgroundTintList(ColorStateList.valueOf(-1));
            } catch (Exception e) {}
        } else if (view instanceof ProgressBar) {
            styleProgressBar((ProgressBar) view, view.getContext());
        }
        // Children are styled depth first with the same palette, so one call on the root covers
        // the whole tree.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyAccentTo(viewGroup.getChildAt(i), palette);
            }
        }
    }

    /**
     * A failing BaseUrl.initialize is ignored so the styling still runs. The walk starts from the
     * decor view's root, and like any view change it must run on the UI thread.
     */
    public final void applyAccentToActivity(Activity activity) {
        try {
            BaseUrl.initialize(activity.getApplicationContext());
        } catch (Exception e) {}
        AccentPalette palette = getPalette();
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                View rootView = decorView.getRootView();
                if (rootView != null) {
                    applyAccentTo(rootView, palette);
                }
            }
        }
    }

    /**
     * Gives a ProgressBar white progress and indeterminate tints over a dark translucent track
     * tint, then sets a built drawable with a white stroke. A null bar is ignored, and each step's
     * exceptions are swallowed separately.
     */
    public final void styleProgressBar(ProgressBar bar, Context context) {
        if (bar == null) {
            return;
        }
        int color = accentInkColor();
        try {
            bar.setProgressTintList(ColorStateList.valueOf(color));
            // The background tint is grey 18,18,18 at alpha 160, while the drawable set below uses
            // its own #22121212 track.
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.argb(160, 18, 18, 18)));
            bar.setIndeterminateTintList(ColorStateList.valueOf(color));
        } catch (Exception e) {}
        try {
            bar.setProgressDrawable(buildProgressDrawable$default(this, context, color, -1, 2));
        } catch (Exception e) {}
    }
}
