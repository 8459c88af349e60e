/*
 * Declares a binding that holds a content layout, a circular progress button and an info text
 * view. The protected constructor assigns each of them once, from the views its subclass maps.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

public abstract class ActivityDianwanInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CircularProgressButton submitButton;

  @NonNull
  public final TextView infoText;

  protected ActivityDianwanInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, CircularProgressButton submitButton, TextView infoText) {
    // _localFieldCount sizes the superclass's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.submitButton = submitButton;
    this.infoText = infoText;
  }
}
