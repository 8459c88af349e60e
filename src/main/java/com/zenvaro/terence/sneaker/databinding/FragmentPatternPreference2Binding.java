/*
 * Exposes a LinearLayout root through getRoot, the single ViewBinding method, returning whatever
 * the private rootView field holds.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentPatternPreference2Binding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
