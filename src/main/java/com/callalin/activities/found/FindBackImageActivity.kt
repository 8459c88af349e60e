/*
 * The start button checks storage permission, then startSearch picks one of two background tasks
 * by storage mode and shows progress. Both tasks report through the shared listener. File events
 * are moved to the main thread with runOnUiThread and update the count and status text. The final
 * onSuccess or onFailure re-enables the button and shows a summary. migrating, foundCount and
 * migratedCount link a run's start to its summary.
 */
package com.callalin.activities.found

import android.Manifest
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import app.filetask.LostFileMigrateTask
import app.hidden.file.FindLostFileTask
import app.storage.StorageManager
import app.storage.StoragePaths
import com.callalin.activities.base.BaseActivity
import com.callalin.info.CopyInfo
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityFindBackImgBinding
import config.AppConfig
import config.StorageMode
import copy.MigrationListener
import permission.StoragePermission
import util.AppUtils
import java.io.File

/**
 * Finds photos and videos that an older install or an interrupted hide left in storage and puts
 * them back into the vault. In private storage the legacy sneaker.db on shared storage is migrated
 * with its files (LostFileMigrateTask); in the shared app folder the image folder is scanned for
 * files without a record, which go to the "Lost files" album (FindLostFileTask).
 */
class FindBackImageActivity : BaseActivity() {

    /**
     * Matches the permission answer in onRequestPermissionsResult to this request.
     */
    private val requestCodeStorage = 1
    private lateinit var binding: ActivityFindBackImgBinding

    // Counted on the main thread, before the task's result arrives there.
    private var foundCount = 0
    private var migratedCount = 0
    /**
     * Set for each run from the storage mode; onSuccess uses it to pick which counter is the
     * restored total.
     */
    private var migrating = false

    override fun initData() {
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_find_back_img)
        binding.toolBar.toolbarTitle.setText(R.string.find_back_photo)
        binding.toolBar.ivBack.setOnClickListener { finish() }
        binding.btnOk.setOnClickListener { onStartClicked() }
    }

    override fun recycleData() {
    }

    private fun onStartClicked() {
        // Without permission, the search waits for the user's answer, which continues in
        // onRequestPermissionsResult.
        if (!StoragePermission.hasPermission(this)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCodeStorage
            )
            return
        }
        startSearch()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != requestCodeStorage) return
        // Rechecked through StoragePermission instead of reading grantResults, so the rule is the
        // same as for the button.
        if (StoragePermission.hasPermission(this)) {
            startSearch()
        } else {
            AppUtils.showToast(this, R.string.request_permission_desc)
        }
    }

    private fun startSearch() {
        // The counters are reset so a repeat run counts only its own files.
        foundCount = 0
        migratedCount = 0
        // The button stays disabled until showFinished, so a second run cannot start while one is
        // going.
        binding.btnOk.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        binding.tvCount.visibility = View.VISIBLE
        binding.tvCount.text = getString(R.string.find_back_found_count, 0)
        migrating = AppConfig.storageMode() == StorageMode.MODERN_PRIVATE
        if (migrating) {
            LostFileMigrateTask(StoragePaths.getAppRoot(), listener).execute()
        } else {
            FindLostFileTask(StorageManager.getImagePath(), listener).execute()
        }
    }

    private fun showFinished(text: String) {
        binding.progressBar.visibility = View.GONE
        binding.btnOk.isEnabled = true
        binding.tvState.text = text
    }

    // The tasks report files from their worker thread and the result on the main thread.
    private val listener = object : MigrationListener {
        override fun onScanning(path: String) {
            runOnUiThread {
                // Only the file name is shown: a path ending in /DCIM/a.jpg shows a.jpg.
                binding.tvState.text = getString(R.string.find_back_scanning, File(path).name)
            }
        }

        override fun onFileFound(path: String) {
            runOnUiThread {
                foundCount++
                binding.tvCount.text = getString(R.string.find_back_found_count, foundCount)
            }
        }

        override fun onFileMigrated(path: String) {
            runOnUiThread {
                migratedCount++
                binding.tvState.text = getString(R.string.find_back_scanning, File(path).name)
            }
        }

        override fun onSuccess(copyInfo: CopyInfo) {
            // A result that arrives after the activity has gone is ignored.
            if (!AppUtils.isActivityAlive(this@FindBackImageActivity)) return
            // A migration finds every legacy record but only moves the files still there.
            val restored = if (migrating) migratedCount else foundCount
            showFinished(
                if (restored == 0) getString(R.string.find_back_none)
                else getString(R.string.find_back_done, restored)
            )
        }

        override fun onCopyInfo(copyInfo: CopyInfo) {
            // Handled as a failure, so the info's code and message decide the text.
            onFailure(copyInfo)
        }

        override fun onFailure(copyInfo: CopyInfo) {
            if (!AppUtils.isActivityAlive(this@FindBackImageActivity)) return
            // -1008: there is no image folder to scan, so nothing was left behind.
            if (copyInfo.code == -1008) {
                showFinished(getString(R.string.find_back_none))
                return
            }
            // Any other code shows the message CopyInfo gives for this activity.
            showFinished(getString(R.string.find_back_failed, copyInfo.getMsg(this@FindBackImageActivity)))
        }

        // Not used by the lost-file tasks.
        override fun onSuccess(uriFolder: String) {
        }

        override fun onFailure(message: String) {
        }

        override fun onResult(result: Any?) {
        }
    }
}
