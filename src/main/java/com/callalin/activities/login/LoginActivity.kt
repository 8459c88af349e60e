/*
 * Runs a two-screen Compose login flow, a main login screen and an email screen, and both screens
 * share one view model. The start screen depends on isMainFlow, which nothing here sets to true,
 * so the email screen opens first. Its back and change-email actions then close the activity. A
 * successful login on either screen goes through returnToCallerOrHome, which reports RESULT_OK and
 * then either returns to the caller or opens the home screen in a fresh task. Activity results
 * with request code 1341 are passed on to the view model.
 */
package com.callalin.activities.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.presentation.viewmodels.OnboardingLoginViewModel
import onboarding.OnboardingEmailLoginScreen
import onboarding.OnboardingLoginScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeContent

class LoginActivity : BaseComposeActivity() {

    /**
     * Picks the start screen and decides whether leaving the email screen pops back to the main
     * screen or closes the activity.
     */
    private var isMainFlow = false

    /**
     * Koin supplies this lazily, scoped to the activity, so both screens work on the same instance
     * and its login state.
     */
    private val viewModel: OnboardingLoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeContent {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    val navController = rememberNavController()

                    NavHost(
                        navController = navController,
                        startDestination = if (isMainFlow) "login_main" else "login_email",
                    ) {
                        composable("login_main") {
                            // Closes the activity without calling setResult, so the caller
                            // receives the default RESULT_CANCELED.
                            BackHandler {
                                finish()
                            }
                            OnboardingLoginScreen(
                                viewModel = viewModel,
                                onEmailClick = {
                                    navController.navigate("login_email")
                                },
                                onBackClick = {
                                    setResult(RESULT_CANCELED)
                                    finish()
                                },
                                onLoginSuccess = { returnToCallerOrHome() },
                                onOneKeyLoginClick = { },
                                showOneKeyLogin = false,
                                onSkipClick = {
                                    setResult(RESULT_CANCELED)
                                    finish()
                                },
                                showSkip = true,
                            )
                        }

                        composable("login_email") {
                            BackHandler {
                                // In the main flow the email screen sits above login_main, so
                                // popping returns there. Otherwise it is the only entry on the
                                // back stack, so the activity closes instead.
                                if (isMainFlow) {
                                    navController.popBackStack()
                                } else {
                                    finish()
                                }
                            }
                            OnboardingEmailLoginScreen(
                                viewModel = viewModel,
                                onChangeEmail = {
                                    if (isMainFlow) {
                                        navController.popBackStack()
                                    } else {
                                        finish()
                                    }
                                },
                                onSuccess = { returnToCallerOrHome() },
                                isFakeLoginEnabled = false,
                            )
                        }
                    }
                }
            }
        }
    }

    // Finishes back to the caller when requested, otherwise starts a fresh home task.
    private fun returnToCallerOrHome() {
        // The result is set before either branch finishes, so the caller sees RESULT_OK in both
        // cases.
        setResult(RESULT_OK)
        // The caller asks to be returned to by passing this boolean extra; when it is missing, the
        // value is false and the home path runs.
        if (intent.getBooleanExtra("return_to_parent", false)) {
            finish()
        } else {
            val intent = Intent(this, NewHomeActivity::class.java).apply {
                // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK removes every
                // activity in the task, including this one, so pressing back on the home screen
                // cannot reopen login.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1341 goes to the view model; any other code gets just the default
        // handling.
        if (requestCode == 1341) {
            viewModel.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object
}
