/*
 * Shows a device's basic details on the first tab of the device detail screen. Like the dealer
 * tab, it takes the activity-scoped DeviceViewModel and observes deviceBaseData while its view
 * exists. On each emission it writes the fields of baseBean into KeyValueView rows. No row is ever
 * hidden, so a null baseBean sets every row's value to null.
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

class DeviceBaseMsgFragment : BaseFragment() {
    lateinit var model:DeviceViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The owner is the activity, so this fragment, the dealer fragment and
        // DeviceDetialActivity all share one instance.
        model = ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory()).get(DeviceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.a2_fragment_device_detial_base_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.deviceBaseData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<KeyValueView>(R.id.assetKvv).value = it.baseBean?.assetNo
            requireView().findViewById<KeyValueView>(R.id.typeKvv).value = it.baseBean?.deivceType
            requireView().findViewById<KeyValueView>(R.id.brandKvv).value = it.baseBean?.brand
            requireView().findViewById<KeyValueView>(R.id.modelKvv).value = it.baseBean?.model

            requireView().findViewById<KeyValueView>(R.id.addrKvv).value = it.baseBean?.address

        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = DeviceBaseMsgFragment()
    }
}
