/*
 * Declares the binding type for the cloud settings screen. It holds public final references to the
 * screen's two switches, its layouts, its text views and the included toolbar binding, and the
 * protected constructor assigns each of them once. It also has activity and view-model slots that
 * a subclass fills. Subclasses pass in the views they map from the inflated layout, in the
 * parameter order shown, and implement setActivity.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.activities.cloud.CloudSettingActivity;
import com.callalin.activities.cloud.CloudSettingVm;
import com.callalin.wiget.CustomTextView;

public abstract class ActivityCloudSettingBinding extends ViewDataBinding {
  @NonNull
  public final Switch autoSyncSwitch;

  @NonNull
  public final Switch cellularSyncSwitch;

  @NonNull
  public final RelativeLayout backupLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout taskLayout;

  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final RelativeLayout usageLayout;

  @NonNull
  public final CustomTextView backupKeyText;

  @NonNull
  public final CustomTextView backupValueText;

  @NonNull
  public final CustomTextView hintText;

  @NonNull
  public final CustomTextView progressText;

  @NonNull
  public final CustomTextView transferListText;

  @NonNull
  public final CustomTextView usageKeyText;

  @NonNull
  public final CustomTextView usageNumberText;

  @NonNull
  public final CustomTextView viewPlanText;

  /**
   * Set by the subclass through setActivity. It is protected so the subclass's binding code can
   * read it.
   */
  protected CloudSettingActivity mActivity;

  /**
   * Set by the subclass and readable by its binding code. No public setter is declared at this
   * level.
   */
  protected CloudSettingVm mViewModel;

  protected ActivityCloudSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch autoSyncSwitch, Switch cellularSyncSwitch, RelativeLayout backupLayout,
      LinearLayout contentLayout, RelativeLayout taskLayout, LayoutToolBarBinding toolBar,
      RelativeLayout usageLayout, CustomTextView backupKeyText, CustomTextView backupValueText,
      CustomTextView hintText, CustomTextView progressText, CustomTextView transferListText,
      CustomTextView usageKeyText, CustomTextView usageNumberText, CustomTextView viewPlanText) {
    // The superclass keeps the component and the root, and sizes its table of observed local
    // fields by _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoSyncSwitch = autoSyncSwitch;
    this.cellularSyncSwitch = cellularSyncSwitch;
    this.backupLayout = backupLayout;
    this.contentLayout = contentLayout;
    this.taskLayout = taskLayout;
    this.toolBar = toolBar;
    this.usageLayout = usageLayout;
    this.backupKeyText = backupKeyText;
    this.backupValueText = backupValueText;
    this.hintText = hintText;
    this.progressText = progressText;
    this.transferListText = transferListText;
    this.usageKeyText = usageKeyText;
    this.usageNumberText = usageNumberText;
    this.viewPlanText = viewPlanText;
  }

  /**
   * The subclass decides what a new activity triggers. Null is allowed.
   */
  public abstract void setActivity(@Nullable CloudSettingActivity activity);
}
