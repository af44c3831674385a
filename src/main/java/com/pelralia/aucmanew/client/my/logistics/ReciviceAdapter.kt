/*
 * Binds paged Recive items into item_recive rows and forwards row events to a listener. The
 * DiffUtil callback treats rows with the same id as one item, and redraws a row only when the
 * items differ by equals. Each bound row reports its position and wires its two buttons to the
 * listener field. That field may be null, in which case the clicks do nothing.
 */
package com.pelralia.aucmanew.client.my.logistics

import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.RecivePage.Recive
import com.pelralia.aucmanew.base.page.BasePageAdapter

class ReciviceAdapter : BasePageAdapter<Recive>(object : DiffUtil.ItemCallback<Recive>() {
    override fun areItemsTheSame(oldItem: Recive, newItem: Recive): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Recive, newItem: Recive): Boolean {
        return oldItem == newItem
    }
}) {

    // onPosition fires on every bindPosition call, not on a tap, while onReceive and onDeny fire
    // on button clicks.
    interface OnBtnClick {
        fun onPosition(position: Int)
        fun onReceive(data: Recive)
        fun onDeny(data: Recive)
    }

    var listener: OnBtnClick? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<Recive> {

        // The views are looked up once per holder and reused on every bind.
        return object : ViewHolder<Recive>(parent.addLayout(R.layout.item_recive, false)) {
            val asset_no = find<TextView>(R.id.asset_no)
            val model = find<TextView>(R.id.model)
            val brand = find<TextView>(R.id.brand)
            val tag = find<TextView>(R.id.tag)
            val recive = find<TextView>(R.id.recive)
            val deny = find<TextView>(R.id.deny)

            override fun bindPosition(position: Int) {
                listener?.onPosition(position)
            }

            override fun bind(data: Recive) {
                asset_no.text = data.assetNumber
                model.text = data.productModel
                brand.text = data.brandName
                tag.text = data.deviceSignStatusName
                // A status of "sign" gives green text, and any other value, null included, gives
                // red.
                tag.setTextColor(
                    ContextCompat.getColor(
                        parent.context,
                        if ("sign" == data.deviceSignStatus) R.color.green else R.color.red
                    )
                )
                // Click handlers are replaced on each bind so that they carry the item now shown.
                // The listener is read at click time.
                recive.setOnClickListener {
                    listener?.onReceive(data)
                }
                deny.setOnClickListener {
                    listener?.onDeny(data)
                }

                // The buttons show only for status "no". Both branches are needed because holders
                // are recycled, so a reused row would otherwise keep stale visibility. For
                // example, a "sign" row shows green text and no buttons.
                if (data.deviceSignStatus == "no") {
                    recive.isVisible = true
                    deny.isVisible = true
                } else {
                    recive.isVisible = false
                    deny.isVisible = false
                }
            }
        }
    }
}
