/*
 * Reads and writes two keys in the shared Context.dataStore preferences: each flow maps every new
 * preferences snapshot to one setting, and each setter runs a DataStore edit whose result the
 * flows then emit.
 */
package com.callalin.data.datasource

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.callalin.data.repository.lock.dataStore
import facedown.FaceDownApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keeps the face-down lock settings in the security preferences; the lock is off and no app is
 * chosen until they are set.
 */
class FaceDownLockLocalDataSourceImpl(private val context: Context) : FaceDownLockLocalDataSource {

    private val enabledKey = booleanPreferencesKey("face_down_lock_enabled")
    private val selectedAppKey = stringPreferencesKey("face_down_selected_app")

    override val isFaceDownLockEnabled: Flow<Boolean>
        get() = context.dataStore.data.map { preferences -> preferences[enabledKey] ?: false }

    /**
     * The app is stored by its enum name, so a missing value and a name that matches no entry in
     * FaceDownApp.entries both read as NONE; renaming an entry makes earlier saves read as NONE.
     */
    override val selectedApp: Flow<FaceDownApp>
        get() = context.dataStore.data.map { preferences ->
            FaceDownApp.entries.firstOrNull { it.name == preferences[selectedAppKey] } ?: FaceDownApp.NONE
        }

    override suspend fun setFaceDownLockEnabled(enabled: Boolean) {
        context.dataStore.edit { preferences -> preferences[enabledKey] = enabled }
    }

    override suspend fun setSelectedApp(app: FaceDownApp) {
        context.dataStore.edit { preferences -> preferences[selectedAppKey] = app.name }
    }
}
