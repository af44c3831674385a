/*
 * Shows a paged list of alarms of one type and toggles an empty-state layout from a reported total
 * count. onCreateView builds the adapter from the model's type value, and onViewCreated attaches
 * it and observes the loading state, messages and page data. Only after that does it post an empty
 * code parameter, which starts the first load.
 */
package com.pelralia.aucmanew.client.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.fragment_alarm_list.*

class AlarmListFragment(var model: AlarmListViewModel) : BaseFragment() {

    private var adapter: AlarmListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getContext()!! throws if the fragment is not attached. The adapter is built here so
        // onViewCreated can attach it to the list.
        adapter = AlarmListAdapter(getContext()!!, model.type.v)
        return inflater.inflate(R.layout.fragment_alarm_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        alarmRv.adapter = adapter
        model.alarmDoing.observe(this, Observer { loading(it) })
        // Messages prefixed with "*-" carry the total count as JSON
        model.alarmMsg.observe(this, Observer { if (it.startsWith("*-")) setNumber(it) else toast(it)})
        model.alarmListData.observe(this, Observer {
            adapter!!.submitList(it) })
        // Each posted Param makes the view model build a new repository and stream, so this starts
        // the load.
        model.setParam(AlarmListViewModel.Param(""))
    }

    private fun setNumber(s: String){
        if (s.startsWith("*-")){
            val msg = s.substring(2)
            // For example, "*-" followed by JSON with total "3" has its prefix stripped, is parsed
            // and gives 3 > 0, so the default layout is hidden. A total of "0" shows it.
            if(msg.fromJson(OrderData.Message::class.java).total.toInt() > 0){
                default_layout.visibility = View.GONE
            }else{
                default_layout.visibility = View.VISIBLE
            }
        }
    }
}
