/*
 * Binds the get-back-pattern layout's views for API 23 and later. It maps the root and seven child
 * views into an eight-slot array and hands the children to the parent binding in the parent
 * constructor's order. No variables are stored and no field changes are observed, so a rebind only
 * clears the dirty flag.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityGetBackPatternBindingV23Impl extends ActivityGetBackPatternBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slots 1 to 7 are the
        // children and slot 0 is the root, which gives mapBindings its size of 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297471, 1);
        sViewsWithIds.put(2131296620, 2);
        sViewsWithIds.put(2131296451, 3);
        sViewsWithIds.put(2131296862, 4);
        sViewsWithIds.put(2131296622, 5);
        sViewsWithIds.put(2131296456, 6);
        sViewsWithIds.put(2131297579, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityGetBackPatternBindingV23Impl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityGetBackPatternBindingV23Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which agrees with onFieldChange never
        // asking for a rebind.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[6]
            , (com.callalin.wiget.CustomEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.callalin.wiget.CustomTextView) bindings[1]
            , (com.callalin.wiget.CustomTextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done, then setRootTag attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Any nonzero value keeps hasPendingBindings true until
                // executeBindings runs.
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
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the dirty flag without touching any view. The flag field starts with every bit set,
     * and invalidateAll in the constructor resets it to 0x1.
     */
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
