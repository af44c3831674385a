/*
 * Shows inspection records in rows built from a4_item_inspection_list. The DiffUtil callback given
 * to the base adapter treats two records as one row when their ids match, and as unchanged when
 * the beans are equal. This lets the base class tell moved rows from edited ones. Each holder's
 * bind copies one bean's fields into the header, text and key-value views.
 */
package com.pelralia.aucmanew.client.inspection.list

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionItemViewBean
import com.pelralia.aucmanew.widget.KeyValueView
import com.pelralia.aucmanew.widget.TitleRightActionView

class InspectionListAdapter : BasePageAdapter<InspectionItemViewBean>(
        object : DiffUtil.ItemCallback<InspectionItemViewBean>() {
            override fun areItemsTheSame(
                    oldItem: InspectionItemViewBean,
                    newItem: InspectionItemViewBean
            ): Boolean {
                // Identity is the id alone, so a record whose other fields change keeps its row
                // and is then checked by areContentsTheSame.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                    oldItem: InspectionItemViewBean,
                    newItem: InspectionItemViewBean
            ): Boolean {
                // Uses the bean's equals, which compares every constructor property for a data
                // class and object identity otherwise.
                return oldItem == newItem
            }
        }) {
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder<InspectionItemViewBean> {
        return object : ViewHolder<InspectionItemViewBean>(
                parent.addLayout(
                        R.layout.a4_item_inspection_list
                )
        ) {
            override fun bind(data: InspectionItemViewBean) {
                find<TitleRightActionView>(R.id.headView).name = "资产编号：" + data.assetNo
                // The right-hand action text of the header shows the record's state.
                find<TitleRightActionView>(R.id.headView).actionStr = data.state
                find<TextView>(R.id.brandTv).text = data.brand
                find<TextView>(R.id.modelTv).text = data.model
                find<KeyValueView>(R.id.agentNameTv).value = data.agentName
                find<KeyValueView>(R.id.storeNameTv).value = data.storeName
                find<KeyValueView>(R.id.personTv).value = data.person
                find<KeyValueView>(R.id.timeTv).value = data.time
            }
        }
    }
}
