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
         * Rows with the same id count as one order, so an edit is diffed as a change rather than
         * as a remove and an insert.
         */
        override fun areItemsTheSame(oldItem: MyScrapOrderData, newItem: MyScrapOrderData): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: MyScrapOrderData,
            newItem: MyScrapOrderData
        ): Boolean {
            // This compares whole items with equals, so any field that differs causes the row to
            // be rebound.
            return oldItem == newItem
        }
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<MyScrapOrderData> {
        return object : ViewHolder<MyScrapOrderData>(parent.addLayout(R.layout.item_order_my_scrap)) {
            override fun bind(data: MyScrapOrderData) {
                (find(R.id.band) as TextView).text =  data.band
                (find(R.id.title) as TextView).text = data.title
                (find(R.id.time) as TextView).text = data.time
                (find(R.id.content) as TextView).text = data.content
                (find(R.id.used_time) as TextView).text = data.usedTime
                (find(R.id.order_state) as TextView).text = data.orderState
                // State 1 shows every field. State 2 hides the used-time and state rows. State 3
                // hides the used time and reuses the state row to show the back reason. Any other
                // value changes nothing.
                when(data.state){
                    1 -> {}
                    2 -> {
                        (find(R.id.used_time_label) as TextView).visibility = View.GONE
                        (find(R.id.order_state_label) as TextView).visibility = View.GONE
                        (find(R.id.used_time) as TextView).visibility = View.GONE
                        (find(R.id.order_state) as TextView).visibility = View.GONE
                    }
                    3 -> {
                        (find(R.id.used_time_label) as TextView).visibility = View.GONE
                        (find(R.id.used_time) as TextView).visibility = View.GONE
                        (find(R.id.order_state_label) as TextView).apply {
                            text = "${context.getString(R.string.back_reason)}"
                        }
                        //返回原因
                        (find(R.id.order_state) as TextView).text = data.reason
                    }
                    else -> {
                    }
                }
            }
        }
    }

}
