/*
 * Wires the PIN setup layout into a binding whose only moving part is the nested PIN pad.
 * Construction maps four slots from layout tags, casts them into the base fields, adopts the
 * include and invalidates everything. Dirty state lives in mDirtyFlags plus the include's own
 * flags. onFieldChange sets the low bit and invalidateAll sets the full-rebind bit.
 * hasPendingBindings checks both places, and executeBindings clears the bits before binding the
 * include.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zenvaro.terence.sneaker.R;

/**
 * Binds the album PIN setup layout. It has no variables; the PIN pad include is slot 1.
 */
public class ActivityDirectoryLockSetBindingImpl extends ActivityDirectoryLockSetBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_directory_lock"},
            new int[] {1},
            new int[] {R.layout.layout_directory_lock});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.directory_name, 2);
        sViewsWithIds.put(R.id.tv_redraw, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityDirectoryLockSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot numbers come from the tables above: root 0, PIN pad include 1, album name 2, redraw
        // text 3, so the array length is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityDirectoryLockSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the include, observed as field 0. Slot order differs from argument
        // order, so the album name is bindings[2].
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (com.zenvaro.terence.sneaker.databinding.LayoutDirectoryLockBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this object as the include's container so the PIN pad's rebind requests are
        // routed up through it.
        setContainedBinding(this.layoutDirectoryLock);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-rebind bit; the lower bits belong to the includes.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so a full rebind also redraws the PIN pad.
        layoutDirectoryLock.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports true for pending work inside the PIN pad even when this object's flags are
        // clear.
        if (layoutDirectoryLock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutDirectoryLock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutDirectoryLock((LayoutDirectoryLockBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutDirectoryLock(LayoutDirectoryLockBinding LayoutDirectoryLock, int fieldId) {
        // Only field id 0, a change of the include as a whole, sets bit 0x1 and asks the base
        // class to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Only the included layouts have anything to bind.
        executeBindingsOn(layoutDirectoryLock);
    }
    /* flag mapping
        flag 0 (0x1L): layoutDirectoryLock
        flag 1 (0x2L): null
    flag mapping end*/
}
