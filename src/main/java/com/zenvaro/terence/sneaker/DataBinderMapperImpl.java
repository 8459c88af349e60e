/*
 * Builds Android data binding objects for this module's layouts: given an R.layout id and an
 * inflated root view, it picks and constructs the matching binding class. getDataBinder first
 * turns the resource id into a dense local id through INTERNAL_LAYOUT_ID_LOOKUP, then requires the
 * root view's tag to equal one exact string before building anything. getLayoutId goes the other
 * way, from that same tag string back to the R.layout id, through a HashMap held in a nested
 * class. convertBrIdToString turns small numeric ids into names such as "vm", and
 * collectDependencies supplies one more mapper from the androidx base adapters library. All tables
 * are filled in static initializers and only read afterwards, so no call order is required.
 */
package com.zenvaro.terence.sneaker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.databinding.ActivityAccountDeleteBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityApiTestBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityAppFingerprintBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityAppPatternlockBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityBuyPremiumBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityCancelPremiumBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityChangeIconBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityCloudSettingBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityCoverSetBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityCustomDirPickerBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDeviceMigrateBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDianwanInfoBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDianwanLoadingBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDianwanWebviewBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryDetailBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryLockBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryLockSetBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryPickerBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityDisguiseSettingBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityFileInfoBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityFindBackImgBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityFlabbyBirdBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityGetBackPatternBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityHideSuccessBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityHomeBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityImagePickerBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityIntermediateAdBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityLockSettingBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityLoginDialogBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityMediaPreviewBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityNewDeviceBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityNicknameEditBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityOldDeviceBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityPatternPreferBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityPlayer2BindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityPremiumStateBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityPrivacyHintBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityRecyclerBinBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityRequestPermissionBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityRequestSdcardWriteBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityRestoreBackupBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivitySelectPayTypeBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivitySelectTypeBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivitySettingPreferenceBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityTransferListBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityUserInfoBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityUserProfileBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityUsernameUpdateBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityVideoPickerBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityWebViewBindingImpl;
import com.zenvaro.terence.sneaker.databinding.ActivityWxSubscribeBindingImpl;
import com.zenvaro.terence.sneaker.databinding.FingerprintDialogContainerBindingImpl;
import com.zenvaro.terence.sneaker.databinding.FragmentDirectory2BindingImpl;
import com.zenvaro.terence.sneaker.databinding.FragmentFunctionBindingImpl;
import com.zenvaro.terence.sneaker.databinding.FragmentTransferListBindingImpl;
import com.zenvaro.terence.sneaker.databinding.FragmentUserBindingImpl;
import com.zenvaro.terence.sneaker.databinding.LayoutDirectoryLockBindingImpl;
import com.zenvaro.terence.sneaker.databinding.LayoutMigrateBindingImpl;
import com.zenvaro.terence.sneaker.databinding.LayoutSplash2BindingImpl;
import com.zenvaro.terence.sneaker.databinding.LayoutSplashMinimalBindingImpl;
import com.zenvaro.terence.sneaker.databinding.LayoutToolBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 61 and each constant has a distinct value. None may be 0, because
   * getDataBinder reads 0 from INTERNAL_LAYOUT_ID_LOOKUP as the sign that a resource id is absent,
   * so a layout given local id 0 would never reach its switch case.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTDELETE = 1;

  private static final int LAYOUT_ACTIVITYAPITEST = 2;

  private static final int LAYOUT_ACTIVITYAPPFINGERPRINT = 3;

  private static final int LAYOUT_ACTIVITYAPPPATTERNLOCK = 4;

  private static final int LAYOUT_ACTIVITYBUYPREMIUM = 5;

  private static final int LAYOUT_ACTIVITYCANCELPREMIUM = 6;

  private static final int LAYOUT_ACTIVITYCHANGEICON = 7;

  private static final int LAYOUT_ACTIVITYCLOUDSETTING = 8;

  private static final int LAYOUT_ACTIVITYCOVERSET = 9;

  private static final int LAYOUT_ACTIVITYCUSTOMDIRPICKER = 10;

  private static final int LAYOUT_ACTIVITYDEVICEMIGRATE = 11;

  private static final int LAYOUT_ACTIVITYDIANWANINFO = 12;

  private static final int LAYOUT_ACTIVITYDIANWANLOADING = 13;

  private static final int LAYOUT_ACTIVITYDIANWANWEBVIEW = 14;

  private static final int LAYOUT_ACTIVITYDIRECTORYLOCK = 15;

  private static final int LAYOUT_ACTIVITYDIRECTORYLOCKSET = 16;

  private static final int LAYOUT_ACTIVITYDIRECTORYPICKER = 17;

  private static final int LAYOUT_ACTIVITYDISGUISESETTING = 18;

  private static final int LAYOUT_ACTIVITYFILEINFO = 19;

  private static final int LAYOUT_ACTIVITYFINDBACKIMG = 20;

  private static final int LAYOUT_ACTIVITYFLABBYBIRD = 21;

  private static final int LAYOUT_ACTIVITYGETBACKPATTERN = 22;

  private static final int LAYOUT_ACTIVITYHIDESUCCESS = 23;

  /**
   * Worked example: the static block stores R.layout.activity_home against 24, so getDataBinder
   * switches on 24 and builds ActivityHomeBindingImpl once the root tag equals
   * "layout/activity_home_0".
   */
  private static final int LAYOUT_ACTIVITYHOME = 24;

  private static final int LAYOUT_ACTIVITYIMAGEPICKER = 25;

  private static final int LAYOUT_ACTIVITYINTERMEDIATEAD = 26;

  private static final int LAYOUT_ACTIVITYLOCKSETTING = 27;

  private static final int LAYOUT_ACTIVITYLOGINDIALOG = 28;

  private static final int LAYOUT_ACTIVITYMEDIAPREVIEW = 29;

  private static final int LAYOUT_ACTIVITYNEWDEVICE = 30;

  private static final int LAYOUT_ACTIVITYNICKNAMEEDIT = 31;

  private static final int LAYOUT_ACTIVITYOLDDEVICE = 32;

  private static final int LAYOUT_ACTIVITYPATTERNPREFER = 33;

  private static final int LAYOUT_ACTIVITYPLAYER2 = 34;

  private static final int LAYOUT_ACTIVITYPREMIUMSTATE = 35;

  private static final int LAYOUT_ACTIVITYPRIVACYHINT = 36;

  private static final int LAYOUT_ACTIVITYREQUESTPERMISSION = 37;

  private static final int LAYOUT_ACTIVITYREQUESTSDCARDWRITE = 38;

  private static final int LAYOUT_ACTIVITYRESTOREBACKUP = 39;

  private static final int LAYOUT_ACTIVITYSELECTPAYTYPE = 40;

  private static final int LAYOUT_ACTIVITYSELECTTYPE = 41;

  private static final int LAYOUT_ACTIVITYSETTINGPREFERENCE = 42;

  private static final int LAYOUT_ACTIVITYTRANSFERLIST = 43;

  private static final int LAYOUT_ACTIVITYUSERINFO = 44;

  private static final int LAYOUT_ACTIVITYUSERPROFILE = 45;

  private static final int LAYOUT_ACTIVITYUSERNAMEUPDATE = 46;

  private static final int LAYOUT_ACTIVITYVIDEOPICKER = 47;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 48;

  private static final int LAYOUT_ACTIVITYWXSUBSCRIBE = 49;

  /**
   * Values 50 to 58 cover the layouts whose names do not start with activity_, in name order;
   * fragment_directory2 at 60 is the one such layout outside that run.
   */
  private static final int LAYOUT_FINGERPRINTDIALOGCONTAINER = 50;

  private static final int LAYOUT_FRAGMENTFUNCTION = 51;

  private static final int LAYOUT_FRAGMENTTRANSFERLIST = 52;

  private static final int LAYOUT_FRAGMENTUSER = 53;

  private static final int LAYOUT_LAYOUTDIRECTORYLOCK = 54;

  private static final int LAYOUT_LAYOUTMIGRATE = 55;

  private static final int LAYOUT_LAYOUTSPLASH2 = 56;

  private static final int LAYOUT_LAYOUTSPLASHMINIMAL = 57;

  /**
   * Values 1 to 58 follow the alphabetical order of the layout names. The three constants below
   * take 59 to 61 although their names fall earlier in that order. Nothing relies on the order,
   * only on the values being distinct.
   */
  private static final int LAYOUT_LAYOUTTOOLBAR = 58;

  /**
   * Sits between 14 and 15 in the static block and in the switch, yet is numbered 59; the switch
   * matches on the value, so that position has no effect.
   */
  private static final int LAYOUT_ACTIVITYDIRECTORYDETAIL = 59;

  private static final int LAYOUT_FRAGMENTDIRECTORY2 = 60;

  /**
   * Adding a layout takes an unused value here, a put in the static block, a switch case with its
   * tag string, and a key in InnerLayoutIdLookup; leaving any one out makes the lookups disagree.
   */
  private static final int LAYOUT_ACTIVITYRECYCLERBIN = 61;

  /**
   * Maps R.layout resource ids to the local ids 1 through 61 above. It is filled once in the
   * static block and only read afterwards. The capacity of 61 matches the number of layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(61);

  static {
    // Keys are R.layout resource ids, values the local constants. A put with a key already present
    // would replace the old value, and here each R.layout id appears once. The puts follow
    // layout-name order, not the numeric order of the values.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_delete, LAYOUT_ACTIVITYACCOUNTDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_api_test, LAYOUT_ACTIVITYAPITEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_fingerprint, LAYOUT_ACTIVITYAPPFINGERPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_patternlock, LAYOUT_ACTIVITYAPPPATTERNLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buy_premium, LAYOUT_ACTIVITYBUYPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel_premium, LAYOUT_ACTIVITYCANCELPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_icon, LAYOUT_ACTIVITYCHANGEICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cloud_setting, LAYOUT_ACTIVITYCLOUDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cover_set, LAYOUT_ACTIVITYCOVERSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_dir_picker, LAYOUT_ACTIVITYCUSTOMDIRPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_migrate, LAYOUT_ACTIVITYDEVICEMIGRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dianwan_info, LAYOUT_ACTIVITYDIANWANINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dianwan_loading, LAYOUT_ACTIVITYDIANWANLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dianwan_webview, LAYOUT_ACTIVITYDIANWANWEBVIEW);
    // Puts local id 59 between 14 and 15. SparseIntArray keeps its keys sorted by itself, so the
    // position of this line among the puts does not matter.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_directory_detail, LAYOUT_ACTIVITYDIRECTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_directory_lock, LAYOUT_ACTIVITYDIRECTORYLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_directory_lock_set, LAYOUT_ACTIVITYDIRECTORYLOCKSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_directory_picker, LAYOUT_ACTIVITYDIRECTORYPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_disguise_setting, LAYOUT_ACTIVITYDISGUISESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_info, LAYOUT_ACTIVITYFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_back_img, LAYOUT_ACTIVITYFINDBACKIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flabby_bird, LAYOUT_ACTIVITYFLABBYBIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_get_back_pattern, LAYOUT_ACTIVITYGETBACKPATTERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hide_success, LAYOUT_ACTIVITYHIDESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_picker, LAYOUT_ACTIVITYIMAGEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intermediate_ad, LAYOUT_ACTIVITYINTERMEDIATEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lock_setting, LAYOUT_ACTIVITYLOCKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_dialog, LAYOUT_ACTIVITYLOGINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media_preview, LAYOUT_ACTIVITYMEDIAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_device, LAYOUT_ACTIVITYNEWDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nickname_edit, LAYOUT_ACTIVITYNICKNAMEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_old_device, LAYOUT_ACTIVITYOLDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pattern_prefer, LAYOUT_ACTIVITYPATTERNPREFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_player2, LAYOUT_ACTIVITYPLAYER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_premium_state, LAYOUT_ACTIVITYPREMIUMSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_hint, LAYOUT_ACTIVITYPRIVACYHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recycler_bin, LAYOUT_ACTIVITYRECYCLERBIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_permission, LAYOUT_ACTIVITYREQUESTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_sdcard_write, LAYOUT_ACTIVITYREQUESTSDCARDWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_restore_backup, LAYOUT_ACTIVITYRESTOREBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_pay_type, LAYOUT_ACTIVITYSELECTPAYTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_type, LAYOUT_ACTIVITYSELECTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_preference, LAYOUT_ACTIVITYSETTINGPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transfer_list, LAYOUT_ACTIVITYTRANSFERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_profile, LAYOUT_ACTIVITYUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_username_update, LAYOUT_ACTIVITYUSERNAMEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_picker, LAYOUT_ACTIVITYVIDEOPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wx_subscribe, LAYOUT_ACTIVITYWXSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fingerprint_dialog_container, LAYOUT_FINGERPRINTDIALOGCONTAINER);
    // fragment_directory2 gets 60 even though it sits between the entries for 50 and 51 here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_directory2, LAYOUT_FRAGMENTDIRECTORY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_function, LAYOUT_FRAGMENTFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_list, LAYOUT_FRAGMENTTRANSFERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_directory_lock, LAYOUT_LAYOUTDIRECTORYLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_migrate, LAYOUT_LAYOUTMIGRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_splash2, LAYOUT_LAYOUTSPLASH2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_splash_minimal, LAYOUT_LAYOUTSPLASHMINIMAL);
    // Last of the 61 puts; after this block the array is only read, by both getDataBinder
    // overloads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tool_bar, LAYOUT_LAYOUTTOOLBAR);
  }

  /**
   * Builds the binding for a layout with a single root view. It maps layoutId to a local id,
   * returns null when that id is not one of the 61, requires a non-null tag on view, and in the
   * matching case compares the tag to the one expected string. The result is a new binding
   * instance on a match, IllegalArgumentException naming the layout and the received tag on a
   * mismatch, and RuntimeException when the tag is null. For example, R.layout.activity_home with
   * tag "layout/activity_home_0" returns a new ActivityHomeBindingImpl on every call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids are not a compact range, so they are first turned into the local 1 to 61 ids
    // that the switch cases use.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for a missing key, and no local id is 0. Any id outside this
    // module's 61 layouts therefore skips straight to the final null.
    if(localizedLayoutId > 0) {
      // The tag is read once and checked before the switch. A listed layout whose root has no tag
      // fails here with RuntimeException rather than with the IllegalArgumentException of its own
      // case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds exactly one binding class, and the cases cover all 61 local ids. A listed
      // id therefore never leaves the switch without returning or throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTDELETE: {
          // The literal is the receiver of equals, so the comparison never dereferences tag. A tag
          // that is not a String, or a String with any other text, is unequal and falls through to
          // the throw below.
          if ("layout/activity_account_delete_0".equals(tag)) {
            return new ActivityAccountDeleteBindingImpl(component, view);
          }
          // Example: a wrong tag "foo" produces the message "The tag for activity_account_delete
          // is invalid. Received: foo". Nothing is constructed before the throw.
          throw new IllegalArgumentException("The tag for activity_account_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPITEST: {
          if ("layout/activity_api_test_0".equals(tag)) {
            return new ActivityApiTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_api_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPFINGERPRINT: {
          if ("layout/activity_app_fingerprint_0".equals(tag)) {
            return new ActivityAppFingerprintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_fingerprint is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPPATTERNLOCK: {
          if ("layout/activity_app_patternlock_0".equals(tag)) {
            return new ActivityAppPatternlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_patternlock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUYPREMIUM: {
          if ("layout/activity_buy_premium_0".equals(tag)) {
            return new ActivityBuyPremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_buy_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCELPREMIUM: {
          if ("layout/activity_cancel_premium_0".equals(tag)) {
            return new ActivityCancelPremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEICON: {
          if ("layout/activity_change_icon_0".equals(tag)) {
            return new ActivityChangeIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDSETTING: {
          if ("layout/activity_cloud_setting_0".equals(tag)) {
            return new ActivityCloudSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOVERSET: {
          if ("layout/activity_cover_set_0".equals(tag)) {
            return new ActivityCoverSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cover_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSTOMDIRPICKER: {
          if ("layout/activity_custom_dir_picker_0".equals(tag)) {
            return new ActivityCustomDirPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_dir_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEMIGRATE: {
          if ("layout/activity_device_migrate_0".equals(tag)) {
            return new ActivityDeviceMigrateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_migrate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIANWANINFO: {
          if ("layout/activity_dianwan_info_0".equals(tag)) {
            return new ActivityDianwanInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dianwan_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIANWANLOADING: {
          if ("layout/activity_dianwan_loading_0".equals(tag)) {
            return new ActivityDianwanLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dianwan_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIANWANWEBVIEW: {
          if ("layout/activity_dianwan_webview_0".equals(tag)) {
            return new ActivityDianwanWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dianwan_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIRECTORYDETAIL: {
          if ("layout/activity_directory_detail_0".equals(tag)) {
            return new ActivityDirectoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_directory_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIRECTORYLOCK: {
          if ("layout/activity_directory_lock_0".equals(tag)) {
            return new ActivityDirectoryLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_directory_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIRECTORYLOCKSET: {
          if ("layout/activity_directory_lock_set_0".equals(tag)) {
            return new ActivityDirectoryLockSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_directory_lock_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIRECTORYPICKER: {
          if ("layout/activity_directory_picker_0".equals(tag)) {
            return new ActivityDirectoryPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_directory_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDISGUISESETTING: {
          if ("layout/activity_disguise_setting_0".equals(tag)) {
            return new ActivityDisguiseSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_disguise_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILEINFO: {
          if ("layout/activity_file_info_0".equals(tag)) {
            return new ActivityFileInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDBACKIMG: {
          if ("layout/activity_find_back_img_0".equals(tag)) {
            return new ActivityFindBackImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_back_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLABBYBIRD: {
          if ("layout/activity_flabby_bird_0".equals(tag)) {
            return new ActivityFlabbyBirdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flabby_bird is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGETBACKPATTERN: {
          // This case expects the "layout-v23" prefix, not "layout", so a root tagged
          // "layout/activity_get_back_pattern_0" ends in the throw below. InnerLayoutIdLookup uses
          // the same prefixed string as its key, which keeps getLayoutId and this check in step.
          if ("layout-v23/activity_get_back_pattern_0".equals(tag)) {
            return new ActivityGetBackPatternBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_get_back_pattern is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHIDESUCCESS: {
          if ("layout/activity_hide_success_0".equals(tag)) {
            return new ActivityHideSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hide_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGEPICKER: {
          if ("layout/activity_image_picker_0".equals(tag)) {
            return new ActivityImagePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTERMEDIATEAD: {
          if ("layout/activity_intermediate_ad_0".equals(tag)) {
            return new ActivityIntermediateAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intermediate_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCKSETTING: {
          if ("layout/activity_lock_setting_0".equals(tag)) {
            return new ActivityLockSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lock_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINDIALOG: {
          if ("layout/activity_login_dialog_0".equals(tag)) {
            return new ActivityLoginDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEDIAPREVIEW: {
          if ("layout/activity_media_preview_0".equals(tag)) {
            return new ActivityMediaPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_media_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWDEVICE: {
          if ("layout/activity_new_device_0".equals(tag)) {
            return new ActivityNewDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNICKNAMEEDIT: {
          if ("layout/activity_nickname_edit_0".equals(tag)) {
            return new ActivityNicknameEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nickname_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOLDDEVICE: {
          if ("layout/activity_old_device_0".equals(tag)) {
            return new ActivityOldDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_old_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPATTERNPREFER: {
          if ("layout/activity_pattern_prefer_0".equals(tag)) {
            return new ActivityPatternPreferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pattern_prefer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYER2: {
          if ("layout/activity_player2_0".equals(tag)) {
            return new ActivityPlayer2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREMIUMSTATE: {
          if ("layout/activity_premium_state_0".equals(tag)) {
            return new ActivityPremiumStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_premium_state is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYHINT: {
          if ("layout/activity_privacy_hint_0".equals(tag)) {
            return new ActivityPrivacyHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_hint is invalid. Received: " + tag);
        }
        // Local id 61 is handled here, among cases sorted by layout name. The order of cases in a
        // switch has no effect on which case runs.
        case  LAYOUT_ACTIVITYRECYCLERBIN: {
          if ("layout/activity_recycler_bin_0".equals(tag)) {
            return new ActivityRecyclerBinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recycler_bin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTPERMISSION: {
          if ("layout/activity_request_permission_0".equals(tag)) {
            return new ActivityRequestPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTSDCARDWRITE: {
          if ("layout/activity_request_sdcard_write_0".equals(tag)) {
            return new ActivityRequestSdcardWriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_sdcard_write is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESTOREBACKUP: {
          if ("layout/activity_restore_backup_0".equals(tag)) {
            return new ActivityRestoreBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_restore_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTPAYTYPE: {
          if ("layout/activity_select_pay_type_0".equals(tag)) {
            return new ActivitySelectPayTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_pay_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTTYPE: {
          if ("layout/activity_select_type_0".equals(tag)) {
            return new ActivitySelectTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGPREFERENCE: {
          if ("layout/activity_setting_preference_0".equals(tag)) {
            return new ActivitySettingPreferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_preference is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFERLIST: {
          if ("layout/activity_transfer_list_0".equals(tag)) {
            return new ActivityTransferListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERPROFILE: {
          if ("layout/activity_user_profile_0".equals(tag)) {
            return new ActivityUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERNAMEUPDATE: {
          if ("layout/activity_username_update_0".equals(tag)) {
            return new ActivityUsernameUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_username_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPICKER: {
          if ("layout/activity_video_picker_0".equals(tag)) {
            return new ActivityVideoPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWXSUBSCRIBE: {
          if ("layout/activity_wx_subscribe_0".equals(tag)) {
            return new ActivityWxSubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wx_subscribe is invalid. Received: " + tag);
        }
        // Layouts whose names do not start with activity_ begin here. The tag rule stays the same:
        // "layout/", the layout name and "_0".
        case  LAYOUT_FINGERPRINTDIALOGCONTAINER: {
          if ("layout/fingerprint_dialog_container_0".equals(tag)) {
            return new FingerprintDialogContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fingerprint_dialog_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIRECTORY2: {
          if ("layout/fragment_directory2_0".equals(tag)) {
            return new FragmentDirectory2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_directory2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTION: {
          if ("layout/fragment_function_0".equals(tag)) {
            return new FragmentFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERLIST: {
          if ("layout/fragment_transfer_list_0".equals(tag)) {
            return new FragmentTransferListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDIRECTORYLOCK: {
          if ("layout/layout_directory_lock_0".equals(tag)) {
            return new LayoutDirectoryLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_directory_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMIGRATE: {
          if ("layout/layout_migrate_0".equals(tag)) {
            return new LayoutMigrateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_migrate is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSPLASH2: {
          if ("layout/layout_splash2_0".equals(tag)) {
            return new LayoutSplash2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_splash2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSPLASHMINIMAL: {
          if ("layout/layout_splash_minimal_0".equals(tag)) {
            return new LayoutSplashMinimalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_splash_minimal is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOOLBAR: {
          // Like activity_get_back_pattern, this layout needs a prefixed tag, here "layout-v21". A
          // root tagged "layout/layout_tool_bar_0" is rejected with the exception below.
          if ("layout-v21/layout_tool_bar_0".equals(tag)) {
            return new LayoutToolBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tool_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local id is 0, since every listed id returns or throws inside the
    // switch. null tells the caller that this mapper has no binding for layoutId.
    return null;
  }

  /**
   * Variant for a layout given as several root views. It returns null for a null or empty array
   * and for an unknown layoutId. For a known layoutId it throws RuntimeException when the first
   * view's tag is null, and in every other case it also returns null; no binding is built here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-to-local translation and the same rule that 0 means absent as the
    // single-view method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; later elements are never examined. A null first element makes
      // getTag throw NullPointerException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a tag string into its R.layout id, or 0 when
   * the tag is null or not one of the 61 keys. Example: "layout-v21/layout_tool_bar_0" gives
   * R.layout.layout_tool_bar, while "layout/layout_tool_bar_0" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also return null here, because no null key is stored. The early
    // return skips the map and the loading of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys loads that nested class, so its 61 puts run on
    // the first call with a non-null tag and not before. Java runs that static block once, even
    // when several threads arrive together.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer, so an unknown tag yields null. Returning that straight as an int
    // would throw NullPointerException on unboxing, hence the explicit 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name for a small numeric id from InnerBrLookup: 0 to 4 map to "_all", "activity",
   * "ui", "user" and "vm". Any other id, negative ones included, yields null, because
   * SparseArray.get returns null for a missing key. Example: 3 gives "user" and 5 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first use loads InnerBrLookup and runs its static block, so the five names are filled in
    // only when this method is first called.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding one new mapper from
   * androidx.databinding.library.baseAdapters. The data binding library consults that mapper
   * alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single entry added below. The caller receives a mutable ArrayList that
    // nothing here keeps a reference to.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table read by convertBrIdToString. As a nested static class, it is
   * initialized on the first access to sKeys rather than together with the outer class.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 5 matches the five puts below, whose keys are 0 to 4 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is named "_all", so convertBrIdToString(0) returns that name rather than null.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "ui");
      sKeys.put(3, "user");
      sKeys.put(4, "vm");
    }
  }

  /**
   * Holds the tag-to-resource-id table, read only by getLayoutId and loaded lazily like
   * InnerBrLookup. Each of its 61 keys is the same string that the matching switch case in
   * getDataBinder compares against. A layout id found here therefore leads to a built binding when
   * passed to getDataBinder with a root carrying that tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The 61 matches the number of entries below. It is only an initial size, so the map still
     * grows if entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(61);

    static {
      // Each key is "layout" or a prefixed folder name, a slash, the layout name and "_0", exactly
      // as in the switch. Each value is the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP uses
      // as a key, so the result of getLayoutId feeds straight into getDataBinder.
      sKeys.put("layout/activity_account_delete_0", R.layout.activity_account_delete);
      sKeys.put("layout/activity_api_test_0", R.layout.activity_api_test);
      sKeys.put("layout/activity_app_fingerprint_0", R.layout.activity_app_fingerprint);
      sKeys.put("layout/activity_app_patternlock_0", R.layout.activity_app_patternlock);
      sKeys.put("layout/activity_buy_premium_0", R.layout.activity_buy_premium);
      sKeys.put("layout/activity_cancel_premium_0", R.layout.activity_cancel_premium);
      sKeys.put("layout/activity_change_icon_0", R.layout.activity_change_icon);
      sKeys.put("layout/activity_cloud_setting_0", R.layout.activity_cloud_setting);
      sKeys.put("layout/activity_cover_set_0", R.layout.activity_cover_set);
      sKeys.put("layout/activity_custom_dir_picker_0", R.layout.activity_custom_dir_picker);
      sKeys.put("layout/activity_device_migrate_0", R.layout.activity_device_migrate);
      sKeys.put("layout/activity_dianwan_info_0", R.layout.activity_dianwan_info);
      sKeys.put("layout/activity_dianwan_loading_0", R.layout.activity_dianwan_loading);
      sKeys.put("layout/activity_dianwan_webview_0", R.layout.activity_dianwan_webview);
      sKeys.put("layout/activity_directory_detail_0", R.layout.activity_directory_detail);
      sKeys.put("layout/activity_directory_lock_0", R.layout.activity_directory_lock);
      sKeys.put("layout/activity_directory_lock_set_0", R.layout.activity_directory_lock_set);
      sKeys.put("layout/activity_directory_picker_0", R.layout.activity_directory_picker);
      sKeys.put("layout/activity_disguise_setting_0", R.layout.activity_disguise_setting);
      sKeys.put("layout/activity_file_info_0", R.layout.activity_file_info);
      sKeys.put("layout/activity_find_back_img_0", R.layout.activity_find_back_img);
      sKeys.put("layout/activity_flabby_bird_0", R.layout.activity_flabby_bird);
      // The key carries "layout-v23", matching the switch case. The plain "layout/" form of this
      // name is absent, so getLayoutId returns 0 for it.
      sKeys.put("layout-v23/activity_get_back_pattern_0", R.layout.activity_get_back_pattern);
      sKeys.put("layout/activity_hide_success_0", R.layout.activity_hide_success);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_image_picker_0", R.layout.activity_image_picker);
      sKeys.put("layout/activity_intermediate_ad_0", R.layout.activity_intermediate_ad);
      sKeys.put("layout/activity_lock_setting_0", R.layout.activity_lock_setting);
      sKeys.put("layout/activity_login_dialog_0", R.layout.activity_login_dialog);
      sKeys.put("layout/activity_media_preview_0", R.layout.activity_media_preview);
      sKeys.put("layout/activity_new_device_0", R.layout.activity_new_device);
      sKeys.put("layout/activity_nickname_edit_0", R.layout.activity_nickname_edit);
      sKeys.put("layout/activity_old_device_0", R.layout.activity_old_device);
      sKeys.put("layout/activity_pattern_prefer_0", R.layout.activity_pattern_prefer);
      sKeys.put("layout/activity_player2_0", R.layout.activity_player2);
      sKeys.put("layout/activity_premium_state_0", R.layout.activity_premium_state);
      sKeys.put("layout/activity_privacy_hint_0", R.layout.activity_privacy_hint);
      sKeys.put("layout/activity_recycler_bin_0", R.layout.activity_recycler_bin);
      sKeys.put("layout/activity_request_permission_0", R.layout.activity_request_permission);
      sKeys.put("layout/activity_request_sdcard_write_0", R.layout.activity_request_sdcard_write);
      sKeys.put("layout/activity_restore_backup_0", R.layout.activity_restore_backup);
      sKeys.put("layout/activity_select_pay_type_0", R.layout.activity_select_pay_type);
      sKeys.put("layout/activity_select_type_0", R.layout.activity_select_type);
      sKeys.put("layout/activity_setting_preference_0", R.layout.activity_setting_preference);
      sKeys.put("layout/activity_transfer_list_0", R.layout.activity_transfer_list);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
      sKeys.put("layout/activity_username_update_0", R.layout.activity_username_update);
      sKeys.put("layout/activity_video_picker_0", R.layout.activity_video_picker);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/activity_wx_subscribe_0", R.layout.activity_wx_subscribe);
      sKeys.put("layout/fingerprint_dialog_container_0", R.layout.fingerprint_dialog_container);
      sKeys.put("layout/fragment_directory2_0", R.layout.fragment_directory2);
      sKeys.put("layout/fragment_function_0", R.layout.fragment_function);
      sKeys.put("layout/fragment_transfer_list_0", R.layout.fragment_transfer_list);
      sKeys.put("layout/fragment_user_0", R.layout.fragment_user);
      sKeys.put("layout/layout_directory_lock_0", R.layout.layout_directory_lock);
      sKeys.put("layout/layout_migrate_0", R.layout.layout_migrate);
      sKeys.put("layout/layout_splash2_0", R.layout.layout_splash2);
      sKeys.put("layout/layout_splash_minimal_0", R.layout.layout_splash_minimal);
      // The key carries "layout-v21" in the same way, so only this prefixed tag maps to
      // R.layout.layout_tool_bar. As the last put, it completes the 61 entries that the initial
      // capacity was sized for.
      sKeys.put("layout-v21/layout_tool_bar_0", R.layout.layout_tool_bar);
    }
  }
}
