/*
 * Binds the user-info screen's layout, which has no data variables. It finds seventeen views: the
 * root, an included toolbar binding and fifteen id-tagged views, and passes them to the superclass
 * constructor. After that, its only job is to keep the toolbar binding in step. Dirty state is one
 * long of bit flags, guarded by synchronizing on this. invalidateAll and a toolbar change set
 * bits, and executeBindings clears them and runs the toolbar's bindings. Each rebind, pending-work
 * check and lifecycle-owner call is repeated on the toolbar so both stay together.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zenvaro.terence.sneaker.R;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 17 is the size of the bindings array; the include sits inside the root (slot 0) and
        // its binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"layout_tool_bar"},
            new int[] {1},
            new int[] { R.layout.layout_tool_bar});
        // Each id is mapped to its slot in the bindings array, and the private constructor reads
        // those same slots back, so the two must change together; for example, ivProfile lands in
        // slot 2 and is cast to CircleImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivProfile, 2);
        sViewsWithIds.put(R.id.pbProgressBar, 3);
        sViewsWithIds.put(R.id.tvAccount, 4);
        sViewsWithIds.put(R.id.tvNickname, 5);
        sViewsWithIds.put(R.id.arrowNickname, 6);
        sViewsWithIds.put(R.id.layoutGender, 7);
        sViewsWithIds.put(R.id.tvGender, 8);
        sViewsWithIds.put(R.id.arrowGender, 9);
        sViewsWithIds.put(R.id.tvMotto, 10);
        sViewsWithIds.put(R.id.arrowMotto, 11);
        sViewsWithIds.put(R.id.layoutBirthday, 12);
        sViewsWithIds.put(R.id.tvBirthday, 13);
        sViewsWithIds.put(R.id.arrowBirthday, 14);
        sViewsWithIds.put(R.id.tvBirthdayHint, 15);
        sViewsWithIds.put(R.id.tvReport, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * -1L has every bit set, so the object counts as dirty until the constructor's invalidateAll
     * replaces it with 0x2L.
     */
    private long dirtyFlags = -1L;
    public ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 17-slot array indexed as in sIncludes
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable-listener slot, used for the toolbar binding in
        // onFieldChange; the cast arguments must follow the superclass constructor's parameter
        // order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (com.callalin.wiget.CircleImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[3]
            , (com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout marker tag now that the view has been mapped.
        this.rootLayout.setTag(null);
        // Makes the toolbar binding a child of this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.layoutToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the full-rebind bit; assigning rather than OR-ing drops any
                // pending toolbar bit, since a full pass covers it.
                dirtyFlags = 0x2L;
        }
        // Without this, the toolbar's own views would not refresh on a full rebind.
        layoutToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending work for this binding.
        if (layoutToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared here, yet any variableId is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolBar((com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change, marks flag 0x1 and asks for a rebind; any other id
     * returns false.
     */
    private boolean onChangeToolBar(com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because no expressions depend on them.
            this.dirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings in this same pass.
        executeBindingsOn(layoutToolbar);
    }
	/* flag mapping
		flag 0 (0x1L): ToolBar
		flag 1 (0x2L): null
	flag mapping end*/
}
