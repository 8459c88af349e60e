/*
 * Captures the seven buttons and the scroll view root of a test screen and keeps an activity
 * reference, but binds nothing to them: executeBindings only clears the dirty flags. The
 * constructor fills the superclass fields from the bindings array, where slot 0 is the root and
 * slots 1 to 7 come from the id table. setVariable accepts only id 1, which stores the activity
 * without marking anything dirty.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.test.ApiTestActivity;

public class ActivityApiTestBindingImpl extends ActivityApiTestBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Slots 1 to 7 are assigned by id, and the constructor passes them to the superclass in a
		// different order: its first button comes from slot 2, the btn_pick view.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.btn_throw_bottle, 1);
		sViewsWithIds.put(R.id.btn_pick, 2);
		sViewsWithIds.put(R.id.login_chat, 3);
		sViewsWithIds.put(R.id.btn_zip_file, 4);
		sViewsWithIds.put(R.id.btn_unzip_file, 5);
		sViewsWithIds.put(R.id.btn_value_animator, 6);
		sViewsWithIds.put(R.id.btnWxPay, 7);
	}
	// views
	@NonNull
	private final android.widget.ScrollView rootScrollView;

	public ActivityApiTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Eight slots: the root at 0 and the seven buttons.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private ActivityApiTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.Button) bindings[2]
			, (android.widget.Button) bindings[1]
			, (android.widget.Button) bindings[5]
			, (android.widget.Button) bindings[6]
			, (android.widget.Button) bindings[7]
			, (android.widget.Button) bindings[4]
			, (android.widget.Button) bindings[3]
			);
		this.rootScrollView = (android.widget.ScrollView) bindings[0];
		this.rootScrollView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x2 is the only bit set after construction, and executeBindings clears it
				// without doing anything else.
				mDirtyFlags = 0x2L;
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
		boolean variableSet = true;
		if (1 == variableId) {
			setActivity((com.callalin.activities.test.ApiTestActivity) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setActivity(@Nullable ApiTestActivity Activity) {
		this.activity = Activity;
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
