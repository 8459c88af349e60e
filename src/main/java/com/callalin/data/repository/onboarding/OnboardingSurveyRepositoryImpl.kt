/*
 * Keeps one set of onboarding survey answers on the device as a JSON string under a single
 * preferences key, and sends answers to a remote API. Saving, reading and clearing all go through
 * surveyDataStore on the IO dispatcher, and each save overwrites the previous value. Submission
 * does not touch local storage and reports its outcome as a Result.
 */
package com.callalin.data.repository.onboarding

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.api.ApiClient
import com.callalin.data.model.OnboardingSurveyData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implementation of the OnboardingSurveyRepository using DataStore and API client.
 */
class OnboardingSurveyRepositoryImpl(private val context: Context) : OnboardingSurveyRepository {
    
    /**
     * Keys in stored JSON that the data class lacks are skipped when decoding instead of failing.
     */
    private val json = Json { 
        ignoreUnknownKeys = true
    }

    override suspend fun saveSurveyResponses(data: OnboardingSurveyData): Unit = withContext(Dispatchers.IO) {
        context.surveyDataStore.edit { preferences ->
            preferences[SURVEY_RESPONSES_KEY] = json.encodeToString(data)
        }
    }

    override suspend fun getSavedResponses(): OnboardingSurveyData? = withContext(Dispatchers.IO) {
        // first() takes the current snapshot and stops collecting, so the result is null when
        // nothing has been saved, and a malformed string throws from here.
        val savedData = context.surveyDataStore.data.map { preferences ->
            preferences[SURVEY_RESPONSES_KEY]?.let { 
                json.decodeFromString<OnboardingSurveyData>(it) 
            }
        }.first()
        
        savedData
    }

    override suspend fun clearSavedResponses(): Unit = withContext(Dispatchers.IO) {
        context.surveyDataStore.edit { preferences ->
            preferences.remove(SURVEY_RESPONSES_KEY)
        }
    }

    override suspend fun submitSurveyResponses(data: OnboardingSurveyData): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val apiService = ApiClient.getApiService()
            val call = apiService.submitSurvey(data)
            // execute() blocks until the response arrives, which is why this runs on
            // Dispatchers.IO.
            val response = call.execute()
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Success needs both an HTTP 2xx status and a true isSuccess flag, so a null body
                // counts as failure.
                if (apiResponse?.isSuccess == true) {
                    Result.success(Unit)
                } else {
                    Result.failure(Exception("Failed to submit survey: ${apiResponse?.msg}"))
                }
            } else {
                Result.failure(Exception("Failed to submit survey: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        // Preferences key holding the serialized survey responses
        private val SURVEY_RESPONSES_KEY = stringPreferencesKey("survey_responses")
    }
}
