/*
 * Holds one raw resource id, read via Resources.openRawResource; R$drawable.ps1 is a different id.
 */
package com.pribenia.flix;

public final class R$raw {
  public static int ps1 = 0x7f110004;

  private R$raw() {}
}
