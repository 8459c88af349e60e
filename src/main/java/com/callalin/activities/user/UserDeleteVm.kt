/*
 * Each step builds its request, fills the common fields, and subscribes through ApiClient's
 * scheduler transformer, keeping the subscription in disposables. post and postError turn each
 * result or error into a Msg on liveData.
 */
package com.callalin.activities.user

import app.api.ApiClient
import com.callalin.activities.base.BaseVM
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.UserDeleteRequest
import com.callalin.entity.response.ApiResponse
import util.AppUtils

/**
 * Account deletion in two steps: the server sends a code, then the code confirms the deletion.
 * Results go to liveData as Msg(TAG_CODE_SENT), Msg(TAG_DELETED) or Msg(TAG_ERROR, message).
 */
class UserDeleteVm : BaseVM() {

    fun getCode() {
        // The code request carries nothing but the common fields filled by fillApiRequest.
        val request = AppUtils.fillApiRequest(application, ApiRequest())
        disposables.add(
            ApiClient.getApiService().getAccountDeleteCode(request)
                .compose(ApiClient.schedulerTransformer())
                .subscribe({ result -> post(result as ApiResponse<*>, TAG_CODE_SENT) }, { e -> postError(e) })
        )
    }

    fun confirm(code: String) {
        val request = UserDeleteRequest()
        request.checkCode = code
        AppUtils.fillRequestFields(application, request)
        disposables.add(
            ApiClient.getApiService().checkAccountDeleteCode(request)
                .compose(ApiClient.schedulerTransformer())
                .subscribe({ result -> post(result as ApiResponse<*>, TAG_DELETED) }, { e -> postError(e) })
        )
    }

    private fun post(response: ApiResponse<*>, tag: String) {
        if (response.isSuccess) {
            // Assigning value directly expects to run on the main thread, as LiveData requires for
            // setValue.
            liveData.value = Msg(tag)
        } else {
            // A non-success answer becomes TAG_ERROR carrying the server's msg, which the activity
            // uses as the toast text.
            liveData.value = Msg(TAG_ERROR, response.msg)
        }
    }

    private fun postError(e: Throwable) {
        AppUtils.log("UserDeleteVm", "error = ${e.message}")
        // A thrown error is posted with a null message, so the activity falls back to its network
        // text.
        liveData.value = Msg(TAG_ERROR, null)
    }

    companion object {
        const val TAG_CODE_SENT = "code_sent"
        const val TAG_DELETED = "deleted"
        const val TAG_ERROR = "error"
    }
}
