/*
 * onTokenReceived has an empty default, so implementers override it only when needed; the other
 * three must be implemented.
 */
package login

import com.callalin.entity.response.UserInfo

/**
 * Told how a login started by LoginHelper ends.
 */
interface LoginCallback {

    fun onCancel()

    fun onLoginSuccess(userInfo: UserInfo)

    // One-key login got the carrier token and now signs in with it.
    fun onTokenReceived(token: String) {
    }

    fun onError(errorMessage: String)
}
