/*
 * Saves, reads back, clears and submits survey answers; each method takes a Continuation and
 * returns Object, the calling shape of a Kotlin suspend function.
 */
package com.callalin.data.repository.onboarding;

import com.callalin.data.model.OnboardingSurveyData;

import coroutines.Continuation;

public interface OnboardingSurveyRepository {

    Object saveSurveyResponses(OnboardingSurveyData onboardingSurveyData, Continuation continuation);

    Object getSavedResponses(Continuation continuation);

    Object clearSavedResponses(Continuation continuation);

    Object submitSurveyResponses_gIAlu_s(OnboardingSurveyData onboardingSurveyData, Continuation continuation);
}
