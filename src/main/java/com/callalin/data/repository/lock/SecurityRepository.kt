/*
 * Keeps the app's lock settings in the Preferences DataStore reached through context.dataStore:
 * the main and decoy calculator passcodes, a security question and answer, the lock type and a
 * break-in alert switch. Each writer runs inside edit, so its changes apply together as one
 * transaction. One-shot readers take the first snapshot of data. getSecurityType and
 * breakInAlertFlow instead return flows that emit again after every later write.
 */
package com.callalin.data.repository.lock

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.callalin.data.model.SecurityType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The keys are fixed strings, so every instance of this class reads and writes the same entries.
 */
class SecurityRepository(private val context: Context) {

    private val calculatorPasscodeKey = stringPreferencesKey("calculator_passcode")
    private val securityTypeKey = stringPreferencesKey("security_type")
    private val securityQuestionKey = stringPreferencesKey("security_question")
    private val securityAnswerKey = stringPreferencesKey("security_answer")
    private val decoyCalculatorPasscodeKey = stringPreferencesKey("decoy_calculator_passcode")
    private val breakInAlertKey = booleanPreferencesKey("break_in_alert_enabled")
    
    // Save calculator passcode
    suspend fun saveCalculatorPasscode(passcode: String) {
        context.dataStore.edit { preferences ->
            preferences[calculatorPasscodeKey] = passcode
            // Also save the security type if it's not set
            if (preferences[securityTypeKey] == null) {
                // The default is written only when no type exists yet, so a type chosen earlier
                // through saveSecurityType survives a passcode change.
                preferences[securityTypeKey] = "CALCULATOR"
            }
        }
    }
    
    // Get calculator passcode
    suspend fun getCalculatorPasscode(): String? {
        // first() takes the store's current snapshot and stops collecting, so this returns one
        // value; null means no passcode is saved.
        return context.dataStore.data.map { preferences ->
            preferences[calculatorPasscodeKey]
        }.first()
    }
    
    // Save security question and answer
    suspend fun saveSecurityQuestion(question: String, answer: String) {
        context.dataStore.edit { preferences ->
            preferences[securityQuestionKey] = question
            preferences[securityAnswerKey] = answer.lowercase() // Store lowercase for case-insensitive comparison
        }
    }
    
    // Get security question
    suspend fun getSecurityQuestion(): String? {
        return context.dataStore.data.map { preferences ->
            preferences[securityQuestionKey]
        }.first()
    }
    
    // Verify security answer
    suspend fun verifySecurityAnswer(answer: String): Boolean {
        val storedAnswer = context.dataStore.data.map { preferences ->
            preferences[securityAnswerKey]
        }.first()
        // Both sides are lowercased, so an input of "Blue" matches a stored "blue"; with no stored
        // answer, every input is rejected.
        return storedAnswer != null && storedAnswer == answer.lowercase()
    }
    
    // Save security type
    suspend fun saveSecurityType(type: SecurityType) {
        context.dataStore.edit { preferences ->
            preferences[securityTypeKey] = type.name
        }
    }
    
    // Get security type
    fun getSecurityType(): Flow<SecurityType> {
        return context.dataStore.data.map { preferences ->
            val typeString = preferences[securityTypeKey]
            // When no type has been saved, fromString receives null.
            SecurityType.fromString(typeString)
        }
    }
    
    // Save a secondary/decoy calculator passcode
    suspend fun saveDecoyCalculatorPasscode(passcode: String) {
        // Unlike saveCalculatorPasscode, this leaves the security type untouched.
        context.dataStore.edit { preferences ->
            preferences[decoyCalculatorPasscodeKey] = passcode
        }
    }
    
    // Get a secondary/decoy calculator passcode
    suspend fun getDecoyCalculatorPasscode(): String? {
        return context.dataStore.data.map { preferences ->
            preferences[decoyCalculatorPasscodeKey]
        }.first()
    }

    // Whether a wrong password takes a photo with the front camera; off until turned on
    fun breakInAlertFlow(): Flow<Boolean> {
        return context.dataStore.data.map { preferences ->
            preferences[breakInAlertKey] ?: false
        }
    }

    /**
     * Each write makes breakInAlertFlow emit the new value to its collectors.
     */
    suspend fun setBreakInAlertEnabled(enabled: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[breakInAlertKey] = enabled
        }
    }

    // Clear the primary calculator passcode
    suspend fun clearCalculatorPasscode() {
        // Only the passcode entry is removed; the security type saved alongside it stays set.
        context.dataStore.edit { preferences ->
            preferences.remove(calculatorPasscodeKey)
        }
    }

    // Clear the decoy calculator passcode
    suspend fun clearDecoyCalculatorPasscode() {
        context.dataStore.edit { preferences ->
            preferences.remove(decoyCalculatorPasscodeKey)
        }
    }

    // Clear all security preferences
    suspend fun clearSecuritySettings() {
        // Afterwards getSecurityType sees no stored type, and breakInAlertFlow falls back to
        // false.
        context.dataStore.edit { preferences ->
            preferences.clear() // Clears all keys
        }
    }
}
