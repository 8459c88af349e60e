/*
 * Declares the cover-setting screen's binding: an action bar, a confirm layout, a recycler view
 * and a confirm text view. The protected constructor stores each one once, in the order its
 * subclass passes them.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.wiget.CustomActionBar;
import com.callalin.wiget.CustomTextView;

public abstract class ActivityCoverSetBinding extends ViewDataBinding {
  @NonNull
  public final CustomActionBar customActionBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView confirmText;

  protected ActivityCoverSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomActionBar customActionBar, LinearLayout contentLayout, RecyclerView recyclerView,
      CustomTextView confirmText) {
    // _localFieldCount sizes the superclass's table of observed fields. The subclass passes 0, so
    // nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.customActionBar = customActionBar;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.confirmText = confirmText;
  }
}
