/*
 * Reads the stored premium info once in initView and fills the expiry line; both the back arrow
 * and OK just close the screen.
 */
package com.callalin.activities.premium

import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityPremiumStateBinding
import util.AdUtils

/**
 * Shown after a purchase or a free trial: the premium state the server reported and when it ends.
 */
class PremiumStateActivity : BaseActivity() {
    private lateinit var mBinding: ActivityPremiumStateBinding

    override fun initData() {
    }

    override fun initView() {
        mBinding = ActivityPremiumStateBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val info = AdUtils.getPremiumInfo(this)
        // With no stored info or no end time, the expiry view keeps its layout text; otherwise
        // endTime fills the string's format argument.
        if (info?.endTime != null) {
            mBinding.tvExpireTime.text = getString(R.string.premium_state_expire_time, info.endTime)
        }
        mBinding.toolBar.ivBack.setOnClickListener { finish() }
        mBinding.btnOk.setOnClickListener { finish() }
    }

    override fun recycleData() {
    }
}
