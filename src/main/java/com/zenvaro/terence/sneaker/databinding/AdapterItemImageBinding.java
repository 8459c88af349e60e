/*
 * Exposes a RelativeLayout as this binding's root by returning the rootView field through getRoot.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class AdapterItemImageBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
