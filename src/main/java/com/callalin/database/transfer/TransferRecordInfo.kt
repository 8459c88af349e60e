/*
 * Room entity for one row of table "transfer_record", holding a transfer's owner, directory, file
 * details, state, error, progress position and timestamps. Only constructor fields take part in
 * the data class's equals, hashCode, copy and toString; retryCount, id and direction do not.
 */
package com.callalin.database.transfer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 传输列表数据库表信息类
 */
@Entity(tableName = "transfer_record")
data class TransferRecordInfo(
    // 用户编号
    @ColumnInfo(name = "userId") val uid: String?,
    //目录
    val dirId: String?,
    //文件编号
    val fileId: String?,

    val fileName: String?,
    //文件大小
    val fileSize: Long?,
    //文件地址
    val filePath: String?,
    var state: Int?,
    var errorMessage: String?,
    val transferType: String?,
    var transferPos: Long?,
    val createTime: Long?,
    var updateTime: Long?
) {
    /**
     * Starts at 0 for every new instance. Being a body property, it is not set through the
     * constructor or copy.
     */
    var retryCount = 0

    /**
     * Room treats 0 as unset on insert and assigns the next generated key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var direction: Int = 0
}
