/*
 * Picks at most one hint dialog to offer and hands it to registered listeners, or hands them null
 * when none applies. scheduleHints runs the choice on a background thread, trying in order: set a
 * lock, log in, a promotional hint, then enabling auto sync. The first step that posts a hint ends
 * the chain, and postHint delivers the result through the shared handler. Separately,
 * shouldShowAlriNix and setAlriNix read and write one stored boolean, but only while the given
 * activity is alive.
 */
package privitro

import android.app.Activity
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import app.util.AnalyticsHelper
import util.AppUtils
import app.util.DeviceState
import app.util.SharedPrefs
import app.util.UserHelper
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import com.callalin.lock.app.AppLockManager
import stats.AppStats

object LockHintManager {

    private val appContext = SneakerApplication.getAppContext()
    /**
     * Every listener in this set receives each decision from postHint; a null hint means nothing
     * is to be shown.
     */
    private val pendingHints = HashSet<HintListener>()
    /**
     * Created without an explicit looper, so it posts to the looper of whichever thread first
     * initializes this object.
     */
    private val handler = Handler()
    /**
     * Preference key for the flag behind shouldShowAlriNix and setAlriNix.
     */
    private const val KEY_LOCAL_STORAGE = "local_storage_hint_4"
    /**
     * Set to true once the user declines the set-lock hint.
     */
    private const val SET_LOCK_NEVER_SHOW = "set_lock_never_show"

    private fun showLockHintIfNeeded(activity: Activity) {
        // The set-lock hint comes first and is skipped only when some lock exists or the user has
        // declined it before.
        val noLock = !AppLockManager.hasAnyLock()
        val setLockNeverShow = SharedPrefs.getInstance().getBoolean(SET_LOCK_NEVER_SHOW, false)

        if (noLock && !setLockNeverShow) {
            showSetLockHint(activity)
            return
        }
        // Login comes second, so a logged-out user never reaches the promo or sync hints.
        val needLogin = !UserHelper.isLoggedIn(appContext)
        if (needLogin) {
            showLoginHint(activity)
            return
        }
        // The promo hint is tried before the sync hint; each returns true only after it has
        // posted, which ends the chain.
        if (maybeShowPromoHint()) return
        val showSync = maybeShowSyncHint()
        if (showSync) return
        // No step applied, so listeners still get a null result.
        postHint(null)
    }

    private fun postHint(hint: HintDialog?) {
        // Moves delivery off the AsyncTask thread that made the decision and onto the handler's
        // thread.
        handler.post {
            for (listener in pendingHints) {
                listener.onHint(hint)
            }
        }
    }

    private fun maybeShowSyncHint(): Boolean {
        // Only users who pass both the pro and the super-pro checks and have auto sync off get
        // this hint.
        if (!DeviceState.isPro(appContext)) {
            return false
        }
        if (!DeviceState.isSuperPro(appContext)) {
            return false
        }
        val isAutoSync = AppStats.isAutoSync(appContext)
        if (isAutoSync) {
            return false
        }
        val hint = HintDialog()
            .title(appContext.getString(R.string.enable_auto_sync))
            .message(appContext.getString(R.string.super_pro_syn_sync))
            .negativeText(appContext.getString(R.string.i_will_not))
            .positiveText(appContext.getString(R.string.enable_sync))
            .action(object : HintAction {
                override fun doNo() {
                }

                override fun doYes() {
                }
            })
        AnalyticsHelper.trackEvent("hint_set_lock", appContext)
        postHint(hint)
        return true
    }

    private fun showSetLockHint(activity: Activity) {
        val hint = HintDialog()
            .message(appContext.getString(R.string.set_lock_lurk))
            .title(appContext.getString(R.string.set_lock_title))
            .negativeText(appContext.getString(R.string.i_will_not))
            .positiveText(appContext.getString(R.string.set_lock_confirm))
            .action(object : HintAction {
                override fun doNo() {
                    // Stores the flag read in showLockHintIfNeeded, so later runs skip this hint
                    // and go on to the login check.
                    SharedPrefs.getInstance().putBoolean(SET_LOCK_NEVER_SHOW, true)
                }

                override fun doYes() {
                    AppUtils.setLock(appContext)
                }
            })
        AnalyticsHelper.trackEvent("hint_set_lock", appContext)
        postHint(hint)
    }

    private fun showLoginHint(activity: Activity) {
        val hint = HintDialog()
            .message(appContext.getString(R.string.login_hint))
            .title(appContext.getString(R.string.your_picture_valuable))
            .negativeText(appContext.getString(R.string.str_empty))
            .positiveText(appContext.getString(R.string.login_confirm))
            .action(object : HintAction {
                override fun doNo() {
                }

                override fun doYes() {
                    // Uses the activity captured when scheduleHints was called.
                    UserHelper.startLogin(activity)
                }
            })
        AnalyticsHelper.trackEvent("hint_login", appContext)
        postHint(hint)
    }

    // Rotates through the promotional hints by launch count for non-pro users
    private fun maybeShowPromoHint(): Boolean {
        // Promos start only after more than 10 launches; at exactly 10 this returns false.
        val minLaunchTimes = 10
        val launchTimes = SharedPrefs.getInstance().getInt("launch_times", 0)
        if (!DeviceState.isPro(appContext) && launchTimes > minLaunchTimes) {
            // Cycles through six slots by launch count: 12 gives 0 (remove ads), 13 gives 1
            // (discount), 14 gives 2 (fingerprint lock), 15 gives 3 (album lock).
            val times = launchTimes % 6
            var text = ""
            var title = ""
            var action: HintAction? = null
            val btnDecline = appContext.getString(R.string.i_will_not)
            val btnAgree = appContext.getString(R.string.view_plans)
            if (times == 0) {
                text = appContext.getString(R.string.remove_annoying_ads_hint)
                title = appContext.getString(R.string.remove_annoying_ads)
                action = object : HintAction {
                    override fun doYes() {
                        IabSkuManager.showPurchaseWindow(appContext)
                        AnalyticsHelper.trackEvent("hint_view_remove_ad", appContext)
                    }
                }
                AnalyticsHelper.trackEvent("hint_remove_ad", appContext)
            } else if (times == 1) {
                text = appContext.getString(R.string.permant_version_now_discount)
                title = appContext.getString(R.string.one_month_two_dollar)
                action = object : HintAction {
                    override fun doYes() {
                        IabSkuManager.showPurchaseWindow(appContext)
                        AnalyticsHelper.trackEvent("hint_view_price", appContext)
                    }
                }
                AnalyticsHelper.trackEvent("hint_price", appContext)
            } else if (times == 2) {
                text = appContext.getString(R.string.get_fingerprint_lock_hint)
                title = appContext.getString(R.string.get_fingerprint_lock)
                action = object : HintAction {
                    override fun doYes() {
                        IabSkuManager.showPurchaseWindow(appContext)
                        AnalyticsHelper.trackEvent("hint_view_fp_lock", appContext)
                    }
                }
                AnalyticsHelper.trackEvent("hint_finger_print", appContext)
            } else if (times == 3) {
                text = appContext.getString(R.string.set_album_lock_hint)
                title = appContext.getString(R.string.set_album_lock)
                action = object : HintAction {
                    override fun doYes() {
                        IabSkuManager.showPurchaseWindow(appContext)
                        AnalyticsHelper.trackEvent("hint_view_album_lock", appContext)
                    }
                }
                AnalyticsHelper.trackEvent("hint_album_lock", appContext)
            } else if (Build.VERSION.SDK_INT >= 29 && AppUtils.isNightTime(appContext)) {
                text = appContext.getString(R.string.set_dark_mode_hint)
                title = appContext.getString(R.string.set_dark_mode)
                action = object : HintAction {
                    override fun doYes() {
                        IabSkuManager.showDarkModeSettings(appContext)
                        AnalyticsHelper.trackEvent("hint_view_dark_mode", appContext)
                    }
                }
                AnalyticsHelper.trackEvent("hint_dark_mode", appContext)
            }
            // Empty text means no branch matched. Nothing is posted, and returning false lets the
            // sync hint be tried.
            if (!TextUtils.isEmpty(text)) {
                val hint = HintDialog()
                    .message(text)
                    .title(title)
                    .negativeText(btnDecline)
                    .positiveText(btnAgree)
                    .action(action)
                postHint(hint)
                return true
            }
        }
        return false
    }

    fun scheduleHints(activity: Activity) {
        // The whole decision chain, including preference and analytics calls, runs on AsyncTask's
        // background executor; results come back only through postHint.
        AsyncTask.execute {
            showLockHintIfNeeded(activity)
        }
    }

    fun shouldShowAlriNix(activity: Activity): Boolean {
        if (!AppUtils.isActivityAlive(activity)) {
            return false
        }
        // Returns true when the flag has never been stored.
        return SharedPrefs.getInstance().getBoolean(KEY_LOCAL_STORAGE, true)
    }

    fun setAlriNix(activity: Activity, show: Boolean): Boolean {
        if (!AppUtils.isActivityAlive(activity)) {
            return false
        }
        SharedPrefs.getInstance().putBoolean(KEY_LOCAL_STORAGE, show)
        // Echoes the stored value. A false result can mean either that false was saved or that the
        // activity was gone and nothing was written.
        return show
    }
}
