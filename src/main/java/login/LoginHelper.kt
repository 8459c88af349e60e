package login

import android.app.Activity
import android.content.Intent
import com.callalin.activities.login.LoginActivity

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
}
