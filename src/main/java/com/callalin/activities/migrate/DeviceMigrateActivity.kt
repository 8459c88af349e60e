/*
 * Lets the user pick a migration role and opens the matching screen. It keeps no state and sets up
 * nothing beyond its click handlers.
 */
package com.callalin.activities.migrate

import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityDeviceMigrateBinding

/**
 * Device migration entry: the user says whether this phone is the old one (it sends, in
 * OldDeviceActivity) or the new one (it receives, in NewDeviceActivity).
 */
class DeviceMigrateActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityDeviceMigrateBinding

    override fun initData() {
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_migrate)
        binding.toolBar.toolbarTitle.setText(R.string.device_migrate)
        binding.toolBar.ivBack.setOnClickListener(this)
        binding.tvOldDevice.setOnClickListener(this)
        binding.tvNewDevice.setOnClickListener(this)
    }

    override fun recycleData() {
    }

    /**
     * Views are matched by id, so a null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            // Each choice opens a new activity on top, so pressing back from it returns to this
            // choice.
            R.id.tv_old_device -> startActivity(Intent(this, OldDeviceActivity::class.java))
            R.id.tv_new_device -> startActivity(Intent(this, NewDeviceActivity::class.java))
        }
    }
}
