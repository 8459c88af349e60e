/*
 * Exposes the root ScrollView of this view binding through the ViewBinding getRoot contract.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ActivityChatTestBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
