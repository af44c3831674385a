/*
 * Runs search-history database work for the history DAO on the IO dispatcher through GlobalScope,
 * so callers never wait on it. Every call needs AucmaDatabase.INSTANCE to be set already, or the
 * !! throws. Lookups also trim the stored rows for a type and return the kept list on the main
 * thread.
 */
package com.pelralia.aucmanew.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SearchHistoryManager {
    fun addHistory(data: SearchHistory) = GlobalScope.launch(Dispatchers.IO) {
        AucmaDatabase.INSTANCE!!.searchHistoryDao().insert(data)
    }

    fun clear(type: String) = GlobalScope.launch(Dispatchers.IO) {
        AucmaDatabase.INSTANCE!!.searchHistoryDao().clear(type)
    }

    fun findHistoryByType(type: String, resultBlock: (List<SearchHistory>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val results = mutableListOf<SearchHistory>()
            // The DAO's order is reversed, so the entries kept are the last ten that find returns.
            val rdata = AucmaDatabase.INSTANCE!!.searchHistoryDao().find(type).reversed()
            if (rdata.size < 10) {
                results.addAll(rdata)
            } else {
                // Example: with 13 rows, indices 0–9 are returned and indices 10–12 are deleted
                // before the callback is posted.
                for (x in 0 until 10) {
                    results.add(rdata[x])
                }
                // Keep only the 10 most recent entries; delete the rest
                for (x in 10 until rdata.size) {
                    AucmaDatabase.INSTANCE!!.searchHistoryDao().delete(rdata[x])
                }
            }
            // resultBlock runs on the main thread only after any deletions have been issued.
            GlobalScope.launch(Dispatchers.Main) {
                resultBlock(results)
            }
        }
    }
}
