/*
 * Contract for storing onboarding survey answers on the device and for sending them; submit
 * returns its outcome as a Result<Unit>.
 */
package com.callalin.data.repository.onboarding

import com.callalin.data.model.OnboardingSurveyData

/**
 * Save, get and clear act on one saved set of responses; submit takes its own data argument rather
 * than reading that set.
 */
interface OnboardingSurveyRepository {

    suspend fun saveSurveyResponses(data: OnboardingSurveyData)

    suspend fun getSavedResponses(): OnboardingSurveyData?

    suspend fun clearSavedResponses()

    suspend fun submitSurveyResponses(data: OnboardingSurveyData): Result<Unit>
}
