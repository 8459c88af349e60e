/*
 * Runs the sending side of a device migration, driven by local broadcasts. initData registers
 * receiver for the service's status actions. The user enters the receiving device's address, and
 * startSending parses it, switches to the progress layout and starts FileSendForegroundService.
 * Each accepted broadcast updates the state field, the hint, the progress texts and the bar, then
 * relabels the Done button. A cancel is always passed back to the service as a
 * SEND_CANCEL_COMMAND_ACTION broadcast, which is also sent on error and from recycleData.
 */
package com.callalin.activities.migrate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.activities.base.BaseActivity
import com.callalin.service.FileSendForegroundService
import com.tencent.bugly.crashreport.CrashReport
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityOldDeviceBinding
import util.AppUtils

/**
 * Sending side of the device migration: takes the new device's address (the text of its QR code,
 * "ip:port"), starts FileSendForegroundService and shows its progress. Done during a transfer, or
 * the notification's cancel, asks before cancelling it.
 */
class OldDeviceActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityOldDeviceBinding

    private val logTag = "OldDeviceActivity"

    // transfer states
    private val failedState = -1
    private val canceledState = 1
    private val completeState = 0
    private val connectedState = 2

    /**
     * Int.MIN_VALUE matches none of the four states: before any broadcast the button reads Exit
     * and Done simply finishes.
     */
    private var state = Int.MIN_VALUE

    private fun sendCancelBroadcast() {
        // Sent after the user confirms cancelling, after COMMON_ERROR, and from recycleData
        // whatever the state.
        AppUtils.sendLocalBroadcastAction(this, "com.callalin.SEND_CANCEL_COMMAND_ACTION")
    }

    override fun initData() {
        registerReceiver()
    }

    override fun initView() {
        // Keeps the display awake while this activity is showing, so it does not sleep during a
        // long transfer.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_old_device)
        binding.toolBar.ivBack.setOnClickListener(this)
        binding.toolBar.toolbarTitle.setText(R.string.i_am_old_device)
        binding.btnScan.setOnClickListener(this)
        binding.migrateLayout.btnDone.setOnClickListener(this)
        // Starts on the address screen; the progress and error layouts stay hidden until sending
        // begins.
        binding.contentLayout.visibility = View.VISIBLE
        binding.migrateLayout.root.visibility = View.GONE
        binding.migrateLayout.errorInfoLayout.visibility = View.GONE
        // When opened with the cancel-confirm action, it asks at once; showCancelConfirm ignores
        // the action unless a transfer is connected.
        if (intent?.action == "com.callalin.action.CANCEL_CONFIRM") showCancelConfirm()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent is not replaced here, so the action is read from the new intent directly.
        if (intent.action == "com.callalin.action.CANCEL_CONFIRM") showCancelConfirm()
    }

    override fun recycleData() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        // Sends the cancel command even after completion or failure, as the last step of teardown.
        sendCancelBroadcast()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.btn_scan -> showAddressInput()
            // Outside a transfer the button closes the screen; while connected it asks first.
            R.id.btn_done -> if (state != connectedState) finish() else showCancelConfirm()
        }
    }

    private fun showCancelConfirm() {
        // Before a connection or after a terminal state no dialog is shown, so a cancel-confirm
        // intent then does nothing.
        if (state != connectedState) return
        AppUtils.showTwoButtonDialog(this, R.string.device_migrate,
            getString(R.string.confirm_cancel_transfer), R.string.confirm, R.string.cancel,
            { _, _ ->
                sendCancelBroadcast()
                finish()
            }, null
        )
    }

    private fun showAddressInput() {
        // Confirm stays disabled while the field is empty; the typed text is trimmed and passed to
        // startSending.
        MaterialDialog.Builder(this)
            .title(R.string.old_device_scan_qr_code)
            .input(getString(R.string.old_device_address_hint), "", false) { _, input -> startSending(input.toString().trim()) }
            .negativeText(R.string.cancel)
            .positiveText(R.string.confirm)
            .show()
    }

    /** [link] is what NewDeviceActivity puts into its QR code: "ip:port". */
    private fun startSending(link: String) {
        AppUtils.log(logTag, "link = $link")
        val ipAddress = link.substringBeforeLast(':', "")
        val port = link.substringAfterLast(':').toIntOrNull()
        if (ipAddress.isEmpty() || port == null) {
            Toast.makeText(this, R.string.old_device_address_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        binding.contentLayout.visibility = View.GONE
        binding.migrateLayout.root.visibility = View.VISIBLE
        // The hint stays at this text until SOCKET_CONNECTED or a progress broadcast arrives.
        binding.migrateLayout.txtProgressHint.setText(R.string.waiting_for_connection)
        FileSendForegroundService.startService(this, ipAddress, port, false)
        // The label follows the current state, normally still Exit here, so leaving before the
        // connection needs no confirmation.
        updateButtons()
    }

    private fun updateButtons() {
        binding.migrateLayout.btnDone.text = when (state) {
            connectedState -> getString(R.string.cancel)
            completeState -> getString(R.string.migrate_complete)
            else -> getString(R.string.exit)
        }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppUtils.log(logTag, "action = $action")
            // Canceled, failed and complete are terminal.
            if (state == canceledState || state == failedState || state == completeState) {
                return
            }
            when (action) {
                "com.callalin_gif.secret_gallery.SOCKET_CONNECTED" -> {
                    state = connectedState
                    binding.migrateLayout.txtProgressHint.setText(R.string.connect_success)
                }
                "com.callalin_gif.secret_gallery.PREPARING_FILE" -> {
                    binding.migrateLayout.txtProgressHint.setText(R.string.preparing_file)
                }
                "com.callalin_gif.secret_gallery.SINGLE_SEND_PROGRESS" -> {
                    // Progress also marks the link as connected, so Cancel appears even if
                    // SOCKET_CONNECTED was missed.
                    state = connectedState
                    binding.migrateLayout.txtSendProgress.text = intent.getStringExtra("progress")
                }
                "com.callalin_gif.secret_gallery.SEND_PROGRESS" -> {
                    state = connectedState
                    val progress = intent.getStringExtra("progress")
                    binding.migrateLayout.txtProgressHint.text = getString(R.string.send_progress, progress)
                    binding.migrateLayout.transferProgressHint.text = getString(R.string.send_progress, progress)
                    try {
                        // "done/total", e.g. "3/10" gives 30.
                        val nums = progress?.split("/") ?: listOf("")
                        // Integer division truncates, so "1/3" gives 33. A null progress, a
                        // missing part after "/" or a zero total throws; the exception is only
                        // reported and the bar stays as it was.
                        binding.migrateLayout.progressBar.progress = nums[0].toInt() * 100 / nums[1].toInt()
                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }
                }
                "com.callalin_gif.secret_gallery.SEND_SUCCESS" -> {
                    state = completeState
                    binding.migrateLayout.txtSendProgress.text = ""
                    binding.migrateLayout.txtProgressHint.setText(R.string.send_complete)
                    binding.migrateLayout.transferProgressHint.setText(R.string.send_complete)
                    // The bar is set to 100 whatever the last progress value was.
                    binding.migrateLayout.progressBar.progress = 100
                }
                "com.callalin_gif.secret_gallery.SEND_CANCEL" -> {
                    state = canceledState
                    // A cancel reported by the sender is shown in the error layout, and the button
                    // becomes Exit.
                    showErrorMessage(getString(R.string.send_cancel))
                }
                "com.callalin_gif.secret_gallery.COMMON_ERROR" -> {
                    state = failedState
                    showErrorMessage(
                        getString(
                            R.string.migrate_exception,
                            intent.getStringExtra("error_msg"),
                            intent.getStringExtra("error_code")
                        )
                    )
                    // After reporting an error, the service is told to cancel as well.
                    sendCancelBroadcast()
                }
            }
            // Runs for every accepted action, so the button label always follows the state just
            // set.
            updateButtons()
        }
    }

    private fun showErrorMessage(errorMessage: String) {
        binding.migrateLayout.errorInfo.text = errorMessage
        // Nothing in this activity hides the error layout again once it is shown.
        binding.migrateLayout.errorInfoLayout.visibility = View.VISIBLE
    }

    private fun registerReceiver() {
        // These seven actions must match the when branches in receiver exactly; an action left out
        // here never reaches onReceive.
        val intentFilter = IntentFilter("com.callalin_gif.secret_gallery.SEND_SUCCESS")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SEND_PROGRESS")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SINGLE_SEND_PROGRESS")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SOCKET_CONNECTED")
        intentFilter.addAction("com.callalin_gif.secret_gallery.PREPARING_FILE")
        intentFilter.addAction("com.callalin_gif.secret_gallery.COMMON_ERROR")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SEND_CANCEL")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    }
}
