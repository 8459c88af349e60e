/*
 * Fragment counterpart of BaseVmActivity that obtains a fragment-scoped ViewModel and inflates a
 * data-binding layout.
 */
package com.callalin.activities.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

open class BaseVmFragment : Fragment() {

	open fun <T : ViewModel> obtainViewModel(activity: BaseVmFragment, clazz: Class<T>): T {
		return ViewModelProviders.of(activity).get(clazz)
	}

	fun inflateBinding(inflater: LayoutInflater, @LayoutRes layoutId: Int, container: ViewGroup?): ViewDataBinding {
		// attachToParent is false because the fragment manager adds the returned root to container
		// itself.
		return DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false)
	}
}
