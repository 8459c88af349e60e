/*
 * Exposes a FrameLayout root through getRoot, the single ViewBinding method, returning whatever
 * rootView currently holds.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemVideoThumbnailBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
