/*
 * Binds the user-profile screen to one UserProfileActivity variable. Four text views show the
 * activity's age, motto, nickname and report-title observable strings, and a click on the report
 * text calls back into the activity. setActivity and the four onChange handlers set bits in
 * dirtyFlags. executeBindings copies and clears those bits under the lock, then re-reads and
 * re-registers only the fields whose bits are set before writing their texts. The click goes
 * through a PositionClickListener numbered 1 into onItemClick, which reads mActivity at click
 * time.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenvaro.terence.sneaker.R;

import app.ui.PositionClickListener;

public class ActivityUserProfileBindingImpl extends ActivityUserProfileBinding implements PositionClickListener.ItemClickListener {

    /**
     * This layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the two image views with no bound expression need id entries; slots 1 to 4 are the
        // bound text views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivProfile, 5);
        sViewsWithIds.put(R.id.ivGender, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * -1L marks everything dirty until invalidateAll sets 0x20L.
     */
    private long dirtyFlags = -1L;
    public ActivityUserProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, four text views and two image views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityUserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable-listener slots: 0 age, 1 motto, 2 reportTitle, 3 nickName, matching the
        // onFieldChange cases and the updateRegistration ids.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the marker tags on the bound text views once they have been mapped.
        this.tvAge.setTag(null);
        this.tvMotto.setTag(null);
        this.tvNickname.setTag(null);
        this.tvReport.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20L is flag 5, and every mask in executeBindings includes it (0x31, 0x32,
                // 0x34, 0x38, 0x20), so the next pass sets all four texts and the click listener.
                dirtyFlags = 0x20L;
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
        // Variable id 2 is the only one accepted; other ids return false and change nothing.
        if (2 == variableId) {
            setActivity((com.callalin.activities.user.UserProfileActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.callalin.activities.user.UserProfileActivity Activity) {
        // Stored before the flag is raised, so the next executeBindings reads the new activity.
        this.mActivity = Activity;
        synchronized(this) {
            // 0x10 appears in all four field masks, so a new activity causes all four strings to
            // be re-read and their listeners moved to the new activity's fields; the click
            // listener (0x20 only) is left alone.
            dirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that property 2 has changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The slot number fixes which field is passed in, so each cast matches the
                // updateRegistration call with the same id.
                return onChangeActivityAge((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActivityMotto((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeActivityReportTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeActivityNickName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set reports its change with field id 0, so only that id marks flag 0x1
     * (age); other ids return false. The next three handlers do the same for 0x2, 0x4 and 0x8.
     */
    private boolean onChangeActivityAge(androidx.databinding.ObservableField<java.lang.String> ActivityAge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityMotto(androidx.databinding.ObservableField<java.lang.String> ActivityMotto, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityReportTitle(androidx.databinding.ObservableField<java.lang.String> ActivityReportTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityNickName(androidx.databinding.ObservableField<java.lang.String> ActivityNickName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String activityAgeGet = null;
        java.lang.String activityMottoGet = null;
        java.lang.String activityReportTitleGet = null;
        com.callalin.activities.user.UserProfileActivity activity = mActivity;
        java.lang.String activityNickNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> activityAge = null;
        androidx.databinding.ObservableField<java.lang.String> activityMotto = null;
        androidx.databinding.ObservableField<java.lang.String> activityReportTitle = null;
        androidx.databinding.ObservableField<java.lang.String> activityNickName = null;

        // 0x3fL covers all six flags, so any pending bit enters the read phase.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the age bit, the activity bit and the full bit; for example, after
            // setActivity alone (0x10), 0x10 & 0x31 is nonzero, so age is re-read.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (activity != null) {
                        // read activity.getAge()
                        activityAge = activity.getAge();
                    }
                    // This points listener slot 0 at the current field, or drops it when the field
                    // is null, so changes on a replaced activity's field stop reaching this
                    // binding.
                    updateRegistration(0, activityAge);


                // With a null activity or field, the string stays null and the view's text is
                // cleared.
                if (activityAge != null) {
                    // read activity.getAge().get()
                    activityAgeGet = activityAge.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (activity != null) {
                        // read activity.getMotto()
                        activityMotto = activity.getMotto();
                    }
                    updateRegistration(1, activityMotto);


                if (activityMotto != null) {
                    // read activity.getMotto().get()
                    activityMottoGet = activityMotto.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (activity != null) {
                        // read activity.getReportTitle()
                        activityReportTitle = activity.getReportTitle();
                    }
                    updateRegistration(2, activityReportTitle);


                if (activityReportTitle != null) {
                    // read activity.getReportTitle().get()
                    activityReportTitleGet = activityReportTitle.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (activity != null) {
                        // read activity.getNickName()
                        activityNickName = activity.getNickName();
                    }
                    updateRegistration(3, activityNickName);


                if (activityNickName != null) {
                    // read activity.getNickName().get()
                    activityNickNameGet = activityNickName.get();
                }
            }
        }
        // The write phase reuses the read-phase masks, so a view is written only when its value
        // was just recomputed.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(tvAge, activityAgeGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(tvMotto, activityMottoGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(tvNickname, activityNickNameGet);
        }
        // The listener object never changes, so attaching it on the full-rebind pass alone is
        // enough.
        if ((dirtyFlags & 0x20L) != 0) {

            this.tvReport.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(tvReport, activityReportTitleGet);
        }
    }
    // callback impl
    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.callalin.activities.user.UserProfileActivity activity = mActivity;



        // mActivity is read when the click happens, so a click before any activity is set does
        // nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {




            // The report click is passed to the activity; the position and view arguments are not
            // used.
            activity.onReportClicked();
        }
    }
    /* flag mapping
        flag 0 (0x1L): activity.age
        flag 1 (0x2L): activity.motto
        flag 2 (0x4L): activity.reportTitle
        flag 3 (0x8L): activity.nickName
        flag 4 (0x10L): activity
        flag 5 (0x20L): null
    flag mapping end*/
}
