/*
 * Shows the storage permission screen after the user has accepted the privacy hint page, which is
 * started for result 103 as soon as the activity is created. The terms, grant and exit controls
 * stay invisible until that page returns RESULT_OK; any other result closes this screen. Pressing
 * grant requires the terms checkbox while the terms are shown, records agreement and requests read
 * and write storage under code 102. Only when both permissions are granted does it initialise the
 * SDK. The caller receives RESULT_OK on every permission outcome.
 */
package com.callalin.activities.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityRequestPermissionBinding
import com.callalin.activities.privacy.PrivacyHintActivity
import com.callalin.application.SneakerApplication

import sdk.SdkInitializer

import constants.HelpUrls

import app.util.AgreementHelper
import util.AppUtils
import util.DeviceUtils

class RequestPermissionActivity : AppCompatActivity(), View.OnClickListener {
    private var permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private lateinit var binding: ActivityRequestPermissionBinding

    /**
     * Sets RESULT_OK and closes; it is used for denied or short permission results as well.
     */
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 103: result of the privacy hint page
        if (requestCode == 103) {
            // Leaving the privacy page without accepting closes this screen without setting a
            // result.
            if (resultCode != Activity.RESULT_OK) {
                finish()
            } else {
                AgreementHelper.setAgreed(true, this)
               // Syncs the checkbox with the stored agreement state before showing the controls.
               binding.cbAgree.setChecked( AgreementHelper.hasAgreed(this))
                binding.llTerms.setVisibility(View.VISIBLE)
                binding.btnGrant.setVisibility(View.VISIBLE)
                binding.btnExit.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_grant -> {
                // The checkbox is only checked while the terms row is visible.
                if (binding.llTerms.getVisibility() == View.VISIBLE) {
                    if (!binding.cbAgree.isChecked()) {
                        AppUtils.showToast(this, R.string.please_read_terms_and_policy)
                        return
                    }
                }
                // Agreement is stored again before the system permission dialog is shown.
                AgreementHelper.setAgreed(true, this)
                ActivityCompat.requestPermissions(this, permissions, 102)
            }

            R.id.btn_exit -> finish()

            R.id.tvTerms -> AppUtils.openWebView(this, (HelpUrls.TERMS))

            R.id.tvPrivacy -> AppUtils.openWebView(this, (HelpUrls.PRIVACY))

            R.id.tvWhy -> AppUtils.showGetItDialog(this, R.string.hint,
                R.string.request_permission_reason, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnGrant.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)
        binding.tvTerms.setOnClickListener(this)
        binding.tvPrivacy.setOnClickListener(this)
        binding.tvWhy.setOnClickListener(this)
        binding.ivLogo.setImageResource( DeviceUtils.getLogoRes())
        // The controls are INVISIBLE rather than GONE, so the layout keeps their space until the
        // privacy result reveals them.
        binding.llTerms.setVisibility(View.INVISIBLE)
        binding.btnGrant.setVisibility(View.INVISIBLE)
        binding.btnExit.setVisibility(View.INVISIBLE)
        /**
         *PRIVACY activity will lead user agree on our privacy items
         */
        startActivityForResult(Intent(this, PrivacyHintActivity::class.java), 103)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102: storage permission request
        if (requestCode == 102) {
            // Both storage permissions must have results. If either one is denied, or fewer than
            // two results arrive, the SDK is not initialised.
            if (grantResults.size > 1) {
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finishWithSuccess()
                } else {
                    // The SDK starts with the application instance and not with this activity, so
                    // it is not tied to this screen's lifetime.
                    SdkInitializer.init(SneakerApplication.getInstance())
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                finishWithSuccess()
            }
        }
    }

    companion object


}
