/*
 * RecyclerView adapter that shows each SelectItemBean name as a row and tracks one checked row.
 * reSetData replaces the list and marks the row matching the given name. Tapping a row records its
 * name and position and redraws all rows, so only rows with that name show as selected.
 */
package com.pelralia.aucmanew.dialog.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R

class SelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    constructor(c: Context) {
        this.c = c
    }

    lateinit var c: Context
    private var listData = arrayListOf<SelectItemBean>()
    var checkedValue: String = ""
    var checkedIndex: Int = -1

    /**
     * Unlike MyWheelAdapter there is no fallback: if no name equals value, the index stays -1, the
     * value stays empty and no row is highlighted.
     */
    fun reSetData(list: ArrayList<SelectItemBean>, value: String) {
        checkedValue = ""
        checkedIndex = -1
        listData = list
        listData.forEach {
            if (it.selectItemBeanName == value) {
                checkedValue = value
                checkedIndex = listData.indexOf(it)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(c).inflate(R.layout.item_select_value, parent, false)
        return ItemVH(itemView)

    }


    override fun getItemCount(): Int {
        return listData.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = listData[position]
        with(holder.itemView) {
            val valueTv = findViewById<TextView>(R.id.valueTv)
            // The highlight compares names, not positions, so items that share the checked name
            // are all shown selected.
            valueTv.setSelected(item.selectItemBeanName == checkedValue)
            valueTv.text = (item.selectItemBeanName)
            valueTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    checkedValue = item.selectItemBeanName
                    // position is captured at bind time; notifyDataSetChanged rebinds every row,
                    // so the old highlight clears and the new one appears.
                    checkedIndex = position
                    notifyDataSetChanged()
                }
            })
        }


    }


    class ItemVH(var view: View) : RecyclerView.ViewHolder(view)

}
