/*
 * Exposes the root RelativeLayout of this view binding through the ViewBinding getRoot contract.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityCheckCodeBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
