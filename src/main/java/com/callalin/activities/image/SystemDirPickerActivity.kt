/*
 * Lets the user pick a device media folder and returns the folder's id and name to the calling
 * activity. initData chooses between loading videos (1) and images (2), and initView builds the
 * list and posts startLoader. That starts a CursorLoader whose rows onLoadFinished groups into
 * MediaDirectory entries for the adapter. A tap on a row puts dir_id and dir_name into a RESULT_OK
 * intent, and recycleData destroys the loader with the same id.
 */
package com.callalin.activities.image

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityDirectoryPickerBinding
import com.callalin.activities.base.BaseActivity

import util.AppUtils
import util.Analytics

class SystemDirPickerActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {
    private var listView: ListView? = null
    private var adapter: MediaDirectoryAdapter? = null
    private lateinit var binding: ActivityDirectoryPickerBinding
    /**
     * Holds the last grouped result, which is returned again when a null cursor arrives; it is
     * replaced with a fresh list on each non-null load.
     */
    private var directories: MutableList<MediaDirectory>? = null
    private val tag = "SystemDirPickerActivity"
    // loader id: 1 loads videos, 2 loads images
    private var loadType = 2


    /**
     * Groups the media rows by BUCKET_ID, so each bucket becomes one MediaDirectory whose count is
     * its number of rows. For example, rows with bucket ids 5, 5 and 9 give two entries with
     * counts 2 and 1. Because the rows come sorted by datetaken DESC, path holds the DATA of each
     * bucket's newest item.
     */
    private fun loadDirectories(cursor: Cursor?): List<MediaDirectory>? {
        if (cursor == null) {
            return directories
        }
        try {
            // Maps bucket id to its entry, so a repeated bucket only bumps the count instead of
            // adding a second entry.
            val tempMap = SparseArray<MediaDirectory?>()
            directories = ArrayList<MediaDirectory>()
            cursor.run {
                val position = position
                if (moveToFirst()) {
                    do {
                        val id = getInt(getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                        var directory: MediaDirectory? = tempMap[id]
                        if (directory == null) {
                            directory = MediaDirectory()
                            val name =
                                getString(getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                            val dataUrl = getString(getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                            directory.id = id
                            directory.directoryName = name
                            directory.count = 1
                            directory.path = dataUrl
                            tempMap.put(id, directory)
                            directories!!.add(directory)
                        } else {
                            directory.count += 1
                        }
                    } while (moveToNext())
                    tempMap.clear()
                    move(position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return directories
    }


    /**
     * Marks the tapped row as selected and returns its directory as string extras. If the row's
     * tag is not a ViewHolder or holds no directory, it sends id -1 and an empty name.
     */
    private fun onDirectoryClicked(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        try {
            val bundle = Bundle()
            val tag = view.tag
            adapter!!.select(position)
            var directoryId: Long = -1
            var directoryName = ""
            if (tag != null && tag is MediaDirectoryAdapter.ViewHolder) {
                val directory = (view.tag as MediaDirectoryAdapter.ViewHolder).directory
                if (directory != null) {
                    directoryId = directory!!.id.toLong()
                    directoryName = directory!!.directoryName
                }
            }
            AppUtils.log(this.tag, "directory_id=" + directoryId + "directory_name" + directoryName)
            // The id goes into the result as a string, so the receiver must parse it back to a
            // number.
            bundle.putString("dir_id", directoryId.toString())
            bundle.putString("dir_name", directoryName)
            val data = Intent()
            data.putExtras(bundle)
            setResult(android.app.Activity.RESULT_OK, data)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * initLoader reuses an existing loader with this id instead of starting a second query, so the
     * id must match the branches in onCreateLoader.
     */
    private fun startLoader() {
        LoaderManager.getInstance(this).initLoader(loadType, null, this)
    }

    private fun onBackClicked(sender: View?) {
        finish()
    }

    private fun onCancelClicked(sender: View?) {
        finish()
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // Skips the update when the activity is no longer alive, so that a late result does not
        // touch a dead view.
        if (!AppUtils.isActivityAlive(mActivity)) {
            return
        }
        AppUtils.log(tag, "load finished load_id=${loader.id}")
        if (cursor == null) {
            AppUtils.log(tag, "returning because is null")
            binding.tvHint.setVisibility(View.VISIBLE)
            binding.tvHint.setText(R.string.here_is_empty)
            return
        }
        if (cursor.count == 0) {
            binding.tvHint.setVisibility(View.VISIBLE)
            binding.tvHint.setText(R.string.here_is_empty)
        } else {
            binding.tvHint.setVisibility(View.GONE)
        }
        when(loader.id) {
            // Loader ids 1 and 2 both yield bucket-grouped rows, so they share one path. The
            // adapter is created here only if initView has not already made one.
            1, 2 ->
               loadDirectories(cursor).run {
                   if (adapter == null) {
                    adapter = MediaDirectoryAdapter(this@SystemDirPickerActivity)
                       listView!!.adapter = adapter
                                     }
                   adapter!!.directories = this
                 }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // nothing to do
    }

    /**
     * Reads load_type from the launching intent and falls back to 2 (images) when the extra is
     * absent. Any value other than 1 or 2 makes onCreateLoader throw.
     */
    override fun initData() {
        if (intent != null) {
            loadType = intent.getIntExtra(
               "load_type",
                2
            )
        }
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_directory_picker)
        setSupportActionBar(binding.titleBar.toolbar).run {
            supportActionBar!!.title = ""
        }
        binding.titleBar.toolbarTitle.setText(R.string.please_select_dir)
        listView = binding.lvDirectories
        adapter = MediaDirectoryAdapter(mActivity)
        binding.tvHint.setText(R.string.loading)
        listView!!.adapter = adapter
        Analytics.trackPage("sys_dir_page", this)
        listView!!.setOnItemClickListener { parent, v, position, id ->
            onDirectoryClicked(parent, v, position, id)
        }
        // The loader is posted to the toolbar's message queue, so it starts only after the current
        // layout pass.
        binding.titleBar.toolbar.post { startLoader() }
        binding.titleBar.ivBack.setOnClickListener { v -> onBackClicked(v) }
        binding.titleBar.toolbarTitle.setOnClickListener { v -> onCancelClicked(v) }
    }

    /**
     * Queries all columns of the external image or video table, newest first. Any id other than 1
     * or 2 is rejected.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        AppUtils.log(tag, "load start ")
        return when (id) {
            2 -> CursorLoader(
                mActivity,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                "datetaken DESC"
            )
            1 -> CursorLoader(
                mActivity,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                "datetaken DESC"
            )
            else -> throw IllegalArgumentException("invalid loader id")
        }
    }



    override fun onResume() {
        super.onResume()
    }

    /**
     * Destroys the loader under the same id that startLoader used, which releases its cursor.
     */
    override fun recycleData() {
        LoaderManager.getInstance(this).destroyLoader(loadType)
    }

    companion object

}
