/*
 * Ties the permission request layout to one binding object. The public constructor has mapBindings
 * look up the root and eight id-mapped views in a nine-slot array. The private one passes slots 1
 * to 8 to the base class, keeps slot 0 as the root layout, tags the root with this binding and
 * marks it dirty. mDirtyFlags, guarded by the object's lock, is the only state: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it without updating any view.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

/**
 * Binding for the storage permission request screen. Slot 0 is the root, then btnExit 1, btnGrant
 * 2, cbAgree 3, ivLogo 4, llTerms 5, tvPrivacy 6, tvTerms 7, tvWhy 8. There are no expressions, so
 * binding only clears the flags.
 */
public class ActivityRequestPermissionBindingImpl extends ActivityRequestPermissionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the cast made on it in the private constructor. For example,
        // slot 3 is cast to CheckBox and slot 5 to LinearLayout, so pointing either id at another
        // kind of view throws ClassCastException during construction.
        sViewsWithIds.put(R.id.btn_exit, 1);
        sViewsWithIds.put(R.id.btn_grant, 2);
        sViewsWithIds.put(R.id.cb_agree, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.ll_terms, 5);
        sViewsWithIds.put(R.id.tvPrivacy, 6);
        sViewsWithIds.put(R.id.tvTerms, 7);
        sViewsWithIds.put(R.id.tvWhy, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRequestPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array length: the root plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityRequestPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the rebind it requests runs against a complete
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the full-rebind bit.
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
        // Every id is accepted and dropped, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
