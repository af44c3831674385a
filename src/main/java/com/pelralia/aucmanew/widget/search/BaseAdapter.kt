/*
 * A RecyclerView adapter base that inflates one layout for every row and hands each row's item to
 * the subclass's bindData. onBindViewHolder stores the row view first, so findView can look up
 * children inside the current row while bindData runs.
 */
package com.pelralia.aucmanew.widget.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T>(var c: Context, var listData: ArrayList<T> = ArrayList()) :
    RecyclerView.Adapter<MyVHolder>() {
    lateinit var rootView: View

    /**
     * 数据源 若有多种类型 建议使用Any类型加判断
     */
    fun setData(data: ArrayList<T>) {
        // Replaces the list reference rather than copying items, so later changes to the passed
        // list show up in the adapter.
        this.listData = data
        notifyDataSetChanged()
    }

    fun addData(data: T) {
        listData.add(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVHolder {
        val itemView = LayoutInflater.from(c).inflate(layout(), parent, false)
        return MyVHolder(itemView)
    }

    /**
     * adapter
     * 布局
     * @return Int 布局id
     */
    abstract fun layout(): Int

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: MyVHolder, position: Int) {
        // Must be set before bindData, because findView reads this field; calling findView before
        // any row has been bound throws, since the lateinit field is still unset.
        rootView = holder.itemView
        bindData(listData[position])
    }

    /**
     * 实现具体显示细节
     */
    abstract fun bindData(info: T)


    /**
     * 去除findViewById
     */
    fun <R : View> findView(id: Int): R {
        return rootView.findViewById(id)
    }
}
