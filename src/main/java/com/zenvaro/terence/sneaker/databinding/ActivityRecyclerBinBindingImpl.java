/*
 * Connects the recycler-bin layout to its binding. A 12-slot mapping fills views by id and
 * inflates the included toolbar layout as a child binding in slot 2. Dirty bits record pending
 * work: 4 after invalidateAll and 1 when the toolbar binding reports a change. executeBindings,
 * invalidateAll, hasPendingBindings and setLifecycleOwner each also act on the toolbar binding, so
 * the two rebind together. The one variable, the activity, is accepted under id 1.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.recylerbin.RecyclerBinActivity;
import com.callalin.wiget.CustomTextView;

public class ActivityRecyclerBinBindingImpl extends ActivityRecyclerBinBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        // 12 slots: root at 0, content LinearLayout at 1, toolbar binding at 2, and the id'd views
        // at 3–11.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        includes = includedLayouts;
        // The include sits inside the view in slot 1; its binding goes to slot 2 and is inflated
        // from layout_tool_bar.
        includedLayouts.setIncludes(1, new String[]{"layout_tool_bar"}, new int[]{2}, new int[]{R.layout.layout_tool_bar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_hint, 3);
        viewsWithIds.put(R.id.ib_exit_edit, 4);
        viewsWithIds.put(R.id.tv_count, 5);
        viewsWithIds.put(R.id.cb_select_all, 6);
        viewsWithIds.put(R.id.recycler_view, 7);
        viewsWithIds.put(R.id.tv_state, 8);
        viewsWithIds.put(R.id.layout_action, 9);
        viewsWithIds.put(R.id.tvRecover, 10);
        viewsWithIds.put(R.id.tvDelete, 11);
    }

    public ActivityRecyclerBinBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private ActivityRecyclerBinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for the toolbar binding, whose changes then arrive
        // in onFieldChange.
        super(bindingComponent, root, 1, (MaterialCheckBox) bindings[6], (ImageButton) bindings[4], (RelativeLayout) bindings[9], (LinearLayout) bindings[1], (RelativeLayout) bindings[3], (RecyclerView) bindings[7], (LayoutToolBarBinding) bindings[2], (CustomTextView) bindings[5], (TextView) bindings[11], (TextView) bindings[10], (CustomTextView) bindings[8]);
        this.mDirtyFlags = -1L;
        // Slot 1 has no registered id and is mapped through its tag, so the tag is cleared once it
        // has been used.
        this.layoutContent.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        // Registers the toolbar as a child binding so its change notices come back as local field
        // 0.
        setContainedBinding(this.layoutToolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Nothing of this layout takes a bound value, so the only work left is to run the
        // toolbar's pending bindings.
        ViewDataBinding.executeBindingsOn(this.layoutToolBar);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either binding has work, e.g. local flags 0 but a dirty toolbar still gives
        // true.
        return this.layoutToolBar.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            // A value that is not a RecyclerBinActivity throws ClassCastException here; other ids
            // return false to show the variable was not taken.
            setActivity((RecyclerBinActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is separate from the toolbar bit 1, so a full refresh and a toolbar change are
            // told apart.
            this.mDirtyFlags = 4L;
        }
        // Invalidates the child as well, or its views would keep stale values after a full
        // refresh.
        this.layoutToolBar.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Local field 0 is the toolbar binding.
        return onLayoutToolBarChanged((LayoutToolBarBinding) object, fieldId);
    }

    private boolean onLayoutToolBarChanged(LayoutToolBarBinding LayoutToolBar, int fieldId) {
        // Only field id 0, a change to the whole object, marks this binding dirty; any other field
        // id is ignored and returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // OR keeps the bits already set, e.g. 4 after invalidateAll becomes 5.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public void setActivity(RecyclerBinActivity activity) {
        // Only stores the activity; it sets no dirty bit and requests no rebind.
        this.activity = activity;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the child the same owner so lifecycle-aware observation in the toolbar follows the
        // same lifecycle as this binding.
        this.layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }
}
