/*
 * Base type for a layout with a fingerprint image and a state text. Static inflate helpers create
 * the concrete binding from the activity_app_fingerprint layout resource.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAppFingerprintBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivFingerPrint;

	@NonNull
	public final TextView tvState;

	protected ActivityAppFingerprintBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivFingerPrint, TextView tvState) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivFingerPrint = ivFingerPrint;
		this.tvState = tvState;
	}

	@NonNull
	public static ActivityAppFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses the default binding component held by DataBindingUtil, which may be null.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityAppFingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Passes no parent and false for attach, so the root is created detached and the caller
		// must place it, for example with setContentView.
		return (ActivityAppFingerprintBinding) ViewDataBinding.inflateInternal(inflater, com.zenvaro.terence.sneaker.R.layout.activity_app_fingerprint, null, false, component);
	}

}
