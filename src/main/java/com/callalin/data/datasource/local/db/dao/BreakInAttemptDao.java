package com.callalin.data.datasource.local.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.callalin.data.datasource.local.db.entities.BreakInAttemptEntity;

@Dao
public interface BreakInAttemptDao {

    /**
     * An entity with id 0 gets a fresh id from Room.
     */
    @Insert
    void insert(BreakInAttemptEntity attempt);
}
