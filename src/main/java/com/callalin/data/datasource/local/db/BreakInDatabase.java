/*
 * Room database class whose generated subclass supplies the body of breakInAttemptDao, the only
 * way in to the stored attempts.
 */
package com.callalin.data.datasource.local.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.callalin.data.datasource.local.db.dao.BreakInAttemptDao;
import com.callalin.data.datasource.local.db.entities.BreakInAttemptEntity;

/**
 * Holds the break_in_attempts table. Schema version 1, not exported.
 */
@Database(
        entities = {BreakInAttemptEntity.class},
        version = 1,
        exportSchema = false
)
public abstract class BreakInDatabase extends RoomDatabase {

    public abstract BreakInAttemptDao breakInAttemptDao();
}
