/*
 * Concrete binding for the premium purchase layout. The constructor resolves twelve views through
 * the id table plus the root ScrollView, passes the twelve to the superclass in its declared
 * order, and marks the binding dirty. There are no variables, observed fields or expressions, so
 * each binding pass only clears the flag.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

public class ActivityBuyPremiumBindingImpl extends ActivityBuyPremiumBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Slot numbers follow the id list from 1 to 12; slot 0 is reserved for the root, which has
		// no id entry.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.toolbar, 1);
		sViewsWithIds.put(R.id.iv_back, 2);
		sViewsWithIds.put(R.id.toolbar_title, 3);
		sViewsWithIds.put(R.id.layoutPremiumType, 4);
		sViewsWithIds.put(R.id.progressBar, 5);
		sViewsWithIds.put(R.id.tvNotAvailable, 6);
		sViewsWithIds.put(R.id.typeRecyclerView, 7);
		sViewsWithIds.put(R.id.recyclerView, 8);
		sViewsWithIds.put(R.id.tvTypeHint, 9);
		sViewsWithIds.put(R.id.tvNext, 10);
		sViewsWithIds.put(R.id.tvQuestion, 11);
		sViewsWithIds.put(R.id.tvChargePolicy, 12);
	}
	// views
	@NonNull
	private final android.widget.ScrollView rootScrollView;

	public ActivityBuyPremiumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Thirteen slots: twelve id-mapped views plus the root.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}
	private ActivityBuyPremiumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The argument order follows the superclass parameters, not the slots: slot 12
		// (tvChargePolicy) goes seventh and slot 10 (tvNext) eighth.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[2]
			, (android.widget.RelativeLayout) bindings[4]
			, (android.widget.ProgressBar) bindings[5]
			, (androidx.recyclerview.widget.RecyclerView) bindings[8]
			, (android.widget.LinearLayout) bindings[1]
			, (android.widget.TextView) bindings[3]
			, (com.callalin.wiget.CustomTextView) bindings[12]
			, (com.callalin.wiget.CustomTextView) bindings[10]
			, (com.callalin.wiget.CustomTextView) bindings[6]
			, (com.callalin.wiget.CustomTextView) bindings[11]
			, (android.widget.TextView) bindings[9]
			, (androidx.recyclerview.widget.RecyclerView) bindings[7]
			);
		this.rootScrollView = (android.widget.ScrollView) bindings[0];
		// The root's tag is cleared once it has been captured into the field.
		this.rootScrollView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Single dirty bit; hasPendingBindings stays true until executeBindings resets it
				// to 0.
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
