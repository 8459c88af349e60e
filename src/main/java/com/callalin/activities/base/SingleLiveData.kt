/*
 * LiveData that delivers each set value once: setValue raises a pending flag, and the wrapping
 * observer passes a change on only if it can clear that flag, so redelivery to a re-subscribed
 * observer is dropped.
 */
package com.callalin.activities.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import util.AppUtils
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveData<T> : MutableLiveData<T>() {

	private val pending = AtomicBoolean(false)

	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		if (hasActiveObservers()) {
			AppUtils.log("SingleLiveData", "Multiple observers registered but only one will be notified of changes.")
		}
		super.observe(owner, Observer<T> { dispatchIfPending(observer, it) })
	}

	private fun dispatchIfPending(observer: Observer<in T>, t: T)
	{
		if (pending.compareAndSet(true, false)) {
			observer.onChanged(t)
		}
	}

	override fun setValue(t: T?)
	{
		pending.set(true)
		super.setValue(t)
	}

	@MainThread
	fun call()
	{
		// Setting null still raises the pending flag, so the observer gets onChanged(null) as the
		// event.
		value = null
	}

	companion object
}
