/*
 * Holds one dimension id, read in pixels through Resources.getDimensionPixelSize.
 */
package com.pribenia.flix;

public final class R$dimen {
  public static int epg_container_height = 0x7f07005d;

  private R$dimen() {}
}
