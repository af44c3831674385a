/*
 * Shows the inspection list by binding a long-lived adapter to a RecyclerView and feeding it from
 * InspectionListViewModel's LiveData. The view model is asked to load again each time the fragment
 * resumes. A floating action menu offers three actions keyed 1, 2 and 3: QR capture, RFID scanning
 * (only when the device has NFC) and Bluetooth inspection. The Bluetooth path runs in order:
 * permission check, the system enable-Bluetooth prompt under request code 1, then
 * BLEInspectionActivity once that prompt returns RESULT_OK. View model messages are routed by a *-
 * prefix, either to toasts or to a JSON payload whose total toggles the empty-state layout.
 */
package com.pelralia.aucmanew.client.inspection.list

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.base.page.BasePageAdapter
import com.pelralia.aucmanew.client.inspection.blue.BLEInspectionActivity
import com.pelralia.aucmanew.client.inspection.detail.InspectionDetialActivity
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionItemViewBean
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionListViewModel
import com.pelralia.aucmanew.client.inspection.rfid.RFIDScanActivity
import com.pelralia.aucmanew.client.inspection.search.InspectionSearchActivity
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.qrcode.CaptureActivity
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.SearchLayoutView
import com.pelralia.aucmanew.widget.fabview.FabView

class InspectionListFragment : BaseFragment() {

    /**
     * Created on first use, which is initList during onViewCreated. NewInstanceFactory needs a
     * no-argument constructor, and scoping to the fragment keeps one instance across view
     * recreation.
     */
    private val model: InspectionListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                InspectionListViewModel::class.java
        )
    }

    /**
     * Assigned once in init, so it outlives each view and is reattached to every new RecyclerView
     * in initList.
     */
    var adapter: InspectionListAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inspection_list, container, false)
    }

    /**
     * Runs at construction, before any view exists; activity is read only when a row is tapped,
     * and the detail screen opens with that record's id.
     */
    init {
        val listAdapter = InspectionListAdapter()
        listAdapter.setOnClickListener(object : BasePageAdapter.OnClickListener<InspectionItemViewBean> {
            override fun onClick(data: InspectionItemViewBean, position: Int) {
                InspectionDetialActivity.show(activity, data.id)
            }
        })
        adapter = listAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
         // The search screen opens only while context is non-null.
         requireView().findViewById<SearchLayoutView>(R.id.searchView).setOnClickListener {
             context?.let {
                 InspectionSearchActivity.show(it)
             }
         }
        // Continues the Bluetooth flow when BaseFragment posts BLUE_REQ here, the same step the
        // Bluetooth button takes directly when checkPermissions returns true.
        permissionLiveData.observe(viewLifecycleOwner, Observer {
            if (it == BLUE_REQ) {
                blueScan()
            }
        })


        requireView().findViewById<FabView>(R.id.fabView).setFabIcon(R.drawable.btn_bychecking , R.drawable.btn_close)
        requireView().findViewById<FabView>(R.id.fabView).listener = object :FabView.ActionBtnListener{
            override fun actionBtnClick(fabtype: Int, btntype: Int) {
                // btntype 1:scan 2:rfid 3:blue
                Log.d("action_click", "$fabtype,$btntype")
                // fabtype is only logged; dispatch depends on btntype alone, and values other than
                // 1 to 3 do nothing.
                when(btntype){
                    1->{
                        //扫码
                        SPKey.permissionScan
                        CaptureActivity.show(activity!!)

                    }
                    2->{
                        // getDefaultAdapter returns null on devices without NFC hardware; return
                        // then leaves actionBtnClick without starting any screen.
                        if (NfcAdapter.getDefaultAdapter(context) == null) {
                            toast("手机不支持NFC")
                            return
                        } else {
                            // RFIDScanActivity receives scan_type set to rfid_scan and is started
                            // under request code 2.
                            SPKey.permissionRFID
                            //扫rfid
                            startActivityForResult(
                                Intent(activity, RFIDScanActivity::class.java)
                                    .putExtra(
                                        "scan_type",
                                        "rfid_scan"
                                    ), 2
                            )
                        }
                    }
                    3->{
                        //蓝牙
                        SPKey.permissionBlue
                        // Passes the three permissions in Permissions with BLUE_REQ; when the call
                        // returns false, the flow goes on only if permissionLiveData later posts
                        // BLUE_REQ.
                        if (checkPermissions(Permissions, BLUE_REQ)){
                            blueScan()
                        }
                    }
                }
            }

        }

        // The ids 1, 2 and 3 are the btntype values the listener switches on, so changing one
        // needs the matching when branch changed too.
        requireView().findViewById<FabView>(R.id.fabView).actionBeanList = arrayListOf(FabView.ActionBtnBean(1,getString(R.string.scan),R.drawable.btn_scan),FabView.ActionBtnBean(2,getString(R.string.rfid_scan),R.drawable.btn_rfid),FabView.ActionBtnBean(3,getString(R.string.blue_polling),R.drawable.btn_bluetooth))
    }

    fun blueScan() {
        // Request code 1 is the only one onActivityResult acts on, and only with RESULT_OK, so
        // declining the prompt ends the flow.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
    }

    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            // The this@ label is needed because, inside apply, adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@InspectionListFragment.adapter
        }
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not get duplicate deliveries.
        model.inspectionListData.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)

        })
        model.inspectionDoing.observe(viewLifecycleOwner, Observer {
            loading(it)
        })
        model.inspectionMsg.observe(viewLifecycleOwner, Observer {
            // Messages beginning with *- carry a JSON body for setNumber; every other message is
            // shown as a toast.
            if (!it.startsWith("*-")) {
                toast(it)
            } else {
                setNumber(it)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Follows a successful enable-Bluetooth prompt by opening the BLE inspection screen
            // under request code 3.
            resultCode == Activity.RESULT_OK && requestCode == 1 -> {
                //蓝牙巡检
                startActivityForResult(
                    Intent(activity, BLEInspectionActivity::class.java), 3)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // A fresh default Param on each resume makes the list load again after returning from
        // detail, search or scan screens.
        model.setParam(InspectionListViewModel.Param())
    }

    companion object {
        @JvmStatic
        fun newInstance(): InspectionListFragment = InspectionListFragment()
        /**
         * Request code that links checkPermissions for Bluetooth to the permissionLiveData
         * observer.
         */
        const val BLUE_REQ = 9
        val Permissions =
                arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH
                )
    }

    /**
     * Strips the *- prefix, parses the rest into OrderData.Message and hides default_layout when
     * total is above zero. For example, a payload whose total is 3 hides it, and a total of 0
     * shows it. A total that toInt cannot convert throws.
     */
    private fun setNumber(it: String) {
        if (it.startsWith("*-")) {
            val substring = it.substring("*-".length)
            val message: OrderData.Message = substring.fromJson(OrderData.Message::class.java)
            if (message.total.toInt() > 0) {
                requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.default_layout).visibility =
                        View.VISIBLE
            }
        }
    }

}
