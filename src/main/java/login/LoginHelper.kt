package login

import android.app.Activity
import android.content.Intent
import com.callalin.activities.login.LoginActivity
import com.callalin.entity.response.UserInfo

/**
 * Login from the legacy screens.
 */
object LoginHelper {

    /**
     * The carrier's one-key login is not in this build, so the login screen opens instead and
     * answers the activity with requestCode (RESULT_OK once signed in); the callback is not told.
     */
    @JvmStatic
    fun login(activity: Activity?, requestCode: Int, callback: LoginCallback) {
        if (activity == null) return
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("return_to_parent", true)
        activity.startActivityForResult(intent, requestCode)
    }

    /** The same login, told through the purchase screen's callback. */
    @JvmStatic
    fun requireLogin(activity: Activity?, requestCode: Int, callback: com.callalin.activities.premium.LoginCallback) {
        login(activity, requestCode, object : LoginCallback {
            override fun onCancel() = callback.onCancel()

            override fun onLoginSuccess(userInfo: UserInfo) = callback.onSuccess(userInfo)

            override fun onError(errorMessage: String) = callback.onError(errorMessage)
        })
    }
}
