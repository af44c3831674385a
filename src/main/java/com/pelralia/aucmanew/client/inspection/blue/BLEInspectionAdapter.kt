/*
 * Shows scanned devices as a RecyclerView list, one inflated row per DeviceScan, with labels for
 * asset number, barcode, chip number, brand and model. A tap on a row is passed to the optional
 * listener with the bound item and its current adapter position. reSetData swaps in a new list and
 * redraws every row.
 */
package com.pelralia.aucmanew.client.inspection.blue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.DeviceScan

import kotlinx.android.synthetic.main.item_bluetooth_scan.view.*

class BLEInspectionAdapter(
    var c: Context, var listData: ArrayList<DeviceScan>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Null until a caller sets it, and the safe call then turns taps into no-ops.
    var listener: ItemClickListener? = null

    // Keeps the caller's list object itself, so later edits to that list only reach the screen
    // after another notify call; notifyDataSetChanged rebinds all rows because no diff is worked
    // out.
    fun reSetData(list: ArrayList<DeviceScan>, value: String) {
        listData = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(c).inflate(R.layout.item_bluetooth_scan, parent, false)
        return ItemVH(view)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView only passes positions from 0 up to getItemCount() minus 1, so this index is
        // within the current list.
        val item = listData[position]
        holder.itemView.apply {
            tv_asset_num.text = "资产编号：${item.assetNumber}"
            tv_bar_code.text = "产品条码：${item.deviceNumber}"
            tv_rfid_code.text = "芯片号码：${item.rfid}"
            brandTv.text = item.brandName
            modelTv.text = item.productModel
            // The item is captured when the row is bound; its position is read at the tap, as
            // rows above it may have been removed since.
            setOnClickListener {
                    //设置监听器
                listener?.onClick(item, holder.bindingAdapterPosition)
            }

        }
    }


    class ItemVH(var view: View) :
        RecyclerView.ViewHolder(view)

    interface ItemClickListener {
        fun onClick(item: DeviceScan, position: Int)
    }
}
