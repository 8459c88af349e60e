/*
 * Declares the device-migration screen's binding, with its content layout, included toolbar and
 * three text views, and offers static inflate methods that build it from the
 * activity_device_migrate layout. The one-argument inflate supplies DataBindingUtil's default
 * component. The two-argument form inflates with no parent and without attaching, then casts the
 * result.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;
import com.callalin.wiget.CustomTextView;

public abstract class ActivityDeviceMigrateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final CustomTextView tvHint;

  @NonNull
  public final CustomTextView tvNewDevice;

  @NonNull
  public final CustomTextView tvOldDevice;

  protected ActivityDeviceMigrateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LayoutToolBarBinding toolBar, CustomTextView tvHint,
      CustomTextView tvNewDevice, CustomTextView tvOldDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.toolBar = toolBar;
    this.tvHint = tvHint;
    this.tvNewDevice = tvNewDevice;
    this.tvOldDevice = tvOldDevice;
  }

  @NonNull
  public static ActivityDeviceMigrateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeviceMigrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false for attach, the caller must add the returned root to a view
    // tree itself.
    return (ActivityDeviceMigrateBinding)inflateInternal(inflater, R.layout.activity_device_migrate, null, false, component);
  }
}
