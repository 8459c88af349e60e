package app.result

/**
 * Sealed, so a when over Result needs just these two branches.
 */
sealed class Result {
    data class SuccessResult(val data: Any?) : Result() {
        override fun toString(): String = "Success(data=$data)"
    }

    data class ErrorResult(val message: String? = null, val throwable: Throwable? = null) : Result() {
        override fun toString(): String = "Error(message=$message, throwable=$throwable)"
    }
}
