package com.callalin.data.repository.lock

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Preferences file for the lock settings of SecurityRepository
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "security_preferences")
