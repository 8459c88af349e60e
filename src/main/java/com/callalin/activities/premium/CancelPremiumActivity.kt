/*
 * initView builds the whole screen. It sets up a three-column grid fed with a fixed list of five
 * privileges, each an icon with a localized label, and wires three taps. No state is kept beyond
 * the adapter, and no result goes back to the caller.
 */
package com.callalin.activities.premium

import androidx.recyclerview.widget.GridLayoutManager
import com.callalin.activities.base.BaseActivity
import com.callalin.entity.PrivilegeInfo
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityCancelPremiumBinding
import util.CustomerServiceHelper

/**
 * Opened when a member leaves the purchase screen: lists the privileges that cancelling takes
 * away; keeping premium closes it, cancelling goes to customer service.
 */
class CancelPremiumActivity : BaseActivity() {
    private lateinit var mBinding: ActivityCancelPremiumBinding

    override fun initData() {
    }

    override fun initView() {
        mBinding = ActivityCancelPremiumBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val adapter = PrivilegeAdapter(this)
        // With three columns, the five privileges fill one full row and then a second row of two.
        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        mBinding.recyclerView.adapter = adapter
        adapter.setItems(
            listOf(
                PrivilegeInfo(R.drawable.ic_premium_no_ad, getString(R.string.no_ad)),
                PrivilegeInfo(R.drawable.ic_premium_finger_print, getString(R.string.pro_privileges_finger_print)),
                PrivilegeInfo(R.drawable.ic_premium_folder_lock, getString(R.string.folder_lock)),
                PrivilegeInfo(R.drawable.ic_premium_random_keyboard, getString(R.string.random_password_keyboard)),
                PrivilegeInfo(R.drawable.ic_premium_dark_mode, getString(R.string.dark_mode))
            )
        )
        mBinding.ivBack.setOnClickListener { finish() }
        // Keeping premium simply closes this screen, the same as the back arrow.
        mBinding.tvGetPremium.setOnClickListener { finish() }
        // This screen stays open behind the feedback page.
        mBinding.tvCancelPremium.setOnClickListener { CustomerServiceHelper.openFeedback(this) }
    }

    override fun recycleData() {
    }
}
