/*
 * Turns an inflated unlock layout into a live binding tied to its nested PIN pad binding. The
 * public constructor has mapBindings fill a three-slot array from layout tags. The private one
 * casts those slots into the base fields, adopts the include and marks all bindings dirty. After
 * that, invalidateAll, the field-change callback and hasPendingBindings consult both dirtyFlags
 * and the include, and executeBindings clears the flags before running the include's pending work.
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
 * Maps the album name by id and binds the included PIN pad layout. There are no expressions, so
 * binding only clears the flags and runs the included binding.
 */
public class ActivityDirectoryLockBindingImpl extends ActivityDirectoryLockBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root (slot 0) holds the include of layout_directory_lock, bound into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"layout_directory_lock"},
            new int[] {2},
            new int[] {R.layout.layout_directory_lock});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.directory_name, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 at once;
     * all access holds the instance lock.
     */
    private long dirtyFlags = -1L;
    public ActivityDirectoryLockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the album name and 2 the included PIN pad.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityDirectoryLockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included binding, observed as field 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (LayoutDirectoryLockBinding) bindings[2]
            );
        // Makes this object the include's container, so the PIN pad's rebind requests are routed
        // through this binding.
        setContainedBinding(this.layoutDirectoryLock);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag mapBindings used to find this slot; setRootTag then tags the root
        // with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 marks a change of the included binding.
                dirtyFlags = 0x2L;
        }
        layoutDirectoryLock.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the PIN pad alone is enough for a true result, even when this object's
        // flags are clear.
        if (layoutDirectoryLock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored and the id is not checked, so any id yields true.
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
    private boolean onChangeLayoutDirectoryLock(LayoutDirectoryLockBinding layoutDirectoryLock, int fieldId) {
        // Field id 0 means the include as a whole changed; true makes the base class schedule a
        // rebind, and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are reset before the include binds, so a change arriving during
            // executeBindingsOn sets a fresh bit and earns another pass.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(layoutDirectoryLock);
    }
	/* flag mapping
        flag 0 (0x1L): layoutDirectoryLock
        flag 1 (0x2L): null
    flag mapping end*/
}
