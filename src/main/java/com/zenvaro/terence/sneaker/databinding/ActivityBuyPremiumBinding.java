/*
 * Base type exposing the views of a premium purchase screen: a toolbar with back image and title,
 * a progress bar, two recycler views, a type section and several text views. Static inflate
 * methods create the concrete subclass from the activity_buy_premium layout, and the constructor
 * only stores the references it receives.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.wiget.CustomTextView;
import com.zenvaro.terence.sneaker.R;

public abstract class ActivityBuyPremiumBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivBack;

	@NonNull
	public final RelativeLayout layoutPremiumType;

	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Filled from slot 8 in the subclass, while typeRecyclerView comes from slot 7, so the two
	 * lists are distinct views and not interchangeable.
	 */
	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final LinearLayout toolbar;

	@NonNull
	public final TextView toolbarTitle;

	@NonNull
	public final CustomTextView tvChargePolicy;

	@NonNull
	public final CustomTextView tvNext;

	@NonNull
	public final CustomTextView tvNotAvailable;

	@NonNull
	public final CustomTextView tvQuestion;

	@NonNull
	public final TextView tvTypeHint;

	@NonNull
	public final RecyclerView typeRecyclerView;

	/**
	 * Arguments must arrive in declaration order; the subclass picks each one from its bindings
	 * slot, for example ivBack from slot 2.
	 */
	protected ActivityBuyPremiumBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, RelativeLayout layoutPremiumType, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout toolbar, TextView toolbarTitle, CustomTextView tvChargePolicy, CustomTextView tvNext, CustomTextView tvNotAvailable, CustomTextView tvQuestion, TextView tvTypeHint, RecyclerView typeRecyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.ivBack = ivBack;
		this.layoutPremiumType = layoutPremiumType;
		this.progressBar = progressBar;
		this.recyclerView = recyclerView;
		this.toolbar = toolbar;
		this.toolbarTitle = toolbarTitle;
		this.tvChargePolicy = tvChargePolicy;
		this.tvNext = tvNext;
		this.tvNotAvailable = tvNotAvailable;
		this.tvQuestion = tvQuestion;
		this.tvTypeHint = tvTypeHint;
		this.typeRecyclerView = typeRecyclerView;
	}

	@NonNull
	public static ActivityBuyPremiumBinding inflate(@NonNull LayoutInflater inflater) {
		// Delegates with DataBindingUtil's default component, so any component set there also
		// applies to views inflated this way.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ActivityBuyPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// With no parent and attach set to false, the returned root is detached, and no parent
		// layout parameters are applied at inflation.
		return (ActivityBuyPremiumBinding) inflateInternal(inflater, R.layout.activity_buy_premium, null, false, component);
	}

}
