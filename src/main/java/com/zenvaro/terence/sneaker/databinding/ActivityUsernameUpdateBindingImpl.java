/*
 * Connects the username-update layout to its UpdateUsernameActivity. Four clickable views (back
 * image, get-code button, confirm button and title) each get a PositionClickListener numbered 1 to
 * 4. onItemClick sends each number to the matching activity method. No observable fields are
 * watched, so the listeners are attached only on the full-rebind pass, and setActivity only has to
 * replace mActivity, which each click reads afresh. dirtyFlags is guarded by synchronizing on
 * this.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

import app.ui.PositionClickListener;

public class ActivityUsernameUpdateBindingImpl extends ActivityUsernameUpdateBinding implements PositionClickListener.ItemClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids cover only views without bindings; slots 1 to 4 are the clickable views, found
        // through their cleared tags.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tvText, 6);
        sViewsWithIds.put(R.id.etNewAccount, 7);
        sViewsWithIds.put(R.id.layoutCode, 8);
        sViewsWithIds.put(R.id.etCode, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    // listeners
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Each callback's number is the case it reaches in onItemClick: 1 back, 2 get code, 3 confirm,
     * 4 title.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    private long dirtyFlags = -1L;
    public ActivityUsernameUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus nine views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityUsernameUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable-listener slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (br.com.simplepass.loadingbutton.customViews.CircularProgressButton) bindings[3]
            , (br.com.simplepass.loadingbutton.customViews.CircularProgressButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.callalin.wiget.CustomTextView) bindings[4]
            , (com.callalin.wiget.CustomTextView) bindings[6]
            );
        this.btnConfirm.setTag(null);
        this.btnGetCode.setTag(null);
        this.ivBack.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new PositionClickListener(this, 4);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-rebind bit, and it is the only bit executeBindings checks.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id returns false.
        if (1 == variableId) {
            setActivity((com.callalin.activities.user.UpdateUsernameActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.callalin.activities.user.UpdateUsernameActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x1 is set, but executeBindings tests only 0x2, so a new activity produces a pass
            // that writes nothing; clicks still reach it because onItemClick reads mActivity.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits raised during the pass are
            // kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, after setActivity alone the flags are 0x1, and 0x1 & 0x2 is 0, so the
        // listeners are not reattached.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnConfirm.setOnClickListener(mCallback3);
            this.btnGetCode.setOnClickListener(mCallback2);
            this.ivBack.setOnClickListener(mCallback1);
            this.tvTitle.setOnClickListener(mCallback4);
        }
    }
    // callback impl
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // activity
        com.callalin.activities.user.UpdateUsernameActivity activity = mActivity;

        // The position picks the handler; an unlisted position matches no case and does nothing.
        switch(position) {
            case 1: {

                // activity != null
                boolean activityJavaLangObjectNull = false;



                // A click arriving while no activity is set is dropped.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onBackClicked();
                }
                break;
            }
            case 2: {

                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Position 2 comes from btnGetCode.
                    activity.onGetCodeClicked();
                }
                break;
            }
            case 3: {

                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Position 3 comes from btnConfirm.
                    activity.onConfirmClicked();
                }
                break;
            }
            case 4: {

                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Position 4 comes from tvTitle.
                    activity.onTitleClicked();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
