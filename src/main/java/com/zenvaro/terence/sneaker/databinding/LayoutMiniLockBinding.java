/*
 * Binds a RelativeLayout root and two children, an ImageView and a LockPatternView, that bind
 * finds by id. The lookups run in order inside a labeled block, and any miss leaves the block to
 * throw a NullPointerException naming the absent id.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvaro.terence.sneaker.R;
import com.callalin.lock.app.LockPatternView;

public final class LayoutMiniLockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFingerPrint;

  @NonNull
  public final LockPatternView patternView;

  private LayoutMiniLockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFingerPrint,
      @NonNull LockPatternView patternView) {
    this.rootView = rootView;
    this.ivFingerPrint = ivFingerPrint;
    this.patternView = patternView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniLockBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that failed; if both views
    // are absent, iv_finger_print is reported because it is checked first.
    missingId: {
      id = R.id.iv_finger_print;
      ImageView ivFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivFingerPrint == null) {
        break missingId;
      }

      id = R.id.pl_pattern;
      LockPatternView patternView = ViewBindings.findChildViewById(rootView, id);
      if (patternView == null) {
        break missingId;
      }

      return new LayoutMiniLockBinding((RelativeLayout) rootView, ivFingerPrint, patternView);
    }
    // getResourceName gives the full resource name, with package, type and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
