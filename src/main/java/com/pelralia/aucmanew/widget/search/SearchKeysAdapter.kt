/*
 * Shows a list of search-key strings in a RecyclerView, one text row each, and passes each tapped
 * key to an optional listener along with whether it is the last row.
 */
package com.pelralia.aucmanew.widget.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R

class SearchKeysAdapter(var context: Context, var listData:ArrayList<String> = arrayListOf())
    :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var listener:SearchKeyItemClickListener?=null

    /**
     * Keeps the caller's list object instead of a copy, then redraws every row.
     */
    fun setData(data:ArrayList<String>){
        listData = data
        notifyDataSetChanged()
    }

    fun addData(data:String){
        listData.add(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_search_key_layout,parent,false)
        return MyVHolder(v)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val keyTv = holder.itemView.findViewById<TextView>(R.id.tv_search_key)
        keyTv.text = listData[position]
        holder.itemView.setOnClickListener {
            // The second argument is true only for the final row; with three keys, tapping
            // position 2 passes true.
            listener?.itemClick(listData[position], position == listData.size-1)
        }
    }

    class MyVHolder(v:View):RecyclerView.ViewHolder(v)
}
