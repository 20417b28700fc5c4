/*
 * Maps XML resource names to ids, readable through Resources.getXml as a parser.
 */
package com.pribenia.flix;

public final class R$xml {
  public static int device_admin_sleep = 0x7f160000;

  public static int file_paths = 0x7f160001;

  public static int network_security_config = 0x7f160002;

  private R$xml() {}
}
