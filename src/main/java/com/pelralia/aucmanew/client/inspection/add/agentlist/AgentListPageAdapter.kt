/*
 * Binds agent rows for a paged list, and DiffUtil decides which rows changed when a new list is
 * submitted.
 */
package com.pelralia.aucmanew.client.inspection.add.agentlist

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter

class AgentListPageAdapter : BasePageAdapter<AgentItemBean>(object :
    DiffUtil.ItemCallback<AgentItemBean>() {
    override fun areItemsTheSame(oldItem: AgentItemBean, newItem: AgentItemBean): Boolean {
        // Rows with the same id count as one item, and this includes two rows whose id is null.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AgentItemBean, newItem: AgentItemBean): Boolean {
        // Data-class equality compares all six fields, so a change in check alone redraws the row.
        return oldItem == newItem
    }

}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<AgentItemBean> {
        return object : ViewHolder<AgentItemBean>(parent.addLayout(
            R.layout.item_edit_check_info,
            false
        )) {
            /**
             * Null contacts or phone become empty text, so contacts null with phone "123" shows "
             * 123".
             */
            @SuppressLint("SetTextI18n")
            override fun bind(data: AgentItemBean) {
                //标题
                find<TextView>(R.id.title).text = data.name
                //联系人电话
                find<TextView>(R.id.name_and_phone).text = "${data.contacts ?: ""} ${data.phone ?: ""}"
                //地址
                find<TextView>(R.id.address).text = data.fullAddress

            }

        }
    }
}
