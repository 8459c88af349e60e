/*
 * Runs the receiving side of a device-to-device file transfer. Once wifi and location permissions
 * are granted, it reads the local IP address, starts FileReceiveForegroundService and shows a QR
 * code of "ip:port" for the sending device to scan. Service events arrive as local broadcasts and
 * the system's connectivity change as a global one. One receiver handles both: it writes the
 * shared state field, changes the layout and then calls updateButtons. The receiver is registered
 * in initData and removed from both sources in recycleData, which also tells the service to
 * cancel.
 */
package com.callalin.activities.migrate

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.AnalyticsHelper
import util.AppUtils
import app.util.ErrorLogHandler
import app.util.WifiNameProvider
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityNewDeviceBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.service.FileReceiveForegroundService
import com.tencent.bugly.crashreport.CrashReport

class NewDeviceActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityNewDeviceBinding

    private val logTag = "NewDeviceActivity"

    /**
     * These three are requested together, and granting them is what leads on to loadNetworkInfo.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val permissionRequestCode = 101

    /**
     * Pixel size of the QR image view, captured after the first layout pass and reused whenever
     * the code is redrawn for a new port.
     */
    private var width = 0
    private var height = 0

    /**
     * Both are assigned in loadNetworkInfo, so reading either before permissions are granted
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var ipAddress: String
    private lateinit var link: String

    // transfer states
    private val failedState = -1
    /**
     * Together with failedState (-1), these are the codes that state holds. Canceled and failed
     * act as final, because the receiver drops every later broadcast once state holds either one.
     */
    private val canceledState = 1
    private val completeState = 0
    private val connectedState = 2

    /**
     * Starts at a value that matches none of the codes. Until a broadcast sets it, the done button
     * therefore just finishes the activity.
     */
    private var state = Int.MIN_VALUE

    /**
     * Asks the receive service, through a local broadcast, to stop. It is sent on teardown, on a
     * confirmed cancel, on wifi loss and after a common error.
     */
    private fun sendCancelBroadcast() {
        AppUtils.sendLocalBroadcastAction(this, "com.callalin.RECEIVE_CANCEL_COMMAND_ACTION")
    }

    override fun initData() {
        registerReceiver()
    }

    override fun initView() {
        // Keeps the display on for as long as this screen is shown, so the QR code stays scannable
        // and the transfer isn't interrupted by the screen turning off.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_device)

        // The image view has no size until it has been laid out, so the QR bitmap is built in a
        // one-shot layout listener. The listener removes itself first and so runs only once.
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                height = binding.barCodeImage.height
                width = binding.barCodeImage.width
                AppUtils.log(logTag, "mWidth = $width mHeight=$height")
                // If permissions are still pending, link is not yet set and the exception from
                // reading it is swallowed. The image then stays empty until a SOCKET_OPEN
                // broadcast redraws it.
                try {
                    binding.barCodeImage.setImageBitmap(
                        AppUtils.createQrCode(
                            link,
                            width,
                            height
                        )
                    )
                } catch (e: Exception) {
                }
            }
        })

        binding.toolBar.ivBack.setOnClickListener(this)
        binding.migrateLayout.btnDone.setOnClickListener(this)
        binding.toolBar.toolbarTitle.setText(R.string.i_am_new_device)
        binding.migrateLayout.actionIcon.setKeepScreenOn(true)
        binding.contentLayout.setVisibility(View.VISIBLE)
        binding.migrateLayout.actionIcon.setVisibility(View.GONE)
        binding.migrateLayout.btnDone.setVisibility(View.VISIBLE)
        binding.migrateLayout.errorInfoLayout.setVisibility(View.GONE)
        binding.migrateLayout.transferProgressLayout.setVisibility(View.GONE)
        AnalyticsHelper.trackEvent("device_new_page", this)
        // When all three permissions are already granted, setup continues at once. Otherwise a
        // rationale dialog offers the system request, and choosing cancel ends in a note dialog
        // whose button finishes the activity.
        if (ContextCompat.checkSelfPermission(
                this,
                permissions[0]
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                permissions[1]
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                permissions[2]
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            loadNetworkInfo()
        } else {
            AppUtils.showTwoButtonDialog(
                this@NewDeviceActivity, R.string.permission_required,
                getString(R.string.location_permission_rationale_new_device),
                R.string.request, R.string.cancel,
                { _, _ ->
                    ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        permissionRequestCode
                    )
                },
                { _, _ ->
                    AppUtils.showNoteDialog(
                        this,
                        getString(R.string.permission_denied),
                        getString(R.string.location_permission_denied_explanation_new_device)
                    ) { _, _ -> finish() }
                }
            )
        }
    }

    /**
     * Undoes both registrations made in registerReceiver. The same receiver object is registered
     * with LocalBroadcastManager and with the context, so each needs its own unregister call.
     */
    override fun recycleData() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        unregisterReceiver(receiver)
        sendCancelBroadcast()
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.iv_back) {
            onBackPressed()
        } else if (id == R.id.btn_done) {
            // Any state other than connected (not started, complete, failed or canceled) exits at
            // once. During a transfer, a confirmation dialog comes first, and confirming cancels
            // the service before finishing.
            if (state != this.connectedState) {
                finish()
            } else if (state == connectedState) {
                AppUtils.showTwoButtonDialog(this, R.string.device_migrate,
                    getString(R.string.confirm_cancel_transfer), R.string.confirm, R.string.cancel,
                    { _, _ ->
                        sendCancelBroadcast()
                        finish()
                    }, null
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.permissionRequestCode) {
            // Continues when the first result, ACCESS_WIFI_STATE in the requested order, is
            // granted. An empty result array, as from an interrupted request, is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadNetworkInfo()
            } else {
                AppUtils.showNoteDialog(
                    this, getString(R.string.permission_denied),
                    getString(R.string.location_permission_denied_explanation_new_device)
                ) { _, _ -> finish() }
            }
        }
    }

    private fun loadNetworkInfo() {
        ipAddress = AppUtils.getIpAddress(true)
        AppUtils.log(logTag, ipAddress)
        // Port 17145 is shown only until the service broadcasts SOCKET_OPEN with the port its
        // socket actually opened on, at which point the receiver rebuilds link.
        link = "$ipAddress:17145"
        AppUtils.log(logTag, "link = $link")
        binding.wifiNameText.setText(
            getString(
                R.string.new_device_wifi_name, " " +
                        WifiNameProvider.getCurrentSsid(this)
            )
        )

        // The service is started only after link is set, so a later SOCKET_OPEN always has
        // ipAddress available to combine with the new port.
        startFileReceiveService()
    }

    /**
     * Called at the end of every handled service broadcast and on wifi loss. It maps the current
     * state onto the button text and the flying-icon animation.
     */
    private fun updateButtons() {
        if (state == connectedState) {
            binding.migrateLayout.btnDone.setText(getString(R.string.cancel))
            // Progress broadcasts arrive many times per transfer. Returning when an animation is
            // already attached stops the running one from restarting at its first frame each time.
            if (binding.migrateLayout.imageFly.animation != null) return
            // Slides the icon horizontally from -10 to 25 pixels relative to its position over
            // 2000 ms, jumping back and repeating without end.
            val translateAnimation = TranslateAnimation(-10.0f, 25.0f, 0.0f, 0.0f)
            translateAnimation.interpolator = LinearInterpolator()
            translateAnimation.duration = 2000L
            translateAnimation.repeatCount = Animation.INFINITE
            translateAnimation.repeatMode = Animation.RESTART
            binding.migrateLayout.imageFly.startAnimation(translateAnimation)
        } else {
            binding.migrateLayout.imageFly.clearAnimation()
            // Failed and canceled both show an exit label. Only complete swaps the icon for a
            // check mark and shows the completion text.
            if (state != completeState) {
                binding.migrateLayout.btnDone.text = getString(R.string.exit)
            } else {
                binding.migrateLayout.imageFly.setImageResource(R.drawable.ic_check_gray)
                binding.migrateLayout.btnDone.text = getString(R.string.migrate_complete)
            }
        }
    }

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppUtils.log(logTag, "action = $action")
            // Once the transfer has been canceled or has failed, every later event is ignored,
            // including connectivity changes and late progress from the service.
            if (state == canceledState || state == failedState) {
                return
            }
            // The QR code is redrawn with the new port at the size captured in the layout pass,
            // and screen brightness is raised so the code is easier to scan.
            if ("com.callalin_gif.secret_gallery.SOCKET_OPEN" == action) {
                val linkPort = intent.getStringExtra("server_port")
                link = "$ipAddress:$linkPort"
                AppUtils.log(logTag, "port = $linkPort")
                binding.barCodeImage.setImageBitmap(AppUtils.createQrCode(link, width, height))
                AppUtils.setScreenBrightness(this@NewDeviceActivity, 0xff)
                return
            } else if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                if (!AppUtils.isWifiConnected(context)) {
                    binding.contentLayout.setVisibility(View.GONE)
                    binding.migrateLayout.actionIcon.setVisibility(View.VISIBLE)
                    try {
                        sendCancelBroadcast()
                    } catch (e: Exception) {

                    }

                    setState(failedState)
                    showErrorMessage(getString(R.string.wifi_is_lost))
                    updateButtons()
                }
                return
            } else {
                // Every remaining action leaves the QR view for the transfer view. This includes
                // IP_SCANNED, which is registered but has no branch of its own, so it only swaps
                // the views and refreshes the buttons.
                binding.contentLayout.setVisibility(View.GONE)
                binding.migrateLayout.actionIcon.setVisibility(View.VISIBLE)
                if ("com.callalin_gif.secret_gallery.RECEIVE_SUCCESS" == action) {
                    setState(completeState)
                    binding.migrateLayout.txtSendProgress.setText("")
                    binding.migrateLayout.txtProgressHint.setText(getString(R.string.receive_complete_n))
                    binding.migrateLayout.progressBar.setProgress(100)
                    binding.migrateLayout.transferProgressHint.setText(getString(R.string.receive_complete_n))
                    hideErrorView()
                    AppUtils.log(logTag, "NEW_RECEIVE_SUCCESS")
                } else if ("com.callalin_gif.secret_gallery.SINGLE_RECEIVE_PROGRESS" == action) {
                    setState(connectedState)
                    hideErrorView()
                    val progress = intent.getStringExtra("progress")
                    binding.migrateLayout.txtSendProgress.setText(progress)
                } else if ("com.callalin_gif.secret_gallery.SOCKET_CONNECTED" == action) {
                    setState(connectedState)
                    hideErrorView()
                    binding.migrateLayout.txtProgressHint.setText(getString(R.string.connect_success))
                } else if ("com.callalin_gif.secret_gallery.RECEIVE_CANCEL" == action) {
                    setState(canceledState)
                    showErrorMessage(getString(R.string.receive_file_canceled))
                } else if ("com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH" == action) {
                    setState(failedState)
                    showErrorMessage(getString(R.string.space_not_enough))
                } else if ("com.callalin_gif.secret_gallery.COMMON_ERROR" == action) {
                    setState(failedState)
                    val errorMessage = intent.getStringExtra("error_msg")
                    val errorCode = intent.getStringExtra("error_code")
                    val hasErrorLog = intent.getStringExtra("HAS_ERROR_LOG") == "true"
                    // A common error seen while wifi is gone is reported as wifi loss rather than
                    // with the service's message and code.
                    if (AppUtils.isWifiConnected(mActivity)) {
                        showErrorMessage(
                            getString(
                                R.string.migrate_exception,
                                errorMessage,
                                errorCode
                            )
                        )
                    } else {
                        showErrorMessage(getString(R.string.wifi_is_lost))
                    }

                    sendCancelBroadcast()
                    // The log upload is keyed by the error code, falling back to "MIGRATE_RECEIVE"
                    // when the broadcast carried none.
                    if (hasErrorLog) {
                        ErrorLogHandler.uploadLatestLog(
                            this@NewDeviceActivity,
                            errorCode ?: "MIGRATE_RECEIVE"
                        )
                    }
                } else if ("com.callalin_gif.secret_gallery.RECEIVE_PROGRESS" == action) {
                    setState(connectedState)
                    hideErrorView()
                    val progress = intent.getStringExtra("progress")
                    AppUtils.log(logTag, "progress =$progress")
                    binding.migrateLayout.txtProgressHint.text =
                        getString(R.string.receive_progress, progress)
                    binding.migrateLayout.transferProgressHint.text =
                        getString(R.string.receive_progress, "$progress  ")

                    try {
                        // Progress arrives as "done/total". For example, "3/12" gives 3 * 100 / 12
                        // = 25 with integer division. A null or non-numeric value, a missing total
                        // or a total of 0 throws here, and the exception is reported instead of
                        // escaping the receiver.
                        val nums = progress?.split("/") ?: listOf("")
                        binding.migrateLayout.progressBar.setProgress(nums[0].toInt() * 100 / nums[1].toInt())
                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }

                }
            }

            // Reached after every branch of the final else, so the buttons and animation follow
            // each state change made there.
            updateButtons()
        }
    }

    /**
     * Only this method and the initializer write state. It is read on the main thread by onClick,
     * updateButtons and the receiver.
     */
    private fun setState(state: Int) {
        this.state = state
    }

    private fun hideErrorView() {
        binding.migrateLayout.errorInfo.text = ""
        binding.migrateLayout.errorInfoLayout.setVisibility(View.GONE)
    }

    private fun showErrorMessage(errorMessage: String) {
        binding.migrateLayout.errorInfo.setText(errorMessage)
        binding.migrateLayout.errorInfoLayout.setVisibility(View.VISIBLE)
    }

    private fun startFileReceiveService() {
        FileReceiveForegroundService.startService(this)
    }

    /**
     * The nine service actions are local broadcasts, so they go through LocalBroadcastManager.
     * CONNECTIVITY_ACTION is sent by the system and needs a context registration, which is why
     * recycleData must unregister in both places.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter("com.callalin_gif.secret_gallery.RECEIVE_SUCCESS")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SOCKET_OPEN")
        intentFilter.addAction("com.callalin_gif.secret_gallery.RECEIVE_PROGRESS")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SOCKET_CONNECTED")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH")
        intentFilter.addAction("com.callalin_gif.secret_gallery.COMMON_ERROR")
        intentFilter.addAction("com.callalin_gif.secret_gallery.SINGLE_RECEIVE_PROGRESS")
        intentFilter.addAction("com.callalin_gif.secret_gallery.IP_SCANNED")
        intentFilter.addAction("com.callalin_gif.secret_gallery.RECEIVE_CANCEL")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }


}
