/*
 * Shows a device's dealer details on the second tab of the device detail screen. The fragment
 * takes the DeviceViewModel scoped to its host activity, so it reads the same instance that
 * DeviceDetialActivity fills through setParam. Once its view exists, it observes deviceBaseData
 * and, on each emission, copies the fields of agentBean into KeyValueView rows of the inflated
 * layout. The five department rows are hidden when their text is empty, while the other rows take
 * whatever value arrives, null included.
 */
package com.pelralia.aucmanew.client.device.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.device.detail.repository.DeviceViewModel
import com.pelralia.aucmanew.widget.KeyValueView

class DeviceAgentMsgFragment : BaseFragment() {
    lateinit var model:DeviceViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the activity as owner makes the provider return the activity's existing instance
        // for this class instead of a new one per fragment; NewInstanceFactory only builds it when
        // none is stored yet.
        model = ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory()).get(DeviceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.a3_fragment_device_detial_agent_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner ties the observer to the view's lifecycle, so the callback and its
        // requireView() calls only run while the view exists.
        model.deviceBaseData.observe(viewLifecycleOwner, Observer {
            // Each department field has three cases: null skips the block and leaves the row as
            // laid out, an empty string hides the row, and any other text becomes the row's value.
            it.agentBean?.departOne?.let {
                if(!it.isEmpty()){
                    requireView().findViewById<KeyValueView>(R.id.aAreaKvv).value = it
                } else {
                    requireView().findViewById<KeyValueView>(R.id.aAreaKvv).visibility = View.GONE
                }
            }

            it.agentBean?.departTwo?.let {
                if(!it.isEmpty()){
                    requireView().findViewById<KeyValueView>(R.id.bAreaKvv).value = it
                } else {
                    requireView().findViewById<KeyValueView>(R.id.bAreaKvv).visibility = View.GONE
                }
            }

            it.agentBean?.departThree?.let {
                if(!it.isEmpty()){
                    requireView().findViewById<KeyValueView>(R.id.cAreaKvv).value = it
                } else {
                    requireView().findViewById<KeyValueView>(R.id.cAreaKvv).visibility = View.GONE
                }
            }

            it.agentBean?.departFour?.let {
                if(!it.isEmpty()){
                    requireView().findViewById<KeyValueView>(R.id.dAreaKvv).value = it
                } else {
                    requireView().findViewById<KeyValueView>(R.id.dAreaKvv).visibility = View.GONE
                }
            }

            it.agentBean?.departFive?.let {
                if(!it.isEmpty()){
                    requireView().findViewById<KeyValueView>(R.id.eAreaKvv).value = it
                } else {
                    requireView().findViewById<KeyValueView>(R.id.eAreaKvv).visibility = View.GONE
                }
            }

            // From here on, rows are set without checks, so a null agentBean passes null to each
            // of these values.
            requireView().findViewById<KeyValueView>(R.id.agentNameKvv).value = it.agentBean?.agentName

            requireView().findViewById<KeyValueView>(R.id.addressKvv).value = it.agentBean?.address

            requireView().findViewById<KeyValueView>(R.id.contactPersonKvv).value = it.agentBean?.contectPerson

            requireView().findViewById<KeyValueView>(R.id.contactTelKvv).value = it.agentBean?.contectTel

            requireView().findViewById<KeyValueView>(R.id.storeNameKvv).value = it.agentBean?.storeName

            requireView().findViewById<KeyValueView>(R.id.storeAddressKvv).value = it.agentBean?.storeAddress

            requireView().findViewById<KeyValueView>(R.id.storePersonKvv).value = it.agentBean?.storePerson

            requireView().findViewById<KeyValueView>(R.id.storeTelKvv).value = it.agentBean?.storeTel

            requireView().findViewById<KeyValueView>(R.id.channelTypeKvv).value = it.agentBean?.channelOne

            requireView().findViewById<KeyValueView>(R.id.channelTypeKvv2).value = it.agentBean?.channelTwo

            requireView().findViewById<KeyValueView>(R.id.positionKvv).value = it.agentBean?.position


        })
    }

    companion object {
        /**
         * newInstance takes no arguments because the fragment gets its data from the shared view
         * model, not from a Bundle.
         */
        @JvmStatic
        fun newInstance() = DeviceAgentMsgFragment()

    }
}
