/*
 * Shows one tab of the user's scrap requests, chosen by type, in a paged list backed by
 * MyScrapViewModel. On each resume it posts the tab's type to the view model, which builds a fresh
 * repository; pagedList and loading, observed since the view was created, then follow that
 * repository. The total message is observed separately to toggle the empty-page layout. Tapping a
 * row opens ScrapApprovalDetailActivity with the row's id.
 */
package com.pelralia.aucmanew.agent.scrap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.client.my.scrap.ScrapApprovalDetailActivity
import com.pelralia.aucmanew.util.fromJson

/**
 * purpose: 我的报废申请界面
 */
class MyScrapOrderFragment(val type: MyScrapOrderFragment.Type,
                       val model: MyScrapViewModel): BaseFragment() {

    /**
     * The repository maps WAIT, PASS and BACK to query status 1, 2 and 3 respectively.
     */
    enum  class Type(val v: Int) {
        WAIT(0), PASS(1), BACK(2)
    }

    private val adapter = MyScrapOrderAdapter(type)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.default_img).setImageResource(R.drawable.defaultpage_scrap)
        view.findViewById<TextView>(R.id.text).setText(R.string.defaultpage_scrap)
        adapter.setOnClickListener(object: BasePageAdapter.OnClickListener<MyScrapOrderData>{
            override fun onClick(data: MyScrapOrderData, position: Int) {
                // activity!! throws if the fragment is detached when the click arrives.
                ScrapApprovalDetailActivity.show(activity!!, 1, data.id)
            }

        })
        view.findViewById<RecyclerView>(R.id.fragment_order_list)
            .adapter = adapter
        model.pagedList.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
        model.loading.observe(viewLifecycleOwner, Observer {
            loading(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume replaces the repository, so the list is loaded again each
        // time the tab is shown.
        request()
        // msg carries the repository's total message; setNumber uses it to show or hide the
        // empty-page layout. The observer of the last resume is dropped first.
        model.msg.removeObservers(this@MyScrapOrderFragment)
        model.msg.observe(this@MyScrapOrderFragment, Observer { setNumber(it) })
    }

    fun request() {
        model.setParam(type)
    }

    private fun setNumber(it: String) {
        when {
            it.startsWith("*-") -> {
                // Example: a message "*-{... total "3" ...}" loses its two-character prefix,
                // parses total 3 and hides the empty layout, while total "0" shows it; messages
                // without the prefix are ignored.
                if (it.substring(2).fromJson(OrderData.Message::class.java).total.toInt() > 0) {
                    requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.VISIBLE
                }
            }
        }
    }
}
