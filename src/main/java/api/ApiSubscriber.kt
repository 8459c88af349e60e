/*
 * Turns each emitted value of an API call into one of two callbacks, treating both a refused
 * response and a stream error as failure.
 */
package api

import com.callalin.entity.response.ApiResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of a VaultApi observable (after ApiClient.schedulerTransformer, which is raw, so values
 * come as Any): a successful ApiResponse hands its data to onSuccess; a refused one goes to onFailure
 * as an Exception with the server's msg, and so does a failed call.
 */
class ApiSubscriber<T>(
    private val onSuccess: (T?) -> Unit,
    private val onFailure: (Throwable) -> Unit
) : Observer<Any> {

    override fun onSubscribe(d: Disposable) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(value: Any) {
        // T is erased at runtime, so this cast checks only for ApiResponse; the data's own type is
        // met where onSuccess uses it.
        val response = value as ApiResponse<T>
        if (response.isSuccess) {
            onSuccess(response.data)
        } else {
            onFailure(Exception(response.msg))
        }
    }

    override fun onError(e: Throwable) {
        onFailure(e)
    }

    override fun onComplete() {
    }
}
