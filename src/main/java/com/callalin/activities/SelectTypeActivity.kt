/*
 * A small chooser screen. Each option sets its own result code and finishes, and the caller tells
 * the two apart by that code in onActivityResult.
 */
package com.callalin.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvaro.terence.sneaker.databinding.ActivitySelectTypeBinding

/**
 * Asks where a new picture comes from and answers the caller with result code 10402 (take a
 * photo) or 10403 (choose from the gallery); cancel closes it with no choice.
 */
class SelectTypeActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySelectTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTakePhoto.setOnClickListener { choose(10402) }
        binding.tvGallery.setOnClickListener { choose(10403) }
        // Finishing without setResult leaves RESULT_CANCELED, which the caller takes as no choice.
        binding.tvCancel.setOnClickListener { finish() }
    }

    private fun choose(resultCode: Int) {
        // The result carries only the code, with no data intent.
        setResult(resultCode)
        finish()
    }
}
