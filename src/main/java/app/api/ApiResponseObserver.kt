/*
 * Adapts an RxJava stream of ApiResponse items to two optional callbacks. Successful responses
 * pass their data to onSuccess, while failed responses and stream errors go to onError.
 * Subscription and completion are ignored, and no Disposable is kept.
 */
package app.api

import callback.BooleanCallback
import com.callalin.entity.response.ApiResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import common.PathHolder

class ApiResponseObserver(private val onSuccess: BooleanCallback?, private val onError: BooleanCallback?) :
    Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(o: Any) {
        // Any item that is not an ApiResponse throws ClassCastException at this cast.
        handleResponse(o as ApiResponse<*>)
    }

    override fun onError(e: Throwable) {
        onError?.invoke(e)
    }

    override fun onComplete() {
    }

    fun handleResponse(result: ApiResponse<*>) {
        if (result.isSuccess) {
            onSuccess?.invoke(result.data)
        } else {
            onError?.invoke(toFailure(result))
        }
    }

    companion object ErrorMapper {
        private fun toFailure(response: ApiResponse<*>): PathHolder {
            return PathHolder(response.code, response.msg, response.data)
        }
    }
}
