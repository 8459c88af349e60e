package app.ads

import android.app.ProgressDialog
import android.os.Looper
import android.view.View
import app.util.AdFrequencyController
import app.util.AgreementHelper
import app.util.SharedPrefs
import com.callalin.activities.result.OperateSuccessActivity
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.activities.sneaker.SplashActivity2
import com.callalin.application.SneakerApplication
import com.callalin.entity.response.PremiumUserInfo
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import util.AdUtils
import vaultserver.StandInServer
import java.time.Duration
import testutil.settle

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val app = RuntimeEnvironment.getApplication() as SneakerApplication
    private val server = StandInServer.server

    @Before
    fun freshStart() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        // Without this reset, a later test's start would skip the ad SDK set-up because an earlier
        // test already did it.
        AdManager.initialized = false
    }

    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        // app.onCreate starts Koin, so stopping it here lets the next test start it again.
        stopKoin()
    }

    /** The app starts again once the user has accepted the agreement and finished onboarding. */
    private fun startAgreedApp() {
        AgreementHelper.setAgreed(true, app)
        SharedPrefs.getInstance().putBoolean3("onboarding_completed", true)
        // Koin is stopped before onCreate because onCreate starts it again, and a second start on
        // a running container fails.
        stopKoin()
        app.onCreate()
    }

    @Test
    fun anAgreedStartInitializesTheAdSdksAndStoresTheServersAdConfig() {
        synchronized(server) {
            // Set before the start so the config fetched during app.onCreate carries these values.
            server.config.isAdOpen = true
            server.config.isShowPlpAd = false
        }
        startAgreedApp()
        val prefs = SharedPrefs.getInstance()
        // The config arrives asynchronously, so settle waits until ad_open has been stored before
        // the assertions run.
        settle { prefs.getBoolean("ad_open", false) }
        assertTrue(prefs.getBoolean("ad_open", false))
        // The default passed here is true, so reading false proves the server's value was written.
        assertFalse(prefs.getBoolean("function_plp_open", true))
        assertTrue(AdManager.createSplashFactory() != null && AdManager.createInterstitialAdFactory() != null)
    }

    @Test
    fun aFreeUsersSplashShowsItsAdAndGoesOnWhenTheSdkHasNoneButAPremiumUsersWaits() {
        startAgreedApp()
        // The home allows the splash's ad from the next start on.
        Robolectric.buildActivity(NewHomeActivity::class.java).setup()
        // Drops the activities the home started, so the next started activity is the one the
        // splash starts.
        shadowOf(app).clearNextStartedActivities()

        // The ad SDK has no ad: the splash goes home at once, well before its 2.5 s wait.
        val splash = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        // The visible container shows that the splash tried to show an ad, and the started home
        // shows that it did not wait.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_container)!!.visibility)
        assertEquals(NewHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // A premium user gets no ad: the splash waits out its time.
        AdUtils.savePremiumInfo(app, PremiumUserInfo().apply { premiumState = PremiumUserInfo.STATE_VALID })
        val premiumSplash = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()
        // 1000 ms is inside the 2.5 s wait, so nothing has started yet. Another 2000 ms brings the
        // clock to 3000 ms, past the wait, and the home starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(View.GONE, premiumSplash.findViewById<View>(R.id.splash_container)!!.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        settle { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(NewHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSuccessPageAsksAFreeUserForAnAdAndShowsAPremiumUserNone() {
        startAgreedApp()
        val free = Robolectric.buildActivity(OperateSuccessActivity::class.java).setup().get()
        // The interstitial was asked for (its loading shown) and, with no ad, the loading is gone.
        val loading = ShadowDialog.getLatestDialog() as ProgressDialog
        assertFalse(loading.isShowing)
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.ad_container)!!.visibility)

        AdUtils.savePremiumInfo(app, PremiumUserInfo().apply { premiumState = PremiumUserInfo.STATE_VALID })
        // Clears the free user's dialog so getLatestDialog returns null unless the premium page
        // opens a dialog of its own.
        ShadowDialog.reset()
        val premium = Robolectric.buildActivity(OperateSuccessActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(View.GONE, premium.findViewById<View>(R.id.ad_container)!!.visibility)
    }

    @Test
    fun theFrequencyControlLetsEveryFourthActionThroughAndFallsBackFromABadInterval() {
        val controller = AdFrequencyController.instance
        // Six actions give true at the second and the sixth: one show, then one on every fourth
        // action.
        assertEquals(listOf(false, true, false, false, false, true), (1..6).map { controller.shouldShowAd() })
        SharedPrefs.getInstance().putInt2("ad_frequency_interval", 0)
        // An interval of 0 is not used; the controller reports the default of 4 instead.
        assertEquals(4, controller.getFrequencyInterval())
        SharedPrefs.getInstance().putInt2("ad_frequency_interval", 2)
        // With the interval at 2, the next two actions give false and then true.
        assertEquals(listOf(false, true), (1..2).map { controller.shouldShowAd() })
    }
}
