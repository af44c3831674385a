/*
 * Displays device entries in a paged RecyclerView list. The DiffUtil callback passed to the base
 * adapter decides which rows changed, and each view holder inflates the device row layout and
 * copies one DeviceItemViewBean's fields into its views on bind.
 */
package com.pelralia.aucmanew.client.device.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.device.list.rep.DeviceItemViewBean
import com.pelralia.aucmanew.widget.KeyValueView
import android.widget.TextView

class DeviceListAdapter : BasePageAdapter<DeviceItemViewBean>(
    object : DiffUtil.ItemCallback<DeviceItemViewBean>() {
        /**
         * Rows are matched by id, so an item keeps its row when its other fields change.
         */
        override fun areItemsTheSame(oldItem: DeviceItemViewBean, newItem: DeviceItemViewBean): Boolean =
            oldItem.id == newItem.id

        /**
         * Data class equality compares all seven fields, so a change in any one of them rebinds
         * the row.
         */
        override fun areContentsTheSame(oldItem: DeviceItemViewBean, newItem: DeviceItemViewBean): Boolean =
            oldItem == newItem
    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<DeviceItemViewBean> =
        object : ViewHolder<DeviceItemViewBean>(
            parent.addLayout(R.layout.a1_item_device_list)
        ) {

            override fun bind(data: DeviceItemViewBean) {
                find<KeyValueView>(R.id.assetKvv).value = data.assetNo
                find<TextView>(R.id.brandTv).text = data.brand
                find<TextView>(R.id.modelTv).text = data.model
                find<KeyValueView>(R.id.agentNameTv).value = data.agentName
                find<KeyValueView>(R.id.storeNameTv).value = data.storeName
                find<KeyValueView>(R.id.storeAddrTv).value = data.address
            }
        }
}
