/*
 * Two server calls make the change: onGetCodeClicked sends a check code to the entered account,
 * and onConfirmClicked sends that account together with the code. Both validate the account
 * through newAccount first and disable their button while the call runs, enabling it again only on
 * failure so the user can retry. On success the new account is written into the stored user JSON
 * before RESULT_OK is set and the screen closes.
 */
package com.callalin.activities.user

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.api.ApiClient
import app.util.SharedPrefs
import app.util.UserHelper
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UpdateAccountRequest
import com.callalin.entity.response.ApiResponse
import com.google.gson.Gson
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityUsernameUpdateBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import util.AppUtils

/**
 * Changes the account (e-mail or phone) of the signed-in user: a code is sent to the new account
 * and the change is confirmed with it. UserInfoActivity re-reads the stored user on return.
 */
class UpdateUsernameActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUsernameUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_username_update)
        binding.setActivity(this)
    }

    fun onBackClicked() {
        finish()
    }

    // The title is not clickable on its own; the binding wires it anyway
    fun onTitleClicked() {
    }

    fun onGetCodeClicked() {
        val account = newAccount() ?: return
        val request = SendCodeRequest()
        request.account = account
        AppUtils.fillRequestFields(this, request)
        // After a successful send the button stays disabled, so this screen cannot request a
        // second code. Only the failure paths enable it again.
        binding.btnGetCode.isEnabled = false
        ApiClient.getApiService().sendCheckCode(request).enqueue(object : Callback<ApiResponse<*>> {
            override fun onResponse(call: Call<ApiResponse<*>>, response: Response<ApiResponse<*>>) {
                val body = response.body()
                // A null body covers HTTP errors, where Retrofit gives no parsed body. Those and
                // non-success answers both go to showError.
                if (body != null && body.isSuccess) {
                    AppUtils.showToast(this@UpdateUsernameActivity, R.string.account_delete_code_sent)
                } else {
                    binding.btnGetCode.isEnabled = true
                    showError(body)
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                binding.btnGetCode.isEnabled = true
                showError(null)
            }
        })
    }

    fun onConfirmClicked() {
        // The account is read and validated from the field again, so the one confirmed is whatever
        // is entered now, not necessarily the one the code was requested for.
        val account = newAccount() ?: return
        val code = binding.etCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            // The message is shown on the code's text input layout rather than as a toast, and no
            // request is sent.
            binding.tilCode.error = getString(R.string.username_update_code)
            return
        }
        val request = UpdateAccountRequest()
        request.newAccount = account
        request.checkCode = code
        AppUtils.fillRequestFields(this, request)
        binding.btnConfirm.isEnabled = false
        ApiClient.getApiService().updateAccount(request).enqueue(object : Callback<ApiResponse<*>> {
            override fun onResponse(call: Call<ApiResponse<*>>, response: Response<ApiResponse<*>>) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    // The account is stored before setResult and finish, so the saved user already
                    // holds it when the caller resumes.
                    saveAccount(account)
                    AppUtils.showToast(this@UpdateUsernameActivity, R.string.username_update_done)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    binding.btnConfirm.isEnabled = true
                    showError(body)
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                binding.btnConfirm.isEnabled = true
                showError(null)
            }
        })
    }

    // The entered account when it is an e-mail address or a phone number, else null
    private fun newAccount(): String? {
        val account = binding.etNewAccount.text.toString().trim()
        if (!AppUtils.isValidEmail(account) && !AppUtils.isPhoneNumber(account)) {
            AppUtils.showToast(this, R.string.username_update_invalid)
            return null
        }
        return account
    }

    // Stores the new account in the saved user, under UserHelper's "user_info" key
    private fun saveAccount(account: String) {
        // With no stored user, nothing is written.
        val user = UserHelper.getCurrentUser(this) ?: return
        user.account = account
        SharedPrefs.getInstance().putString4("user_info", Gson().toJson(user))
    }

    /**
     * Shows the server's msg when there is one. A null body, an empty msg, or a transport failure
     * (passed in as null) falls back to the generic network text.
     */
    private fun showError(body: ApiResponse<*>?) {
        if (body != null && !TextUtils.isEmpty(body.msg)) {
            AppUtils.showToastMessage(this, body.msg)
        } else {
            AppUtils.showToast(this, R.string.network_not_good)
        }
    }
}
