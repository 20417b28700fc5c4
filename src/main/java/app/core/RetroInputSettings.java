/*
 * Stores per-profile controller button mappings in the "retro_input_settings" shared preferences
 * and supplies the button labels and display names for each console profile. Every public method
 * that takes a profile passes it through normalizeProfile first, so aliases, case and stray
 * characters all map to the same preference keys and label sets. Mappings are ints stored under
 * "key_<profile>_<button>", and a missing mapping reads as 0.
 */
package app.core;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public abstract class RetroInputSettings {
    private static final String PREFS = "retro_input_settings";
    private static final String KEY_ACTIVE_PROFILE = "active_profile";
    private static final String DEFAULT_PROFILE = "snes";

    /**
     * The profiles the input settings offer.
     */
    public static final List profiles = ListUtils.listOf(new String[]{"ps1", "snes", "nes", "gba", "mastersystem"});

    public static final List buttonLabels = ListUtils.listOf(new String[]{"D-Pad ↑", "D-Pad ↓", "D-Pad ←", "D-Pad →", "A / Principal", "B / Secundário", "Start", "Select", "X", "Y", "L1 / L", "R1 / R", "L2", "R2", "L3", "R3"});
    /**
     * Button ids index into the returned list, so its size caps which ids getMappedKey accepts for
     * that profile: nes and mastersystem have 8, gba has 10, snes and megadrive have 12, n64 has
     * 14 and ps1 has 16.
     */
    public static final List getButtonLabels(String profile) {
        String normalized = normalizeProfile(profile);
        switch (normalized) {
            case "ps1":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "X", "Bolinha", "Start", "Select", "Quadrado", "Triângulo", "L1", "R1", "L2", "R2", "L3", "R3"});
            case "snes":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "A", "B", "Start", "Select", "X", "Y", "L", "R"});
            case "nes":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "A", "B", "Start", "Select"});
            case "gba":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "A", "B", "Start", "Select", "L", "R"});
            case "megadrive":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "A", "B", "Start", "Mode", "X", "Y", "Z", "C"});
            case "mastersystem":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "Botão 2", "Botão 1", "Start", "Pause"});
            case "n64":
                return ListUtils.listOf(new String[]{"Direcional ↑", "Direcional ↓", "Direcional ←", "Direcional →", "A", "B", "Start", "Z / Select", "C ←", "C →", "L", "R", "C ↑", "C ↓"});
            default:
                // Unknown profiles get the first eight generic labels: the four directions plus A,
                // B, Start and Select.
                return kotlin.collections.CollectionsKt.take(buttonLabels, 8);
        }
    }

    public static final String getActiveProfile(Context ctx) {
        // The null check covers a stored null value, and the result is normalized again so any
        // stored spelling still maps to its canonical profile.
        String saved = ctx.getSharedPreferences(PREFS, 0).getString(KEY_ACTIVE_PROFILE, DEFAULT_PROFILE);
        if (saved == null) {
            saved = DEFAULT_PROFILE;
        }
        return normalizeProfile(saved);
    }

    public static final int getMappedKey(Context ctx, int buttonId, String profile) {
        // Ids outside the profile's label list, or at 16 and above, read as 0 without touching
        // preferences, the same value an unmapped button reads as. Example: nes with id 9 returns
        // 0 because its list has 8 entries.
        if (!(buttonId >= 0 && buttonId < getButtonLabels(profile).size() && buttonId < 16)) {
            return 0;
        }
        return ctx.getSharedPreferences(PREFS, 0).getInt(buttonKey(buttonId, profile), 0);
    }

    public static final String normalizeProfile(String profile) {
        // Trims, lower-cases with Locale.ROOT so the result does not depend on the device
        // language, then turns each character outside a-z, 0-9, _ and - into _. Example: " Super
        // Nintendo " becomes "super nintendo", then "super_nintendo", which maps to "snes".
        String normalized = kotlin.text.StringsKt.trim((CharSequence) profile).toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");
        String normalized2 = new Regex("[^a-z0-9_-]").replace(normalized, "_");
        // A blank input, such as an all-space string that trims to empty, falls back to snes.
        if (kotlin.text.StringsKt.isBlank(normalized2)) {
            normalized2 = DEFAULT_PROFILE;
        }
        switch (normalized2) {
            case "ps1":
            case "psx":
            case "playstation-1":
            case "playstation_1":
            case "playstation":
                return "ps1";
            case "snes":
            case "super-nintendo":
            case "super_nintendo":
            case "sfc":
                return "snes";
            case "nes":
            case "nintendo":
            case "nintendinho":
            case "famicom":
                return "nes";
            case "gba":
            case "game-boy-advance":
            case "game_boy_advance":
            case "gameboyadvance":
                return "gba";
            case "mastersystem":
            case "master-system":
            case "master_system":
            case "sms":
                return "mastersystem";
            default:
                // Names without an alias, such as megadrive or n64, pass through unchanged, so
                // they keep their own label sets and preference keys.
                return normalized2;
        }
    }

    public static final void setActiveProfile(Context ctx, String profile) {
        ctx.getSharedPreferences(PREFS, 0).edit().putString(KEY_ACTIVE_PROFILE, normalizeProfile(profile)).apply();
    }

    /**
     * Full defaults: every saved mapping of every profile and the active profile are removed, so
     * all buttons read as unmapped and the profile falls back to "snes".
     */
    public static final void restoreDefaults(Context ctx, String slug) {
        ctx.getSharedPreferences(PREFS, 0).edit().clear().apply();
    }

    /**
     * Normalizing here means "PSX" and "ps1" share one key: button 3 of either is stored as
     * "key_ps1_3".
     */
    public static final String buttonKey(int buttonId, String profile) {
        return "key_" + normalizeProfile(profile) + '_' + buttonId;
    }

    public static final String getProfileName(String profile) {
        String label;
        String normalized = normalizeProfile(profile);
        switch (normalized) {
            case "snes":
                label = "Super Nintendo";
                break;
            case "nes":
                label = "Nintendo";
                break;
            case "gba":
                label = "GBA";
                break;
            case "ps1":
                label = "PS1";
                break;
            case "megadrive":
                label = "Mega Drive";
                break;
            case "n64":
                label = "Nintendo 64";
                break;
            case "mastersystem":
                label = "Master System";
                break;
            // Any name without its own label, including unrecognized profiles, is shown as
            // "Controle".
            default:
                label = "Controle";
                break;
        }
        return label;
    }
}
