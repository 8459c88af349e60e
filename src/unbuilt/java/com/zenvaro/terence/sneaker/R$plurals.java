/*
 * Holds four plurals resource IDs, consecutive from 2131755008, for quantity-dependent strings
 * read with Resources.getQuantityString.
 */
package com.zenvaro.terence.sneaker;

public final class R$plurals {
  public static int format_time_d = 2131755008;
  
  public static int format_time_h = 2131755009;
  
  public static int format_time_m = 2131755010;
  
  public static int format_time_s = 2131755011;
}
