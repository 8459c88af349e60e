/*
 * Maps each layout name to an int resource ID for Android APIs that take a layout ID, such as
 * LayoutInflater.inflate or Activity.setContentView. The class only holds static fields and
 * computes nothing. Fields are in alphabetical name order, and their values rise in that same
 * order, so sorting by name or by value gives one sequence. The fields are static but not final,
 * so they are not compile-time constants: code that uses them reads the field value at run time
 * instead of having the number copied in.
 */
package com.zenvaro.terence.sneaker;

/**
 * The class has no members apart from these fields, so it serves only as a namespace of IDs: each
 * field's value is the key to one layout, and the field name is how code refers to it.
 */
public final class R$layout {
  /**
   * Values from here down to adapter_video_preview form one unbroken run, each exactly one above
   * the previous; for example activity_api_test is 2131492892 + 1 = 2131492893.
   */
  public static int activity_account_delete = 2131492892;
  
  public static int activity_api_test = 2131492893;
  
  public static int activity_app_fingerprint = 2131492894;
  
  public static int activity_app_patternlock = 2131492895;
  
  public static int activity_bottle_picker = 2131492896;
  
  public static int activity_buy_premium = 2131492897;
  
  public static int activity_camera = 2131492898;
  
  public static int activity_cancel_premium = 2131492899;
  
  public static int activity_change_icon = 2131492900;
  
  public static int activity_chat_detail = 2131492901;
  
  public static int activity_chat_image_detail = 2131492902;
  
  public static int activity_chat_image_pager = 2131492903;
  
  public static int activity_chat_image_thumbnail = 2131492904;
  
  public static int activity_chat_list = 2131492905;
  
  public static int activity_chat_test = 2131492906;
  
  public static int activity_check_code = 2131492907;
  
  public static int activity_cloud_setting = 2131492908;
  
  public static int activity_cover_set = 2131492909;
  
  public static int activity_custom_dir_picker = 2131492910;
  
  public static int activity_device_migrate = 2131492911;
  
  public static int activity_dianwan_info = 2131492912;
  
  public static int activity_dianwan_loading = 2131492913;
  
  public static int activity_dianwan_webview = 2131492914;
  
  public static int activity_directory_lock = 2131492915;
  
  public static int activity_directory_lock_set = 2131492916;
  
  public static int activity_directory_picker = 2131492917;
  
  public static int activity_disguise_setting = 2131492918;
  
  public static int activity_edit_message = 2131492919;
  
  public static int activity_file_info = 2131492920;
  
  public static int activity_find_back_img = 2131492921;
  
  public static int activity_flabby_bird = 2131492922;
  
  public static int activity_get_back_pattern = 2131492923;
  
  public static int activity_googlepay_test = 2131492924;
  
  public static int activity_hide_success = 2131492925;
  
  public static int activity_home = 2131492926;
  
  public static int activity_image_picker = 2131492927;
  
  public static int activity_image_preview = 2131492928;
  
  public static int activity_info = 2131492929;
  
  public static int activity_intermediate_ad = 2131492930;
  
  public static int activity_lock_setting = 2131492931;
  
  public static int activity_login_dialog = 2131492932;
  
  public static int activity_login_register = 2131492933;
  
  public static int activity_media_preview = 2131492934;
  
  public static int activity_motto_edit = 2131492935;
  
  public static int activity_new_device = 2131492936;
  
  public static int activity_nickname_edit = 2131492937;
  
  public static int activity_old_device = 2131492938;
  
  public static int activity_pattern_prefer = 2131492939;
  
  /**
   * The digit in activity_player2 is part of the name only; its value 2131492940 just continues
   * the run, one above activity_pattern_prefer.
   */
  public static int activity_player2 = 2131492940;
  
  public static int activity_premium_state = 2131492941;
  
  public static int activity_premium_trial = 2131492942;
  
  public static int activity_privacy_hint = 2131492943;
  
  public static int activity_request_permission = 2131492944;
  
  public static int activity_request_sdcard_write = 2131492945;
  
  public static int activity_restore_backup = 2131492946;
  
  public static int activity_select_pay_type = 2131492947;
  
  public static int activity_select_type = 2131492948;
  
  public static int activity_setting_preference = 2131492949;
  
  public static int activity_transfer_list = 2131492950;
  
  public static int activity_user_info = 2131492951;
  
  public static int activity_user_profile = 2131492952;
  
  public static int activity_username_update = 2131492953;
  
  public static int activity_video_picker = 2131492954;
  
  public static int activity_web_view = 2131492955;
  
  public static int activity_wx_subscribe = 2131492956;
  
  /**
   * The adapter_ entries carry on directly from the activity_ entries: activity_wx_subscribe is
   * 2131492956 and adapter_change_icon is 2131492957, so the prefix changes nothing about how
   * values are numbered.
   */
  public static int adapter_change_icon = 2131492957;
  
  public static int adapter_change_icon_header = 2131492958;
  
  public static int adapter_chat_image_detail = 2131492959;
  
  public static int adapter_chat_image_thumbnail = 2131492960;
  
  public static int adapter_chat_list = 2131492961;
  
  public static int adapter_dir_detail = 2131492962;
  
  public static int adapter_directory = 2131492963;
  
  public static int adapter_function_ad = 2131492964;
  
  public static int adapter_function_core = 2131492965;
  
  public static int adapter_function_header = 2131492966;
  
  public static int adapter_function_question = 2131492967;
  
  public static int adapter_hint_lock = 2131492968;
  
  public static int adapter_item_directory = 2131492969;
  
  public static int adapter_item_image = 2131492970;
  
  public static int adapter_item_video = 2131492971;
  
  public static int adapter_message_time = 2131492972;
  
  public static int adapter_msg_img_incoming = 2131492973;
  
  public static int adapter_msg_img_outgoing = 2131492974;
  
  public static int adapter_msg_text_incoming = 2131492975;
  
  public static int adapter_msg_text_outgoing = 2131492976;
  
  public static int adapter_msg_type_unknown = 2131492977;
  
  public static int adapter_player = 2131492978;
  
  public static int adapter_pop_menu = 2131492979;
  
  public static int adapter_recycler_bin = 2131492980;
  
  public static int adapter_set_cover = 2131492981;
  
  public static int adapter_transfer_list = 2131492982;
  
  public static int adapter_video_preview = 2131492983;
  
  /**
   * The run breaks here: adapter_video_preview is 2131492983 and this field is 2131493011, so none
   * of the 27 values between them belongs to any field of this class, and code that matches an ID
   * against these fields finds no name for them.
   */
  public static int dialog_five_star_rate = 2131493011;
  
  public static int dialog_icon_with_title = 2131493012;
  
  public static int dialog_text_with_icon = 2131493013;
  
  public static int dialog_theme_picker = 2131493014;
  
  public static int dialog_unhide_path_choose = 2131493015;
  
  /**
   * Another jump, from 2131493015 to 2131493024, so IDs cannot be assumed to be consecutive across
   * prefixes.
   */
  public static int feed_ad_dialog = 2131493024;
  
  public static int fingerprint_dialog_container = 2131493025;
  
  public static int fingerprint_dialog_content = 2131493026;
  
  /**
   * One value is skipped: fingerprint_dialog_content is 2131493026 and this field is 2131493028,
   * so 2131493027 has no field here.
   */
  public static int fragment_account_input = 2131493028;
  
  public static int fragment_account_verify = 2131493029;
  
  public static int fragment_function = 2131493030;
  
  public static int fragment_pattern_preference2 = 2131493031;
  
  public static int fragment_transfer_list = 2131493032;
  
  public static int fragment_user = 2131493033;
  
  /**
   * Jumps from 2131493033 to 2131493037, leaving three values with no field.
   */
  public static int item_priviledge_info = 2131493037;
  
  public static int item_video_thumbnail = 2131493038;
  
  public static int layout_actionbar2 = 2131493039;
  
  public static int layout_custom_toast = 2131493040;
  
  public static int layout_directory_lock = 2131493042;
  
  /**
   * These two playback-control layouts have adjacent values, 2131493043 and 2131493044; the
   * trailing 2 only makes the names differ.
   */
  public static int layout_exo_playback_control = 2131493043;
  
  public static int layout_exo_playback_control2 = 2131493044;
  
  public static int layout_hint_lock = 2131493045;
  
  public static int layout_inout_layout = 2131493046;
  
  public static int layout_loadingdialog = 2131493047;
  
  public static int layout_loadingview = 2131493048;
  
  public static int layout_migrate = 2131493049;
  
  public static int layout_mini_floppy = 2131493050;
  
  public static int layout_mini_home = 2131493051;
  
  public static int layout_mini_lock = 2131493052;
  
  /**
   * Skips 2131493053: layout_mini_lock is 2131493052 and this field is 2131493054.
   */
  public static int layout_pop_menu = 2131493054;
  
  public static int layout_premium = 2131493055;
  
  public static int layout_splash2 = 2131493056;
  
  public static int layout_splash_minimal = 2131493057;
  
  public static int layout_tab = 2131493058;
  
  public static int layout_tool_bar = 2131493059;
  
  public static int layout_touch_imageview = 2131493060;
  
  public static int layout_whisper_ad = 2131493061;
  
  /**
   * The largest jump in the class, from 2131493061 to 2131493148, a difference of 87.
   */
  public static int pl_base_pattern_activity = 2131493148;
  
  /**
   * Highest value in the class, 2131493168, which is 20 above pl_base_pattern_activity, so the
   * ascending order holds through the last field.
   */
  public static int select_dialog_singlechoice = 2131493168;
}
