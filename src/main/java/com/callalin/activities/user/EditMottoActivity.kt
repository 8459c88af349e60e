package com.callalin.activities.user

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityNicknameEditBinding

/**
 * Asks for a new motto, on the nickname editor's layout. Save hands it back to the caller
 * (UserInfoActivity, which sends it to the server) under "motto" with RESULT_OK.
 */
class EditMottoActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNicknameEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNicknameEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.toolbarTitle.setText(R.string.user_info_motto)
        binding.toolBar.ivBack.setOnClickListener { finish() }
        binding.etNickname.setHint(R.string.user_info_motto)
        binding.btnSave.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("motto", binding.etNickname.text.toString().trim()))
            finish()
        }
    }
}
