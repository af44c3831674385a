/*
 * Search term stored per type; each type and value pair appears once.
 */
package com.pelralia.aucmanew.db

import androidx.room.Entity

@Entity(primaryKeys = ["type", "value"])
class SearchHistory(val type: String, val value: String)
