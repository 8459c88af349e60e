/*
 * Concrete binding for the cancel-premium layout. mapBindings fills seven slots: six from the id
 * table and the root LinearLayout at slot 0. The constructor passes the six views to the
 * superclass and then marks the binding dirty. With no variables or observed fields, setVariable
 * ignores its input and executeBindings only clears the flag.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

public class ActivityCancelPremiumBindingImpl extends ActivityCancelPremiumBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Ids map to slots 1 to 6; for example, the view with id ivBack lands in slot 2 and
		// becomes the ivBack field.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.toolbar, 1);
		sViewsWithIds.put(R.id.ivBack, 2);
		sViewsWithIds.put(R.id.toolbar_title, 3);
		sViewsWithIds.put(R.id.recyclerView, 4);
		sViewsWithIds.put(R.id.tvCancelPremium, 5);
		sViewsWithIds.put(R.id.tvGetPremium, 6);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;

	public ActivityCancelPremiumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private ActivityCancelPremiumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Order follows the superclass parameters: slots 2, 4, 1, 3, 5 and 6 become ivBack,
		// recyclerView, toolbar, toolbarTitle, tvCancelPremium and tvGetPremium.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[2]
			, (androidx.recyclerview.widget.RecyclerView) bindings[4]
			, (android.widget.LinearLayout) bindings[1]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[6]
			);
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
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
		// Returns true for any id without storing a value.
		return true;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
