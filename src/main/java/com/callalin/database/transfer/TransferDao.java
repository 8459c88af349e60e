/*
 * Reads and writes the transfer_record table through Room: blocking insert, delete, update and
 * single-row lookups, plus two Flow queries that share one filter so a page and its count stay in
 * step.
 */
package com.callalin.database.transfer;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface TransferDao {

    @Insert
    void insert(TransferRecordInfo... transferRecords);

    @Delete
    void delete(TransferRecordInfo... transferRecords);

    @Update
    void update(TransferRecordInfo... transferRecords);

    /**
     * The newest upload record of the file at filePath, or null.
     */
    @Query("SELECT * FROM transfer_record where filePath = :filePath ORDER BY createTime DESC LIMIT 1")
    TransferRecordInfo findByPath(String filePath);

    /**
     * There is no LIMIT or ORDER BY, so if several rows share the name the query does not fix
     * which one comes back.
     */
    @Query("SELECT * FROM transfer_record where fileName = :filename")
    TransferRecordInfo findByName(String filename);

    @Query("SELECT * FROM transfer_record where userId = :identityKey LIMIT 1")
    TransferRecordInfo findByKey(String identityKey);

    @Query("SELECT * FROM transfer_record where id IN(:id) AND userId = :identityKey LIMIT 1")
    TransferRecordInfo findByIdAndKey(int[] id, String identityKey);

    /**
     * LIMIT -1 means no upper bound in SQLite, so this emits every matching row newest first after
     * skipping offset rows; with 50 matches and offset 20 it emits rows 21 to 50.
     */
    @Query("SELECT * FROM transfer_record where state = :state AND userId = :userId AND direction = :direction ORDER BY createTime DESC LIMIT -1 OFFSET :offset")
    Flow<List<TransferRecordInfo>> observeRecordPage(int state, String userId, int direction, int offset);

    /**
     * Counts the same subquery as observeRecordPage, so for 50 matches and offset 20 it emits 30,
     * and 0 once offset reaches the match count.
     */
    @Query("SELECT count(id) FROM (SELECT id FROM transfer_record where state = :state AND userId = :userId AND direction = :direction ORDER BY createTime DESC LIMIT -1 OFFSET :offset)")
    Flow<Integer> observeRecordTotal(int state, String userId, int direction, int offset);
}
