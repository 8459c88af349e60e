/*
 * A single Compose screen walks through the entries of Step, held in one observable field that
 * each screen and the back key write, so every change recomposes to another screen. Three steps
 * leave the activity: the permission dialog, the PIN setup and the email login. They run through
 * result launchers whose callbacks move the step on. Only the completion screen's button ends the
 * flow, by storing the done flag and starting the splash.
 */
package com.callalin.activities.onboarding

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.util.AgreementHelper
import app.util.SharedPrefs
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.activities.lock.PinLockActivity
import com.callalin.activities.login.LoginActivity
import com.callalin.activities.sneaker.SplashActivity2
import com.callalin.presentation.viewmodels.OnboardingCarouselViewModel
import com.callalin.presentation.viewmodels.OnboardingLoginViewModel
import onboarding.OnboardingCarouselScreen
import onboarding.OnboardingCompleteScreen
import onboarding.OnboardingLoginScreen
import onboarding.OnboardingPinTransitionScreen
import onboarding.OnboardingStoragePermissionScreen
import onboarding.OnboardingSurvey2Screen
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeContent

/**
 * First-run flow: carousel (with the privacy agreement), survey, storage permission, PIN intro
 * and setup, login, completion. Completing it marks onboarding done and hands over to the splash,
 * which routes on to the lock screen or home.
 */
class OnboardingActivity : BaseComposeActivity() {

    /**
     * Declaration order is also the back order: the back key moves to the entry before, so LOGIN
     * goes back to PIN_INTRO and COMPLETE to LOGIN; reordering entries changes both.
     */
    private enum class Step { CAROUSEL, SURVEY, PERMISSION, PIN_INTRO, LOGIN, COMPLETE }

    /**
     * Compose state, so every write recomposes the when below; it starts at CAROUSEL each time the
     * activity is created.
     */
    private var step by mutableStateOf(Step.CAROUSEL)

    private val carouselViewModel: OnboardingCarouselViewModel by viewModel()
    private val loginViewModel: OnboardingLoginViewModel by viewModel()

    // Goes on whether or not the permission was granted.
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            step = Step.PIN_INTRO
        }

    // A PIN that was not set keeps the user on the PIN intro.
    private val pinSetupLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) step = Step.LOGIN
        }

    /**
     * Only RESULT_OK moves on; otherwise the flow stays on the login step, where skipping is still
     * offered.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) step = Step.COMPLETE
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeContent {
                // On the first step, back leaves the activity as usual.
                BackHandler(enabled = step != Step.CAROUSEL) {
                    // Cannot go below zero: the handler is disabled at CAROUSEL, ordinal 0, so the
                    // smallest index reached is 0.
                    step = Step.entries[step.ordinal - 1]
                }
                when (step) {
                    // The agreement is read on each recomposition. Agreeing stores it before
                    // advancing, and rejecting closes the activity without setting the onboarding
                    // flag.
                    Step.CAROUSEL -> OnboardingCarouselScreen(
                        viewModel = carouselViewModel,
                        needsAgreement = !AgreementHelper.hasAgreed(this),
                        onAgree = {
                            AgreementHelper.setAgreed(true, this)
                            step = Step.SURVEY
                        },
                        onReject = { finish() }
                    )

                    // Skipping and finishing the survey lead to the same step; nothing from the
                    // survey is handled here.
                    Step.SURVEY -> OnboardingSurvey2Screen(
                        onSkip = { step = Step.PERMISSION },
                        onComplete = { step = Step.PERMISSION }
                    )

                    // Allow opens the system dialog for the permissions of storagePermissions; the
                    // launcher's callback, not this screen, moves on.
                    Step.PERMISSION -> OnboardingStoragePermissionScreen(
                        onAllowClick = { permissionLauncher.launch(storagePermissions()) },
                        onSkipClick = { step = Step.PIN_INTRO },
                        onBackClick = { step = Step.SURVEY }
                    )

                    // The PIN screen opens in setup mode through pinSetupLauncher, whose callback
                    // decides whether the flow goes on.
                    Step.PIN_INTRO -> OnboardingPinTransitionScreen(
                        onContinueClick = {
                            pinSetupLauncher.launch(
                                Intent(this, PinLockActivity::class.java)
                                    .putExtra("setup_mode", true)
                            )
                        },
                        onBackClick = { step = Step.PERMISSION }
                    )

                    // Two routes reach COMPLETE: LoginActivity answering RESULT_OK through
                    // loginLauncher, or onLoginSuccess from the screen and its view model. One-key
                    // login is hidden and does nothing.
                    Step.LOGIN -> OnboardingLoginScreen(
                        viewModel = loginViewModel,
                        onEmailClick = {
                            loginLauncher.launch(
                                Intent(this, LoginActivity::class.java)
                                    .putExtra("return_to_parent", true)
                            )
                        },
                        onBackClick = { step = Step.PIN_INTRO },
                        onLoginSuccess = { step = Step.COMPLETE },
                        onOneKeyLoginClick = {},
                        showOneKeyLogin = false,
                        onSkipClick = { step = Step.COMPLETE },
                        showSkip = true
                    )

                    Step.COMPLETE -> OnboardingCompleteScreen(
                        onGetStartedClick = { finishOnboarding() },
                        onBackClick = { step = Step.LOGIN }
                    )
                }
            }
        }
    }

    private fun storagePermissions(): Array<String> {
        // Android 13 (API 33) and later split storage into media permissions, so the code asks for
        // images and videos there, and for the legacy read and write permissions below it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    // SettingsDefaults.needsOnboarding reads this flag; the splash then routes as usual.
    private fun finishOnboarding() {
        // Stored before the splash starts, so the splash already sees onboarding as done.
        SharedPrefs.getInstance().putBoolean3("onboarding_completed", true)
        startActivity(Intent(this, SplashActivity2::class.java))
        // Finishing removes onboarding from the back stack, so back from the splash cannot return
        // to it.
        finish()
    }
}
