/*
 * Shows a full-screen ad and leaves as soon as there is nothing more to show. onCreate binds the
 * views, asks AdManager for an ad factory only for a non-premium user, and hands the container to
 * it with a listener that finishes the activity on close or error. onDestroy unbinds the views
 * before the activity goes.
 */
package com.callalin.activities.ad

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import app.ads.api.InterstitialAdProvider
import butterknife.ButterKnife
import butterknife.Unbinder
import com.zenvaro.terence.sneaker.R
import util.AdUtils

/**
 * Interstitial ad page: the ad fills [splashContainer] above the logo block, and "buy premium"
 * opens the premium page. It closes when the ad closes or fails, and at once for a premium user
 * or when [AdManager] has no ad.
 */
class IntermediateAdActivity : AppCompatActivity() {

    @JvmField var splashContainer: FrameLayout? = null
    @JvmField var tvBuyPremium: TextView? = null
    @JvmField var splashMain: RelativeLayout? = null
    @JvmField var ivLogo: ImageView? = null
    @JvmField var layoutAppName: LinearLayout? = null

    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intermediate_ad)
        // Has to follow setContentView, because binding looks the views up in the inflated layout.
        unbinder = ButterKnife.bind(this)
        val factory = if (AdUtils.isPremium(this)) null else AdManager.createRewardAdFactory()
        // This covers both a premium user and AdManager having no ad. The screen closes before
        // anything is shown.
        if (factory == null) {
            finish()
            return
        }
        // The container must be bound by now, or !! throws. Showing and clicking need no action
        // here, so only close and error end the screen.
        factory.show(this, splashContainer!!, object : InterstitialAdProvider.Listener {
            override fun onShow() {}
            override fun onClosed() = finish()
            override fun onError() = finish()
            override fun onAdClick() {}
        })
    }

    /**
     * Opens the premium page while this screen stays open underneath.
     */
    fun onViewClicked() {
        AdUtils.openPremiumPage(this)
    }

    override fun onDestroy() {
        // Unbinds before super.onDestroy, so the bound views are released with the activity.
        unbinder?.unbind()
        super.onDestroy()
    }
}
