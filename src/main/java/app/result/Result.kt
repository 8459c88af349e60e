/*
 * Sealed success-or-error result. ErrorResult extends Result<Nothing>, so covariance lets it stand
 * in for any Result<T>.
 */
package app.result

sealed class Result<out T> {
    data class SuccessResult<out T>(val data: T) : Result<T>() {
        override fun toString(): String = "Success(data=$data)"
    }

    data class ErrorResult(val message: String? = null, val throwable: Throwable? = null) : Result<Nothing>() {
        override fun toString(): String = "Error(message=$message, throwable=$throwable)"
    }
}
