/*
 * Checks whether strong biometrics can be used and runs one BiometricPrompt at a time, forwarding
 * its callbacks to an AuthResultListener. status asks BiometricManager again on every call, so
 * both checks reflect the device's current state. authenticate cancels any earlier prompt before
 * building a new one on the main executor, and release is the matching cleanup. The prompt field
 * is the only state they share.
 */
package com.callalin.lock.app

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.zenvaro.terence.sneaker.R

/**
 * Wraps BiometricManager and BiometricPrompt with strong biometrics only.
 */
class BiometricAuthUtil(context: Context) {
    /**
     * The helper keeps the application context, so this field never holds on to the caller's
     * activity.
     */
    private val context: Context = context.applicationContext
    private var prompt: BiometricPrompt? = null

    interface AuthResultListener {
        fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult)
        fun onAuthenticationError(errorCode: Int, errString: CharSequence)
        fun onAuthenticationFailed()
    }

    private fun status(): Int =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

    /** True only when the hardware is ready and a biometric is enrolled. */
    fun isAvailable(): Boolean = status() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * This is true for every status except none-enrolled, so it is also true when, for example,
     * there is no hardware. isAvailable is the stricter check.
     */
    fun isEnrolled(): Boolean = status() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    fun authenticate(
        activity: AppCompatActivity,
        listener: AuthResultListener,
        promptInfo: BiometricPrompt.PromptInfo = defaultPromptInfo()
    ) {
        // Only one prompt at a time; a new request replaces the old one.
        release()
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                listener.onAuthenticationSucceeded(result)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                listener.onAuthenticationError(errorCode, errString)
            }

            override fun onAuthenticationFailed() {
                listener.onAuthenticationFailed()
            }
        }
        // Callbacks run on the activity's main executor, so listeners may touch the UI directly.
        // The prompt is stored so that release can cancel it.
        prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).also {
            it.authenticate(promptInfo)
        }
    }

    /** Cancels a prompt that is still showing. */
    fun release() {
        prompt?.cancelAuthentication()
        // Clearing the field makes a second release, or the release at the start of authenticate,
        // do nothing.
        prompt = null
    }

    /**
     * Only the title, the cancel text and strong biometrics are set. When device credentials are
     * not allowed, the builder requires the negative button text.
     */
    private fun defaultPromptInfo(): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.fingerprint_description))
            .setNegativeButtonText(context.getString(R.string.cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
}
