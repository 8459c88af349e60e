/*
 * The result is set as soon as the screen is created and only the agree button replaces it, so
 * every other way out reports a refusal.
 */
package com.callalin.activities.privacy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvaro.terence.sneaker.databinding.ActivityPrivacyHintBinding

/**
 * Privacy terms page. Agreeing returns RESULT_OK; disagreeing or leaving returns RESULT_CANCELED.
 */
class PrivacyHintActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyHintBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyHintBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set before any button is pressed so that the back key, which finishes without touching
        // the result, reports RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        binding.btnAgree.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        binding.btnDisagree.setOnClickListener { finish() }
    }
}
