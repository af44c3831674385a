/*
 * Renders after-sale order rows in a paged list, with one adapter built per order stage given by
 * type. The DiffUtil callbacks match rows by id and compare contents by data-class equality, so
 * list updates rebind only the changed rows. Each bind fills the text views, wires the judge
 * button to open the after-sale screen, picks the result badge, and then hides the views that the
 * adapter's stage does not show.
 */
package com.pelralia.aucmanew.agent.aftersale

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.my.sale_after.SaleAfterActivity

class MyAfterSaleOrderAdapter(val type:MyAfterSaleOrderFragment.Type) :
    BasePageAdapter<MyAfterSaleData>(object : DiffUtil.ItemCallback<MyAfterSaleData>() {
        override fun areItemsTheSame(
            oldItem: MyAfterSaleData,
            newItem: MyAfterSaleData
        ): Boolean {
            // Identity is the order id alone, so an order whose fields change is rebound in place
            // rather than removed and inserted again.
            return  oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: MyAfterSaleData,
            newItem: MyAfterSaleData
        ): Boolean {
            // Data-class equality compares every constructor field, so a change to any field
            // triggers a rebind.
            return  oldItem == newItem
        }
    }){

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<MyAfterSaleData> = object :
        ViewHolder<MyAfterSaleData>(parent.addLayout(R.layout.item_order_after_sale)) {
        @SuppressLint("SetTextI18n")
        override fun bind(data: MyAfterSaleData) {
            find<TextView>(R.id.band).text = data.band
            find<TextView>(R.id.title).text = data.title
            find<TextView>(R.id.time).text = data.time
            find<TextView>(R.id.content).text = data.content
            find<TextView>(R.id.address).text = data.address
            // Name and phone share one view, joined by a single space.
            find<TextView>(R.id.person_info).text = data.personInfoName+" "+data.personInfoPhone
            // Opens the after-sale screen for this order with the adapter's stage and a true flag,
            // while tapping the row in the fragment passes no flag.
            find<Button>(R.id.judge).setOnClickListener { SaleAfterActivity.show(itemView.context,data.id,type,true) }
            find<TextView>(R.id.result).text = data.result
            find<TextView>(R.id.result_name).text = data.resultName
            // A resultType of 0 picks the green badge and 1 picks the red one.
            if (data.resultType==0){
                find<ImageView>(R.id.result_type).setImageResource(R.drawable.bage_green)
            }
            if (data.resultType==1){
                find<ImageView>(R.id.result_type).setImageResource(R.drawable.bage_red)
            }
            // Views are only ever set to GONE here and never back to VISIBLE; since type is fixed
            // for the whole adapter, every recycled holder hides the same views.
            when(type){
                // Only order details and the person show, with no result fields and no judge
                // button.
                MyAfterSaleOrderFragment.Type.TO_SEND->{
                    find<TextView>(R.id.result_name_label).visibility = View.GONE
                    find<TextView>(R.id.result_name).visibility = View.GONE
                    find<ImageView>(R.id.result_type).visibility = View.GONE
                    find<TextView>(R.id.result).visibility = View.GONE
                    find<Button>(R.id.judge).visibility = View.GONE
                }
                // This stage hides the same views as TO_SEND and sets the person label to
                // serve_person_label.
                MyAfterSaleOrderFragment.Type.TO_SERVE->{
                    find<TextView>(R.id.result_name_label).visibility = View.GONE
                    find<TextView>(R.id.result_name).visibility = View.GONE
                    find<ImageView>(R.id.result_type).visibility = View.GONE
                    find<TextView>(R.id.result).visibility = View.GONE
                    find<Button>(R.id.judge).visibility = View.GONE
                    find<TextView>(R.id.person_info_label).apply {
                        text = context.getString(R.string.serve_person_label)
                    }
                }
                // The result name and the judge button stay visible, and only the result text and
                // the badge are hidden.
                MyAfterSaleOrderFragment.Type.TO_JUDGE->{
                    find<ImageView>(R.id.result_type).visibility = View.GONE
                    find<TextView>(R.id.result).visibility = View.GONE
                    find<TextView>(R.id.person_info_label).apply {
                        text = context.getString(R.string.serve_person_label)
                    }
                }
                else->{
                    // TO_FINISH lands here: the result text and badge stay visible, while the
                    // result name and the judge button are hidden.
                    find<TextView>(R.id.result_name_label).visibility = View.GONE
                    find<TextView>(R.id.result_name).visibility = View.GONE
                    find<TextView>(R.id.person_info_label).apply {
                        text = context.getString(R.string.serve_person_label)
                    }
                    find<Button>(R.id.judge).visibility = View.GONE
                }
            }
        }
    }
}
