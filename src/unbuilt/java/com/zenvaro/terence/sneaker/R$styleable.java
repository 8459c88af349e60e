/*
 * Holds attribute sets for custom views: each int[] lists attribute resource IDs, and each int
 * field named Set_attr is that attribute's position within its array. Code that reads a view's
 * attributes passes the array to Context.obtainStyledAttributes and then reads the returned
 * TypedArray at the index constant, so an array's order and its index fields must agree. In every
 * array shown the IDs rise, and the indices run 0, 1, 2 and so on without gaps.
 */
package com.zenvaro.terence.sneaker;

public final class R$styleable {
  /**
   * Two attributes: CircleImageView_border_color (0) picks 2130968733 and
   * CircleImageView_border_width (1) picks 2130968734.
   */
  public static int[] CircleImageView = new int[] { 2130968733, 2130968734 };
  
  public static int CircleImageView_border_color = 0;
  
  public static int CircleImageView_border_width = 1;
  
  /**
   * Twelve IDs, so valid indices are 0 through 11; CustomActionBar_title_color (10) selects
   * 2130970189 and CustomActionBar_view_divider (11) selects 2130970263, the last entry.
   */
  public static int[] CustomActionBar = new int[] { 
      2130969015, 2130969016, 2130969448, 2130969449, 2130969790, 2130969791, 2130969792, 2130969793, 
      2130969794, 2130969795, 2130970189, 2130970263 };
  
  public static int CustomActionBar_custom_background = 0;
  
  public static int CustomActionBar_custom_title = 1;
  
  public static int CustomActionBar_leftmenu1_drawable = 2;
  
  public static int CustomActionBar_leftmenu2_drawable = 3;
  
  public static int CustomActionBar_right_text = 4;
  
  public static int CustomActionBar_right_text_color = 5;
  
  public static int CustomActionBar_rightmenu1_drawable = 6;
  
  public static int CustomActionBar_rightmenu1_visible = 7;
  
  public static int CustomActionBar_rightmenu2_drawable = 8;
  
  public static int CustomActionBar_rightmenu2_visible = 9;
  
  public static int CustomActionBar_title_color = 10;
  
  public static int CustomActionBar_view_divider = 11;
  
  public static int[] CustomEditText = new int[] { 2130969030, 2130969141 };
  
  public static int CustomEditText_del_src = 0;
  
  public static int CustomEditText_et_font = 1;
  
  public static int[] CustomTextView = new int[] { 2130970228 };
  
  public static int CustomTextView_tv_font = 0;
  
  public static int[] LoadingView = new int[] { 2130969472, 2130969473 };
  
  public static int LoadingView_loadingText = 0;
  
  public static int LoadingView_loadingTextAppearance = 1;
  
  /**
   * Ten IDs, indices 0 to 9; LockPatternView_successColor (9) reads the last entry, 2130970002.
   */
  public static int[] LockPatternView = new int[] { 
      2130968666, 2130968667, 2130968847, 2130968848, 2130969077, 2130969078, 2130969132, 2130969693, 
      2130969783, 2130970002 };
  
  public static int LockPatternView_arrowUpDrawable = 0;
  
  public static int LockPatternView_aspect = 1;
  
  public static int LockPatternView_circleDrawable = 2;
  
  public static int LockPatternView_circleDrawableDefault = 3;
  
  public static int LockPatternView_dotDrawableDefault = 4;
  
  public static int LockPatternView_dotDrawableTouched = 5;
  
  public static int LockPatternView_errorColor = 6;
  
  public static int LockPatternView_pathColor = 7;
  
  public static int LockPatternView_regularColor = 8;
  
  public static int LockPatternView_successColor = 9;
  
  /**
   * A one-element array, so its only valid index is 0.
   */
  public static int[] PatternLockTheme = new int[] { 2130969696 };
  
  public static int PatternLockTheme_patternViewStyle = 0;
  
  /**
   * Nine IDs, indices 0 to 8; RadarView_sweepColor (8) maps to 2130970011.
   */
  public static int[] RadarView = new int[] { 
      2130968846, 2130968849, 2130969184, 2130969768, 2130969769, 2130969857, 2130969866, 2130969891, 
      2130970011 };
  
  public static int RadarView_circleColor = 0;
  
  public static int RadarView_circleNum = 1;
  
  public static int RadarView_flicker = 2;
  
  public static int RadarView_raindropColor = 3;
  
  public static int RadarView_raindropNum = 4;
  
  public static int RadarView_showCross = 5;
  
  public static int RadarView_showRaindrop = 6;
  
  public static int RadarView_speed = 7;
  
  public static int RadarView_sweepColor = 8;
  
  public static int[] TypeButton = new int[] { 2130968757, 2130968758 };
  
  public static int TypeButton_btnSize = 0;
  
  public static int TypeButton_btnType = 1;
}
