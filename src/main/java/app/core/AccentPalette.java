package app.core;

/**
 * The accent palette ActivityHelper creates once and hands to applyAccentTo; the colours themselves
 * are read through ActivityHelper's accent helpers.
 */
public final class AccentPalette {
}
