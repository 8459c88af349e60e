/*
 * Declares the views of the fragment_directory2 layout as final public fields set once through the
 * protected constructor. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal and return it as this type, with or without an explicit binding
 * component.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvaro.terence.sneaker.R;
import com.nightonke.boommenu.BoomMenuButton;

public abstract class FragmentDirectory2Binding extends ViewDataBinding {
  public final BoomMenuButton boomMenu;

  public final ImageView ivBack;

  public final ImageView ivCloud;

  public final ImageView ivEdit;

  public final FrameLayout flContainer;

  public final RelativeLayout layoutHint;

  public final LinearLayout layoutBottom;

  public final RelativeLayout layoutBmb;

  public final RecyclerView recyclerView;

  public final RelativeLayout layoutAction;

  public final TextView tvDelete;

  public final TextView tvLoading;

  public final TextView tvMove;

  public final TextView tvTitle;

  public final TextView tvUnlock;

  /**
   * The parameter order (boomMenu, tvTitle, ivBack, ivEdit, ...) differs from the field order, and
   * a subclass must follow the parameters: swapping two views of the same type, such as ivEdit and
   * ivCloud, still compiles but binds them to the wrong fields.
   */
  protected FragmentDirectory2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      BoomMenuButton boomMenu, TextView tvTitle, ImageView ivBack, ImageView ivEdit,
      ImageView ivCloud, FrameLayout flContainer, RelativeLayout layoutHint,
      LinearLayout layoutBottom, RelativeLayout layoutBmb, RecyclerView recyclerView,
      RelativeLayout layoutAction, TextView tvUnlock, TextView tvMove, TextView tvDelete,
      TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boomMenu = boomMenu;
    this.tvTitle = tvTitle;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivCloud = ivCloud;
    this.flContainer = flContainer;
    this.layoutHint = layoutHint;
    this.layoutBottom = layoutBottom;
    this.layoutBmb = layoutBmb;
    this.recyclerView = recyclerView;
    this.layoutAction = layoutAction;
    this.tvUnlock = tvUnlock;
    this.tvMove = tvMove;
    this.tvDelete = tvDelete;
    this.tvLoading = tvLoading;
  }

  public static FragmentDirectory2Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component was registered with DataBindingUtil, which is null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDirectory2Binding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot follows LayoutInflater rules; the cast fails if the layout resource is mapped
    // to a different binding class.
    return (FragmentDirectory2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_directory2, root, attachToRoot, component);
  }
}
