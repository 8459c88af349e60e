/*
 * Base type for a layout whose toolbar is a nested LayoutToolBarBinding and whose content is a
 * recycler view. It also carries a FunctionInfo reference for subclasses.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.entity.FunctionInfo;

public abstract class ActivityChangeIconBinding extends ViewDataBinding {

	@NonNull
	public final LayoutToolBarBinding toolbarBinding;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Protected and without a setter in this class, so only subclasses can assign it.
	 */
	protected FunctionInfo functionInfo;

	protected ActivityChangeIconBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutToolBarBinding toolbarBinding, RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.toolbarBinding = toolbarBinding;
		this.recyclerView = recyclerView;
	}

}
