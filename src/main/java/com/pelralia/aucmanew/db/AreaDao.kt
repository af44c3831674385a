/*
 * Room data access for AreaEntity rows: bulk upsert, single delete, full read, and delete by code.
 */
package com.pelralia.aucmanew.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AreaDao {

    /**
     * A row whose code already exists is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(datas: List<AreaEntity>)

    @Delete
    fun delete(data: AreaEntity)

    @Query("SELECT * FROM AreaEntity")
    fun findAll(): List<AreaEntity>

    @Query("DELETE FROM AreaEntity WHERE code = :code")
    fun clear(code: String)

}
