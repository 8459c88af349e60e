/*
 * Binds the video-picker screen's layout, which has no data variables. It maps eight slots: the
 * root, an included toolbar binding and six id-tagged views. Only the toolbar binding is then kept
 * in step. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each repeat
 * their work on the toolbar, and a toolbar change sets bit 0x1 under a lock on this.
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

public class ActivityVideoPickerBindingImpl extends ActivityVideoPickerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots; the toolbar include sits inside the root (slot 0) and its binding lands in
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {1},
            new int[] { R.layout.layout_tool_bar});
        // Ids fill slots 2 to 7, matching the casts in the private constructor.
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
    private final android.widget.RelativeLayout rootLayout;

    /**
     * -1L keeps the binding dirty until invalidateAll sets 0x2L.
     */
    private long dirtyFlags = -1L;
    public ActivityVideoPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVideoPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable-listener slot, used for the toolbar in onFieldChange.
        super(bindingComponent, root, 1
            , (com.callalin.wiget.CustomRecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) bindings[1]
            , (android.widget.Button) bindings[7]
            , (com.callalin.wiget.CustomTextView) bindings[6]
            , (com.callalin.wiget.CustomTextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes the toolbar binding a child, so its rebind requests go through this binding.
        setContainedBinding(this.layoutToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit; assigning rather than OR-ing drops any pending toolbar bit,
                // since the full pass covers it.
                dirtyFlags = 0x2L;
        }
        // The toolbar must be invalidated too, or its views keep stale values.
        layoutToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending toolbar work counts as pending work here.
        if (layoutToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is reported as accepted, although none is declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The toolbar shares this binding's lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolbar.setLifecycleOwner(lifecycleOwner);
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
        // Only the whole-object change (id 0) marks the toolbar bit.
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
            // No expressions read these flags, so they are simply cleared.
            this.dirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings in this same pass.
        executeBindingsOn(layoutToolbar);
    }
	/* flag mapping
		flag 0 (0x1L): ToolBar
		flag 1 (0x2L): null
	flag mapping end*/
}
