/*
 * Room database holding the SearchHistory and AreaEntity tables, handed out as one instance that
 * is built on the first get call.
 */
package com.pelralia.aucmanew.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [SearchHistory::class, AreaEntity::class], version = 1)
abstract class AucmaDatabase : RoomDatabase() {

    companion object {

        var INSTANCE: AucmaDatabase? = null

        /**
         * Synchronized so that concurrent first calls build only one database; later calls return
         * the stored one.
         */
        @Synchronized
        fun get(context: Context): AucmaDatabase {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context, AucmaDatabase::class.java, "AucmaDatabase").build()
            }
            return INSTANCE!!
        }
    }

    abstract fun searchHistoryDao(): SearchHistoryDao

    abstract fun areaDao(): AreaDao
}
