/*
 * Holds the views of a screen with a code entry field, a code input widget, a title, a hint, and
 * back, get-code, confirm and cancel controls, along with the activity and view model that a
 * subclass binds to them. The constructor does no view lookup itself. It stores the references the
 * subclass passes after the superclass is built, so each argument must already be the matching
 * view from the inflated layout.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.callalin.activities.user.UserDeleteActivity;
import com.callalin.activities.user.UserDeleteVm;
import com.callalin.wiget.CustomTextView;

public abstract class ActivityAccountDeleteBinding extends ViewDataBinding {

	@NonNull
	public final EditText etCode;

	@NonNull
	public final ImageView backButton;

	@NonNull
	public final LinearLayout layoutBack;

	@NonNull
	public final CustomTextView cancelButton;

	@NonNull
	public final CustomTextView tvHint;

	@NonNull
	public final CircularProgressButton confirmButton;

	@NonNull
	public final CustomTextView getCodeButton;

	@NonNull
	public final CustomTextView tvTitle;

	@NonNull
	public final VerificationCodeInput verificationCodeInput;

	/**
	 * The subclass reads this when a click happens; while it is null, clicks on the bound buttons
	 * do nothing.
	 */
	protected UserDeleteActivity activity;

	/**
	 * Assigned through setViewModel in the subclass.
	 */
	protected UserDeleteVm viewModel;

	protected ActivityAccountDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etCode, ImageView backButton, LinearLayout layoutBack, CustomTextView cancelButton, CustomTextView tvHint, CircularProgressButton confirmButton, CustomTextView getCodeButton, CustomTextView tvTitle, VerificationCodeInput verificationCodeInput) {
		super(_bindingComponent, _root, _localFieldCount);
		this.etCode = etCode;
		this.backButton = backButton;
		this.layoutBack = layoutBack;
		this.cancelButton = cancelButton;
		this.tvHint = tvHint;
		this.confirmButton = confirmButton;
		this.getCodeButton = getCodeButton;
		this.tvTitle = tvTitle;
		this.verificationCodeInput = verificationCodeInput;
	}

	/**
	 * Implementations store the activity and request a rebind. Null is accepted and makes the
	 * bound button clicks no-ops.
	 */
	public abstract void setActivity(@Nullable UserDeleteActivity activity);

}
