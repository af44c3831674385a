/*
 * Binds scrap order rows for the paged list. It fills each row's text fields from MyScrapOrderData
 * and then reshapes the row by the order's state. The diff callback tells RecyclerView which rows
 * are the same order and whether they need rebinding.
 */
package com.pelralia.aucmanew.agent.scrap

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter

class MyScrapOrderAdapter(val type: MyScrapOrderFragment.Type) :
    BasePageAdapter<MyScrapOrderData>(object : DiffUtil.ItemCallback<MyScrapOrderData>() {
        /**
         * Rows match by id, so an order whose fields change keeps its row and is rebound rather
         * than replaced.
         */
        override fun areItemsTheSame(oldItem: MyScrapOrderData, newItem: MyScrapOrderData): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: MyScrapOrderData,
            newItem: MyScrapOrderData
        ): Boolean {
            // Relies on MyScrapOrderData's equals; any difference triggers a rebind.
            return oldItem == newItem
        }
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<MyScrapOrderData> {
        return object : ViewHolder<MyScrapOrderData>(parent.addLayout(R.layout.item_order_my_scrap)) {
            override fun bind(data: MyScrapOrderData) {
                find<TextView>(R.id.band).text =  data.band
                find<TextView>(R.id.title).text = data.title
                find<TextView>(R.id.time).text = data.time
                find<TextView>(R.id.content).text = data.content
                find<TextView>(R.id.used_time).text = data.usedTime
                find<TextView>(R.id.order_state).text = data.orderState
                // State 1 shows every field. State 2 hides the used time and order state rows.
                // State 3 hides the used time and turns the order state row into the return
                // reason, showing data.reason. Other values leave the row as bound above.
                when(data.state){
                    1 -> {}
                    2 -> {
                        find<TextView>(R.id.used_time_label).visibility = View.GONE
                        find<TextView>(R.id.order_state_label).visibility = View.GONE
                        find<TextView>(R.id.used_time).visibility = View.GONE
                        find<TextView>(R.id.order_state).visibility = View.GONE
                    }
                    3 -> {
                        find<TextView>(R.id.used_time_label).visibility = View.GONE
                        find<TextView>(R.id.used_time).visibility = View.GONE
                        find<TextView>(R.id.order_state_label).apply {
                            text = context.getString(R.string.back_reason)
                        }
                        //返回原因
                        find<TextView>(R.id.order_state).text = data.reason
                    }
                    else -> {
                    }
                }
            }
        }
    }

}
