/*
 * Maps style names to ids; setTheme with a theme id affects only views inflated after the call.
 */
package com.pribenia.flix;

public final class R$style {
  public static int Premium4HomeButton = 0x7f1300cf;

  public static int TheFull_HomeIconButton = 0x7f130136;

  public static int TheFull_HomeMenuButton = 0x7f130137;

  public static int Theme_Black_NoTitleBar_Fullscreen = 0x7f13016d;

  private R$style() {}
}
