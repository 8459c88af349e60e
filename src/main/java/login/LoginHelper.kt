/*
 * Starts the login screen and turns its activity result into LoginCallback calls. requireLogin
 * routes the purchase screen's callback onto the same path.
 */
package login

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.util.UserHelper
import com.callalin.activities.login.LoginActivity
import com.callalin.entity.response.UserInfo

/**
 * Login from the legacy screens.
 */
object LoginHelper {

    /**
     * The carrier's one-key login is not in this build, so the login screen opens instead. Its
     * result comes back through the activity's result registry under requestCode, and the
     * callback is told: signed in with the saved user, or cancelled.
     */
    @JvmStatic
    fun login(activity: Activity?, requestCode: Int, callback: LoginCallback) {
        // With no activity there is no login and no callback call.
        if (activity == null) return
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("return_to_parent", true)
        var launcher: ActivityResultLauncher<Intent>? = null
        // activity must be a ComponentActivity or the cast throws, and the key login_<requestCode>
        // names this registration.
        launcher = (activity as ComponentActivity).activityResultRegistry
            .register("login_$requestCode", ActivityResultContracts.StartActivityForResult()) { result ->
                launcher?.unregister()
                val userInfo = UserHelper.getCurrentUser(activity)
                // The user is read back from UserHelper, so a RESULT_OK with no saved user still
                // counts as a cancel.
                if (result.resultCode == Activity.RESULT_OK && userInfo != null) {
                    callback.onLoginSuccess(userInfo)
                } else {
                    callback.onCancel()
                }
            }
        launcher.launch(intent)
    }

    /** The same login, told through the purchase screen's callback. */
    @JvmStatic
    fun requireLogin(activity: Activity?, requestCode: Int, callback: com.callalin.activities.premium.LoginCallback) {
        // onTokenReceived keeps its empty default, so the purchase callback never hears about
        // tokens.
        login(activity, requestCode, object : LoginCallback {
            override fun onCancel() = callback.onCancel()

            override fun onLoginSuccess(userInfo: UserInfo) = callback.onSuccess(userInfo)

            override fun onError(errorMessage: String) = callback.onError(errorMessage)
        })
    }
}
