/*
 * View binding for the fingerprint dialog body. bind casts the given root to a RelativeLayout,
 * looks up the description text, icon and status text among its children, and builds the binding
 * only when all three are found. The first missing view stops the search, and its resource name is
 * reported in a NullPointerException. Because of this, the order of the lookups decides which id
 * is named when several are absent.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvaro.terence.sneaker.R;

public final class FingerprintDialogContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView fingerprintDescription;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView fingerprintStatus;

  private FingerprintDialogContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView fingerprintDescription,
      @NonNull ImageView fingerprintIcon, @NonNull TextView fingerprintStatus) {
    this.rootView = rootView;
    this.container = container;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException before any lookup if rootView is not a RelativeLayout.
   */
  @NonNull
  public static FingerprintDialogContentBinding bind(@NonNull View rootView) {
    // the root view doubles as the container
    RelativeLayout container = (RelativeLayout) rootView;
    // Holds the id of the most recent lookup, so that the error path after the block names the
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the single error path; success
    // returns from inside it.
    missingId: {
      id = R.id.fingerprint_description;
      TextView fingerprintDescription = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintDescription == null) {
        break missingId;
      }

      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      // container is passed twice because it fills both the root slot and the container field.
      return new FingerprintDialogContentBinding(container, container,
          fingerprintDescription, fingerprintIcon, fingerprintStatus);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
