/*
 * Maps animation resource names to int ids for calls such as AnimationUtils.loadAnimation or
 * overridePendingTransition, where 0 stands for no animation.
 */
package com.pribenia.flix;

public final class R$anim {
  public static int epg_slide_up = 0x7f010018;

  public static int fade_in = 0x7f010019;

  public static int fade_out = 0x7f01001a;

  public static int focus_kids_scale = 0x7f01001b;

  public static int focus_scale = 0x7f01001c;

  public static int focus_scale_out = 0x7f01001d;

  public static int splash_bg_premium = 0x7f010021;

  public static int splash_logo_premium = 0x7f010022;

  public static int splash_text_premium = 0x7f010023;

  private R$anim() {}
}
