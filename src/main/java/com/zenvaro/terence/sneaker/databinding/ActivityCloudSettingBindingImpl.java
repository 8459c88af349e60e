/*
 * Wires the cloud settings layout to its binding. A static table sends the included toolbar to
 * slot 1 and fourteen view ids to slots 2 through 15. mapBindings then fills a sixteen-slot array
 * from the inflated root, and the private constructor hands those slots to the superclass in its
 * parameter order. A long of dirty bits tracks pending work: invalidateAll and whole-toolbar
 * changes set bits, hasPendingBindings also asks the toolbar, and executeBindings clears the bits
 * before running the toolbar's bindings. The activity and the view model are only stored.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class ActivityCloudSettingBindingImpl extends ActivityCloudSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots: 0 is the root, 1 the toolbar include and 2 to 15 the ids listed below.
        // This count must equal the 16 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {1},
            new int[] {com.zenvaro.terence.sneaker.R.layout.layout_tool_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layout_content, 2);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvHint, 3);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layoutTask, 4);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvTransferList, 5);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvProgress, 6);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layoutBackup, 7);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvBackupKey, 8);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvBackupValue, 9);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layoutUsage, 10);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvUsageKey, 11);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvUsageNumber, 12);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.autoSyncSwitch, 13);
        // Slot 14 is handed to the superclass as its second switch, cellularSyncSwitch.
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.cellulaSyncSwitch, 14);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tvViewPlan, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityCloudSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    private ActivityCloudSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. For example, slot
        // 13 comes first as autoSyncSwitch and slot 7 third as backupLayout. Each cast must match
        // the view type found in that slot. The 1 is the number of observed local fields, and
        // field 0 is the toolbar.
        super(bindingComponent, root, 1
            , (android.widget.Switch) bindings[13]
            , (android.widget.Switch) bindings[14]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.callalin.wiget.CustomTextView) bindings[8]
            , (com.callalin.wiget.CustomTextView) bindings[9]
            , (com.callalin.wiget.CustomTextView) bindings[3]
            , (com.callalin.wiget.CustomTextView) bindings[6]
            , (com.callalin.wiget.CustomTextView) bindings[5]
            , (com.callalin.wiget.CustomTextView) bindings[11]
            , (com.callalin.wiget.CustomTextView) bindings[12]
            , (com.callalin.wiget.CustomTextView) bindings[15]
            );
        // Registers the toolbar as a child binding, so its rebinds are driven from this one.
        setContainedBinding(this.toolBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks work as pending. The lock pairs with the one in
                // executeBindings that zeroes the field.
                mDirtyFlags = 0x8L;
        }
        // The toolbar is invalidated too, so both layers rebind on the same pass.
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
        // Pending toolbar work counts as pending here, even when this binding's own flags are
        // zero.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 routes to setActivity and id 4 to setViewModel. Any other id returns false and
        // nothing is stored. A wrongly typed value fails its cast with ClassCastException.
        if (2 == variableId) {
            setActivity((com.callalin.activities.cloud.CloudSettingActivity) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.callalin.activities.cloud.CloudSettingVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.callalin.activities.cloud.CloudSettingActivity Activity) {
        // Only stores the reference. No dirty bit is set and no rebind is requested.
        this.mActivity = Activity;
    }

    public void setViewModel(@Nullable com.callalin.activities.cloud.CloudSettingVm ViewModel) {
        // Only stores the reference, like setActivity.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the toolbar binding observe data under the same lifecycle as
        // this one.
        toolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar, is observed. Any other id returns false.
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
            // Clearing before the toolbar runs means a change flagged during that run survives for
            // the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
