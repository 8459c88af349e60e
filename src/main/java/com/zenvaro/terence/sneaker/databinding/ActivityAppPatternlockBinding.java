/*
 * Base type holding the views of a pattern-lock screen: a fingerprint image, a help image, a lock
 * pattern view, two texts, and the root layout itself, exposed as a public field. The constructor
 * only stores the references the subclass passes in.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.callalin.lock.app.LockPatternView;

public abstract class ActivityAppPatternlockBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivFingerPrint;

	@NonNull
	public final ImageView ivHelp;

	/**
	 * Filled from slot 0 of the subclass's bindings array, so this is the layout's root view.
	 */
	@NonNull
	public final RelativeLayout rootLayout;

	@NonNull
	public final LockPatternView patternLockView;

	@NonNull
	public final TextView tvForgetPwd;

	@NonNull
	public final TextView tvState;

	protected ActivityAppPatternlockBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivFingerPrint, ImageView ivHelp, RelativeLayout rootLayout, LockPatternView patternLockView, TextView tvForgetPwd, TextView tvState) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivFingerPrint = ivFingerPrint;
		this.ivHelp = ivHelp;
		this.rootLayout = rootLayout;
		this.patternLockView = patternLockView;
		this.tvForgetPwd = tvForgetPwd;
		this.tvState = tvState;
	}

}
