/*
 * Sends an error log to the server without blocking the caller. The text is turned into UTF-8
 * bytes and Base64 encoded with no line breaks. AppUtils then fills in the request's remaining
 * fields, and the call is queued with Retrofit. The outcome is only logged, and nothing is
 * reported back to the caller.
 */
package app.util

import util.AppUtils
import android.content.Context
import android.util.Base64
import app.api.ApiClient
import com.callalin.entity.request.UploadErrorLogRequest
import com.callalin.entity.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ErrorLogUploader {

    fun uploadErrorLog2(context: Context, errorLog: String) {
        val request = UploadErrorLogRequest()
        val base64 = Base64.encodeToString(errorLog.toByteArray(), Base64.NO_WRAP)
        request.setErrorLog(base64)

        AppUtils.fillRequestFields(context, request)

        ApiClient.getApiService().uploadErrorLog(request)
            .enqueue(object : Callback<ApiResponse<*>> {
                override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                    AppUtils.log("Upload", "error = ${t.message}")
                }

                override fun onResponse(call: Call<ApiResponse<*>>, response: Response<ApiResponse<*>>) {
                    // Retrofit gives a null body for non-2xx responses, and those are dropped
                    // without logging.
                    if (response.body() == null) return
                    if (response.body()!!.isSuccess) {
                        AppUtils.log("Upload", "success")
                    } else {
                        AppUtils.log("Upload", "error = ${response.body()!!.msg}")
                    }
                }
            })
    }
}
