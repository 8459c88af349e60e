/*
 * Shows a Compose result screen driven by OperateSuccessViewModel and reacts to two flows that the
 * view model exposes. Delete requests arrive as IntentSenders, are launched as system dialogs, and
 * their outcome goes back to the view model through onDeleteResult. Ad state events start an
 * interstitial only when one is requested and not yet triggered. Both collectors are launched
 * before load is called.
 */
package com.callalin.activities.result

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.presentation.screens.operate_success.OperateSuccessViewModel
import h9.OperateSuccessScreen
import app.ads.api.FeedAdProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ads.AdManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.AppUtils
import app.util.StatusBarHelper
import app.util.SuccessInfoParser
import app.util.ThemeHelper

/**
 * Operate success Activity that uses Jetpack Compose
 */
class OperateSuccessComposeActivity : BaseComposeActivity() {
    
    private val viewModel: OperateSuccessViewModel by viewModel()
    private val tag = "OperateSuccessComposeActivity"
    private var interstitialAd: FeedAdProvider? = null
    
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val launcher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
        ) { result ->
            onDeleteResult(result)
        }
    
    /**
     * Only RESULT_OK confirms the deletion to the view model. Any other code, including a user
     * cancel, just shows the failure toast and leaves the view model untouched.
     */
    private fun onDeleteResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.delete_successfully, Toast.LENGTH_SHORT).show()
            viewModel.onDeleteConfirmed(this)
        } else {
            Toast.makeText(this, R.string.delete_cancelled_or_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setLightStatusBar(
            window,
            !ThemeHelper.isDarkMode(),
        )

        // Both extras are optional. A missing hint or success_infos string reaches load as null,
        // and the parser runs only when the string is present.
        val hint = intent.getCharSequenceExtra("hint")?.toString()
        val successInfos =
            intent.getStringExtra("success_infos")?.let {
                SuccessInfoParser.parse(it)
            }

        setContent {
            OperateSuccessScreen(
                onActionClick = { finish() },
                viewModel = viewModel
            )
        }

        // Observe delete actions
        lifecycleScope.launch {
            // Each emitted IntentSender is handed to the launcher, and the result comes back
            // through onDeleteResult.
            viewModel.deleteRequests().collectLatest { intentSender ->
                launcher.launch(intentSender)
            }
        }

        // Observe ad requests
        lifecycleScope.launch {
            viewModel.adState().collectLatest { event ->
                AppUtils.log(
                    tag,
                    "show ad ${event.showAd()} triggered ${event.triggered()}",
                )
                // Marking the event as triggered before showing the ad means that a later event
                // with triggered set to true is skipped, so the same request does not start a
                // second ad.
                if (event.showAd() && !event.triggered()) {
                    viewModel.markAdTriggered()
                    showInterstitialAd()
                }
            }
        }

        // Runs after both collectors are launched, so any requests that loading produces already
        // have observers.
        viewModel.load(hint, successInfos, this)
    }

    override fun onDestroy() {
        try {
            // Drops this activity's reference to the provider. Because super.onDestroy sits in
            // finally, it runs whatever happens here.
            interstitialAd = null
        } catch (e: Exception) {
            Log.e(tag, "Error during cleanup", e)
        } finally {
            super.onDestroy()
        }
    }

    /**
     * Creates a new provider on every call. If the factory returns null, the loading indicator is
     * hidden and the method stops. Otherwise loading is shown until onShow, onError or a caught
     * exception marks the ad handled and hides it again. onAdClick and onClose take no action.
     */
    private fun showInterstitialAd() {
        try {
            interstitialAd = AdManager.createInterstitialAdFactory()
            if (interstitialAd == null) {
                AppUtils.log(tag, "interstitialAd is null, returning")
                viewModel.hideAdLoading()
                return
            }

            AppUtils.log(tag, "interstitialAd is loading")
            viewModel.showAdLoading()

            interstitialAd!!.show(
                this,
                "8bed31761f23da2616",
                    object : FeedAdProvider.Listener {
                        override fun onShow() {
                            viewModel.markAdHandled()
                            viewModel.hideAdLoading()
                        }

                        override fun onAdClick() {
                        }

                        override fun onClose() {
                        }

                        override fun onError(message: String) {
                            Log.e(tag, "onError: $message")
                            viewModel.markAdHandled()
                            viewModel.hideAdLoading()
                        }
                    },
            )
        } catch (e: Exception) {
            Log.e(tag, "Error displaying interstitial ad", e)
            viewModel.markAdHandled()
            viewModel.hideAdLoading()
        }
    }

}
