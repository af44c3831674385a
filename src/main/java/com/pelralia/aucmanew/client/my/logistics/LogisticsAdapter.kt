/*
 * Renders paged logistics records as list rows. The DiffUtil callback treats two items as the same
 * row when their ids match, and rebinds a row only when the whole record differs. Each row's bind
 * fills the title, status tag, time, address and cargo amount from a single Logistics record.
 */
package com.pelralia.aucmanew.client.my.logistics

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.Logistics
import com.pelralia.aucmanew.base.page.BasePageAdapter

class LogisticsAdapter : BasePageAdapter<Logistics>(object : DiffUtil.ItemCallback<Logistics>() {
    override fun areItemsTheSame(oldItem: Logistics, newItem: Logistics) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Logistics, newItem: Logistics) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Logistics> {
        return object : ViewHolder<Logistics>(parent.addLayout(R.layout.item_logistics)) {
            override fun bind(data: Logistics) {
                (find<TextView>(R.id.title)).text = "运输单号：${data.transportNum}"
                val tag1 = find<TextView>(R.id.tag1)
                tag1.text = data.deliverStatusStr
                // A null or empty status hides the tag. INVISIBLE keeps the tag's space, so the
                // other views in the row do not shift.
                when (data.deliverStatusStr) {
                    null -> tag1.visibility = View.INVISIBLE
                    "" -> tag1.visibility = View.INVISIBLE
                    else -> tag1.visibility = View.VISIBLE
                }

                (find<TextView>(R.id.time)).text = data.updateTime
                (find<TextView>(R.id.address)).text = data.address
                (find<TextView>(R.id.deliver_number)).text = data.cargoAmount

            }
        }
    }
}
