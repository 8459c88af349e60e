/*
 * Concrete binding for the pattern-lock layout. It maps five view ids to slots, passes those views
 * and the root to the superclass, and clears the root's tag. It holds no variables, so each
 * binding pass only clears the dirty flag.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

public class ActivityAppPatternlockBindingImpl extends ActivityAppPatternlockBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Id pl_pattern fills patternLockView and tv_forget_pwd fills tvForgetPwd; the slot
		// numbers, not the names, decide which constructor argument receives each view.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.ivHelp, 1);
		sViewsWithIds.put(R.id.iv_finger_print, 2);
		sViewsWithIds.put(R.id.tv_state, 3);
		sViewsWithIds.put(R.id.pl_pattern, 4);
		sViewsWithIds.put(R.id.tv_forget_pwd, 5);
	}

	public ActivityAppPatternlockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private ActivityAppPatternlockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The root from slot 0 becomes the inherited public rootLayout field instead of a private
		// one, so the tag reset below goes through that field.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[2]
			, (android.widget.ImageView) bindings[1]
			, (android.widget.RelativeLayout) bindings[0]
			, (com.callalin.lock.app.LockPatternView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[3]
			);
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
		// Accepts any id and stores nothing.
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
