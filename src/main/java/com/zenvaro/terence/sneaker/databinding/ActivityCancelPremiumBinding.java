/*
 * Base type exposing the views of a screen with a toolbar, back image, title, one recycler view
 * and two action texts. The constructor stores the references supplied by the subclass. The static
 * inflate methods build the concrete binding from the activity_cancel_premium layout without
 * attaching it to a parent.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityCancelPremiumBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivBack;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final LinearLayout toolbar;

	@NonNull
	public final TextView toolbarTitle;

	@NonNull
	public final TextView tvCancelPremium;

	@NonNull
	public final TextView tvGetPremium;

	protected ActivityCancelPremiumBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, RecyclerView recyclerView, LinearLayout toolbar, TextView toolbarTitle, TextView tvCancelPremium, TextView tvGetPremium) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivBack = ivBack;
		this.recyclerView = recyclerView;
		this.toolbar = toolbar;
		this.toolbarTitle = toolbarTitle;
		this.tvCancelPremium = tvCancelPremium;
		this.tvGetPremium = tvGetPremium;
	}

	@NonNull
	public static ActivityCancelPremiumBinding inflate(@NonNull LayoutInflater inflater) {
		// Falls back to DataBindingUtil's default component, which may be null.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityCancelPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Parent is null and attach is false, so the caller is responsible for placing the
		// returned root, for example with setContentView.
		return (ActivityCancelPremiumBinding) ViewDataBinding.inflateInternal(inflater, com.zenvaro.terence.sneaker.R.layout.activity_cancel_premium, null, false, component);
	}

}
