/*
 * Shows one tab of orders for a given order kind and status, and routes every row action through
 * the OrderModel it is given. Each row button is matched by its label and either opens another
 * screen or sets a parameter on the model. For each action the model's busy flag drives loading,
 * its message becomes a toast and its result triggers requestData. Rows arrive through orderList,
 * a prefixed summary in msg decides whether the empty page shows, and every resume requests the
 * list again by calling setParam.
 */
package com.pelralia.aucmanew.client.my.order

import android.content.Context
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
import com.pelralia.aucmanew.client.my.order_approval.OrderApprovalDetailActivity
import com.pelralia.aucmanew.client.my.scrap.ScrapApprovalDetailActivity
import com.pelralia.aucmanew.dialog.DialogRejectReason
import com.pelralia.aucmanew.dialog.CustomAlertDialog
import com.pelralia.aucmanew.agent.order.upload.NewUploadPayMsgActivity
import com.pelralia.aucmanew.client.my.logistics.LogisticsListActivity
import com.pelralia.aucmanew.client.my.order_editproduct.EditProductListActivityNew
import com.pelralia.aucmanew.client.my.recive.ReciveListActivity
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.util.toast

/**
 * The model is passed in rather than created here, so every observer below listens to that same
 * instance; type is the status tab and orderType the order kind.
 */
class OrderListFragment(
    private val model: OrderModel,
    private val orderType: OrderActivity.OrderType,
    private val type: OrderData.Type
) : BaseFragment() {

    /**
     * Built on first use, after the fragment has a context; one dialog serves both reject flows,
     * and its listener is replaced on every reject press.
     */
    private val dialog by lazy { DialogRejectReason(context!!) }

    /**
     * Created once per fragment, so it outlives a recreated view and is attached again in
     * onViewCreated.
     */
    private val adapter = OrderAdapter(type, orderType)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    /**
     * The same three-part wiring is repeated for submit, cancel, reject and pass: busy flag to
     * loading, message to toast, result to a list reload.
     */
    fun initViewModelObserver() {
        model.submitDoing.observe(this, Observer {
            loading(it)
        })
        model.submitMsg.observe(this, Observer {
            toast(it)
        })
        model.submitLiveData.observe(this, Observer {
            requestData()
        })
        model.cannelDoing.observe(this, Observer {
            loading(it)
        })
        model.cannelMsg.observe(this, Observer {
            toast(it)
        })
        model.cannelLiveData.observe(this, Observer {
            requestData()
        })
        model.rejectDoing.observe(this, Observer {
            loading(it)
        })
        model.rejectMsg.observe(this, Observer {
            toast(it)
        })
        model.rejectLiveData.observe(this, Observer {
            // Only a value on rejectLiveData closes the reason dialog; rejectMsg alone just toasts
            // and leaves it open.
            dialog.dismiss()
            requestData()
        })
        model.passDoing.observe(this, Observer {
            loading(it)
        })
        model.passMsg.observe(this, Observer {
            toast(it)
        })
        model.passLiveData.observe(this, Observer {
            requestData()
        })
    }

    // The action results are observed once per fragment, not once per view, so a view made
    // again neither adds observers nor replays the last result.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModelObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnClickListener(object : BasePageAdapter.OnClickListener<OrderData> {
            override fun onClick(data: OrderData, position: Int) {
                // ORDER and AGENT share the order detail screen, and its last flag is true only on
                // the DONE tab; any other kind besides SCRAP opens nothing.
                if (orderType == OrderActivity.OrderType.ORDER || orderType == OrderActivity.OrderType.AGENT) {
                    OrderApprovalDetailActivity.show(
                        activity!!, data, false, false, type == OrderData.Type.DONE
                    )
                }
                if (orderType == OrderActivity.OrderType.SCRAP) {
                    ScrapApprovalDetailActivity.show(
                        activity!!, 2, data.id!!, type
                    )
                }
            }
        })
        // The adapter must be set again on each new RecyclerView, since the old view is gone.
        requireView().findViewById<RecyclerView>(R.id.fragment_order_list).adapter = adapter
        adapter.listener = (object : OnButtonClickListener {
            override fun onButtonClick(buttonName: String, type: OrderData.Type, data: OrderData) {
                // Labels must match exactly what the adapter reports; an unknown label is ignored.
                // Inside this callback, type is the parameter, not the fragment's field.
                when (buttonName) {
                    "提交审核" -> {
                        model.setSubmitParam(data.id!!)
                    }
                    "编辑" -> {
                        EditProductListActivityNew.show(activity!!, data.id)
                    }
                    "驳回" -> {
                        // Setting the listener on each press makes the shared dialog submit for
                        // the row pressed last.
                        dialog.listener = (object : DialogRejectReason.RejectReasonSubmitListener {
                            override fun submit(reason: String) {
                                model.setRejectParam(OrderModel.RejectParam(data.id!!, reason))
                            }
                        })
                        dialog.show()
                    }
                    "scrap-驳回" -> {
                        dialog.listener = (object : DialogRejectReason.RejectReasonSubmitListener {
                            override fun submit(reason: String) {
                                // The trailing true marks the reject as a scrap one; the pass
                                // branch below uses the same flag.
                                model.setRejectParam(OrderModel.RejectParam(data.id!!, reason, true))
                            }
                        })
                        dialog.show()
                    }
                    "通过" -> {
                        model.setPassParam(OrderModel.PassParam(data.id!!))
                    }
                    "scrap-通过" -> {
                        model.setPassParam(OrderModel.PassParam(data.id!!, true))
                    }
                    "上传打款凭证" -> {
                        NewUploadPayMsgActivity.show(activity!!, data.id!!)
                    }
                    "撤销" -> {
                        // Cancel is sent only when the dialog reports 1; any other value does
                        // nothing.
                        CustomAlertDialog.show(activity!!) {
                            if (it == 1) {
                                model.setCannelParam(data.id!!)
                            }
                        }
                    }
                    "签收明细" -> {
                        // A null tag is sent as "0", while a null orderNum throws here.
                        startActivity(ReciveListActivity.parseIntent(context!!, data.orderNum!!, data.tag ?: "0"))
                    }
                    "物流信息" -> {
                        startActivity(LogisticsListActivity.parseIntent(context!!, data.orderNum!!))
                    }
                }
            }
        })

        // These observers are tied to the view's lifecycle, so a recreated view does not stack
        // extra ones.
        model.listDoing.observe(viewLifecycleOwner, Observer {
            loading(it)
        })
        model.msg.observe(viewLifecycleOwner, Observer {
            setNumber(it)
        })

        // The empty-page picture and text depend only on the order kind.
        if (OrderActivity.OrderType.SCRAP == orderType) {
            requireView().findViewById<ImageView>(R.id.default_img).setImageResource(R.drawable.defaultpage_scrap)
            requireView().findViewById<TextView>(R.id.text).setText(R.string.defaultpage_scrap)

        } else {
            requireView().findViewById<ImageView>(R.id.default_img).setImageResource(R.drawable.defaultpage_order)
            requireView().findViewById<TextView>(R.id.text).setText(R.string.defaultpage_order)
        }
    }

    /**
     * Messages without the prefix are ignored. For example, a summary with total 3 hides the empty
     * layout, while total 0 shows it.
     */
    private fun setNumber(it: String) {

        // Messages prefixed with "*-" carry the list summary as JSON
        if (it.startsWith("*-")) {
            val message = it.substring(2).fromJson(OrderData.Message::class.java)

            if (message.total.toInt() > 0) {
                requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.default_layout).visibility = View.VISIBLE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rows go straight to the adapter, which exists before any view does.
        model.orderList.observe(this, Observer {
            adapter.submitList(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume refreshes the list after returning from the edit, upload or detail
        // screens.
        requestData()
    }

    fun requestData() {
        // Also called after each action result, so the list reflects the change.
        model.setParam(type, orderType)
    }
}
