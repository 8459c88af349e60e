/*
 * Turns a callback-based Retrofit call into a suspend function, so repository code can await an
 * API response in sequence. The call is enqueued once, and the coroutine resumes from whichever
 * callback fires. Cancelling the coroutine also cancels the call.
 */
@file:JvmName("PasswordResetRepositoryImplKt")

package com.callalin.data.repository

import com.callalin.entity.response.ApiResponse
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

suspend fun <T> Call<ApiResponse<T>>.awaitResult(): ApiResponse<T> {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<ApiResponse<T>> {
            override fun onFailure(call: Call<ApiResponse<T>>, throwable: Throwable) {
                // After cancellation the continuation is already finished, so the failure is not
                // resumed again.
                if (continuation.isCancelled) return
                continuation.resumeWithException(throwable)
            }

            override fun onResponse(
                call: Call<ApiResponse<T>>,
                response: Response<ApiResponse<T>>
            ) {
                // A 2xx status with a body resumes with that body; a 2xx status with no body, or
                // any other status, resumes with an exception.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        continuation.resume(body)
                    } else {
                        continuation.resumeWithException(IOException("Response body is null"))
                    }
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }
        })

        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (ignored: Throwable) {
                // Failures while cancelling the call are ignored.
            }
        }
    }
}
