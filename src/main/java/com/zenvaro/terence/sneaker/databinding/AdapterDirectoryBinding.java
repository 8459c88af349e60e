/*
 * Exposes a LinearLayout as this binding's root by returning the rootView field through getRoot.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AdapterDirectoryBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
