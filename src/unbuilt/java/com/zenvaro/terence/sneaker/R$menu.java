/*
 * Gives each menu resource a static int ID, for use where Android expects a menu resource, such as
 * MenuInflater.inflate; the ten values run consecutively from 2131623936 to 2131623945 in name
 * order.
 */
package com.zenvaro.terence.sneaker;

public final class R$menu {
  public static int menu_custom_dir = 2131623936;
  
  public static int menu_edit_user_info = 2131623937;
  
  public static int menu_picker = 2131623938;
  
  public static int menu_picker_folder = 2131623939;
  
  public static int menu_play = 2131623940;
  
  public static int menu_play_2 = 2131623941;
  
  public static int menu_play_only = 2131623942;
  
  public static int menu_preview_more = 2131623943;
  
  public static int menu_preview_more_without_hide = 2131623944;
  
  public static int menu_reycler_bin = 2131623945;
}
