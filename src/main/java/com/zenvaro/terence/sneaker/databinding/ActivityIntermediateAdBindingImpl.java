/*
 * Maps the intermediate ad layout into five slots, with 0 the root RelativeLayout that also fills
 * splashMain and 1 to 4 the views listed by id, and passes them to the base constructor. The dirty
 * word is set by invalidateAll, tested by hasPendingBindings and cleared by executeBindings under
 * the instance lock; no view is written.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

/**
 * Binds the intermediate ad layout by id. The root is the splashMain field, so it takes slot 0.
 */
public class ActivityIntermediateAdBindingImpl extends ActivityIntermediateAdBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.splash_container, 1);
        sViewsWithIds.put(R.id.layout_app_name, 2);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.tv_buy_premium, 4);
    }

    private long mDirtyFlags = -1L;

    public ActivityIntermediateAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root plus four id entries, highest index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityIntermediateAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices go 3, 2, 1, 0, 4 because arguments follow the base class's alphabetical order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // The root's tag is cleared through splashMain, since no separate root field exists.
        this.splashMain.setTag(null);
        setRootTag(root);
        // Called last so the pass it schedules finds every field set.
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
            if (mDirtyFlags != 0) {
                return true;
            }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observer slots are registered, so nothing can mark it dirty from outside.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
