/*
 * Holds static int IDs for style and theme resources, for use wherever Android takes a style ID,
 * such as Context.setTheme. Unlike the other ID classes here, field order does not match value
 * order, so the order in the source says nothing about numeric order.
 */
package com.zenvaro.terence.sneaker;

public final class R$style {
  public static int AppTheme_AppBarOverlay = 2131951630;
  
  public static int AppTheme_Blue = 2131951631;
  
  public static int AppTheme_Dark = 2131951632;
  
  public static int AppTheme_Dialog = 2131951633;
  
  public static int AppTheme_Green = 2131951634;
  
  public static int AppTheme_Green_NoActionBar = 2131951635;
  
  public static int AppTheme_NoActionBar = 2131951636;
  
  public static int AppTheme_Pink = 2131951637;
  
  public static int AppTheme_PopupOverlay = 2131951638;
  
  public static int BottomBarTextStyle = 2131951924;
  
  public static int CheckBox_Style = 2131951929;
  
  public static int CheckBox_White = 2131951930;
  
  public static int CommonButtonStyle = 2131951931;
  
  public static int ErrorText = 2131951950;
  
  public static int HintText = 2131951963;
  
  public static int MessageBadge = 2131951991;
  
  public static int PatternView = 2131951992;
  
  public static int PatternView_Holo = 2131951993;
  
  public static int PatternView_Holo_Light = 2131951994;
  
  public static int PickThrowBadge = 2131951995;
  
  public static int ProStyle = 2131952042;
  
  public static int ProgressBar_White = 2131952043;
  
  public static int Ripple_Style = 2131952044;
  
  /**
   * Theme_AppCompat_Translucent_Green is 2131952277, yet the next field,
   * Theme_App_MinimalSplash_Dark, is lower at 2131952253, so values here are not ascending.
   */
  public static int Theme_AppCompat_Translucent_Green = 2131952277;
  
  public static int Theme_AppCompat_Translucent_Pink = 2131952278;
  
  public static int Theme_App_MinimalSplash_Dark = 2131952253;
  
  public static int Theme_App_MinimalSplash_Light = 2131952254;
  
  public static int Theme_Dialog = 2131952483;
  
  public static int Theme_Status_Bar_Home = 2131952484;
  
  /**
   * Theme_Transparent (2131952367) and ThemeCompatDialog (2131952368) are adjacent in value,
   * though other fields sit between them in the source.
   */
  public static int Theme_Transparent = 2131952367;
  
  public static int Theme_Transparent_Status_Bar_Blue = 2131952485;
  
  public static int Theme_Transparent_Status_Bar_Green = 2131952486;
  
  public static int Theme_Transparent_Status_Bar_Pink = 2131952487;
  
  public static int ThemeCompatDialog = 2131952368;
  
  /**
   * The lowercase-named styles come last and have the highest values, from 2131952897 to
   * 2131952902.
   */
  public static int custom_dialog = 2131952897;
  
  public static int menuStyle = 2131952899;
  
  public static int share_anim = 2131952902;
}
