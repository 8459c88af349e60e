/*
 * Connects the layout's four clickable views to the activity. The constructor captures ten views
 * through mapBindings, creates four click listeners tagged with source ids 1 to 4, and calls
 * invalidateAll so the first executeBindings attaches them. Clicks return through onItemClick,
 * which reads the current activity field and calls the matching activity method, so replacing the
 * activity later needs no rebinding. mDirtyFlags is guarded by the instance lock and records
 * changes: bit 0x1 for a new activity and bit 0x4 for a full invalidation. Only 0x4 causes
 * listeners to be attached.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.user.UserDeleteActivity;
import com.callalin.activities.user.UserDeleteVm;

import app.ui.PositionClickListener;

public class ActivityAccountDeleteBindingImpl extends ActivityAccountDeleteBinding  implements PositionClickListener.ItemClickListener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Only views without click bindings are listed, in slots 5 to 9. Slots 0 to 4 hold the
		// root and the four clickable views, whose tags the constructor resets to null.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.layout_back, 5);
		sViewsWithIds.put(R.id.tvTitle, 6);
		sViewsWithIds.put(R.id.tv_hint, 7);
		sViewsWithIds.put(R.id.verificationCodeInput, 8);
		sViewsWithIds.put(R.id.etCode, 9);
	}
	// views
	@NonNull
	private final android.widget.RelativeLayout rootLayout;
	@NonNull
	private final android.view.View.OnClickListener deleteClickListener;
	@NonNull
	private final android.view.View.OnClickListener getCodeClickListener;
	@NonNull
	private final android.view.View.OnClickListener confirmClickListener;
	@NonNull
	private final android.view.View.OnClickListener backClickListener;

	public ActivityAccountDeleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Ten slots: the root at 0, the four clickable views at 1 to 4, and the id-mapped views at
		// 5 to 9.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}
	private ActivityAccountDeleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Passes a local field count of 0, so no observable fields are tracked and onFieldChange
		// has nothing to react to.
		super(bindingComponent, root, 0
			, (android.widget.EditText) bindings[9]
			, (android.widget.ImageView) bindings[1]
			, (android.widget.LinearLayout) bindings[5]
			, (com.callalin.wiget.CustomTextView) bindings[4]
			, (com.callalin.wiget.CustomTextView) bindings[7]
			, (br.com.simplepass.loadingbutton.customViews.CircularProgressButton) bindings[3]
			, (com.callalin.wiget.CustomTextView) bindings[2]
			, (com.callalin.wiget.CustomTextView) bindings[6]
			, (com.dalimao.corelibrary.VerificationCodeInput) bindings[8]
			);
		this.backButton.setTag(null);
		this.rootLayout = (android.widget.RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.cancelButton.setTag(null);
		this.confirmButton.setTag(null);
		this.getCodeButton.setTag(null);
		setRootTag(root);
		// listeners
		deleteClickListener = new PositionClickListener(this, 4);
		getCodeClickListener = new PositionClickListener(this, 2);
		confirmClickListener = new PositionClickListener(this, 3);
		backClickListener = new PositionClickListener(this, 1);
		// Sets flag 0x4 so the first executeBindings attaches the four listeners; without this
		// call no button would respond.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs, so a pending 0x1 bit is replaced; 0x1 triggers no work
				// in executeBindings, so nothing is skipped.
				mDirtyFlags = 0x4L;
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
		// Id 2 selects the activity and id 4 the view model. Any other id returns false, which
		// tells the caller the variable does not belong to this layout.
		if (2 == variableId) {
			setActivity((com.callalin.activities.user.UserDeleteActivity) variable);
		}
		else if (4 == variableId) {
			setViewModel((com.callalin.activities.user.UserDeleteVm) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setActivity(@Nullable UserDeleteActivity Activity) {
		this.activity = Activity;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// Notifies with id 2, the same id setVariable uses for the activity, then requests a
		// rebind.
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	public void setViewModel(@Nullable UserDeleteVm ViewModel) {
		// Only stores the reference; unlike setActivity, it sets no dirty bit and requests no
		// rebind.
		this.viewModel = ViewModel;
	}

	@Override
	public final void onItemClick(int sourceId , android.view.View view) {
		switch(sourceId) {
			case 1: {
				// activity != null
				boolean activityJavaLangObjectNull;
				// Copying the field to a local makes the null check and the call use the same
				// reference, even if setActivity runs on another thread in between.
				com.callalin.activities.user.UserDeleteActivity activity = this.activity;

				activityJavaLangObjectNull = (activity) != (null);
				if (activityJavaLangObjectNull) {
					activity.onBackPressed();
				}
				break;
			}
			case 2: {
				// activity != null
				boolean activityJavaLangObjectNull;
				com.callalin.activities.user.UserDeleteActivity activity = this.activity;

				activityJavaLangObjectNull = (activity) != (null);
				if (activityJavaLangObjectNull) {
					activity.onGetCodeClick();
				}
				break;
			}
			case 3: {
				// activity != null
				boolean activityJavaLangObjectNull;
				com.callalin.activities.user.UserDeleteActivity activity = this.activity;

				activityJavaLangObjectNull = (activity) != (null);
				if (activityJavaLangObjectNull) {
					activity.onConfirmClick();
				}
				break;
			}
			case 4: {
				// activity != null
				boolean activityJavaLangObjectNull;
				com.callalin.activities.user.UserDeleteActivity activity = this.activity;

				activityJavaLangObjectNull = (activity) != (null);
				if (activityJavaLangObjectNull) {
					activity.onCancelClick();
				}
				break;
			}
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			// Snapshot and clear happen together under the lock, so a flag set while binding is in
			// progress survives for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Example: after construction the flags are 0x4, so the listeners are attached and the
		// flags become 0. A later setActivity leaves 0x1, and 0x1 & 0x4 is 0, so nothing is
		// reattached; the listeners already read this.activity at click time.
		if ((dirtyFlags & 0x4L) != 0) {
			this.backButton.setOnClickListener(backClickListener);
			this.cancelButton.setOnClickListener(deleteClickListener);
			this.confirmButton.setOnClickListener(confirmClickListener);
			this.getCodeButton.setOnClickListener(getCodeClickListener);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
