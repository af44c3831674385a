/*
 * Provides a base for paged RecyclerView lists. Subclasses supply a diff callback and ViewHolder
 * subclasses. For each loaded item, onBindViewHolder calls bind, then bindPosition, and routes a
 * row click to a single optional listener.
 */
package com.pelralia.aucmanew.base.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * description :  BasePageAdapter
 */
abstract class BasePageAdapter<T>(diffCallback:DiffUtil.ItemCallback<T>):PagedListAdapter<T, BasePageAdapter.ViewHolder<T>>(diffCallback) {

    /**
     * Inflates into this parent without attaching by default, so RecyclerView can attach the row
     * itself.
     */
    fun ViewGroup.addLayout(@LayoutRes layout: Int, attachRoot: Boolean = false): View
            = LayoutInflater.from(context).inflate(layout, this, attachRoot)

    abstract class ViewHolder<in T>(itemView:View):RecyclerView.ViewHolder(itemView){
        fun<V:View> find(@IdRes id:Int):V = itemView.findViewById<V>(id)
        abstract fun bind(data:T)
        open fun bindPosition(position:Int){}
    }

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) {
        // getItem returns null for placeholders that are not loaded yet. Such rows are neither
        // bound nor given a new click handler.
        getItem(position)?.let {data ->
            holder.bind(data)
            holder.bindPosition(position)
            holder.itemView.setOnClickListener {
                // The listener is read when the click happens, so a listener set after binding
                // still receives clicks.
                onClickListener?.onClick(data,position)
            }
        }
    }

    interface OnClickListener<T>{
        fun onClick(data:T,position:Int)
    }

    private var onClickListener:OnClickListener<T>? = null

    fun setOnClickListener(listener: OnClickListener<T>) {
        onClickListener = listener
    }
}
