/*
 * Shows the device's images in a grid so the user can select one or many, then returns the chosen
 * file paths to the caller. initData reads the mode, directory id and selection mode from the
 * launching intent, and initView uses them, so initData must run first. initView binds the layout
 * and posts a loader start. The LoaderManager callbacks then build a MediaStore cursor query and
 * feed the cursor into ImageCursorAdapter, whose selection listener keeps the count text, confirm
 * button and select-all item in step. Deletion broadcasts and folder-picker results change the
 * selection or restart the loader.
 */
package com.callalin.activities.image

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityImagePickerBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.dir.CustomDirPickerActivity
import com.callalin.wiget.CustomRecyclerView
import com.callalin.wiget.CustomTextView
import com.tencent.bugly.crashreport.CrashReport
import config.AppConfig
import media.ImageLoader
import model.SelectMode
import util.Analytics
import util.AppUtils
import util.PermissionHelper
import util.VideoScanner
import java.util.LinkedList

/**
 * Acts as its own LoaderManager callback; the loader id it registers is the current mode value.
 */
class ImagePickerActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {

    private lateinit var binding: ActivityImagePickerBinding

    private var backButton: ImageView? = null
    private var dirNameView: TextView? = null
    private var toolbar: Toolbar? = null
    private var recyclerView: CustomRecyclerView? = null
    private var emptyView: CustomTextView? = null
    private var countView: CustomTextView? = null
    private var confirmButton: Button? = null
    private var bottomBar: RelativeLayout? = null
    private var contentLayout: LinearLayout? = null

    private var imageAdapter: ImageCursorAdapter? = null
    private var selectAllItem: MenuItem? = null

    /**
     * Read only in onCreateOptionsMenu, and only when selectMode is not MULTI.
     */
    private var supportPickFolder: Boolean = false
    private var dirName: String? = null

    private var isActive = false
    private lateinit var pickerHelper: PermissionHelper

    /**
     * These two request codes tell onActivityResult which folder picker returned: the system
     * picker or the custom one.
     */
    private val requestCodePickFolder = 101
    private val requestCodePickDir = 102

    private val TAG = "ImagePickerActivity"
    /**
     * Also used as the loader id. A value of 2 queries through AppConfig; any other value queries
     * by bucket id. A value of 1 also selects the system folder picker.
     */
    private var mode = 1
    private var selectMode: SelectMode? = SelectMode.MULTI
    /**
     * An empty string means no bucket filter, so every image on external storage is queried.
     */
    private var dirId: String? = ""

    /**
     * Filled by the deletion receiver and drained one item per onLoadFinished, so each queued
     * change runs against a freshly loaded cursor.
     */
    private val pendingRunnables = LinkedList<Runnable>()

    /**
     * Requests only the file path and row id columns, scoped by the current dirId.
     */
    private fun createAllImagesLoader(): CursorLoader {
        val config = AppConfig.getInstance()
        return config.createImageCursorLoader(applicationContext, arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID), dirId)
    }

    /**
     * When args is non-null (the system folder picker's result extras), its dir_id and dir_name
     * replace the stored fields. When args is null, the stored values are reused. For example,
     * args holding dir_id "X" with no dir_name sets dirId to "X", sets the title to the photos
     * string, and filters with BUCKET_ID = "X".
     */
    private fun createDirectoryLoader(data: Bundle?): CursorLoader {
        var directory_id: String?
        var mDirectoryName: String?
        if (data != null) {
            directory_id = data.getString("dir_id", "")
            mDirectoryName = data.getString("dir_name", getString(R.string.photos))
            dirId = directory_id
            dirName = mDirectoryName
        } else {
            directory_id = dirId
            mDirectoryName = dirName
        }
        // The title is set here, while the loader is being created and before the query runs.
        dirNameView!!.text = mDirectoryName
        AppUtils.log(TAG, "directory_id=$directory_id" + "mDirectoryName=$mDirectoryName")
        // Both branches sort newest first by DATE_TAKEN. The only difference is whether the query
        // is restricted to one bucket.
        return if ("".equals(directory_id, ignoreCase = true)) {
            CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID), null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC")

        } else CursorLoader(
                this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID),
                MediaStore.Images.Media.BUCKET_ID + " = ? ", arrayOf(directory_id),
                MediaStore.Images.Media.DATE_TAKEN + " DESC "
        )
    }

    /**
     * Called by the adapter whenever the selection changes or an item is tapped.
     */
    private val adapterListener = object : ImageCursorAdapter.SelectionListener {
        override fun onSelectionChanged(selectLength: Int) {
            // A selection of zero disables and dims the confirm button.
            confirmButton!!.setEnabledWithAlpha(selectLength != 0)
            updateSelectionInfo(selectLength)
        }

        // Opens the preview with the tapped position, the current directory id and the mode, all
        // as intent extras.
        override fun onItemClick(url: String, position: Int) {
            AppUtils.log(TAG, " onClick")
            val intent = Intent(mActivity, ImagePreviewActivity::class.java)
            intent.putExtra("pos", position)
            intent.putExtra("dir_id", this@ImagePickerActivity.dirId)
            intent.putExtra("mode", this@ImagePickerActivity.mode)
            this@ImagePickerActivity.startActivity(intent)
        }
    }

    /**
     * Pauses image loading while the grid is dragged or flinging and resumes it once scrolling
     * stops, which keeps decode work off the scroll.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {


        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ImageLoader.with(mActivity).resume(mActivity)
            } else {
                ImageLoader.with(mActivity).pause(mActivity)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Listens only on the local broadcast manager. The deleted path is queued rather than applied
     * immediately, so the selection is updated after the next cursor load.
     */
    private val deleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppUtils.log(TAG, "action =$action")
            // The action is compared without regard to case, matching the filter registered in
            // initView.
            if ("com.callalin_gif.secret_gallery.IMG_DELETED".equals(action, ignoreCase = true)) {
                val deletedPath = intent.getStringExtra("deleted_path")
                queueRemovePath(deletedPath)
            }
        }
    }


    /**
     * Binds the views, configures the grid and toolbar, registers the deletion receiver and
     * schedules the first load.
     */
    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_picker)
        backButton = binding.toolBar.ivBack
        dirNameView = binding.toolBar.toolbarTitle
        toolbar = binding.toolBar.toolbar
        recyclerView = binding.gvImages
        emptyView = binding.tvState
        countView = binding.tvHint
        confirmButton = binding.tvFinish
        bottomBar = binding.rlAction
        contentLayout = binding.layoutAction
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("")
        dirNameView!!.setText(R.string.select_photo)
        // The column count comes from resources, so it can differ per device configuration.
        val gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.picker_column_count))
        recyclerView!!.layoutManager = gridLayoutManager
        recyclerView!!.addOnScrollListener(scrollListener)
        // The empty view shows a loading message until onLoadFinished replaces or hides it.
        emptyView!!.setText(R.string.loading)
        dirName = getString(R.string.select_photo)
        confirmButton!!.setEnabledWithAlpha(false)
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver,
                IntentFilter("com.callalin_gif.secret_gallery.IMG_DELETED"))
        // The start is posted through the toolbar's message queue, so initLoader runs after
        // initView returns. Its id is the mode read by initData.
        this.startLoaderDeferred(mode, false, null)

        if (selectMode == SelectMode.MULTI) {
            countView!!.visibility = View.VISIBLE
        } else {
            countView!!.visibility = View.GONE
        }
        pickerHelper = PermissionHelper(this, false)

        binding.toolBar.ivBack.setOnClickListener {
            this@ImagePickerActivity.finish()
        }

        // Returns every selected path under "selected_paths" with RESULT_OK, then closes the
        // screen.
        binding.tvFinish.setOnClickListener {
            val data = Intent()
            val selectedImages = imageAdapter!!.getSelectedPaths()
            data.putStringArrayListExtra("selected_paths", selectedImages as ArrayList<String?>)
            setResult(Activity.RESULT_OK, data)
            this@ImagePickerActivity.finish()
        }
    }

    /**
     * Wraps the removal in a Runnable instead of running it at once. If the adapter is still null
     * when the Runnable runs, the queued removal is dropped.
     */
    private fun queueRemovePath(path: String?) {
        try {
            pendingRunnables.add(Runnable {
                try {

                    if (this@ImagePickerActivity.imageAdapter == null) {
                        return@Runnable
                    }
                    // Removes the path from the list getSelectedPaths returns and refreshes the
                    // button and count. It then writes the list back with setSelectedPaths, so the
                    // adapter holds the reduced selection.
                    val selectedImages = imageAdapter!!.getSelectedPaths()
                    selectedImages.remove(path)
                    confirmButton!!.setEnabledWithAlpha(selectedImages.size != 0)
                    updateSelectionInfo(selectedImages.size)
                    imageAdapter!!.setSelectedPaths(selectedImages)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                }
            })
            AppUtils.log(TAG, "path =$path")
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }

    }

    /**
     * With is_restart false, initLoader reuses an existing loader for this id and its cursor. With
     * it true, restartLoader discards that loader and queries again with args.
     */
    private fun startLoaderDeferred(id: Int, is_restart: Boolean, args: Bundle?) {
        toolbar!!.post {
            if (!is_restart) {
                LoaderManager.getInstance(this@ImagePickerActivity).initLoader(id, args,
                        this@ImagePickerActivity)
            } else {
                LoaderManager.getInstance(this@ImagePickerActivity).restartLoader(id, args,
                        this@ImagePickerActivity)
            }
        }

    }

    /**
     * Defaults: mode 1, MULTI selection, and an empty dirId when the extra is missing or null.
     */
    override fun initData() {
        mode = intent.getIntExtra("mode", 1)
        if (intent.hasExtra("dir_id")) {
            dirId = intent.getStringExtra("dir_id")
        }
        // A missing extra casts to null here and is replaced by MULTI below.
        selectMode = intent.getSerializableExtra("select_mode") as SelectMode?
        if (intent.hasExtra("support_pick_folder")) {
            supportPickFolder = intent.getBooleanExtra("support_pick_folder", false)
        }
        if (selectMode == null) {
            selectMode = SelectMode.MULTI
        }
        if (dirId == null) {
            dirId = ""
        }
    }

    /**
     * MULTI mode gets the select-all menu. Single mode gets the folder menu only when
     * supportPickFolder is set; otherwise it gets no menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        if (selectMode == SelectMode.MULTI) {
            inflater.inflate(R.menu.menu_picker, menu)
            selectAllItem = menu.findItem(R.id.select_all)
        } else if (supportPickFolder) {
            inflater.inflate(R.menu.menu_picker_folder, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * pick_folder opens the system directory picker in mode 1 and the custom picker in any other
     * mode. Their results reach onActivityResult under different request codes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.pick_folder -> if (mode == 1) {
                val intent = Intent(this, SystemDirPickerActivity::class.java)
                intent.putExtra("load_type", 2)
                startActivityForResult(intent, requestCodePickFolder)
            } else {
                startActivityForResult(Intent(this, CustomDirPickerActivity::class.java), requestCodePickDir)
            }
            R.id.select_all -> {
                Analytics.logEvent("pic_select_all", this)
                // The checked flag is flipped here in code, and the icon mirrors it before the
                // selection is changed.
                item.isChecked = !item.isChecked
                item.setIcon(if (item.isChecked) R.drawable.ic_cb_checked else R.drawable.ic_cb_white)
                toggleSelectAll(item.isChecked)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing until an adapter exists. Checking runs the path scan for dirId on AsyncTask's
     * background executor and applies the result on the UI thread through a post. Unchecking
     * clears the selection synchronously.
     */
    private fun toggleSelectAll(check: Boolean) {
        if (imageAdapter == null) {
            return
        }
        if (check) {
            AsyncTask.execute {
                try {
                    val result = VideoScanner.getInstance().getImagePaths(mActivity, dirId)
                    dirNameView!!.post {
                        imageAdapter!!.setSelectedPaths(result)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashReport.postCatchedException(e)
                }


            }
        } else {
            imageAdapter!!.clearSelection()
        }
    }

    // Enables or disables the view, dimming it while disabled
    private fun View.setEnabledWithAlpha(enabled: Boolean) {
        isEnabled = enabled
        if (enabled) {
            alpha = 1.0f
        } else {
            alpha = 0.5f
        }
    }

    /**
     * Shows "selected of total" through the operate_slash format. For example, 3 selected of 10
     * passes "3" and "10" and leaves select-all unchecked, while 10 of 10 checks it. The menu item
     * is touched only when the MULTI menu was inflated.
     */
    private fun updateSelectionInfo(selectLength: Int) {
        countView!!.text = String.format(getString(R.string.operate_slash),
                selectLength.toString() + "", imageAdapter!!.itemCount.toString() + "")
        if (selectAllItem != null) {
            if (selectLength == imageAdapter!!.itemCount) {
                selectAllItem!!.isChecked = true
                selectAllItem!!.setIcon(R.drawable.ic_cb_checked)
            } else {
                selectAllItem!!.isChecked = false
                selectAllItem!!.setIcon(R.drawable.ic_cb_white)
            }
        }

    }

    override // androidx.loader.app.LoaderManager.LoaderCallbacks
    /**
     * In mode 2, args is ignored; a bundle from the folder picker only affects the bucket query.
     */
    fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        AppUtils.log(TAG, "onCreateLoader")
        return if (this.mode == 2) createAllImagesLoader() else createDirectoryLoader(args)
    }

    override // androidx.loader.app.LoaderManager.LoaderCallbacks
    /**
     * Skips work if the activity is no longer alive or the cursor is null. The first cursor
     * creates the adapter and attaches the listener; later cursors are swapped into the same
     * adapter, so the selection listener is set only once.
     */
    fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        AppUtils.log(TAG, "onLoadFinished")
        if (!AppUtils.isActivityAlive(mActivity)) {
            return
        }
        if (data == null) {
            AppUtils.log(TAG, "returning because data is null")
            return
        }
        if (imageAdapter == null) {
            imageAdapter = ImageCursorAdapter(this, data)
            imageAdapter!!.setSelectionListener(adapterListener)
            recyclerView!!.adapter = imageAdapter
        } else {
            imageAdapter!!.swapCursor(data)
        }

        // An empty result hides the content and action area and shows the empty message instead of
        // the loading text.
        if (data.count == 0) {
            contentLayout!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
            emptyView!!.setText(R.string.here_is_empty)
        } else {
            contentLayout!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
        }
        // Posts only one queued change per completed load; any others wait for later loads.
        if (!pendingRunnables.isEmpty()) {
            toolbar!!.post(pendingRunnables.pop())
        }

    }

    override // androidx.loader.app.LoaderManager.LoaderCallbacks
    /**
     * Only logs; the adapter keeps whatever cursor it was last given.
     */
    fun onLoaderReset(loader: Loader<Cursor>) {
        AppUtils.log(TAG, "loader reset")
    }


    override fun onResume() {
        super.onResume()
        AppUtils.log(TAG, "onResume")
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Destroys the loader registered under the mode id, unregisters the receiver and releases the
     * adapter's resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoaderManager.getInstance(this).destroyLoader(mode)
        isActive = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver)
        if (imageAdapter != null) {
            imageAdapter!!.release()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            AppUtils.log(TAG, "on Activity result=$resultCode" + " requestCode =" + requestCode)
            // For the system picker, the old selection and count text are cleared. The loader is
            // then restarted with the result extras, which createDirectoryLoader reads as dir_id
            // and dir_name.
            if (requestCode == requestCodePickFolder && resultCode == Activity.RESULT_OK && data != null) {
                AppUtils.log(TAG, "try reloading")
                if (imageAdapter != null) {
                    imageAdapter!!.clearSelection()
                }
                countView!!.text = ""
                startLoaderDeferred(mode, true, data.extras)
            } else if (requestCode == requestCodePickDir && resultCode == Activity.RESULT_OK && data != null) {
                // For the custom picker, the directory id is stored directly. The restart passes
                // null args, so createDirectoryLoader queries with this stored id.
                val dirId = data.getStringExtra("dir_id")
                val dirName = data.getStringExtra("dir_name")
                this.dirId = dirId
                dirNameView!!.text = dirName
                startLoaderDeferred(mode, true, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Detaches the scroll listener added in initView.
     */
    override fun recycleData() {
        recyclerView!!.removeOnScrollListener(scrollListener)
    }
}
