/*
 * Shows the files of one directory in a grid and lets the user pick a single file as its cover.
 * The directory arrives as the serializable extra "dir_info" in initData. onCreateLoader needs it,
 * so initData must run before setupListeners starts loader 1. Tapping an item toggles the single
 * selection and enables or dims the confirm button. Confirming returns the chosen file's path
 * under "selected_paths" with RESULT_OK.
 */
package com.callalin.activities.dir

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityCoverSetBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.entity.SimpleFileInfo
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.wiget.ActionBarListener
import java.util.ArrayList
import config.AppConfig
import util.AppUtils

/**
 * 从目录中选择一张图片设置为封面
 */
class SetCoverActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {

    private lateinit var mBinding: ActivityCoverSetBinding

    private lateinit var  setCoverAdapter: SetCoverAdapter
    private var directoryInfo:DirectoryInfo?=null
    // 选中的封面
    private var selectedCover: SimpleFileInfo? = null

    /**
     * Loader id 1 must match the id destroyed in recycleData.
     */
    private fun setupListeners(){
        setCoverAdapter.setItemClickListener { item, position ->
            onCoverToggled(item,position)
        }
        mBinding.confirmText.setOnClickListener { it->
            confirmCover(it)
        }
        mBinding.customActionBar.setActionBarListener(object : ActionBarListener {
            override fun onBackClick(view: View) {
                onBackPressed()
            }
        })
        val manager=LoaderManager.getInstance(this)
        manager.initLoader(1,null,this)
    }

    /**
     * Selection compares items with ==, which uses equals. Example: with nothing selected, tapping
     * position 3 selects it. Tapping position 3 again clears the selection and passes -1 to the
     * adapter. Tapping another item moves the selection there. The confirm button is only enabled
     * while something is selected.
     */
    private fun onCoverToggled(item:SimpleFileInfo,position:Int){
        val isSelected=selectedCover==item
        if (!isSelected){
            selectedCover=item
            setCoverAdapter.setSelectedPosition(position)
        }else{
            selectedCover=null
            setCoverAdapter.setSelectedPosition(-1)
        }

        if (selectedCover!=null){
            mBinding.confirmText.setAlpha(1f)
            mBinding.confirmText.setEnabled(true)
        }else{
            mBinding.confirmText.setAlpha(0.5f)
            mBinding.confirmText.setEnabled(false)
        }
    }

    /**
     * The early return makes the !! uses below hold. The first usable source wins: a local path
     * whose file is non-empty, then thumbUrl, then url. If none applies, an empty list is still
     * returned with RESULT_OK.
     */
    private fun confirmCover(view: View?){
        selectedCover?: return

        val coverSelected = Intent()
        val paths: ArrayList<String> = ArrayList()
        if (AppUtils.isFileNonEmpty(selectedCover!!.path)) {
            paths.add(selectedCover!!.path)
        } else if (!TextUtils.isEmpty(selectedCover?.thumbUrl)) {
            paths.add(selectedCover!!.thumbUrl)
        } else if (!TextUtils.isEmpty(selectedCover?.url)) {
            paths.add(selectedCover!!.url)
        }
        coverSelected.putStringArrayListExtra("selected_paths", paths)
        setResult(RESULT_OK, coverSelected)
        finish()
    }

    /**
     * Throws when no "dir_info" extra was supplied, because there is no directory id to query.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        if (directoryInfo==null){
            throw NullPointerException()
        }
        return AppConfig.getInstance().createCursorLoader(applicationContext, directoryInfo!!.dirId)
    }

    /**
     * Swaps in the new cursor only while the activity is alive.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        if (AppUtils.isActivityAlive(mActivity)) {
            setCoverAdapter.swapCursor(cursor!!)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    override fun initData() {
        intent?.let {
            // Casting to a nullable type lets a missing extra leave directoryInfo null instead of
            // failing here.
            directoryInfo=it.getSerializableExtra("dir_info") as DirectoryInfo?
            AppUtils.log("SetCoverActivity", ( directoryInfo==null).toString())
        }
    }

    override fun initView() {
        mBinding= DataBindingUtil.setContentView(this, R.layout.activity_cover_set)
        // The grid column count comes from a resource, so it can differ by device configuration.
        val columnCount=resources.getInteger(R.integer.set_cover_count)
        val layoutManager= GridLayoutManager(this,columnCount)
        mBinding.recyclerView.layoutManager=layoutManager
        setCoverAdapter=SetCoverAdapter(this,null)
        mBinding.recyclerView.adapter=setCoverAdapter
        // Starts dimmed and disabled to match the initially null selectedCover.
        mBinding.confirmText.setAlpha(0.5f)
        mBinding.confirmText.setEnabled(false)

        setupListeners()
    }

    override fun recycleData() {
        LoaderManager.getInstance(this).destroyLoader(1)
    }

    companion object
}
