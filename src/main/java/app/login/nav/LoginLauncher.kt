/*
 * Opens LoginActivity for a result with the return_to_parent extra set to true; the result comes
 * back under requestCode, which is 1001 unless the caller passes one.
 */
package app.login.nav

import android.app.Activity
import android.content.Intent
import com.callalin.activities.login.LoginActivity

object LoginLauncher {
    fun launchLogin(activity: Activity, requestCode: Int = 1001) {
        val loginIntent = Intent(activity, LoginActivity::class.java)
        loginIntent.putExtra("return_to_parent", true)
        activity.startActivityForResult(loginIntent, requestCode)
    }
}
