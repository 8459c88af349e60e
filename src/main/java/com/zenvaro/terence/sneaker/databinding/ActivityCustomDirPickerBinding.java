/*
 * Declares the directory-picker screen's binding: the root layout, a directory list, the included
 * toolbar binding and a state text view. The protected constructor assigns each of them once.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.wiget.CustomTextView;

public abstract class ActivityCustomDirPickerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView directoryList;

  @NonNull
  public final LayoutToolBarBinding toolBar;

  @NonNull
  public final CustomTextView stateText;

  protected ActivityCustomDirPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, RecyclerView directoryList,
      LayoutToolBarBinding toolBar, CustomTextView stateText) {
    // The superclass sizes its observed-field tracking by _localFieldCount. The subclass passes 1,
    // for the toolbar at field 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.directoryList = directoryList;
    this.toolBar = toolBar;
    this.stateText = stateText;
  }
}
