/*
 * initView inflates the layout and wires three taps. The two pay rows share choose, which sets the
 * result and finishes, so each RESULT_OK carries exactly one pay type.
 */
package com.callalin.activities.pay

import android.content.Intent
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.databinding.ActivitySelectPayTypeBinding

/**
 * Lets the user choose WeChat Pay or Alipay for a premium order; answers RESULT_OK with the pay
 * type ("WX" or "ZFB") under "pay_type_key", or is cancelled.
 */
class SelectPayTypeActivity : BaseActivity() {
    private lateinit var mBinding: ActivitySelectPayTypeBinding

    override fun initData() {
    }

    override fun initView() {
        mBinding = ActivitySelectPayTypeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.layoutWechatPay.setOnClickListener { choose("WX") }
        mBinding.layoutAlipay.setOnClickListener { choose("ZFB") }
        // Cancel and the back key set no result, so the caller sees the default RESULT_CANCELED
        // with no data.
        mBinding.tvCancel.setOnClickListener { finish() }
    }

    private fun choose(payType: String) {
        setResult(RESULT_OK, Intent().putExtra("pay_type_key", payType))
        finish()
    }

    override fun recycleData() {
    }
}
