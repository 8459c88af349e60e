/*
 * Binds a layout with 19 identified views under a RelativeLayout root, with no variables bound.
 * mapBindings fills a 20-slot array by the ids in sViewsWithIds, and the private constructor casts
 * every slot, the root included, and hands all twenty to LayoutMigrateBinding. A dirty-flag long
 * guarded by the object's lock tracks whether a rebind is pending, and executeBindings only clears
 * it.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvaro.terence.sneaker.R;

public class LayoutMigrateBindingImpl extends LayoutMigrateBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 19; slot 0 belongs to the root, which is why mapBindings is asked
     * for 20 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.layout_phone, 2);
        sViewsWithIds.put(R.id.iv_small_phone, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
        sViewsWithIds.put(R.id.iv_big_phone, 5);
        sViewsWithIds.put(R.id.tv_state, 6);
        sViewsWithIds.put(R.id.horizontal_progress_bar, 7);
        sViewsWithIds.put(R.id.tv_overall_progress, 8);
        sViewsWithIds.put(R.id.layout_error, 9);
        sViewsWithIds.put(R.id.tv_error_title, 10);
        sViewsWithIds.put(R.id.tv_error_hint, 11);
        sViewsWithIds.put(R.id.card_transfer_stats, 12);
        sViewsWithIds.put(R.id.tv_file_name, 13);
        sViewsWithIds.put(R.id.tv_file_progress, 14);
        sViewsWithIds.put(R.id.tv_total_size, 15);
        sViewsWithIds.put(R.id.tv_transfer_speed, 16);
        sViewsWithIds.put(R.id.tv_estimated_time, 17);
        sViewsWithIds.put(R.id.btn_retry, 18);
        sViewsWithIds.put(R.id.btn_done, 19);
    }

    public LayoutMigrateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LayoutMigrateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order: the Buttons from slots 19 and 18 come
        // first, and slot 0, the root, is the tenth argument, so no separate root field is kept
        // here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.callalin.wiget.CustomTextView) bindings[11]
            , (com.callalin.wiget.CustomTextView) bindings[10]
            , (com.callalin.wiget.CustomTextView) bindings[17]
            , (com.callalin.wiget.CustomTextView) bindings[13]
            , (com.callalin.wiget.CustomTextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (com.callalin.wiget.CustomTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.callalin.wiget.CustomTextView) bindings[15]
            , (com.callalin.wiget.CustomTextView) bindings[16]
            );
        // rootLayout is an inherited field; its tag is cleared before setRootTag tags the root
        // with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Lowers the all-ones initial flags to one bit and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, whatever value invalidateAll chose.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so every id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so notifications never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
