/*
 * Room access to search history by type: add, remove one, list, or wipe a whole type.
 */
package com.pelralia.aucmanew.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchHistoryDao {

    /**
     * Re-adding the same type and value replaces the existing row instead of duplicating it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: SearchHistory)

    @Delete
    fun delete(data: SearchHistory)

    @Query("SELECT * FROM SearchHistory WHERE type = :type")
    fun find(type: String): List<SearchHistory>

    @Query("DELETE FROM SearchHistory WHERE type = :type")
    fun clear(type: String)
}
