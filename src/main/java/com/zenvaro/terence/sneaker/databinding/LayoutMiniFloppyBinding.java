/*
 * Wraps a RelativeLayout root as a ViewBinding: bind casts the given view and stores it, and no
 * child views are looked up.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMiniFloppyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutMiniFloppyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniFloppyBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not checked at run time, so a null view has to be rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutMiniFloppyBinding((RelativeLayout) rootView);
  }
}
