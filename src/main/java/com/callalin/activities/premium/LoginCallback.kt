/*
 * Subclasses must handle success, cancel and error; onStart is optional and does nothing unless
 * overridden.
 */
package com.callalin.activities.premium

import com.callalin.entity.response.UserInfo

/**
 * Told how a login that the purchase screen asked for ends (LoginHelper.requireLogin).
 */
abstract class LoginCallback {
    open fun onStart(msg: String?) {
    }

    abstract fun onSuccess(userInfo: UserInfo?)

    abstract fun onCancel()

    abstract fun onError(msg: String?)
}
