/*
 * Shows the device's videos from MediaStore in a grid, lets the user select some, and returns
 * their file paths to the caller. initView builds the grid with an empty adapter and starts loader
 * 1. onCreateLoader builds a CursorLoader for all videos or for one folder, and onLoadFinished
 * feeds its cursor into the adapter and switches between the list and the empty state. Picking a
 * folder from the menu restarts loading under loader 0 with that folder's extras. directoryId and
 * directoryName are written in onCreateLoader and read later by the item click handler and
 * select-all.
 */
package com.callalin.activities.video

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityVideoPickerBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.image.FileOperator
import com.callalin.activities.image.SystemDirPickerActivity
import com.tencent.bugly.crashreport.CrashReport
import config.AppConfig
import media.ImageLoader
import util.Analytics
import util.AppUtils
import util.PermissionHelper
import util.VideoScanner

class VideoPickerActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * An empty id means no folder filter. onCreateLoader overwrites it when a folder is picked,
     * and it is forwarded to the player and to VideoScanner so both use the same folder.
     */
    private var directoryId: String = ""
    private var adapter: VideoCursorAdapter? = null
    private var directoryName: String? = null
    private var permissionHelper: PermissionHelper? = null
    private var isLoaded = false
    private var appConfig: AppConfig? = null
    private var imageHelper: FileOperator? = null
    private var selectAllItem: MenuItem? = null
    /**
     * Request code for SystemDirPickerActivity, matched again in onActivityResult.
     */
    private val pickFolderRequestCode = 101
    private val confirmRequestCode = 102
    private val logTag = "VideoPickerActivity"
    /**
     * Attached to the toolbar title, so tapping the title closes the picker like the back icon
     * does.
     */
    private val closeClickListener =
        View.OnClickListener { finish() }

    /**
     * Receives the adapter's selection changes and item taps and mirrors them in the finish
     * button, the select-all menu item and the hint text.
     */
    private val adapterListener: VideoCursorAdapter.SelectionListener =
        object : VideoCursorAdapter.SelectionListener {
            override fun onSelectionChanged(count: Int) {
                // The finish button is enabled only while at least one video is selected.
                AppUtils.setViewEnabled(binding.tvFinish, count != 0)
                updateSelectionText(count)
            }

            override fun onItemClick(url: String, position: Int) {
                AppUtils.log(logTag, " onClick")
                // Opens the player with the tapped file, its grid position and the current folder
                // id.
                val intent2 = Intent(mActivity, PlayerActivity2::class.java)
                intent2.putExtra("file_path", url)
                intent2.putExtra("play_pos", position)
                intent2.putExtra("dir_id", directoryId)
                intent2.putExtra("mode", 1)
                startActivity(intent2)
                Analytics.onEvent("player_video", mActivity)
            }
        }
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Thumbnail loading is paused during drags and flings and resumed once scrolling
                // stops, so rows that scroll past quickly do not request images.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.with(mActivity).resume(mActivity)
                } else {
                    ImageLoader.with(mActivity).pause(mActivity)
                }
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }

    /**
     * Keeps the select-all item and the hint in step with the count. For example, 3 of 10 selected
     * unchecks the item and formats the hint from "3" and "10". An empty grid reporting 0 counts
     * as all selected.
     */
    private fun updateSelectionText(selectedCount: Int) {
        if (selectedCount == adapter!!.itemCount) {
            if (selectAllItem != null) {
                selectAllItem!!.isChecked = true
                selectAllItem!!.setIcon(R.drawable.ic_cb_checked)
            }
        } else {
            if (selectAllItem != null) {
                selectAllItem!!.isChecked = false
                selectAllItem!!.setIcon(R.drawable.ic_cb_white)
            }
        }
        binding.tvHint.text = String.format(
            getString(R.string.operate_slash),
            selectedCount.toString(),
            adapter!!.itemCount.toString()
        )
    }

    /**
     * The loader call is posted to the toolbar, so it runs on the main thread after the current
     * work, such as the rest of initView, has finished. initLoader reuses a loader that already
     * exists under the id. restartLoader discards it and calls onCreateLoader again with the new
     * args.
     */
    private fun startLoader(
        loaderId: Int,
        restart: Boolean,
        args: Bundle?
    ) {
        binding.layoutToolbar.toolbar.post {
            if (!restart) {
                LoaderManager.getInstance(this@VideoPickerActivity)
                    .initLoader(loaderId, args, this)
            } else {
                LoaderManager.getInstance(this@VideoPickerActivity)
                    .restartLoader(loaderId, args, this)
            }
        }
    }

    /**
     * Select-all queries VideoScanner on a background executor, then posts setItems back to the
     * main thread because the adapter drives views. Unchecking only clears the current selection.
     */
    private fun selectAllVideos(selectAll: Boolean) {
        if (selectAll) {
            AsyncTask.execute {
                val mediaModels =
                    VideoScanner.getInstance().loadVideos(mActivity, directoryId)
                binding.layoutToolbar.toolbarTitle.post {
                    adapter!!.setItems(mediaModels)
                }
            }
        } else {
            adapter!!.clearSelection()
        }
    }

    override fun onLoadFinished(
        loader: Loader<Cursor>,
        data: Cursor?
    ) {
        AppUtils.log(logTag, "onLoadFinished")
        // this method also called if custom directory is selected
        if (!AppUtils.isActivityAlive(mActivity)) return
        try {
            // A null cursor leaves the grid showing whatever it held before.
            if (null == data) {
                AppUtils.log(logTag, "returning because data is null")
                return
            }

            // initView normally creates the adapter already, so the swap branch is the usual path.
            // The create branch covers an adapter that is still null.
            if (adapter == null) {
                adapter = VideoCursorAdapter(mActivity, data)
                adapter!!.setSelectionListener(adapterListener)
                binding.gvImages.adapter = adapter
            } else {
                adapter!!.swapCursor(data)
            }
            // With zero rows, the finish button and action bar are hidden and the no-video message
            // replaces them.
            if (data.count == 0) {
                binding.tvFinish.visibility = View.GONE
                binding.tvState.visibility = View.VISIBLE
                binding.layoutAction.visibility = View.GONE
                binding.tvState.setText(R.string.no_video)
            } else {
                binding.tvFinish.visibility = View.VISIBLE
                binding.layoutAction.visibility = View.VISIBLE
                binding.tvFinish.setTextColor(resources.getColor(R.color.white))
                binding.tvState.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Assigned in initView. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityVideoPickerBinding
    override fun initData() {
        appConfig = AppConfig.getInstance()
        imageHelper = FileOperator(this)
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_picker)
        setSupportActionBar(binding.layoutToolbar.toolbar)

        supportActionBar!!.title = ""
        binding.layoutToolbar.toolbarTitle.setText(R.string.select_video)
        binding.tvState.setText(R.string.loading)
        val sgm = GridLayoutManager(
            mActivity,
            resources.getInteger(R.integer.picker_column_count)
        )
        binding.gvImages.layoutManager = sgm
        directoryName = getString(R.string.select_video)
        // The adapter starts with a null cursor so the grid exists before the loader delivers
        // data.
        adapter = VideoCursorAdapter(this, null)

        binding.gvImages.adapter = adapter
        binding.layoutToolbar.toolbarTitle.setOnClickListener(closeClickListener)
        // Keeps up to 9 off-screen item views cached for reuse.
        binding.gvImages.setItemViewCacheSize(9)
        binding.gvImages.addOnScrollListener(scrollListener)
        adapter!!.setSelectionListener(adapterListener)
        AppUtils.setViewEnabled(binding.tvFinish, false)
        permissionHelper = PermissionHelper(this, false)
        // Loader 1 with null args makes onCreateLoader use the initial empty directoryId, which
        // loads all videos.
        startLoader(1, false, null)
        AppUtils.log(logTag, "onViewCreated")

        binding.layoutToolbar.ivBack.setOnClickListener {
            finish()
        }

        // Returns the selected paths under "selected_paths" with RESULT_OK. The cast needs
        // selectedItems to be an ArrayList at runtime, or it throws ClassCastException.
        binding.tvFinish.setOnClickListener {
            val intent = Intent()
            val list = adapter!!.selectedItems
            @Suppress("UNCHECKED_CAST")
            intent.putStringArrayListExtra("selected_paths", list as ArrayList<String?>)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.log(logTag, "on Activity result=$resultCode")
        // Only a successful folder pick that carries data triggers a reload. A cancelled pick
        // keeps the current grid and selection.
        if (requestCode == pickFolderRequestCode && resultCode == Activity.RESULT_OK && null != data) {
            AppUtils.log(logTag, "try reloading")
            if (adapter != null) {
                adapter!!.clearSelection()
            }
            // The hint is blanked until the new folder's selection changes refill it.
            binding.tvHint.text = ""
            // Id 0 differs from the id 1 used in initView, so loader 1 is destroyed and a folder
            // pick starts a second loader. The folder's extras become the args that
            // onCreateLoader stores as the current directory.
            LoaderManager.getInstance(this).destroyLoader(1)
            startLoader(0, true, data.extras)
        }
    }

    /**
     * When args are present, which is the folder-pick path, the folder id and name are copied into
     * the fields for later use. A missing name falls back to all_video. With no args the stored
     * fields are reused.
     */
    override fun onCreateLoader(
        id: Int,
        args: Bundle?
    ): Loader<Cursor> {
        AppUtils.log(logTag, "onCreateLoader")

        val directoryName: String?
        val directoryId: String
        if (args != null) {
            directoryId = args.getString("dir_id", "")
            directoryName = args.getString("dir_name", getString(R.string.all_video))
            this.directoryId = directoryId
            this.directoryName = directoryName
        } else {
            directoryId = this.directoryId
            directoryName = this.directoryName
        }
        binding.layoutToolbar.toolbarTitle.text = directoryName
        AppUtils.log(logTag, "directory_id=" + directoryId + "mDirectoryName=" + directoryName)
        // The comparison ignores case. An empty id queries all external videos, and any other id
        // limits the query to that MediaStore bucket, for example bucket_id = ? bound to the
        // picked folder's id. Both queries return the file path and _ID, newest first by
        // datetaken.
        return if ("".equals(directoryId, true)) {
            CursorLoader(
                mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID),
                null,
                null,
                "datetaken DESC"
            )
        } else {
            CursorLoader(
                mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID),
                "bucket_id = ? ",
                arrayOf(directoryId),
                "datetaken DESC "
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_picker, menu)
        // Kept so that updateSelectionText can check or uncheck select-all when the selection
        // changes from the grid.
        selectAllItem = menu.findItem(R.id.select_all)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loader 0 is the folder loader started from onActivityResult.
        LoaderManager.getInstance(this).destroyLoader(0)
        imageHelper = null
        isLoaded = false
        // Relies on the adapter assigned in initView.
        adapter!!.release()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        AppUtils.log(logTag, "loader reset")
        // Removes the cursor from the adapter so it stops reading a cursor the loader is about to
        // close.
        adapter?.swapCursor(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.pick_folder) {
            val intent = Intent(this, SystemDirPickerActivity::class.java)
            intent.putExtra("load_type", 1)
            startActivityForResult(intent, pickFolderRequestCode)
        } else if (id == R.id.select_all) {
            Analytics.onEvent("video_select_all", this)
            // The checked state is flipped by hand and the icon follows it. The new state then
            // decides between loading every video and clearing the selection.
            item.isChecked = !item.isChecked
            item.setIcon(if (item.isChecked) R.drawable.ic_cb_checked else R.drawable.ic_cb_white)
            selectAllVideos(item.isChecked)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.log(logTag, "onResume")
    }

    override fun recycleData() {
        // Unregisters the listener added in initView.
        binding.gvImages.removeOnScrollListener(scrollListener)
    }
}
