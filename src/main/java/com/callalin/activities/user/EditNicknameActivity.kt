/*
 * A single-field form that returns a trimmed nickname to the screen that started it for a result.
 * Leaving through the back button sets no result, so the caller gets RESULT_CANCELED.
 */
package com.callalin.activities.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityNicknameEditBinding
import util.AppUtils

/**
 * Asks for a new nickname. Save hands it back to the caller (UserInfoActivity, which sends it to
 * the server) under "nick_name" with RESULT_OK.
 */
class EditNicknameActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNicknameEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNicknameEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.toolbarTitle.setText(R.string.user_info_nickname)
        binding.toolBar.ivBack.setOnClickListener { finish() }
        binding.btnSave.setOnClickListener {
            // The input is trimmed first, so text made only of spaces counts as empty. In that
            // case the hint toast shows and the screen stays open.
            val nickName = binding.etNickname.text.toString().trim()
            if (TextUtils.isEmpty(nickName)) {
                AppUtils.showToast(this, R.string.nickname_edit_hint)
                return@setOnClickListener
            }
            setResult(RESULT_OK, Intent().putExtra("nick_name", nickName))
            finish()
        }
    }
}
