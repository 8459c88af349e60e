/*
 * Returns the ScrollView rootView field from getRoot to satisfy the ViewBinding interface.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class FeedAdDialogBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

}
