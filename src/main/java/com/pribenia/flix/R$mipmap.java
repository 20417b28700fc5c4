/*
 * Holds the launcher icon id; its 0x7f0f prefix keeps it apart from drawable ids.
 */
package com.pribenia.flix;

public final class R$mipmap {
  public static int ic_launcher = 0x7f0f0000;

  private R$mipmap() {}
}
