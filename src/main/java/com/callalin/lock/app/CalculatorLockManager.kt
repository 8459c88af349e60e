/*
 * Implements the calculator lock policy on top of SecurityRepository, running each suspend
 * repository call synchronously with runBlocking so the overrides can return plain Booleans. Every
 * operation catches any Exception, prints it and reports false, so a storage error reads as not
 * set, no match or not cleared.
 */
package com.callalin.lock.app

import android.app.Application
import com.callalin.data.repository.lock.SecurityRepository
import kotlinx.coroutines.runBlocking

class CalculatorLockManager(application: Application) : LockPolicy() {
    private val repository = SecurityRepository(application)
    override fun clearAllCalculatorPasscodes(): Boolean {
        return try {
            // Blocks the calling thread until both clears finish. If the first clear throws, the
            // decoy clear is skipped and false is returned.
            runBlocking {
                repository.clearCalculatorPasscode()
                repository.clearDecoyCalculatorPasscode()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun clearDecoyCalculatorPasscode(): Boolean {
        return try {
            runBlocking { repository.clearDecoyCalculatorPasscode() }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun hasDecoyCalculatorPasscode(): Boolean {
        return try {
            // A stored null means no passcode; any non-null value counts as set.
            runBlocking { repository.getDecoyCalculatorPasscode() } != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun hasCalculatorPasscode(): Boolean {
        return try {
            runBlocking { repository.getCalculatorPasscode() } != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun verifyDecoyCalculatorPasscode(passcode: String): Boolean {
        return try {
            runBlocking { repository.getDecoyCalculatorPasscode() } == passcode
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun verifyCalculatorPasscode(passcode: String): Boolean {
        return try {
            // Compares the stored value directly with the input. When nothing is stored, null
            // never equals the non-null passcode, so the result is false.
            runBlocking { repository.getCalculatorPasscode() } == passcode
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
