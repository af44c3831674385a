/*
 * Room table row for an area, keyed uniquely by its code.
 */
package com.pelralia.aucmanew.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AreaEntity(
        @PrimaryKey val code: String,
        val pid: String?,
        val name: String
)
