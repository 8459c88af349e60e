/*
 * Holds the onboarding survey answers as a StateFlow, restores a saved draft when created, saves a
 * draft after every selection and submits once both answers are set. Each selection maps a list
 * index to a fixed string id, updates the state and then persists the whole state through the
 * repository. Submit stamps a survey id and version onto a copy and clears the draft only after a
 * successful submission.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callalin.data.model.OnboardingSurveyData
import com.callalin.data.repository.onboarding.OnboardingSurveyRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.AppUtils

class OnboardingSurveyViewModel(private val repository: OnboardingSurveyRepository) : ViewModel() {

    private val tag = "OnboardingSurveyViewModel"

    private val surveyState = MutableStateFlow(OnboardingSurveyData())
    val uiState: StateFlow<OnboardingSurveyData> = surveyState.asStateFlow()

    /**
     * A saved draft replaces whatever state is current when loading finishes; a null result keeps
     * the defaults.
     */
    init {
        viewModelScope.launch {
            repository.getSavedResponses()?.let { saved ->
                surveyState.value = saved
            }
        }
    }

    /**
     * Each call launches its own coroutine that saves the full current state, not just the changed
     * field.
     */
    private fun persistSurvey() {
        viewModelScope.launch {
            repository.saveSurveyResponses(surveyState.value)
        }
    }

    fun submit() {
        viewModelScope.launch {
            val response = surveyState.value.copy(
                surveyId = "onboarding_survey",
                surveyVersion = 1
            )
            AppUtils.log(tag, "content protection ${response.contentProtection}")
            AppUtils.log(tag, "usagePreference ${response.usagePreference}")
            // Submission is skipped unless both answers are non-empty, so a cleared choice blocks
            // it.
            if (response.contentProtection.isEmpty() || response.usagePreference.isEmpty()) return@launch
            val result = repository.submitSurveyResponses(response)
            // On failure the draft stays saved, so the answers are restored next time.
            if (result.isSuccess) {
                repository.clearSavedResponses()
            }
        }
    }

    fun selectContentProtection(index: Int) {
        val next = when (index) {
            0 -> "personal"
            1 -> "work"
            2 -> "financial"
            3 -> "sensitive"
            else -> return
        }
        // Selecting the current option again clears it.
        val finalValue = if (surveyState.value.contentProtection == next) "" else next
        surveyState.update {
            it.copy(contentProtection = finalValue)
        }
        persistSurvey()
    }

    fun selectUsagePreference(index: Int) {
        val next = when (index) {
            0 -> "local_only"
            1 -> "multi_device"
            2 -> "cloud_backup"
            else -> ""
        }
        surveyState.update { it.copy(usagePreference = next) }
        persistSurvey()
    }

}
