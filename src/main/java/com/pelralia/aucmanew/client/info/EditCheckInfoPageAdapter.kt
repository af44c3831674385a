/*
 * Shows store entries in a paged RecyclerView. Each row is inflated from item_edit_check_info and
 * filled with the title, a contact line and the address from one EditCheckInfoData.
 */
package com.pelralia.aucmanew.client.info

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter

class EditCheckInfoPageAdapter : BasePageAdapter<EditCheckInfoData>(object :
    DiffUtil.ItemCallback<EditCheckInfoData>() {
    override fun areItemsTheSame(
        oldItem: EditCheckInfoData,
        newItem: EditCheckInfoData
    ): Boolean {
        // Rows with matching ids count as the same item, so DiffUtil updates or moves them rather
        // than recreating them.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: EditCheckInfoData,
        newItem: EditCheckInfoData
    ): Boolean {
        // A row is rebound only when equals reports a change.
        return oldItem == newItem
    }

}) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<EditCheckInfoData> {
        return object : ViewHolder<EditCheckInfoData>(
            parent.addLayout(
                R.layout.item_edit_check_info
            )
        ) {
            @SuppressLint("SetTextI18n")
            override fun bind(data: EditCheckInfoData) {
                find<TextView>(R.id.title).text = data.name
                // A null contact or phone becomes an empty string, so a row with neither shows a
                // single space rather than "null null".
                find<TextView>(R.id.name_and_phone).text = "${data.contact ?: ""} ${data.contactPhone ?: ""}"
                find<TextView>(R.id.address).text = data.address
            }

        }
    }

}
