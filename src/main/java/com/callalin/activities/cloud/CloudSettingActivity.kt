/*
 * Shows cloud storage use and two sync switches, and sends switch changes to the server through
 * CloudSettingVm. onCreate shows the locally saved auto-sync value at once; loadSettings then
 * replaces the switches and usage text through storageInfo. One shared listener handles both
 * switches. It is detached while server values are applied, so those values are not sent back. Any
 * message on the view model's liveData shows a network toast.
 */
package com.callalin.activities.cloud

import android.os.Bundle
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import app.util.SharedPrefs
import com.callalin.activities.base.BaseVmActivity
import com.callalin.entity.UserStorageInfo
import com.callalin.file.upload.FileSyncManager
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityCloudSettingBinding
import util.AppUtils

/**
 * Cloud sync settings: storage use, backed-up file count and the auto-sync switches. The
 * auto-sync switch is also kept locally under "auto_sync", which AppStats reads.
 */
class CloudSettingActivity : BaseVmActivity() {
    private lateinit var binding: ActivityCloudSettingBinding
    private lateinit var viewModel: CloudSettingVm

    /**
     * Kept in a field so the same instance can be removed and reattached around changes made in
     * code.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { _, _ -> onSwitchChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_setting)
        viewModel = obtainViewModel(this, CloudSettingVm::class.java)
        binding.setActivity(this)
        // 4 is the viewModel variable id; the base class has no setter for it
        binding.setVariable(4, viewModel)
        binding.setLifecycleOwner(this)

        setSupportActionBar(binding.toolBar.toolbar)
        supportActionBar?.title = ""
        binding.toolBar.toolbarTitle.setText(R.string.cloud_setting_title)
        binding.toolBar.ivBack.setOnClickListener { finish() }

        // Set before the listener is attached, so showing the saved value does not send an update.
        binding.autoSyncSwitch.isChecked = SharedPrefs.getInstance().getBoolean(KEY_AUTO_SYNC, false)
        binding.autoSyncSwitch.setOnCheckedChangeListener(switchListener)
        binding.cellularSyncSwitch.setOnCheckedChangeListener(switchListener)

        viewModel.storageInfo.observe(this) { info -> showStorageInfo(info) }
        // Every message is treated as a failure, because the view model posts only error messages.
        viewModel.liveData.observe(this) { AppUtils.showToast(this, R.string.network_not_good) }
        viewModel.loadSettings()
    }

    private fun showStorageInfo(info: UserStorageInfo) {
        binding.backupValueText.text = info.syncFileCount.toString()
        // Shows used storage, then a slash, then total storage.
        binding.usageNumberText.text = AppUtils.formatFileSize(info.usedStorage) + " / " +
            AppUtils.formatFileSize(info.totalStorage)
        // The server's values replace the switches without sending them back
        binding.autoSyncSwitch.setOnCheckedChangeListener(null)
        binding.cellularSyncSwitch.setOnCheckedChangeListener(null)
        binding.autoSyncSwitch.isChecked = info.isAutoSync
        binding.cellularSyncSwitch.isChecked = info.isAutoSyncUnderCellular
        binding.autoSyncSwitch.setOnCheckedChangeListener(switchListener)
        binding.cellularSyncSwitch.setOnCheckedChangeListener(switchListener)
        // The local flag follows the server, so AppStats reads the server's choice.
        SharedPrefs.getInstance().putBoolean3(KEY_AUTO_SYNC, info.isAutoSync)
    }

    private fun onSwitchChanged() {
        val autoSync = binding.autoSyncSwitch.isChecked
        SharedPrefs.getInstance().putBoolean3(KEY_AUTO_SYNC, autoSync)
        // Both switch states are sent on every change, whichever switch moved.
        viewModel.updateSync(autoSync, binding.cellularSyncSwitch.isChecked)
        // An upload run is started after every change, whatever the new values are.
        FileSyncManager.getInstance().startUpload(this)
    }

    companion object {
        private const val KEY_AUTO_SYNC = "auto_sync"
    }
}
