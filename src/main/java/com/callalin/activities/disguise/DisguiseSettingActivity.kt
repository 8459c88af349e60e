/*
 * A confirmation screen for the game disguise: a toolbar with a back arrow and one OK button. The
 * result code it returns is the only thing its caller learns.
 */
package com.callalin.activities.disguise

import androidx.databinding.DataBindingUtil
import com.callalin.activities.base.BaseActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityDisguiseSettingBinding

/**
 * Opened by ChangeIconActivity before the game (".fake") disguise is turned on. It tells how to
 * leave the game for the vault; confirming returns RESULT_OK and the caller then switches the
 * launcher alias. Back leaves without a result, so nothing changes.
 */
class DisguiseSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityDisguiseSettingBinding

    override fun initData() {
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_disguise_setting)
        binding.toolBar.toolbarTitle.setText(R.string.disguise_game_title)
        // Finishing without setResult returns the default RESULT_CANCELED.
        binding.toolBar.ivBack.setOnClickListener { finish() }
        binding.btnOk.setOnClickListener {
            // Set before finish so the result reaches the caller.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun recycleData() {
    }
}
