/*
 * Room DAO for the attempt table: insert adds a row, observeAll streams the rows, getAll reads
 * them once and deleteAll empties the table.
 */
package com.callalin.data.datasource.local.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.callalin.data.datasource.local.db.entities.BreakInAttemptEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface BreakInAttemptDao {

    /**
     * An entity with id 0 gets a fresh id from Room.
     */
    @Insert
    void insert(BreakInAttemptEntity attempt);

    /** Every attempt, newest first; emits again on each change of the table. */
    @Query("SELECT * FROM break_in_attempts ORDER BY timestamp DESC")
    Flow<List<BreakInAttemptEntity>> observeAll();

    /**
     * No ORDER BY, so rows come in whatever order SQLite returns; use observeAll when newest-first
     * order matters.
     */
    @Query("SELECT * FROM break_in_attempts")
    List<BreakInAttemptEntity> getAll();

    @Query("DELETE FROM break_in_attempts")
    void deleteAll();
}
