/*
 * Abstract data-binding base for a fingerprint dialog container, holding public final references
 * to its content frame, cancel button, button panel, spacer and nested fingerprint content
 * binding, each assigned once by the subclass constructor.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FingerprintDialogContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * Unlike the other fields this one is not marked NonNull, because the subclass passes null when
   * the content view was not mapped.
   */
  public final FingerprintDialogContentBinding fingerprintContent;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final Space spacer;

  protected FingerprintDialogContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonPanel, Button cancelButton, FrameLayout contentLayout,
      FingerprintDialogContentBinding fingerprintContent, Space spacer) {
    // The local field count goes straight to ViewDataBinding, which sizes its observed-field
    // tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPanel = buttonPanel;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.fingerprintContent = fingerprintContent;
    this.spacer = spacer;
  }
}
