/*
 * Concrete binding for the fingerprint dialog container. mapBindings fills six slots from the
 * root, and the private constructor casts them into the parent's fields, wrapping slot 2 with
 * FingerprintDialogContentBinding.bind when that view is present. No local fields are observed and
 * setVariable stores nothing, so the single dirty flag only tracks whether the initial
 * invalidateAll has been executed.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

public class FingerprintDialogContainerBindingImpl extends FingerprintDialogContainerBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts; slots 2 to 5 are found by id, while slots 0 and 1 are not in
    // this table and have their tags cleared in the constructor.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fingerprint_dialog_content, 2);
    sViewsWithIds.put(R.id.buttonPanel, 3);
    sViewsWithIds.put(R.id.spacer, 4);
    sViewsWithIds.put(R.id.cancel_button, 5);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FingerprintDialogContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 6 matches the highest slot index, 5 for the cancel button, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FingerprintDialogContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A field count of 0 means nothing is observed; a null slot 2 gives a null content binding
    // instead of a call to bind.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (Button) bindings[5]
        , (FrameLayout) bindings[1]
        , (bindings[2] != null ? FingerprintDialogContentBinding.bind((View) bindings[2]) : null)
        , (Space) bindings[4]
        );
    this.contentLayout.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the only flag, 0x1, so that hasPendingBindings reports true until executeBindings
        // runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no local fields registered, no field change is ever reported as handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the flag and evaluates nothing else, since no binding expressions exist.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
