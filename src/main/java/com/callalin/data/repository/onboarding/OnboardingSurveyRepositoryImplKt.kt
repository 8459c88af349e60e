/*
 * A top-level delegate gives the survey repository one shared DataStore backed by the
 * "survey_preferences" file.
 */
@file:JvmName("OnboardingSurveyRepositoryImplKt")

package com.callalin.data.repository.onboarding

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.surveyDataStore: DataStore<Preferences> by preferencesDataStore(name = "survey_preferences")
