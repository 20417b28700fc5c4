/*
 * Maps color resource names to int ids. Resources.getColor turns an id into an ARGB value, while
 * passing the id itself to setBackgroundColor would use the id's own bits as the color.
 */
package com.pribenia.flix;

public final class R$color {
  public static int borderColorPrimary = 0x7f060021;

  public static int buttonColorPrimary = 0x7f060028;

  public static int premium4_bg = 0x7f060085;

  public static int premium4_bg_dark = 0x7f060086;

  public static int premium4_border = 0x7f060087;

  public static int premium4_focus = 0x7f060088;

  public static int premium4_header_icon_tint = 0x7f060089;

  public static int premium4_surface = 0x7f06008a;

  public static int surfaceDarkPrimary = 0x7f060099;

  public static int transparent = 0x7f0600a2;

  private R$color() {}
}
