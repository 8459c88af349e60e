/*
 * Persists break-in attempts as Room rows in break_in_attempts and maps each row back to the
 * BreakInAttempt domain model field for field.
 */
package com.callalin.data.datasource.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.security.model.BreakInAttempt

@Entity(tableName = "break_in_attempts")
data class BreakInAttemptEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long,
    val isSuccess: Boolean,
    val isDecoy: Boolean,
    val imagePath: String?
) {
    fun toDomainModel(): BreakInAttempt = BreakInAttempt(
        attemptId = id,
        timestamp = timestamp,
        success = isSuccess,
        decoy = isDecoy,
        imagePath = imagePath
    )
}
