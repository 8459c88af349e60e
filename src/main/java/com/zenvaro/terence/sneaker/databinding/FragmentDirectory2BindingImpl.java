/*
 * Maps the album list fragment's inflated tree onto the fields of its binding and keeps a
 * pending-rebind flag. The public constructor hands the id-to-slot table to mapBindings. The
 * private constructor casts each returned entry to the superclass field it belongs to, stores the
 * root, tags the root with this binding and requests a full rebind. Because there is no variable
 * or observed field, invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear mDirtyFlags.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the album list fragment. It has sixteen slots: the root at 0 and the id-matched
 * views at 1 to 15, in the order they appear in the layout.
 */
public class FragmentDirectory2BindingImpl extends FragmentDirectory2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There is no included layout, so mapBindings receives null for includes.
        sIncludes = null;
        // Each id's slot number must match the cast of the same index in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the layout's order, not the superclass argument order; for example
        // layout_action takes slot 1 but is the eleventh argument.
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layout_action, 1);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.iv_back, 2);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.iv_edit, 3);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.iv_cloud, 4);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layout_hint, 5);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.recycler_view, 6);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_move, 7);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layout_bmb, 8);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_loading, 9);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_unlock, 10);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.layout_bottom, 11);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_delete, 12);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.tv_title, 13);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.fl_container, 14);
        sViewsWithIds.put(com.zenvaro.terence.sneaker.R.id.boom_menu, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentDirectory2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 must be one more than the highest slot in sViewsWithIds, which is 15, because slot 0
        // is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array from mapBindings. For example, the first superclass argument comes from
     * slot 15, which sViewsWithIds gives to boom_menu, and the second comes from slot 13,
     * tv_title. Reordering either table without the other casts the wrong view or fails at run
     * time.
     */
    @SuppressWarnings({"unchecked", "UnusedDeclaration"})
    private FragmentDirectory2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The casts follow the superclass parameter order, not the slot
        // order.
        super(bindingComponent, root, 0
            , (com.nightonke.boommenu.BoomMenuButton) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            );
        // Slot 0 is the layout root. It has no id entry and is kept only in this private field.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view, so the
        // binding can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else can be marked dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that invalidateAll and executeBindings also take, so a
            // half-written 64-bit value is never seen.
            if (mDirtyFlags != 0) {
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
        // With no observed fields, no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound. Clearing the flags only makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
