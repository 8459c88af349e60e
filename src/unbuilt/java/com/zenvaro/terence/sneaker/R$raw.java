/*
 * Two raw resource IDs, 2131820544 and 2131820545, for use with Resources.openRawResource.
 */
package com.zenvaro.terence.sneaker;

public final class R$raw {
  public static int beep = 2131820544;
  
  public static int ic_wx_code = 2131820545;
}
