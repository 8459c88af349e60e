/*
 * Fetches another user's profile by id, fills the bound observable fields once it arrives, and
 * lets the viewer report that user. Reporting is a chain of steps: the report reasons are fetched,
 * shown in a dialog, and the chosen ReportInfo is sent with the profile's uid. Profile loading
 * uses Retrofit callbacks, while the report calls use the Rx variants through
 * ApiClient.schedulerTransformer. Showing the profile and opening the reason dialog both first
 * check that the activity is still alive.
 */
package com.callalin.activities.user

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import app.api.ApiClient
import com.bumptech.glide.Glide
import com.callalin.entity.ReportInfo
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.ReportSomebodyRequest
import com.callalin.entity.request.ViewProfileRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.UserProfileInfo
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityUserProfileBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.AppUtils

/**
 * Another user's profile, loaded from the server by the "user_id" extra. The binding shows the
 * observable texts below and sends report clicks to onReportClicked.
 */
class UserProfileActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUserProfileBinding
    /**
     * Set only after a successful load; until then onReportClicked returns at once.
     */
    private var profile: UserProfileInfo? = null

    // The server profile carries no birthday, so age stays empty
    val age = ObservableField<String>()
    val motto = ObservableField<String>()
    val nickName = ObservableField<String>()
    val reportTitle = ObservableField<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile)
        binding.setActivity(this)
        loadProfile(intent.getStringExtra("user_id"))
    }

    private fun loadProfile(userId: String?) {
        // A missing or empty id leaves every field empty and keeps reporting off, because profile
        // stays null.
        if (TextUtils.isEmpty(userId)) {
            return
        }
        val request = ViewProfileRequest()
        // The id arrives as a string extra and is parsed into the request's long field.
        request.viewUserId = userId!!.toLong()
        AppUtils.fillRequestFields(this, request)
        ApiClient.getApiService().viewOthersProfile(request)
            .enqueue(object : Callback<ApiResponse<UserProfileInfo>> {
                override fun onResponse(call: Call<ApiResponse<UserProfileInfo>>, response: Response<ApiResponse<UserProfileInfo>>) {
                    val body = response.body()
                    // A failed or empty answer leaves the screen as it is, and nothing is shown to
                    // the user.
                    if (body != null && body.isSuccess && body.data != null) {
                        showProfile(body.data)
                    }
                }

                override fun onFailure(call: Call<ApiResponse<UserProfileInfo>>, t: Throwable) {
                    AppUtils.log("UserProfileActivity", "error = ${t.message}")
                }
            })
    }

    private fun showProfile(info: UserProfileInfo) {
        // The callback can arrive after the activity has finished, so the fields and Glide are
        // touched only while it is alive.
        if (!AppUtils.isActivityAlive(this)) {
            return
        }
        profile = info
        nickName.set(info.nickName)
        motto.set(info.motto)
        // The report label appears only once a profile has loaded, which is also when reporting
        // becomes possible.
        reportTitle.set(getString(R.string.user_info_report))
        if (!TextUtils.isEmpty(info.avatarUrl)) {
            // With no avatar url, the image view keeps whatever the layout gives it.
            Glide.with(this).load(info.avatarUrl).into(binding.ivProfile)
        }
    }

    /**
     * Shows the server's report reasons; the picked one is sent for this profile.
     */
    fun onReportClicked() {
        // The profile is captured here, so the uid reported is the one loaded at the time of the
        // click.
        val profile = profile ?: return
        val request = AppUtils.fillApiRequest(this, ApiRequest())
        ApiClient.getApiService().getReportList(request)
            .compose(ApiClient.schedulerTransformer())
            .subscribe({ result ->
                val list = (result as ApiResponse<*>).data as List<*>?
                if (list != null && AppUtils.isActivityAlive(this)) {
                    // Each item is cast to ReportInfo. The dialog opens only when a list came back
                    // and the screen is still alive.
                    showReportDialog(list.map { it as ReportInfo }, profile.uid)
                }
            }, { t -> AppUtils.log("UserProfileActivity", "error = ${t.message}") })
    }

    private fun showReportDialog(list: List<ReportInfo>, uid: String?) {
        // Rows are shown by reportContent, and which indexes the same list, so a tapped row maps
        // back to its ReportInfo.
        val items = list.map { it.reportContent }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.user_info_report)
            .setItems(items) { _, which -> report(list[which], uid) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun report(info: ReportInfo, uid: String?) {
        val request = ReportSomebodyRequest()
        request.reportInfo = info
        request.reporteeUid = uid
        AppUtils.fillRequestFields(this, request)
        ApiClient.getApiService().reportSomeone(request)
            .compose(ApiClient.schedulerTransformer())
            .subscribe({ result ->
                val body = result as ApiResponse<*>
                if (body.isSuccess) {
                    AppUtils.showToast(this, R.string.user_profile_report_done)
                } else {
                    AppUtils.showToastMessage(this, body.msg)
                }
            }, { AppUtils.showToast(this, R.string.network_not_good) })
    }
}
