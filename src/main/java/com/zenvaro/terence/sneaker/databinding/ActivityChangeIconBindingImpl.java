/*
 * Connects an inflated layout to its binding object. A static table tells mapBindings where the
 * included toolbar layout and the recycler view sit, and the private constructor hands those slots
 * to the superclass. A long of dirty bits drives rebinding: invalidateAll and onChangeToolBar set
 * bits, hasPendingBindings reads them along with the toolbar's own state, and executeBindings
 * clears them and then runs the toolbar binding. Each call that touches the toolbar is passed on,
 * so the nested binding stays in step with this one.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityChangeIconBindingImpl extends ActivityChangeIconBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root layout, 1 the included toolbar and 2 the recycler view. This
        // count must match the 3 passed to mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {1},
            new int[] {com.zenvaro.terence.sneaker.R.layout.layout_tool_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityChangeIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    private ActivityChangeIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Registers the toolbar binding as a child of this one, so its rebinds are driven from
        // here.
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings true. The lock keeps this write from
                // racing executeBindings, which zeroes the same field.
                mDirtyFlags = 0x4L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the toolbar has some, even if this binding's own flags are
        // zero.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 routes to setFunctionInfo, and any other id returns false so the caller knows the
        // value was not taken. A value of the wrong type fails the cast with ClassCastException;
        // null passes.
        if (3 == variableId) {
            setFunctionInfo((com.callalin.entity.FunctionInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFunctionInfo(@Nullable com.callalin.entity.FunctionInfo FunctionInfo) {
        // Only stores the value. No dirty bit is set and no rebind is requested.
        this.functionInfo = FunctionInfo;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
                    // Bit 0x1 keeps hasPendingBindings true until executeBindings clears it.
                    // Returning true tells the caller the change was handled.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the toolbar runs, so a change flagged during that run
            // is kept for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
