/*
 * Maps the device-migration layout to its binding. The toolbar include sits in slot 4, three text
 * views in slots 5 to 7, the content layout in slot 1 and the root in slot 0. Slots 2 and 3 become
 * two optional mini-home bindings, bound only when mapBindings left a view there. Dirty bits set
 * by invalidateAll and by whole-toolbar changes are cleared by executeBindings, which then runs
 * the toolbar's bindings, and hasPendingBindings also asks the toolbar.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityDeviceMigrateBindingImpl extends ActivityDeviceMigrateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots, 0 through 7. The toolbar include is declared on the root, slot 0, and lands
        // in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {4},
            new int[] {com.zenvaro.terence.sneaker.R.layout.layout_tool_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_hint, 5);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_new_device, 6);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_old_device, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Null when slot 2 held no view after mapping, so callers must check it before use.
     */
    @Nullable
    private final com.zenvaro.terence.sneaker.databinding.LayoutMiniHomeBinding firstMiniHome;
    /**
     * Null when slot 3 held no view after mapping.
     */
    @Nullable
    private final com.zenvaro.terence.sneaker.databinding.LayoutMiniHomeBinding secondMiniHome;

    public ActivityDeviceMigrateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    private ActivityDeviceMigrateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is passed as contentLayout. Slots 2 and 3 are left for the mini-home bindings
        // below.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) bindings[4]
            , (com.callalin.wiget.CustomTextView) bindings[5]
            , (com.callalin.wiget.CustomTextView) bindings[6]
            , (com.callalin.wiget.CustomTextView) bindings[7]
            );
        this.contentLayout.setTag(null);
        setContainedBinding(this.toolBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Neither static table names slots 2 or 3, so whatever fills them comes from mapBindings
        // reading the layout. An empty slot yields a null field instead of a failed bind.
        this.firstMiniHome = (bindings[2] != null) ? com.zenvaro.terence.sneaker.databinding.LayoutMiniHomeBinding.bind((android.view.View) bindings[2]) : null;
        this.secondMiniHome = (bindings[3] != null) ? com.zenvaro.terence.sneaker.databinding.LayoutMiniHomeBinding.bind((android.view.View) bindings[3]) : null;
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks work as pending. The lock pairs with the zeroing in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so it rebinds on the same pass.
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
        // Pending toolbar work counts as pending here.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the toolbar observe under the same lifecycle.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the toolbar, is observed. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolBar(com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding ToolBar, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 keeps hasPendingBindings true until executeBindings zeroes the
                    // flags.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the toolbar runs keeps any change flagged during that run for the
            // next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
