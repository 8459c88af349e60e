/*
 * Binds an activity layout whose root LinearLayout holds an included toolbar layout, a rounded
 * QR-code image and a save button, and keeps the included toolbar binding in step with this one.
 * The constructor maps views into a four-slot array, hands slots 1 to 3 to the parent binding,
 * then marks everything dirty. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on the toolbar binding, so it refreshes together with this layout.
 * A single long of dirty flags, guarded by synchronizing on this, records what still needs
 * rebinding.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zenvaro.terence.sneaker.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityWxSubscribeBindingImpl extends ActivityWxSubscribeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes layout_tool_bar, whose binding is placed in slot 1; the size
        // 4 matches the slot count later passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {1},
            new int[] {R.layout.layout_tool_bar});
        // Views that have ids but no binding expressions get fixed slots: the QR image at 2 and
        // the save button at 3, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_qr_code, 2);
        sViewsWithIds.put(R.id.save_qr_code, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityWxSubscribeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a four-element array, indexed as
        // set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWxSubscribeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for observing the included toolbar binding,
        // which onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (RoundedImageView) bindings[2]
            , (Button) bindings[3]
            , (LayoutToolBarBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the root view once mapping has read it.
        this.mboundView0.setTag(null);
        // Registers the toolbar binding as contained in this one, so that its rebinding is driven
        // by this binding.
        setContainedBinding(this.layoutToolBar);
        setRootTag(root);
        // Ends with a full invalidation so that the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), which is mapped to no field but is enough to make
                // hasPendingBindings true; the toolbar is invalidated separately below.
                mDirtyFlags = 0x2L;
        }
        layoutToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending here, so a caller that
        // flushes this binding also flushes the toolbar.
        if (layoutToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variable id as set without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding observes with the same owner as this one.
        layoutToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar binding, is handled; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutToolBar((LayoutToolBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutToolBar(LayoutToolBarBinding LayoutToolBar, int fieldId) {
        switch (fieldId) {
            // 0 is the id for "all fields changed"
            case 0: {
                synchronized(this) {
                    // Sets flag 0 (0x1) for the toolbar field; returning true tells the caller
                    // that the change mattered, while any other fieldId returns false.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before any work, so a change that arrives
            // during the pass sets fresh flags for the next one; executeBindingsOn then runs the
            // toolbar's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutToolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutToolBar
        flag 1 (0x2L): null
    flag mapping end*/
}
