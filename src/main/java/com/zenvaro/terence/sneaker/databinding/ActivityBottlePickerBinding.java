/*
 * Implements the ViewBinding contract by returning the FrameLayout held in its rootView field as
 * the root view.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityBottlePickerBinding implements ViewBinding {

  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}
