/*
 * Binds a layout with 35 identified views under a LinearLayout root, with none of them driven by
 * binding variables. mapBindings fills a 36-slot array: slot 0 is the root and slots 1 to 35
 * follow sViewsWithIds. The private constructor casts each slot and passes it to
 * FragmentUserBinding. The only state is a dirty-flag long that invalidateAll sets,
 * hasPendingBindings reads and executeBindings clears, each under the object's lock.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvaro.terence.sneaker.R;

public class FragmentUserBindingImpl extends FragmentUserBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each put gives a view id its fixed slot; the count passed to mapBindings must stay one more
     * than the highest slot, so adding a view means a new slot number and raising that count to
     * match.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.layoutNickName, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tvUserId, 5);
        sViewsWithIds.put(R.id.ivTrophy, 6);
        sViewsWithIds.put(R.id.tvEdit, 7);
        sViewsWithIds.put(R.id.layoutBadge, 8);
        sViewsWithIds.put(R.id.ivBadge, 9);
        sViewsWithIds.put(R.id.tvPremiumType, 10);
        sViewsWithIds.put(R.id.tvHintInfo, 11);
        sViewsWithIds.put(R.id.tvGetNow, 12);
        sViewsWithIds.put(R.id.layoutPremium, 13);
        sViewsWithIds.put(R.id.ivPro, 14);
        sViewsWithIds.put(R.id.tvPro, 15);
        sViewsWithIds.put(R.id.layout_setting, 16);
        sViewsWithIds.put(R.id.iv_setting, 17);
        sViewsWithIds.put(R.id.layout_bin, 18);
        sViewsWithIds.put(R.id.iv_pattern, 19);
        sViewsWithIds.put(R.id.layout_find, 20);
        sViewsWithIds.put(R.id.iv_find, 21);
        sViewsWithIds.put(R.id.layout_fingerprint, 22);
        sViewsWithIds.put(R.id.iv_fingerprint, 23);
        sViewsWithIds.put(R.id.layout_theme, 24);
        sViewsWithIds.put(R.id.iv_theme, 25);
        sViewsWithIds.put(R.id.layout_not_lost, 26);
        sViewsWithIds.put(R.id.iv_alter, 27);
        sViewsWithIds.put(R.id.layout_qq, 28);
        sViewsWithIds.put(R.id.iv_qq, 29);
        sViewsWithIds.put(R.id.tvContact, 30);
        sViewsWithIds.put(R.id.ivFeedBackDot, 31);
        sViewsWithIds.put(R.id.layout_privacy, 32);
        sViewsWithIds.put(R.id.iv_privacy, 33);
        sViewsWithIds.put(R.id.layout_policy, 34);
        sViewsWithIds.put(R.id.iv_policy, 35);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: the first is slot 27,
        // registered for R.id.iv_alter, and the toolbar from slot 1 comes 27th. Each cast must
        // match the view's real class, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.callalin.wiget.CustomTextView) bindings[30]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (com.callalin.wiget.CustomTextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (com.callalin.wiget.CustomTextView) bindings[15]
            , (com.callalin.wiget.CustomTextView) bindings[5]
            );
        // Slot 0 is the root itself; it is kept here because only the 35 child views are passed to
        // the superclass.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; invalidateAll lowers it
        // to one bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, so one bit is enough; the lock orders this
                // write with the read in hasPendingBindings and the clear in executeBindings.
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
        // This binding holds no variables: every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields, a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound here, so executing only clears the pending state that invalidateAll
            // raised.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
