/*
 * Shows the device list screen. The fragment owns a DeviceListAdapter, attaches it to the
 * RecyclerView once the view exists, and feeds it from DeviceListViewModel through LiveData
 * observers tied to the view lifecycle. Tapping a row opens the device detail screen, and tapping
 * the search view opens the search screen. A view model message is either shown as a toast or,
 * when it has the "*-" prefix, parsed to toggle the empty-state layout.
 */
package com.pelralia.aucmanew.client.device.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.device.detail.DeviceDetialActivity
import com.pelralia.aucmanew.client.device.list.rep.DeviceItemViewBean
import com.pelralia.aucmanew.client.device.list.rep.DeviceListViewModel
import com.pelralia.aucmanew.client.device.search.DeviceSearchActivity
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.fragment_device_list.view.*

class DeviceListFragment : BaseFragment() {

    var adapter = DeviceListAdapter()

    // Created on first use and scoped to this fragment's ViewModelStore, so the same instance is
    // returned across configuration changes.
    private val model: DeviceListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeviceListViewModel::class.java)
    }

    init {
        // Registered once at construction, and a click opens the detail screen with the clicked
        // item's id.
        adapter.setOnClickListener(object : BasePageAdapter.OnClickListener<DeviceItemViewBean> {
            override fun onClick(data: DeviceItemViewBean, sort: Int) {

                DeviceDetialActivity.show(activity, data.id)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_device_list, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.searchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without a context the click does nothing.
                DeviceSearchActivity.show(context ?: return)
            }

        })
        initList()
    }

    // Must run only after onViewCreated, because view is force-unwrapped here.
    private fun initList() {
        view!!.rv.adapter = adapter
        model.deviceListData.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        model.deviceDoing.observe(viewLifecycleOwner, Observer {
            loading(it)
        })
        model.deviceMsg.observe(viewLifecycleOwner, Observer {
            // Messages prefixed with "*-" carry the total count as JSON
            if (it.startsWith("*-")) setNumber(it)
            else toast(this@DeviceListFragment, it)
        })

        model.setParam(DeviceListViewModel.Param(""))
    }

    // Strips the two-character prefix and reads total from the JSON. For example, a total of "0"
    // shows default_layout, while "5" hides it.
    private fun setNumber(it:String) {
        if (it.startsWith("*-")) {
            val message = it.substring(2).fromJson(OrderData.Message::class.java)
            val hasDevices = message.total.toInt() > 0
            if (hasDevices) {
                view!!.default_layout.visibility = View.GONE
            } else {
                view!!.default_layout.visibility = View.VISIBLE
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(): DeviceListFragment = DeviceListFragment()
    }
}
