/*
 * Binds the transfer-state layout, whose root is a LinearLayout, without data binding: there are
 * no variables and no rebinds. bind looks up each required child by id in a fixed order. If every
 * child is found, it builds an immutable holder whose fields point at those views, and getRoot
 * returns the LinearLayout root. If any child is absent, it stops at the first one and throws
 * instead of returning a partly filled binding.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvaro.terence.sneaker.R;

/**
 * Transfer state part of the device migration screens (layout_migrate_transfer), included
 * with the id migrate_layout.
 */
public final class LayoutMigrateTransferBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionIcon;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextView errorInfo;

  @NonNull
  public final LinearLayout errorInfoLayout;

  @NonNull
  public final ImageView imageFly;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView transferProgressHint;

  @NonNull
  public final LinearLayout transferProgressLayout;

  @NonNull
  public final TextView txtProgressHint;

  @NonNull
  public final TextView txtSendProgress;

  /**
   * Private, so bind is the only way to create a binding, and every field it sets is known to be
   * non-null.
   */
  private LayoutMigrateTransferBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionIcon,
      @NonNull Button btnDone,
      @NonNull TextView errorInfo,
      @NonNull LinearLayout errorInfoLayout,
      @NonNull ImageView imageFly,
      @NonNull ProgressBar progressBar,
      @NonNull TextView transferProgressHint,
      @NonNull LinearLayout transferProgressLayout,
      @NonNull TextView txtProgressHint,
      @NonNull TextView txtSendProgress) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.btnDone = btnDone;
    this.errorInfo = errorInfo;
    this.errorInfoLayout = errorInfoLayout;
    this.imageFly = imageFly;
    this.progressBar = progressBar;
    this.transferProgressHint = transferProgressHint;
    this.transferProgressLayout = transferProgressLayout;
    this.txtProgressHint = txtProgressHint;
    this.txtSendProgress = txtSendProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first required child that is not found.
   */
  @NonNull
  public static LayoutMigrateTransferBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block, so after a break it still holds the id of the child
    // that could not be found.
    int id;
    // Each break jumps past the return to the throw below. Because the lookups run in this order,
    // the error names the first absent child. For example, if both btn_done and image_fly are
    // absent, the message names btn_done.
    missingId: {
      id = R.id.action_icon;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has the id.
      RelativeLayout actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.error_info;
      TextView errorInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorInfo == null) {
        break missingId;
      }

      id = R.id.error_info_layout;
      LinearLayout errorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorInfoLayout == null) {
        break missingId;
      }

      id = R.id.image_fly;
      ImageView imageFly = ViewBindings.findChildViewById(rootView, id);
      if (imageFly == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.transfer_progress_hint;
      TextView transferProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (transferProgressHint == null) {
        break missingId;
      }

      id = R.id.transfer_progress_layout;
      LinearLayout transferProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferProgressLayout == null) {
        break missingId;
      }

      id = R.id.txt_progress_hint;
      TextView txtProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressHint == null) {
        break missingId;
      }

      id = R.id.txt_send_progress;
      TextView txtSendProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtSendProgress == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout. Any other root type fails with
      // ClassCastException, even when every child was found.
      return new LayoutMigrateTransferBinding((LinearLayout) rootView, actionIcon, btnDone,
          errorInfo, errorInfoLayout, imageFly, progressBar, transferProgressHint,
          transferProgressLayout, txtProgressHint, txtSendProgress);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/txt_send_progress, so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
