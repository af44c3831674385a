/*
 * Plain view holder wrapping an item view, used by BaseAdapter.
 */
package com.pelralia.aucmanew.widget.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyVHolder(v: View) : RecyclerView.ViewHolder(v)
