/*
 * Stores a primary PIN and a decoy PIN in a private SharedPreferences file as hashes from
 * HashUtil.sha512Hash, plus a flag saying whether the PIN lock is on. Setting or checking a PIN
 * hashes the input and compares it with the stored hash, so this class never writes the plain PIN.
 * All writes go through apply, which updates the in-memory values at once so later reads in this
 * class see them.
 */
package com.callalin.lock.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.util.HashUtil
import java.security.NoSuchAlgorithmException

class PinLockManager(private val application: Application) :
    LockController {
    /**
     * Opened on first use rather than in the constructor.
     */
    private val preferencesLazy: Lazy<SharedPreferences?> =
        lazy { application.getSharedPreferences(LOCK_PREF_NAME, Context.MODE_PRIVATE) }

    private val preferences: SharedPreferences?
        get() = preferencesLazy.value

    /**
     * Returns null when the hash algorithm is missing; the setters then write nothing and the
     * checks return false.
     */
    private fun hashPin(passcode: String): String? {
        return try {
            HashUtil.sha512Hash(passcode)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Turns the lock off and removes the decoy hash but keeps the primary PIN hash. For example,
     * after setPasscode("1234") and reset(), hasPin is true, isEnabled is false and
     * checkPasscode("1234") still returns true.
     */
    override fun reset() {
        val editor = preferences!!.edit()
        editor.putBoolean(PREF_PIN_ENABLED, false)
        editor.apply()
        clearPattern()
    }

    /**
     * True as soon as a decoy hash is stored, whether or not the primary PIN lock is enabled.
     */
    override fun isLockSet(): Boolean {
        return preferences!!.contains(PREF_DECOY_PIN_HASH)
    }

    override fun clearPattern() {
        val editor = preferences!!.edit()
        editor.remove(PREF_DECOY_PIN_HASH)
        editor.apply()
    }

    override fun setPasscode(pin: String) {
        val hash = this.hashPin(pin)
        if (hash != null) {
            val editor = preferences!!.edit()
            editor.putString(PREF_PIN_HASH, hash)
            // Storing a new PIN also turns the enabled flag back on, undoing an earlier reset.
            editor.putBoolean(PREF_PIN_ENABLED, true)
            editor.apply()
        }
    }

    override fun checkPasscode(pin: String): Boolean {
        val storedHash: String? = preferences!!.getString(PREF_PIN_HASH, null)
        val hash = this.hashPin(pin)
        // A missing stored hash or a failed hash always fails the check.
        return storedHash != null && hash != null && storedHash == hash
    }

    override fun setDecoyPattern(pin: String) {
        val hash = this.hashPin(pin)
        if (hash != null) {
            val editor = preferences!!.edit()
            editor.putString(PREF_DECOY_PIN_HASH, hash)
            editor.apply()
        }
    }

    override fun checkDecoyPattern(pin: String): Boolean {
        val storedHash: String? = preferences!!.getString(PREF_DECOY_PIN_HASH, null)
        val hash = this.hashPin(pin)
        return storedHash != null && hash != null && storedHash == hash
    }

    override fun isEnabled(): Boolean {
        // Needs both the flag and a stored hash, so a flag left true with no hash still reads as
        // disabled.
        return preferences!!.getBoolean(PREF_PIN_ENABLED, false) && this.hasPin
    }

    val hasPin: Boolean
        /**
         * Check if a PIN hash is stored
         */
        get() = preferences!!.contains(PREF_PIN_HASH)

    companion object {
        private const val LOCK_PREF_NAME = "pin_lock_prefs"

        // PIN preferences
        private const val PREF_PIN_HASH = "pref_pin_hash"
        private const val PREF_DECOY_PIN_HASH = "pref_decoy_pin_hash"
        private const val PREF_PIN_ENABLED = "pref_pin_enabled"
    }
}
