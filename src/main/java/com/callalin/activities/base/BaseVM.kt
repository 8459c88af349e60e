/*
 * Base ViewModel giving subclasses the application, a lazily built CompositeDisposable that is
 * cleared in onCleared, and a lazily built SingleLiveData for one-shot events.
 */
package com.callalin.activities.base

import android.app.Application
import androidx.lifecycle.ViewModel
import com.callalin.application.SneakerApplication
import io.reactivex.disposables.CompositeDisposable

open class BaseVM: ViewModel() {

	val application: Application = SneakerApplication.getInstance().getApplication()

	/**
	 * Kept as a separate Lazy so onCleared can check isInitialized without forcing creation.
	 */
	private val disposablesLazy = lazy(DisposablesFactory)
	val disposables: CompositeDisposable by disposablesLazy
	val liveData by lazy(LiveDataFactory)

	override fun onCleared()
	{
		super.onCleared()

		// Only clear when the disposables were actually created
		if (disposablesLazy.isInitialized()) {
			disposables.clear()
		}
	}

	/**
	 * Tagged message with an optional payload; obj defaults to null.
	 */
	data class Msg (val tag: String, val obj: Any? = null)

	private object LiveDataFactory : () -> SingleLiveData<Any?> {
		override fun invoke(): SingleLiveData<Any?>
		{
			return SingleLiveData()
		}
	}

	private object DisposablesFactory : () -> CompositeDisposable {
		override fun invoke(): CompositeDisposable
		{
			return CompositeDisposable()
		}
	}


	companion object
}
