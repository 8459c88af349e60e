/*
 * Base activity with helpers that get a ViewModel scoped to the activity and set a data-binding
 * layout as its content.
 */
package com.callalin.activities.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

open class BaseVmActivity : AppCompatActivity() {

	/**
	 * Returns the instance already stored for clazz on this activity, if any.
	 */
	open fun <T : ViewModel> obtainViewModel(activity: BaseVmActivity, clazz: Class<T>): T {
		return ViewModelProviders.of(activity).get(clazz)
    }

	fun bindContentView(activity: Activity, layoutId: Int): ViewDataBinding {
		return DataBindingUtil.setContentView(activity, layoutId)
	}
}
