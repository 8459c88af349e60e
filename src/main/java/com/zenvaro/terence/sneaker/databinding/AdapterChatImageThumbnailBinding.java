/*
 * Exposes a FrameLayout as this binding's root by returning the rootView field through getRoot.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class AdapterChatImageThumbnailBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}
