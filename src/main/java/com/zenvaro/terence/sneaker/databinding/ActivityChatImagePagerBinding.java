/*
 * Exposes the root FrameLayout of this view binding through the ViewBinding getRoot contract.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityChatImagePagerBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
