/*
 * Shows the recycle bin's hidden files in a grid and lets the user select items to recover or
 * permanently delete them. A cursor loader from AppConfig fills RecyclerBinAdapter through
 * onLoadFinished. A long press or the edit menu item enters edit mode, and each selection change
 * updates the count text, the action buttons and the select-all checkbox. The confirm dialogs pass
 * the selection to FileOperator, whose callbacks drive progressHandler and then leave edit mode. A
 * local broadcast naming a deleted path drops that path from the selection, and recycleData undoes
 * what initView registered.
 */
package com.callalin.activities.recylerbin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityRecyclerBinBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.image.FileOperator
import com.callalin.activities.image.ImagePreviewActivity
import com.callalin.activities.result.OperateSuccessActivity
import com.callalin.activities.video.PlayerActivity2
import com.callalin.info.CopyInfo
import com.callalin.provider.domain.HiddenFileInfo
import exception.FileOperateException
import helper.BinHelper
import callback.CopyCallback
import listener.ItemActionListener
import media.ImageLoader
import config.AppConfig
import util.AppUtils
import util.Analytics
import util.PermissionHelper

class RecyclerBinActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {
    private val TAG = "RecyclerBinActivity"
    /**
     * Used by both initLoader and destroyLoader, so the two calls must keep the same id.
     */
    private val LOADER_ID = 2
    private val binHelper = BinHelper()
    private lateinit var binding: ActivityRecyclerBinBinding

    /**
     * Null until initView runs; every later use asserts non-null, so no listener or callback may
     * fire before initView.
     */
    var adapter: RecyclerBinAdapter? = null
        private set
    private var fileOperator: FileOperator? = null

    /**
     * Flipped only in toggleEditMode, which also passes the new value to the adapter, so the flag
     * and the adapter's selection mode stay in step.
     */
    private var editMode = false
    /**
     * Created near the end of initView; the recover and delete callbacks dereference it with !!.
     */
    var progressHandler: PermissionHelper? = null
        private set


    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recycler_bin)
        setSupportActionBar(binding.layoutToolBar.toolbar)
        supportActionBar!!.title = ""
        binding.layoutToolBar.toolbarTitle.setText(R.string.recycler_bin)
        val layoutManager = GridLayoutManager(this,
                resources.getInteger(R.integer.bin_column_count))
        binding.recyclerView.layoutManager = layoutManager
        // Starts with no cursor; rows appear only once onLoadFinished swaps one in.
        adapter = RecyclerBinAdapter(this, null)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(scrollListener)
        adapter!!.setSelectionListener(itemClickListener)
        adapter!!.setLongClickListener(longClickListener)
        binding.cbSelectAll.setOnCheckedChangeListener(checkedChangeListener)
        fileOperator = FileOperator(this)
        // The action bar and hint stay hidden until toggleEditMode turns edit mode on.
        binding.layoutAction.visibility = View.GONE
        binding.layoutHint.visibility = View.GONE
        binding.tvState.setText(R.string.loading)
        // Paired with unregisterReceiver in recycleData; the action string must match the one
        // compared in onReceive.
        LocalBroadcastManager.getInstance(this).registerReceiver(imageDeletedReceiver, IntentFilter("com.callalin_gif.secret_gallery.IMG_DELETED"))
        // Posting defers initLoader until after initView returns, so the adapter, listeners and
        // loading text are already in place when results arrive.
        binding.layoutToolBar.root.post { LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this) }
        progressHandler = PermissionHelper(this, false)
        Analytics.logEvent("bin_page", this)
        binHelper.attach(this, false)
        bindClickListeners()
    }

    override fun initData() {}

    override fun onBackPressed() {
        // Back first leaves edit mode; only a second press outside edit mode reaches the normal
        // back handling.
        if (editMode) {
            toggleEditMode()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The loader is built by AppConfig with the application context rather than this activity.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> =AppConfig.getInstance().createRecyclerBinCursorLoader(applicationContext)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_reycler_bin, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toggles edit mode, then still returns whatever the superclass returns for the item.
        if (item.itemId == R.id.action_edit) {
            toggleEditMode()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {

        // Drops results that arrive after the activity is no longer alive, so the binding is never
        // touched then.
        if(!AppUtils.isActivityAlive(mActivity))return

        // On a null cursor the state text keeps showing "loading" and the adapter is left as it
        // was.
        if (data == null) {
            AppUtils.log(TAG, " data is null")
            return
        }
        AppUtils.log(TAG, " data count =" + data.count)
        // An empty cursor shows the empty-bin text but is still swapped in, so any old rows are
        // cleared.
        if (data.count == 0) {
            binding.tvState.setText(R.string.recycler_bin_empty)
            binding.tvState.visibility = View.VISIBLE
        } else {
            binding.tvState.visibility = View.GONE
        }
        adapter!!.swapCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // do nothing
    }

    override fun recycleData() {
        // The loader is destroyed first so no onLoadFinished can reach the adapter after it is
        // released below.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imageDeletedReceiver)
        binding.recyclerView.removeOnScrollListener(scrollListener)
        adapter!!.release()
    }

    private val itemClickListener: RecyclerBinAdapter.SelectionListener = object : RecyclerBinAdapter.SelectionListener {
        override fun onCountChanged(count: Int) {
            // Formats selected over total, e.g. 3 of 10 items passes "3" and "10" to
            // operate_slash.
            val hint = String.format(getString(R.string.operate_slash), count.toString(), adapter!!.itemCount.toString())
            binding.tvCount.text = hint
            // The checkbox listener is detached while its state is set in code, since otherwise
            // setting isChecked would select every item or reset the selection; it is reattached
            // at the end.
            binding.cbSelectAll.setOnCheckedChangeListener(null)
            // With nothing selected the buttons are disabled and faded to half alpha, but the
            // action layout keeps its current visibility.
            if (count == 0) {
                if (binding.cbSelectAll.isChecked)
                    binding.cbSelectAll.isChecked = false
                applyButtonsEnabled(binding.layoutAction, false)
                binding.layoutAction.alpha = 0.5f
            } else {
                applyButtonsEnabled(binding.layoutAction, true)
                binding.layoutAction.alpha = 1f
                binding.layoutAction.visibility = View.VISIBLE
                // Checked when the whole list is selected, e.g. 10 of 10; 9 of 10 unchecks it.
                if (count >= adapter!!.itemCount) {
                    if (!binding.cbSelectAll.isChecked)
                        binding.cbSelectAll.isChecked = true
                } else {
                    if (binding.cbSelectAll.isChecked)
                        binding.cbSelectAll.isChecked = false
                }
            }
            binding.cbSelectAll.setOnCheckedChangeListener(checkedChangeListener)

        }

        override fun onItemClick(info: HiddenFileInfo, position: Int) {
            // Items of type 2 open the player with the position from toSelectedCount; every other
            // type opens the image preview with the index from toItemIndex.
            if (info.type == 2) {
                startPlayer(info, adapter!!.toSelectedCount(position))
            } else {
                val intent = Intent(mActivity, ImagePreviewActivity::class.java)
                intent.putExtra("pos", adapter!!.toItemIndex(position))
                intent.putExtra("mode", 3)
                startActivity(intent)
            }
        }
    }
    private fun startPlayer(info: HiddenFileInfo?, pos: Int) {
        // A null info opens nothing.
        if (info == null) return
        val intent2 = Intent(mActivity, PlayerActivity2::class.java)
        intent2.putExtra("hidden_info", info)
        intent2.putExtra("play_pos", pos)
        intent2.putExtra("mode", 3)
        intent2.putExtra("file_name", AppUtils.getFileName(info.src_path))
        startActivity(intent2)
        Analytics.logEvent("player_video", mActivity)
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView,
                                          newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Image loading is paused during any scroll or fling and resumed only when the list
            // comes to rest.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ImageLoader.with(mActivity).resume(mActivity)
            } else {
                ImageLoader.with(mActivity).pause(mActivity)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int,
                                dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }
    private val longClickListener: ItemActionListener<HiddenFileInfo> = object : ItemActionListener<HiddenFileInfo> {
        override fun onAction(info: HiddenFileInfo, position: Int) {
            val hInfo = info as HiddenFileInfo
            // A long press only acts outside edit mode: it turns edit mode on and selects the
            // pressed item; inside edit mode it does nothing.
            if (!editMode) {
                toggleEditMode()
                // The row is redrawn only when addSelection reports that the item was added.
                if (adapter!!.addSelection(hInfo)) {
                    adapter!!.notifyItemChanged(position)
                }
            }
        }
    }
    /**
     * Fires only for user taps, because onCountChanged detaches it while syncing the box.
     */
    val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked: Boolean ->
        if (isChecked) {
            // Checking queries every bin file on a background thread, then posts setItems back to
            // the main thread through the checkbox; unchecking resets the selection.
            AsyncTask.execute {
                val items = AppConfig.getInstance().queryRecyclerBinFiles(contentResolver)
                binding.cbSelectAll.post { adapter!!.setItems(items) }
            }
        } else {
            adapter!!.resetSelection()
        }
    }

    /**
     * A null or empty hint opens no result screen.
     */
    private fun showOperateHint(hint: CharSequence?) {
        if (TextUtils.isEmpty(hint)) return
        val intent = Intent(mActivity, OperateSuccessActivity::class.java)
        intent.putExtra("hint", hint)
        startActivity(intent)
    }

    private fun toggleEditMode() {
        editMode = !editMode
        adapter!!.setSelectionMode(editMode)
        // Leaving edit mode fades both layouts out over 500 ms and only hides them and restores
        // the toolbar when the hint animation ends; entering shows them at once and then fades
        // them in.
        if (!editMode) {
            binding.layoutAction.animate().alpha(0f).setDuration(500).start()
            binding.layoutHint.animate().alpha(0f).withEndAction {
                binding.layoutAction.visibility = View.GONE
                binding.layoutHint.visibility = View.GONE
                binding.layoutToolBar.root.visibility = View.VISIBLE
            }.setDuration(500).start()
        } else {
            binding.layoutAction.visibility = View.VISIBLE
            binding.layoutHint.visibility = View.VISIBLE
            binding.layoutToolBar.root.visibility = View.GONE
            binding.layoutAction.animate().alpha(1f).setDuration(500).start()
            binding.layoutHint.animate().alpha(1f).setDuration(500).start()
        }
    }

    private fun confirmDelete() {
        // The count is taken before the dialog for the progress maximum and the success text,
        // while the items are read again when the user confirms.
        val count = adapter!!.getSelectedItems().size
        AppUtils.showConfirmDialogText(this, getString(R.string.sure_to_delete),
                getString(R.string.bin_del_hint)) { _, _ ->
            try {
                val items =  adapter!!.getSelectedItems()
                // Errors thrown at once are caught below and shown as a file error; errors during
                // the operation arrive through DeleteCallback.onError instead.
                fileOperator!!.deleteHiddenFiles("", items, DeleteCallback(this, count))
            } catch (e: FileOperateException) {
                e.printStackTrace()
                AppUtils.showFileOperateError(mActivity)
            }
        }
    }

    private fun confirmRecover() {
        val count = adapter!!.getSelectedItems().size
        AppUtils.showConfirmDialogText(this, getString(R.string.sure_to_recover),
                getString(R.string.sure_to_recover_hint)
        ) {  _, _ ->
            try {
                // Same flow as confirmDelete, but with RecoverCallback and recoverFiles.
                fileOperator!!.recoverFiles("", adapter!!.getSelectedItems(), RecoverCallback(this, count))
            } catch (e: FileOperateException) {
                e.printStackTrace()
                AppUtils.showFileOperateError(mActivity)
            }
        }
    }

    /**
     * onStart sets the progress maximum to count, shows progress and disables the recover button.
     * onComplete leaves edit mode whether or not it succeeded, while onError only clears the
     * selection and stays in edit mode.
     */
    private class RecoverCallback(activity: RecyclerBinActivity, private val count: Int) :
        CopyCallback() {
        /**
         * Keeps a strong reference to the activity for as long as the operation holds this
         * callback.
         */
        private val activity: RecyclerBinActivity = activity

        override fun onProgress(process: Int) {
            activity.progressHandler!!.setProgress(process)
        }

        override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
            AppUtils.log(activity.TAG, "onShow isSuccess =" + isSuccess)
            activity.progressHandler!!.dismiss()
            if (isSuccess) {
                // A success with count 4 fills recover_success_hint with "4" and opens the result
                // screen.
                val hint = activity.getString(R.string.recover_success_hint, count.toString())
                activity.showOperateHint(hint)
            }
            activity.binding.tvRecover.isEnabled = true
            activity.toggleEditMode()
        }

        override fun onStart() {
            activity.progressHandler!!.setMax(count)
            activity.progressHandler!!.show()
            activity.binding.tvRecover.isEnabled = false
            AppUtils.log(activity.TAG, " onStart")
        }

        override fun onError(info: CopyInfo) {
            activity.binding.tvRecover.isEnabled = true
            activity.progressHandler!!.dismiss()
            activity.adapter?.clearSelection()
            AppUtils.handleCopyError(activity.mActivity, info)
            AppUtils.log(activity.TAG, "onError =$info")
        }

    }

    /**
     * Mirrors RecoverCallback, but disables and re-enables the delete button instead of the
     * recover button.
     */
    private class DeleteCallback(activity: RecyclerBinActivity, private val count: Int) :
        CopyCallback() {
        private val activity: RecyclerBinActivity = activity

        override fun onProgress(process: Int) {
            activity.progressHandler!!.setProgress(process)
        }

        override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
            activity.progressHandler!!.dismiss()
            if (isSuccess) {
                // A success with count 4 fills del_success_hint with "4" and opens the result
                // screen.
                val hint = activity.getString(R.string.del_success_hint, count.toString())
                activity.showOperateHint(hint)
            }
            activity.binding.tvDelete.isEnabled = true
            activity.toggleEditMode()
        }

        override fun onStart() {
            activity.progressHandler!!.setMax(count)
            activity.progressHandler!!.show()
            activity.binding.tvDelete.isEnabled = false
            AppUtils.log(activity.TAG, " onStart")
        }

        override fun onError(info: CopyInfo) {
            activity.progressHandler!!.dismiss()
            AppUtils.log(activity.TAG, "onError =$info")
            AppUtils.handleCopyError(activity.mActivity, info)
            activity.binding.tvDelete.isEnabled = true
            activity.adapter?.clearSelection()
        }
    }

    private fun applyButtonsEnabled(viewGroup: ViewGroup, b: Boolean) {
        // enables or disables the delete and recover buttons
        binding.tvDelete.isEnabled = b
        binding.tvRecover.isEnabled = b
    }

    private val imageDeletedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppUtils.log(TAG, "action =$action")
            // The action is compared case-insensitively against the action registered in initView.
            if ("com.callalin_gif.secret_gallery.IMG_DELETED".equals(action, true)) {
                try {
                    // The deleted path rides in the "deleted_path" extra; any exception here is
                    // only printed.
                    val path = intent.getStringExtra("deleted_path")
                    removeItemByPathDelayed(path)
                    AppUtils.log(TAG, "path =$path")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * After 500 ms, the first selected item whose path matches ignoring case is removed, and the
     * remaining selected items are passed to setItems. Only one matching item is removed per
     * broadcast.
     */
    private fun removeItemByPathDelayed(path: String?) {
        try {
            binding.layoutToolBar.root.postDelayed({
                val infos = adapter!!.getSelectedItems()
                val info: HiddenFileInfo? = infos.firstOrNull { info -> info.path.equals(path, true) }
                if (info != null) {
                    infos.remove(info)
                }
                adapter!!.setItems(infos)
            }, 500)
            AppUtils.log(TAG, "path =$path")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * All four views route through onViewClicked, which picks the action by view id.
     */
    private fun bindClickListeners() {
        binding.layoutToolBar.ivBack.setOnClickListener { view -> onViewClicked(view) }
        binding.ibExitEdit.setOnClickListener { view -> onViewClicked(view) }
        binding.tvRecover.setOnClickListener { view -> onViewClicked(view) }
        binding.tvDelete.setOnClickListener { view -> onViewClicked(view) }
    }

    fun onViewClicked(view: View) {
        // Ids with no branch below do nothing.
        when (view.id) {
            R.id.iv_back, R.id.toolbar_title -> onBackPressed()
            R.id.ib_exit_edit -> toggleEditMode()
            R.id.tvRecover -> confirmRecover()
            R.id.tvDelete -> confirmDelete()

        }
    }


}
