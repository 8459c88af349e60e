/*
 * Room database over the single TransferRecordInfo table at schema version 1; transferDao hands
 * out the Room-built DAO, and no schema file is exported.
 */
package com.callalin.database.transfer;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(
        entities = {TransferRecordInfo.class},
        version = 1,
        exportSchema = false
)
@StabilityInferred(
        parameters = 1
)
public abstract class AppDatabase extends RoomDatabase {

    public abstract TransferDao transferDao();
}
