/*
 * Lets the user choose which launcher entry the app appears under. initData builds a list of
 * component options, asks PackageManager which one is currently enabled, and places it under a
 * "current" header, with the remaining options under a second header. initView hands that list to
 * ChangeIconAdapter, so initData must have filled dataList first. Picking an option either goes
 * straight through a confirm dialog or, for the ".fake" option, through DisguiseSettingActivity,
 * after which hideDisguise passes the chosen name and the other non-header names to
 * AppUtils.hideComponent and closes the screen.
 */
package com.callalin.activities.disguise

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityChangeIconBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.info.DisguiseInfo

import util.AppUtils
import util.DeviceUtils

/**
 * 换图标页面
 */
class ChangeIconActivity : BaseActivity() {
    private lateinit var mBinding: ActivityChangeIconBinding
    private val disguiseOptions = ArrayList<DisguiseInfo>()
    private lateinit var dataList: ArrayList<DisguiseInfo>
    /**
     * Remembers the tapped option so it is still known when the settings screen returns its
     * result.
     */
    private var pendingInfo: DisguiseInfo? = null


    companion object {
        private var REQUEST_DISGUISE_SETTINGS = 101
    }

    private fun hideDisguise(disguiseInfo: DisguiseInfo?) {
        // A null pendingInfo, for example when a result arrives without a prior tap, does nothing.
        disguiseInfo ?: return
        // Removing first keeps the chosen option out of the list that collectComponentNames
        // builds.
        dataList.remove(disguiseInfo)
        AppUtils.hideComponent(mActivity, disguiseInfo.componentName, collectComponentNames())
        AppUtils.showToastMessage(mActivity, mActivity.getString(R.string.hide_info_success))
        finish()
    }

    private fun collectComponentNames(): List<String> {
        val names = ArrayList<String>()
        // Header rows carry an empty component name, so only option rows are collected; the
        // currently enabled option is included.
        dataList.forEach {
            if (it.type != DisguiseInfo.TYPE_HEADER) {
                names.add(it.componentName)
            }
        }
        return names
    }

    private fun findEnabledDisguise(): DisguiseInfo {
        // Returns the first option in list order whose state is enabled or default; since default
        // also counts, options left untouched resolve to the earliest such entry, the launcher
        // one.
        disguiseOptions.forEach {
            val cn = packageManager
                .getComponentEnabledSetting(ComponentName(packageName, it.componentName))
            when (cn) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                -> {
                    return it
                }
            }
        }
        // The fallback is a new object not in disguiseOptions, so the later remove leaves all six
        // options listed.
        return DisguiseInfo()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onDisguiseClicked(disguiseInfo: DisguiseInfo, pos: Int) {
        val type = disguiseInfo.type
        pendingInfo = disguiseInfo
        // Header rows and the current option ignore taps.
        if (type == DisguiseInfo.TYPE_HEADER || type == DisguiseInfo.TYPE_ENABLED) {
        } else{
            if (TextUtils.equals(
                    disguiseInfo.componentName,
                    "com.zenvaro.terence.sneaker.fake"
                )
            ) {
                // The ".fake" option is only hidden when the settings screen returns RESULT_OK.
                startActivityForResult(
                    Intent(
                        mActivity,
                        DisguiseSettingActivity::class.java
                    ), REQUEST_DISGUISE_SETTINGS
                )
            } else {
                AppUtils.showIconDialog(
                    mActivity,
                    R.string.sure_change_to_name,
                    R.string.confirm,
                    R.string.cancel,
                    disguiseInfo.appIcon,
                    { _, _ ->
                        hideDisguise(disguiseInfo)
                    },
                    null
                )
            }
        }
    }


    override fun initData() {
        dataList = ArrayList<DisguiseInfo>()
        val fullName = AppUtils.getAppName(this)
        var resId = DeviceUtils.getAppIconRes("com.zenvaro.terence.sneaker")
        // 设置列表
        val launcherInfo = DisguiseInfo(
            DisguiseInfo.TYPE_DISABLED, "",
            fullName, resId, "com.zenvaro.terence.sneaker.splash"
        )
        disguiseOptions.add(launcherInfo)
        disguiseOptions.add(
            DisguiseInfo(
                DisguiseInfo.TYPE_DISABLED, "",
                getString(R.string.fake_app_name), R.drawable.ic_avatar, "com.zenvaro.terence.sneaker.fake"
            )
        )
        disguiseOptions.add(
            DisguiseInfo(
                DisguiseInfo.TYPE_DISABLED, "",
                getString(R.string.calculator), R.drawable.ic_click, "com.zenvaro.terence.sneaker.calculator"
            )
        )
        disguiseOptions.add(
            DisguiseInfo(
                DisguiseInfo.TYPE_DISABLED, "",
                getString(R.string.weather), R.drawable.ic_donut, "com.zenvaro.terence.sneaker.weather"
            )
        )
        disguiseOptions.add(
            DisguiseInfo(
                DisguiseInfo.TYPE_DISABLED, "",
                getString(R.string.time), R.drawable.ic_checked, "com.zenvaro.terence.sneaker.clock"
            )
        )
        disguiseOptions.add(
            DisguiseInfo(
                DisguiseInfo.TYPE_DISABLED, "",
                getString(R.string.compass), R.drawable.ic_dictionary, "com.zenvaro.terence.sneaker.compass"
            )
        )
        // Marking the object as enabled changes the instance still held in disguiseOptions, which
        // is why it must be removed before addAll.
        val info = findEnabledDisguise()
        info.type = DisguiseInfo.TYPE_ENABLED
        // Resulting order: header, current option, header, then the other options, five of them
        // when a match was found.
        dataList.add(DisguiseInfo(DisguiseInfo.TYPE_HEADER, getString(R.string.current_app_name), "", 0, ""))
        dataList.add(info)
        dataList.add(DisguiseInfo(DisguiseInfo.TYPE_HEADER, getString(R.string.change_app_name_below), "", 0, ""))
        //操作列表中删除当前的伪装图标
        disguiseOptions.remove(info)
        dataList.addAll(disguiseOptions)
    }

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_icon)
        setContentView(mBinding.root)
        val adapter = ChangeIconAdapter(this)
        mBinding.toolbarBinding.toolbarTitle.setText(R.string.app_disguise)
        mBinding.toolbarBinding.ivBack.setOnClickListener{ v -> onBackClicked(v)}
        mBinding.recyclerView.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.setLayoutManager(layoutManager)
        adapter.setData(dataList)
        adapter.setOnItemClickListener { disguiseInfo, pos ->
            onDisguiseClicked(disguiseInfo, pos)
        }
    }

    override fun recycleData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled settings screen leaves every component as it was.
        if (requestCode == REQUEST_DISGUISE_SETTINGS && resultCode == Activity.RESULT_OK) {
            hideDisguise(pendingInfo)
        }
    }
}
