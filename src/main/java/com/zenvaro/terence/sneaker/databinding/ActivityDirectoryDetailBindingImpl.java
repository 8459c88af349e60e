/*
 * Binds the directory-detail screen's layout to a typed object whose fields point at its views. A
 * static table maps 21 view ids to slots 1–21 of a 22-slot array, and ViewDataBinding.mapBindings
 * fills that array from the inflated hierarchy, with the root CoordinatorLayout in slot 0. The
 * private constructor casts each slot to the widget type the superclass expects and hands them
 * over, then marks the binding dirty. The layout declares no variables and observes no fields, so
 * a rebind only clears the dirty flag.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.zenvaro.terence.sneaker.R;
import com.nightonke.boommenu.BoomMenuButton;
import com.callalin.wiget.CustomTextView;

public class ActivityDirectoryDetailBindingImpl extends ActivityDirectoryDetailBinding {
    /**
     * Null because the layout has no included sub-layouts, so mapBindings creates no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Keys are view resource ids and values are slot indices in the bindings array; an index
     * changed here must also change in the matching cast in the constructor, or a view lands in
     * the wrong field or fails its cast.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * 0 means nothing pending and any other value means a rebind is pending; it is only read or
     * written under the instance lock.
     */
    private long mDirtyFlags;
    private final CoordinatorLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.recyclerView, 1);
        viewsWithIds.put(R.id.tvState, 2);
        viewsWithIds.put(R.id.appBar, 3);
        viewsWithIds.put(R.id.toolbarLayout, 4);
        viewsWithIds.put(R.id.expandedImage, 5);
        viewsWithIds.put(R.id.toolbar, 6);
        viewsWithIds.put(R.id.ivBack, 7);
        viewsWithIds.put(R.id.ivEdit, 8);
        viewsWithIds.put(R.id.ivCloud, 9);
        viewsWithIds.put(R.id.layoutHint, 10);
        viewsWithIds.put(R.id.ibExitEdit, 11);
        viewsWithIds.put(R.id.tvCount, 12);
        viewsWithIds.put(R.id.cbSelectAll, 13);
        viewsWithIds.put(R.id.layoutBmb, 14);
        viewsWithIds.put(R.id.bmb, 15);
        viewsWithIds.put(R.id.layoutAction, 16);
        viewsWithIds.put(R.id.tvUnlock, 17);
        viewsWithIds.put(R.id.tvMove, 18);
        viewsWithIds.put(R.id.tvDelete, 19);
        viewsWithIds.put(R.id.ivShare, 20);
        viewsWithIds.put(R.id.tvLoading, 21);
    }

    public ActivityDirectoryDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 slots are the root at index 0 plus the 21 ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includes, viewsWithIds));
    }

    private ActivityDirectoryDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, and the casts must follow the
        // superclass parameter order, e.g. slot 3 (appBar) goes first and slot 2 (tvState) second
        // to last.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[3], (BoomMenuButton) bindings[15], (MaterialCheckBox) bindings[13], (ImageView) bindings[5], (ImageButton) bindings[11], (ImageView) bindings[7], (ImageView) bindings[9], (ImageView) bindings[8], (ImageView) bindings[20], (RelativeLayout) bindings[16], (FrameLayout) bindings[14], (RelativeLayout) bindings[10], (RecyclerView) bindings[1], (Toolbar) bindings[6], (CollapsingToolbarLayout) bindings[4], (CustomTextView) bindings[12], (TextView) bindings[19], (TextView) bindings[21], (TextView) bindings[18], (CustomTextView) bindings[2], (TextView) bindings[17]);
        // All bits are set until invalidateAll narrows the value to 1.
        this.mDirtyFlags = -1L;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.mboundView0 = coordinatorLayout;
        // Clears the tag mapBindings relied on to find the root view.
        coordinatorLayout.setTag(null);
        // Links this binding to the root view so a later lookup on that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a bound value, so clearing the flag is the whole rebind and makes
            // hasPendingBindings return false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Raises the pending flag before requestRebind schedules executeBindings, so the flag
            // is set when that runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so no change leads to a rebind.
        return false;
    }
}
