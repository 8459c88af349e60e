/*
 * Shows a splash screen, then picks where the app goes next: OnboardingActivity,
 * FlabbyBirdActivity, a lock screen or NewHomeActivity. onCreate removes the system splash view
 * and applies the theme before super.onCreate, then initView sets the layout, arms a 2.5-second
 * timeout and posts an optional ad attempt. A shown ad cancels the timeout; closing the ad or an
 * ad error re-posts it, and an ad click moves routing to onResume. All routing paths meet in
 * selectEntrance, which routes once per instance, and the lock screen's result comes back through
 * onActivityResult.
 */
package com.callalin.activities.sneaker

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.LayoutSplashMinimalBinding
import com.callalin.activities.disguise.FlabbyBirdActivity
import com.callalin.activities.onboarding.OnboardingActivity
import com.callalin.lock.app.AppLockManager
import app.ads.api.InterstitialAdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.AdManager
import app.util.AgreementHelper
import util.AppUtils
import app.util.DeviceState
import app.util.SettingsDefaults
import app.util.SharedPrefs
import app.util.ThemeHelper
import app.util.UserHelper

@SuppressLint("CustomSplashScreen")
class SplashActivity2 : AppCompatActivity() {

    /**
     * Set in initView by setContentView; applyLetterSpacing reads it, so it must run after that
     * call.
     */
    private lateinit var binding: LayoutSplashMinimalBinding

    /**
     * Guard for selectEntrance, which can be reached from the timeout, from onResume after an ad
     * click and from onActivityResult; only the first call routes.
     */
    private var entranceSelected = false
    /**
     * Set by the ad listener on click and consumed once in onResume, so routing resumes when the
     * user comes back from the ad.
     */
    private var adClicked = false

    private val tag = "SplashActivity2"

    /**
     * Passed to AppLockManager.startLockActivity; the matching result is handled in
     * onActivityResult.
     */
    private val requestCodeLock = 101
    private val requestCodeEntrance = 102
    private val requestCodeHome = 103

    private val handler = Handler(Looper.getMainLooper())
    /**
     * 2500 ms, so without an ad the user is routed 2.5 s after initView.
     */
    private val splashTimeout = 2500L
    /**
     * A single shared instance, so removeCallbacks in loadAndShowAd and onDestroy cancel exactly
     * the posted timeout.
     */
    private val timeoutRunnable = Runnable { onSplashTimeout() }

    /**
     * 初始化 View
     */
    fun initView() {
        // Light status bar icons, and leave fullscreen mode.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)

        binding = DataBindingUtil.setContentView(this, R.layout.layout_splash_minimal)

        // Wider letter spacing for the Chinese locale.
        if (AppUtils.isChineseLocale()) {
            // Letter spacing is in ems: 0.05 adds five hundredths of the text size between
            // characters, against 0.02 otherwise.
            applyLetterSpacing(0.05f)
        } else {
            applyLetterSpacing(0.02f)
        }

        // Armed before any ad attempt, so routing still happens when no ad is shown.
        handler.postDelayed(timeoutRunnable, splashTimeout)

        // Posted instead of called directly, so the ad attempt runs on a later main-loop turn,
        // after onCreate has returned.
        handler.post {
            tryShowAd()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the lock screen, RESULT_OK or 105 goes home; any other result closes the splash.
        if (requestCode == requestCodeLock) {
            if (resultCode == RESULT_OK || resultCode == 105) {
                startHome()
            } else {
                finish()
            }
        } else if (requestCode == requestCodeEntrance) {
            if (resultCode == RESULT_OK) {
                // selectEntrance suspends, so it is launched in lifecycleScope.
                lifecycleScope.launch { selectEntrance() }
            } else {
                setResult(RESULT_CANCELED)
                finish()
            }
        } else if (requestCode == requestCodeHome) {
            if (resultCode == RESULT_OK) {
                lifecycleScope.launch { routeAfterEntrance() }
            } else {
                finish()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the theme and super.onCreate so the system splash view is gone before this
        // activity's own layout is set.
        removeSystemSplashView()

        ThemeHelper.applyActivityTheme(this)
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun removeSystemSplashView() {
        // The system splash view exists only from API 31 (S), so older versions skip this.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            try {
                val splashScreenViewClass = Class.forName("android.window.SplashScreenView")
                val windowField = window.javaClass.getDeclaredField("mSplashScreenView")
                windowField.isAccessible = true
                val splashScreenView = windowField.get(window)
                if (splashScreenView != null) {
                    val removeMethod = splashScreenViewClass.getDeclaredMethod("remove")
                    removeMethod.isAccessible = true
                    removeMethod.invoke(splashScreenView)
                }
            } catch (e: Exception) {
                // If any reflective lookup or call throws, the window is instead set so its
                // content is not fitted inside the system bars.
                window.setDecorFitsSystemWindows(false)
                androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending timeout so onSplashTimeout cannot fire after the activity is destroyed.
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun onResume() {
        super.onResume()
        if (adClicked) {
            adClicked = false
            lifecycleScope.launch { selectEntrance() }
        }
    }

    private fun applyLetterSpacing(value: Float) {
        try {
            binding.tvTitle.setLetterSpacing(value)
        } catch (e: Exception) {
            e.printStackTrace()
            app.util.ErrorReporter.reportException(e)
        }
    }

    private fun onSplashTimeout() {
        // The timeout can still run while the activity is finishing; in that case nothing is
        // routed.
        if (!AppUtils.isActivityAlive(this)) return
        lifecycleScope.launch {
            selectEntrance()
        }
    }

    private suspend fun selectEntrance() {
        if (entranceSelected) {
            AppUtils.log(tag, "selectEntrance already called, skipping")
            return
        }
        entranceSelected = true
        AppUtils.log(tag, "selectEntrance")
        // The preference and login checks run on the IO dispatcher, and the chosen activity is
        // started back on the main thread.
        val destination = withContext(Dispatchers.IO) {
            val uninstalled = SettingsDefaults.needsOnboarding()
            val fakeIconEnabled = AppUtils.isFakeIconEnabled(this@SplashActivity2)
            val loggedIn = UserHelper.isLoggedIn(this@SplashActivity2)
            val agreed = AgreementHelper.hasAgreed(this@SplashActivity2)
            // Order matters: with agreement missing the result is ONBOARDING even if the fake icon
            // is on; with agreement given, no onboarding needed and the fake icon on, it is
            // FLABBY.
            when {
                uninstalled || !agreed -> Destination.ONBOARDING
                fakeIconEnabled -> Destination.FLABBY
                loggedIn -> Destination.LOCK_OR_HOME
                else -> Destination.LOCK_OR_HOME
            }
        }
        when (destination) {
            Destination.ONBOARDING -> startOnboarding()
            Destination.FLABBY -> startFlabbyBird()
            Destination.LOCK_OR_HOME -> routeAfterEntrance()
        }
    }

    /**
     * Like startOnboarding and startHome, it finishes the splash so back does not return to it.
     */
    private fun startFlabbyBird() {
        startActivity(Intent(this, FlabbyBirdActivity::class.java))
        finish()
    }

    private suspend fun routeAfterEntrance() {
        // When any lock exists, the lock activity is started for a result and onActivityResult
        // finishes the routing.
        val hasLock = withContext(Dispatchers.IO) { AppLockManager.hasAnyLock() }
        if (hasLock) {
            AppLockManager.startLockActivity(this, requestCodeLock)
        } else {
            startHome()
        }
    }

    private fun startOnboarding() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }

    private fun startHome() {
        startActivity(Intent(this, NewHomeActivity::class.java))
        finish()
    }

    private fun tryShowAd() {
        // Without agreement, or on an ad-free device, no ad is tried and the timeout alone routes.
        if (!AgreementHelper.hasAgreed(this)) return
        if (DeviceState.isAdFree(this)) return
        loadAndShowAd()
    }

    private fun loadAndShowAd() {
        val show =
            SharedPrefs.getInstance().getBoolean("show_ad", false)
        if (!show) return

        // With no factory the timeout stays armed and routes as usual.
        val factory = AdManager.createSplashFactory() ?: return

        AppUtils.log(tag, "showing ad", )
        // Once an ad will be shown, routing waits for the ad's callbacks instead of the 2.5 s
        // timer.
        handler.removeCallbacks(timeoutRunnable)

        val adContainer = findViewById<ViewGroup>(R.id.splash_container)!!
        adContainer.visibility = View.VISIBLE
        factory.show(this, adContainer, object : InterstitialAdProvider.Listener {
            override fun onClosed() {
                AppUtils.log(tag, "go home")
                // Re-posts the same runnable with no delay, so routing still goes through the
                // alive check and the entranceSelected guard.
                handler.post(timeoutRunnable)
            }

            override fun onError() {
                AppUtils.log(tag, "onError")
                // An ad error is handled like a close, so routing still goes ahead.
                onClosed()
            }

            override fun onAdClick() {
                AppUtils.log(tag, "onAdClick")
                adClicked = true
            }

            override fun onShow() {
                AppUtils.log(tag, "onShow")
            }
        })
    }

    /**
     * Result of the IO-side checks in selectEntrance, mapped to one start method each.
     */
    private enum class Destination {
        FLABBY,
        LOCK_OR_HOME,
        ONBOARDING,
    }
}
