/*
 * Shows the stored directories in a list and returns the one the user picks to the caller. A
 * cursor loader (id 0) fills CustomDirectoryAdapter, and a tap on a row goes through
 * onDirectoryPicked. An unlocked directory is returned at once as "dir_id" and "dir_name" extras
 * with RESULT_OK. A locked one first opens DirectoryLockActivity with request code 105 and is
 * returned only if that activity reports RESULT_OK. The options menu can also create a new
 * unlocked folder through a MaterialDialog, which is written to DirectoryStore.
 */
package com.callalin.activities.dir

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityCustomDirPickerBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.lock.DirectoryLockActivity
import com.callalin.provider.domain.DirectoryInfo
import app.directory.DirectoryRepository2
import util.Analytics
import util.AppUtils
import util.FileUploadManager

class CustomDirPickerActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private lateinit var binding: ActivityCustomDirPickerBinding
    private var adapter: CustomDirectoryAdapter? = null
    private var navIcon: ImageView? = null
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var rootView: View? = null
    private var emptyText: TextView? = null

    /**
     * Used only by createFolder to persist new folders; the list itself is read through
     * DirectoryRepository2's loader.
     */
    private val directoryStore = DirectoryStore()
    private val TAG = "CustomDirPickerActivity"

    /**
     * The false argument to input disallows empty input, so confirm cannot be pressed with a blank
     * name; the positive button then runs createFolder.
     */
    private fun showCreateFolderDialog() {
        Analytics.logEvent("create_folder", this)
        val builder = MaterialDialog.Builder(this)
        builder.input(R.string.add_folder_hint, R.string.empty_str, false) { materialDialog, charSequence -> onFolderNameInput(materialDialog, charSequence) }.title(R.string.add_folder).negativeText(R.string.cancel).positiveText(R.string.confirm)
                .onPositive { materialDialog, dialogAction -> createFolder(materialDialog, dialogAction) }
        builder.build().show()
    }

    private fun onFolderNameInput(dialog: MaterialDialog, input: CharSequence) {

    }

    /**
     * Relies on the dialog having been built with input(), so inputEditText is present. The new
     * folder gets a fresh UUID, type "GALLERY", an empty password and isLocked false, so picking
     * it later skips the lock screen.
     */
    private fun createFolder(dialog: MaterialDialog, action: DialogAction) {
        val editText = dialog.inputEditText
        val directoryInfo = DirectoryInfo()

        directoryInfo.directoryName = editText!!.text.toString()
        directoryInfo.dirId = AppUtils.generateUuid()
        directoryInfo.directoryType = "GALLERY"
        directoryInfo.dirPassword = ""
        directoryInfo.isLocked = false
        // The uid stays at DirectoryInfo's default for a user who is not logged in.
        if (FileUploadManager.isLogin(this)) {
            directoryInfo.uid = FileUploadManager.getUserId(this)
        }
        directoryStore.insertDirectory(this, directoryInfo)
    }

    /**
     * Remembers the tapped directory across the DirectoryLockActivity round trip, because
     * onActivityResult only receives a result code and must return this stored value.
     */
    private var selectedDirectory:DirectoryInfo?=null
    private fun onDirectoryPicked(directoryInfo: DirectoryInfo, positon:Int){
        selectedDirectory=directoryInfo
        // 加密
        if (directoryInfo.isLocked){
            val intent=Intent()
            intent.putExtra("lock_directory_id",directoryInfo.dirId)
            intent.putExtra("lock_directory_name",directoryInfo.directoryName)
            intent.putExtra("lock_dir_password",directoryInfo.dirPassword)
            intent.setClass(mActivity,DirectoryLockActivity::class.java)

            // 105 must match the request code checked in onActivityResult, or an unlocked
            // directory would never be returned.
            startActivityForResult(intent,105)
        }else{
            returnSelectedDirectory(directoryInfo)
        }
    }

    /**
     * 开始加载目录
     */
    private fun startLoader(){
        LoaderManager.getInstance(this).initLoader(0, null, this)
    }

    /**
     * Ends the picker: the caller reads "dir_id" and "dir_name" from the result extras, and
     * finish() closes the screen right after setResult.
     */
    private fun returnSelectedDirectory(info: DirectoryInfo){
        val bundle = Bundle()
        AppUtils.log(TAG, "directory_id=" + info.dirId + "directory_name" + info.directoryName)
        bundle.putString("dir_id", info.dirId)
        bundle.putString("dir_name", info.directoryName)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Runs only while the activity is alive. A null cursor shows the empty message and returns
     * without touching the adapter. A cursor with 0 rows also shows the message but is still
     * swapped in, so rows from an earlier load are cleared. With, say, 4 rows, the message is
     * hidden and the 4 rows appear.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (AppUtils.isActivityAlive(mActivity)) {
            AppUtils.log(TAG, "load finished load_id=" + loader.id)
            when {
                data== null -> {
                    AppUtils.log(TAG, "returning because is null")
                    emptyText!!.visibility = View.VISIBLE
                    emptyText!!.setText(R.string.here_is_empty)
                    return
                }
                data.count == 0 -> {
                    emptyText!!.visibility = View.VISIBLE
                    emptyText!!.setText(R.string.here_is_empty)
                }
                else -> emptyText!!.visibility = View.GONE
            }
            adapter!!.swapCursor(data)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    override fun initData() {
        intent
    }

    /**
     * The views and adapter must be assigned here before the loader starts, because onLoadFinished
     * dereferences emptyText and adapter with !!.
     */
    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_custom_dir_picker)
        navIcon = binding.toolBar.ivBack
        navIcon!!.setOnClickListener(this)
        titleView = binding.toolBar.toolbarTitle
        toolbar = binding.toolBar.toolbar
        recyclerView = binding.directoryList
        rootView = binding.rootLayout
        emptyText = binding.stateText
        adapter = CustomDirectoryAdapter(mActivity)
        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager=layoutManager
        recyclerView!!.adapter = adapter

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("")
        titleView!!.setText(R.string.please_select_dir)
        // The text reads "loading" until onLoadFinished replaces or hides it.
        emptyText!!.setText(R.string.loading)

        Analytics.logEvent("custom_dir_page", this)
        adapter!!.setClickListener { item, position ->
            onDirectoryPicked(item,position)
        }

        // Posting runs startLoader in a later main-thread message, after initView has returned and
        // the layout is in place.
        toolbar!!.post {
            startLoader()
        }
    }


    /**
     * Only a successful result from the lock screen returns the directory; a cancelled unlock
     * leaves the picker open for another choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 105 ) {
            if (resultCode == RESULT_OK) {
                selectedDirectory?.let {
                    returnSelectedDirectory(it)
                }
            }
        }
    }

    override fun onClick(view: View) {
        finish()
    }

    /**
     * Every loader id gets the directory cursor loader, but only id 0 is ever started.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        AppUtils.log(TAG, "load start ")
        return DirectoryRepository2.getInstance().createDirectoryCursorLoader(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_custom_dir, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Still returns the superclass result after showing the dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_new_folder ->
                showCreateFolderDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Destroys loader 0, the same id used by startLoader, and then releases the adapter.
     */
    override fun recycleData() {
        LoaderManager.getInstance(this).destroyLoader(0)
        adapter!!.release()
    }

    companion object

}
