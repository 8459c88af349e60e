/*
 * Builds the option list from what BackupManager reports and hands every action to it. The screen
 * only starts work and reacts to progress broadcasts. initData creates the manager before initView
 * needs it for the first refresh, and the local receiver lives from initView to recycleData. The
 * list is rebuilt only in refresh: on start, after a delete, and when a backup completes. A backup
 * goes either straight to startBackup with the manager's own URI, or through the document picker,
 * whose URI onActivityResult passes on after taking a persistable grant.
 */
package com.callalin.activities.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupManager
import app.backup.BackupManagerProvider
import app.storage.StorageManager
import app.util.ErrorLogHandler
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityRestoreBackupBinding
import util.AppUtils
import java.io.File

/**
 * Backs the whole vault up into one file and restores it. The list offers "Back up now" and, once
 * there is a backup, its restore, share and delete. Where the vault is in private storage the
 * backup is a document the user picks once (ACTION_CREATE_DOCUMENT); otherwise it is a fixed file
 * on shared storage. The work runs in the backup and restore workers, whose broadcasts are shown
 * here as messages.
 */
class BackupAndRestoreActivity : BaseActivity() {

    /**
     * Identifies the picker's answer in onActivityResult.
     */
    private val requestCodeCreateBackup = 1
    private lateinit var binding: ActivityRestoreBackupBinding
    private lateinit var backupManager: BackupManager
    /**
     * Created with the activity so that initView can attach it. It shows no rows until refresh
     * supplies options.
     */
    private val adapter = OptionAdapter()

    override fun initData() {
        // BaseActivity runs initData before initView, so the manager exists when refresh first
        // reads it.
        backupManager = BackupManagerProvider.createBackupHandler(this)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_restore_backup)
        binding.toolBar.toolbarTitle.setText(R.string.backup_and_restore)
        binding.toolBar.ivBack.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        val filter = IntentFilter()
        ACTIONS.forEach { filter.addAction(it) }
        // Only broadcasts sent within this process arrive here. This registration pairs with the
        // unregister in recycleData.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
        // Runs after the receiver is registered, so a completion that arrives later still redraws
        // the list.
        refresh()
    }

    override fun recycleData() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    private fun refresh() {
        // "Back up now" is always the first row. Each row carries the action its click runs.
        val options = mutableListOf(Option(getString(R.string.backup_now), getString(R.string.backup_now_hint)) { backUp() })
        val backup = backupManager.getBackupPath()
        // An empty path means there is no backup. For example, "" leaves only the backup row and
        // shows the empty text.
        if (backup.isNotEmpty()) {
            // The restore runs in the worker; its progress and result arrive as broadcasts.
            options.add(Option(getString(R.string.restore_backup), backup) { backupManager.startRestore(backup) })
            options.add(Option(getString(R.string.share_backup), backup) { backupManager.openBackup(this, backup) })
            options.add(Option(getString(R.string.delete_backup), backup) {
                backupManager.deleteBackup()
                // Rebuilt at once, so the restore, share and delete rows disappear together with
                // the backup.
                refresh()
            })
        }
        // The empty text sits beside the list, which still holds the backup row.
        binding.tvEmpty.visibility = if (backup.isEmpty()) View.VISIBLE else View.GONE
        adapter.setOptions(options)
    }

    private fun backUp() {
        // When the manager needs permission, the user picks the target document. The suggested
        // title is the file name of StorageManager's backup path.
        if (backupManager.needsPermission()) {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/octet-stream")
                .putExtra(Intent.EXTRA_TITLE, File(StorageManager.getBackupPath()).name)
            startActivityForResult(intent, requestCodeCreateBackup)
        } else {
            // Otherwise the backup is written to the manager's own fixed location, with no user
            // choice.
            backupManager.startBackup(backupManager.getBackupUri())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == requestCodeCreateBackup && resultCode == RESULT_OK && uri != null) {
            // The persistable grant keeps the picked document usable after this activity ends or
            // the app restarts.
            AppUtils.grantPersistableUriPermission(this, uri)
            backupManager.startBackup(uri.toString())
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the handlers can show toasts and
     * rebuild the list directly.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_BACKUP_START -> AppUtils.showToastMessage(context, getString(R.string.backuping))
                ACTION_BACKUP_COMPLETE -> {
                    AppUtils.showToastMessage(context, getString(R.string.backup_done))
                    // Rebuilds the list, so the new backup's restore, share and delete rows
                    // appear.
                    refresh()
                }
                ACTION_BACKUP_NONEED -> AppUtils.showToastMessage(context, getString(R.string.backup_nothing))
                ACTION_SPACE_NOT_ENOUGH -> AppUtils.showToastMessage(context, getString(R.string.space_not_enough))
                ACTION_RESTORE_START -> AppUtils.showToastMessage(context, getString(R.string.restore_start))
                // A missing "progress" extra is shown as "0" in the success message.
                ACTION_RESTORE_COMPLETE ->
                    AppUtils.showToastMessage(context, getString(R.string.recover_success_hint, intent.getStringExtra("progress") ?: "0"))
                ACTION_COMMON_ERROR -> {
                    // Shows the worker's own message text.
                    AppUtils.showToastMessage(context, intent.getStringExtra("error_msg"))
                    // A restore that saved an error log offers it for sending, as the new-device screen does.
                    if (intent.getStringExtra("HAS_ERROR_LOG") == "true") {
                        // An error without a code is reported as "RESTORE".
                        ErrorLogHandler.uploadLatestLog(this@BackupAndRestoreActivity, intent.getStringExtra("error_code") ?: "RESTORE")
                    }
                }
            }
        }
    }

    /**
     * One row: title, summary text, and the action its click runs.
     */
    private class Option(val title: String, val summary: String, val action: () -> Unit)

    private class OptionAdapter : RecyclerView.Adapter<OptionAdapter.Holder>() {

        private var options: List<Option> = emptyList()

        /**
         * Replaces the whole list and redraws every row, without diffing.
         */
        fun setOptions(options: List<Option>) {
            this.options = options
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_backup_option, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val option = options[position]
            holder.title.text = option.title
            holder.summary.text = option.summary
            // Set on every bind, so a recycled row runs the option it now shows, not the one it
            // showed before.
            holder.itemView.setOnClickListener { option.action() }
        }

        override fun getItemCount(): Int = options.size

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Both ids must exist in adapter_backup_option, or !! throws when the holder is
             * created.
             */
            val title: TextView = view.findViewById(R.id.tv_title)!!
            val summary: TextView = view.findViewById(R.id.tv_summary)!!
        }
    }

    companion object {
        /**
         * The workers must send these exact strings; the receiver hears only the seven actions
         * listed.
         */
        private const val ACTION_BACKUP_START = "com.callalin_gif.secret_gallery.BACKUP_START"
        private const val ACTION_BACKUP_COMPLETE = "com.callalin_gif.secret_gallery.BACKUP_COMPLETE"
        private const val ACTION_BACKUP_NONEED = "com.callalin_gif.secret_gallery.BACKUP_NONEED"
        private const val ACTION_SPACE_NOT_ENOUGH = "com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH"
        private const val ACTION_RESTORE_START = "com.callalin_gif.secret_gallery.RESTORE_START"
        private const val ACTION_RESTORE_COMPLETE = "com.callalin_gif.secret_gallery.RESTORE_COMPLETE"
        private const val ACTION_COMMON_ERROR = "com.callalin_gif.secret_gallery.COMMON_ERROR"
        /**
         * Used to build the filter, so an action left out of this list is never received.
         */
        private val ACTIONS = listOf(
            ACTION_BACKUP_START, ACTION_BACKUP_COMPLETE, ACTION_BACKUP_NONEED, ACTION_SPACE_NOT_ENOUGH,
            ACTION_RESTORE_START, ACTION_RESTORE_COMPLETE, ACTION_COMMON_ERROR
        )
    }
}
