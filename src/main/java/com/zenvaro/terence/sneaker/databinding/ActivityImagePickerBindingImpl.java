/*
 * Maps the photo picker layout into eight slots: 0 is the root RelativeLayout, 1 the toolbar
 * include's binding and 2 to 7 the views listed by id. One observer slot is reserved, and
 * onFieldChange treats slot 0 as the toolbar, setting dirty bit 0x1, while invalidateAll sets 0x2
 * and invalidates the toolbar too. Lifecycle owner, pending checks and binding passes are
 * forwarded to the toolbar, which holds all the binding work.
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
 * Binds the photo picker layout. It has no variables and only passes binding work to the
 * included toolbar.
 */
public class ActivityImagePickerBindingImpl extends ActivityImagePickerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Index 0 names the include's parent slot; its binding is placed at slot 1 and inflated
        // from R.layout.layout_tool_bar.
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {1},
            new int[] {R.layout.layout_tool_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gv_images, 2);
        sViewsWithIds.put(R.id.tv_state, 3);
        sViewsWithIds.put(R.id.layout_action, 4);
        sViewsWithIds.put(R.id.rl_action, 5);
        sViewsWithIds.put(R.id.tv_hint, 6);
        sViewsWithIds.put(R.id.tv_finish, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityImagePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 counts the root, the include and six id views at indices 2 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityImagePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves the single observer slot that onFieldChange maps to the toolbar binding.
        super(bindingComponent, root, 1
            , (com.callalin.wiget.CustomRecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) bindings[1]
            , (android.widget.Button) bindings[7]
            , (com.callalin.wiget.CustomTextView) bindings[6]
            , (com.callalin.wiget.CustomTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the toolbar's container so its rebind requests come here; done before
        // invalidateAll so the first request already does.
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-rebind bit; the lower bits belong to the includes.
                mDirtyFlags = 0x2L;
        }
        // Sets the toolbar's flags too, so the next pass rebinds it through executeBindingsOn.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // After a toolbar-only change this word stays zero, so the child must be asked.
        if (toolBar.hasPendingBindings()) {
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
        // Forwarded so the include observes data with the same owner.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((LayoutToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(LayoutToolBarBinding ToolBar, int fieldId) {
        // fieldId 0 means the whole toolbar binding changed; other ids return false and set
        // nothing.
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
        executeBindingsOn(toolBar);
    }
    /* flag mapping
        flag 0 (0x1L): toolBar
        flag 1 (0x2L): null
    flag mapping end*/
}
