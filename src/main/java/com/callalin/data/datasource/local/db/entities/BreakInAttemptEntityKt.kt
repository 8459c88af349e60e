@file:JvmName("BreakInAttemptEntityKt")

package com.callalin.data.datasource.local.db.entities

import app.security.model.BreakInAttempt

// Mapper for Domain to Entity
fun BreakInAttempt.toEntity(): BreakInAttemptEntity = BreakInAttemptEntity(
    id = attemptId,
    timestamp = timestamp,
    isSuccess = success,
    isDecoy = decoy,
    imagePath = imagePath
)
