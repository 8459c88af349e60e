/*
 * Answers device and membership questions from two sources: the premium status stored as JSON in
 * the preferences, and Android system services for the network, camera and screen size. Every
 * premium check reads the stored status again through getPremiumUserInfo, so a savePremiumUserInfo
 * call takes effect on the very next check. Most feature flags follow isPro, while the cloud-sync
 * support flag follows isSuperPro. The navigation helpers open the purchase screen by class name,
 * or the system page with this app's details.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.callalin.entity.response.PremiumUserInfo
import com.google.gson.Gson

/**
 * Device and account flags: the stored premium status and the features it unlocks, screen size,
 * camera and network.
 */
object DeviceState {
    private const val TAG = "DeviceState"

    // The premium status last received from the server, kept as JSON in the default preferences.
    private const val KEY_PREMIUM_USER_INFO = "premium_user_info"

    // Named by string, so this helper does not depend on the purchase screen.
    private const val PREMIUM_ACTIVITY = "com.callalin.activities.premium.BuyPremiumActivity"

    private val gson = Gson()

    /**
     * Called by InfoInitService after a login. The premium status arrives through
     * savePremiumUserInfo, so there is nothing more to prepare here.
     */
    fun initialize(context: Context) {
        Log.d(TAG, "initialize")
    }

    fun getPremiumUserInfo(): PremiumUserInfo? {
        val json = SharedPrefs.getInstance().getString(KEY_PREMIUM_USER_INFO)
        // No stored status, or an empty one, means no membership, so every premium check then
        // returns false.
        if (json.isNullOrEmpty()) return null
        // Gson throws if the stored text is not valid JSON.
        return gson.fromJson(json, PremiumUserInfo::class.java)
    }

    /** A null info removes the stored status. */
    fun savePremiumUserInfo(info: PremiumUserInfo?) {
        // The whole object is serialised, so every field returns on the next read.
        SharedPrefs.getInstance().putString4(KEY_PREMIUM_USER_INFO, info?.let { gson.toJson(it) })
    }

    /** A valid membership or a running free trial. */
    fun isPro(context: Context): Boolean {
        val info = getPremiumUserInfo() ?: return false
        // Either flag is enough, so an expired membership with a trial still running counts as
        // pro.
        return info.isStateValid || info.isTrialValid
    }

    /** A valid membership at level SUPER; a trial does not count. */
    fun isSuperPro(context: Context): Boolean {
        // Comparing with == true turns a missing status or a null into false.
        return getPremiumUserInfo()?.isSuperProValid == true
    }

    /** Members see no ads. */
    fun isAdFree(context: Context): Boolean = isPro(context)

    /** The album lock is a member feature. */
    fun isSetupComplete(context: Context): Boolean = isPro(context)

    /** The decoy password is a member feature. */
    fun isAccessGranted(context: Context): Boolean = isPro(context)

    /** The cloud-sync prompt needs a member, as the sync hint in LockHintManager does. */
    fun isPlatformReady(context: Context): Boolean = isPro(context)

    /** The cloud-sync prompt also needs level SUPER. */
    fun isPlatformSupported(context: Context): Boolean = isSuperPro(context)

    /** Cloud requests are skipped while the device has no connected network. */
    fun shouldSkipCloudSync(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network, or one that is not yet connected, counts as offline and skips
        // cloud sync.
        return manager.activeNetworkInfo?.isConnected != true
    }

    /** Opens the purchase screen, where the album lock can be unlocked. */
    fun openSetupPage(activity: Activity?) {
        if (activity == null) return
        // The class name is resolved inside this app's package. startActivity throws
        // ActivityNotFoundException if no such activity is declared there.
        activity.startActivity(Intent().setClassName(activity, PREMIUM_ACTIVITY))
    }

    /**
     * Opens the purchase screen, where the decoy password can be unlocked. Every caller passes
     * false for the flag; what true asked for is not known, so it is not used.
     */
    fun requestAccess(activity: Activity, flag: Boolean) {
        activity.startActivity(Intent().setClassName(activity, PREMIUM_ACTIVITY))
    }

    /** Break-in photos are taken with the front camera. */
    fun isCameraAvailable(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    /**
     * Opens this app's page in the system settings. Every caller passes false for the flag; what
     * true asked for is not known, so it is not used.
     */
    fun openAppSettings(activity: Activity, flag: Boolean) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI picks this app's own page in the system settings.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    /** Screens at least 600dp wide on their shorter side. */
    fun isLargeScreen(context: Context): Boolean {
        // smallestScreenWidthDp does not change with orientation. A 600x960dp screen qualifies in
        // both portrait and landscape, while a 411x891dp screen does not.
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    /**
     * This uses the same 600dp rule as isLargeScreen.
     */
    fun isTablet(context: Context): Boolean = isLargeScreen(context)
}
