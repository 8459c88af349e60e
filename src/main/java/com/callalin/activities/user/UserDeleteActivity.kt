/*
 * Each click disables its button and hands the work to UserDeleteVm, whose results come back
 * through liveData to onResult. The message tag picks the outcome: a sent code only shows a toast,
 * and a deletion sets RESULT_OK and closes the screen. Any other tag enables both buttons again
 * and shows the message, or the network text when there is no message.
 */
package com.callalin.activities.user

import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.callalin.activities.base.BaseVM
import com.callalin.activities.base.BaseVmActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityAccountDeleteBinding
import util.AppUtils

/**
 * Deletes the signed-in account after the user enters the code the server sent. The binding
 * routes the back, get-code, confirm and cancel clicks here.
 */
class UserDeleteActivity : BaseVmActivity() {
    private lateinit var binding: ActivityAccountDeleteBinding
    private lateinit var viewModel: UserDeleteVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_delete)
        viewModel = obtainViewModel(this, UserDeleteVm::class.java)
        binding.setActivity(this)
        // 4 is the viewModel variable id; the base class has no setter for it
        binding.setVariable(4, viewModel)
        // The activity is the lifecycle owner, so LiveData stops delivering once it is destroyed.
        // Each delivered value is cast to BaseVM.Msg.
        viewModel.liveData.observe(this) { msg -> onResult(msg as BaseVM.Msg) }
    }

    fun onGetCodeClick() {
        // The button is disabled before the request, and only the error branch of onResult enables
        // it again. After a code is sent it stays off.
        binding.getCodeButton.isEnabled = false
        viewModel.getCode()
    }

    fun onConfirmClick() {
        val code = binding.etCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(this, R.string.account_delete_code_hint)
            return
        }
        binding.confirmButton.isEnabled = false
        viewModel.confirm(code)
    }

    fun onCancelClick() {
        finish()
    }

    private fun onResult(msg: BaseVM.Msg) {
        when (msg.tag) {
            UserDeleteVm.TAG_CODE_SENT -> {
                AppUtils.showToast(this, R.string.account_delete_code_sent)
            }

            UserDeleteVm.TAG_DELETED -> {
                AppUtils.showToast(this, R.string.account_delete_done)
                setResult(RESULT_OK)
                finish()
            }

            else -> {
                // Any tag other than the two above is treated as an error, so both buttons come
                // back on, including one that was not pressed.
                binding.getCodeButton.isEnabled = true
                binding.confirmButton.isEnabled = true
                if (msg.obj != null) {
                    AppUtils.showToastMessage(this, msg.obj as String)
                } else {
                    AppUtils.showToast(this, R.string.network_not_good)
                }
            }
        }
    }
}
