/*
 * Shows one stage of after-sale orders in a list, taking its stage and a shared view model from
 * the constructor. When the view is created it attaches the adapter, observes the model's page
 * list, sets the model's parameter to this stage, and observes the model's message. Each onResume
 * asks the model to refresh. A message that starts with "*-" carries JSON whose total decides
 * whether the empty-state layout shows.
 */
package com.pelralia.aucmanew.agent.aftersale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.client.my.sale_after.SaleAfterActivity
import com.pelralia.aucmanew.util.fromJson

class MyAfterSaleOrderFragment(val type: Type, val model: MyAfterSaleViewModel) : BaseFragment() {


    /**
     * v holds each stage's numeric code, from 1 to 4.
     */
    enum class Type(val v: Int) {
        TO_SEND(1),
        TO_SERVE(2),
        TO_JUDGE(3),
        TO_FINISH(4)
    }

    private val adapter = MyAfterSaleOrderAdapter(type)

    override fun onResume() {
        super.onResume()
            model.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        adapter.setOnClickListener(object :BasePageAdapter.OnClickListener<MyAfterSaleData>{
            override fun onClick(data: MyAfterSaleData, position: Int) {
                SaleAfterActivity.show(activity!!,data.id, type = type)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.fragment_order_list).apply {
            adapter = this@MyAfterSaleOrderFragment.adapter
        }
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed.
        model.pageList.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        request()
        model.msg.observe(viewLifecycleOwner, Observer { setNumber(it) })
    }


    fun request() {
        model.setParam(type)
    }

    private fun setNumber(number: String) {
        // Messages without the "*-" prefix are ignored, and the two prefix characters are dropped
        // before parsing.
        if (number.startsWith("*-")){
            val msg = number.substring(2).fromJson(OrderData.Message::class.java)
            // A total above 0 hides default_layout, and 0 or below shows it.
            if (msg.total.toInt()>0){
                requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.VISIBLE
            }
        }
    }


}
