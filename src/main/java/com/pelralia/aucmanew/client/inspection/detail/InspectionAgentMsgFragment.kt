/*
 * Shows an inspection's agent and store details in KeyValueView rows. It takes InspectionViewModel
 * from its host activity, so it displays data that other code puts in that shared model. Once the
 * view exists, it observes inspectionAgentData and writes eight fields each time a value arrives.
 */
package com.pelralia.aucmanew.client.inspection.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.inspection.detail.repository.InspectionViewModel
import com.pelralia.aucmanew.widget.KeyValueView

class InspectionAgentMsgFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance. Being
     * lazy, it is first built in onViewCreated, where the fragment is attached; an access before
     * attach would throw at activity!!.
     */
    private val model: InspectionViewModel by lazy {
        ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory()).get(InspectionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inspection_detial_agent_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the observer to viewLifecycleOwner stops callbacks once the view is destroyed, so
        // getView()!! is not reached with a null view; a re-created view registers again and
        // receives the latest value.
        model.inspectionAgentData.observe(viewLifecycleOwner) {
            // A null agentBean blanks all seven agent fields, while position comes from baseBean
            // and can still be shown. Each row is looked up again on every emission.
            getView()!!.findViewById<KeyValueView>(R.id.agentNameKvv).value = it.agentBean?.agentName
            getView()!!.findViewById<KeyValueView>(R.id.storeNameKvv).value = it.agentBean?.storeName
            getView()!!.findViewById<KeyValueView>(R.id.storeAddrKvv).value = it.agentBean?.storeAddr
            getView()!!.findViewById<KeyValueView>(R.id.contactPersonKvv).value = it.agentBean?.contectName
            getView()!!.findViewById<KeyValueView>(R.id.contactTelKvv).value = it.agentBean?.contectTel
            getView()!!.findViewById<KeyValueView>(R.id.fChannelKvv).value = it.agentBean?.firstChannel
            getView()!!.findViewById<KeyValueView>(R.id.sChannelKvv).value = it.agentBean?.secondChannel
            getView()!!.findViewById<KeyValueView>(R.id.positionKvv).value = it.baseBean?.position
        }
    }

    companion object {
        /**
         * Lets Java callers use newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = InspectionAgentMsgFragment()
    }
}
