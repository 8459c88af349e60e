/*
 * Wraps the cloud-settings API. loadSettings fetches usage and the sync flags into storageInfo,
 * and updateSync sends the two flags. Both build their request with AppUtils helpers and run
 * asynchronously through Retrofit's enqueue. updateSync reports nothing on success, so the
 * switches keep the user's values.
 */
package com.callalin.activities.cloud

import androidx.lifecycle.MutableLiveData
import app.api.ApiClient
import com.callalin.activities.base.BaseVM
import com.callalin.entity.UpdateSyncRequest
import com.callalin.entity.UserStorageInfo
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.response.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.AppUtils

/**
 * Cloud storage use and the two sync switches, as the server keeps them. A failed request posts
 * Msg(TAG_ERROR) to liveData.
 */
class CloudSettingVm : BaseVM() {
    val storageInfo = MutableLiveData<UserStorageInfo>()

    fun loadSettings() {
        val request = AppUtils.fillApiRequest(application, ApiRequest())
        ApiClient.getApiService().getCloudSettings(request)
            .enqueue(object : Callback<ApiResponse<UserStorageInfo>> {
                override fun onResponse(call: Call<ApiResponse<UserStorageInfo>>, response: Response<ApiResponse<UserStorageInfo>>) {
                    val body = response.body()
                    // A missing body, an unsuccessful one or one without data all count as errors,
                    // so storageInfo is set only with usable data.
                    if (body != null && body.isSuccess && body.data != null) {
                        storageInfo.value = body.data
                    } else {
                        liveData.value = Msg(TAG_ERROR)
                    }
                }

                override fun onFailure(call: Call<ApiResponse<UserStorageInfo>>, t: Throwable) {
                    // Transport failures, such as no network, give the same error as a rejected
                    // response.
                    liveData.value = Msg(TAG_ERROR)
                }
            })
    }

    fun updateSync(autoSync: Boolean, autoSyncUnderCellular: Boolean) {
        val request = UpdateSyncRequest()
        request.setAutoSync(autoSync)
        request.setAutoSyncUnderCellular(autoSyncUnderCellular)
        AppUtils.fillRequestFields(application, request)
        ApiClient.getApiService().updateSync(request).enqueue(object : Callback<ApiResponse<*>> {
            override fun onResponse(call: Call<ApiResponse<*>>, response: Response<ApiResponse<*>>) {
                // A null body, as an HTTP error status gives, makes isSuccess null, and that also
                // counts as a failure.
                if (response.body()?.isSuccess != true) {
                    liveData.value = Msg(TAG_ERROR)
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                liveData.value = Msg(TAG_ERROR)
            }
        })
    }

    companion object {
        const val TAG_ERROR = "error"
    }
}
