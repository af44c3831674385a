/*
 * Callback for a tapped search key, with its last-item flag.
 */
package com.pelralia.aucmanew.widget.search

interface SearchKeyItemClickListener {
    fun itemClick(key: String, isLast: Boolean)
}
