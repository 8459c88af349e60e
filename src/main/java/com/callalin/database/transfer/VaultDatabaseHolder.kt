/*
 * Builds one Room database named "vault_db" from the application context and keeps only its
 * TransferDao. The DAO is reachable only through the companion's dao property. The single holder
 * is created when the companion object is first initialized. A query callback on a five-thread
 * pool logs each executed SQL statement with its bound arguments.
 */
package com.callalin.database.transfer

import androidx.room.Room
import androidx.room.RoomDatabase
import com.callalin.application.SneakerApplication
import logging.logV
import java.util.concurrent.Executors

/**
 * 数据库全局管理
 */
class VaultDatabaseHolder private constructor() {
    private val dao: TransferDao

    init {
        val builder = Room.databaseBuilder(
            SneakerApplication.context,
            AppDatabase::class.java,
            "vault_db",
        )
        // The callback runs on this pool, not on the thread that issued the query.
        builder.setQueryCallback(::logQuery, Executors.newFixedThreadPool(5))
        val db = builder.build()
        dao = db.transferDao()
    }

    companion object {

        /**
         * Created eagerly, so the database builder runs on the first access to the companion.
         */
        private val instance = VaultDatabaseHolder()

        /**
         * The getter locks the companion object on each read of the already-built DAO.
         */
        @get:Synchronized
        val dao: TransferDao
            get() {
                return instance.dao
            }

        private fun logQuery(p0: String, p1: List<Any?>) {
            // p0 is the SQL text and p1 its bound argument values.
            logV("vault_db", "p0 $p0 p1 $p1")
        }
    }
}
