/*
 * Serializable record of onboarding survey answers; each answer defaults to an empty string, and
 * the survey id and version have fixed defaults.
 */
package com.callalin.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingSurveyData(
    val surveyId: String = "onboarding_survey",
    val surveyVersion: Int = 1,
    val contentProtection: String = "",
    val usagePreference: String = "",
    val adsTolerance: String = "",
    val additionalFeedback: String = ""
)
