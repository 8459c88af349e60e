/*
 * Connects the splash root to the data-binding machinery. The public constructor asks mapBindings
 * for a one-slot array and hands it to the private constructor. That constructor tags the root and
 * marks everything dirty. requestRebind later runs executeBindings, which has no views to update
 * and only clears dirtyFlags. All flag reads and writes are synchronized on the binding, because
 * invalidateAll may be called from any thread.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds only the root. There are no expressions, so binding only clears the flags.
 */
public class LayoutSplash2BindingImpl extends LayoutSplash2Binding  {

    /**
     * Both tables stay null: the layout has no included layouts and no views with ids, so
     * mapBindings fills only slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll narrows
     * the value to 0x1.
     */
    private long dirtyFlags = -1L;
    public LayoutSplash2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: 0 is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutSplash2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange never has a listener to answer.
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings reads on the layout root, so it is not treated as a
        // binding tag again.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, which is how a binding is later retrieved from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, the full-rebind bit. executeBindings just clears it.
                dirtyFlags = 0x1L;
        }
        // Called outside the lock. It schedules executeBindings for the next frame instead of
        // running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
	/* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
