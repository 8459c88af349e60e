/*
 * Holds five XML resource IDs for use with Resources.getXml; 2132082691, which lies between
 * file_paths and network_security_config, has no field.
 */
package com.zenvaro.terence.sneaker;

public final class R$xml {
  public static int file_paths = 2132082690;
  
  public static int network_security_config = 2132082692;
  
  public static int passlock_preferences = 2132082693;
  
  public static int pref_general = 2132082694;
  
  public static int provider_paths = 2132082695;
}
