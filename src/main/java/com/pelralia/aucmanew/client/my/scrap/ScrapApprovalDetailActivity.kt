/*
 * Shows one scrap request's detail and lets an eligible user approve or reject it. The id and type
 * arrive as intent extras that show puts on the launching intent. onCreate wires the reject dialog
 * and the LiveData observers of ScrapApprovalDetailViewModel, then calls setParam with the id to
 * start loading. The loaded detail fills the key-value rows and the approval timeline. An emitted
 * approve or reject result closes the screen.
 */
package com.pelralia.aucmanew.client.my.scrap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.dialog.DialogRejectReason
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.util.toChiness
import com.pelralia.aucmanew.util.toTimeStr
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ApprovalProgressItem
import com.pelralia.aucmanew.widget.KeyValueView

class ScrapApprovalDetailActivity : BaseActivity() {


    var loadInfo: DeviceScrapDetailViewBean? = null
    /**
     * NewInstanceFactory builds the ViewModel through its no-argument constructor, and the
     * provider returns the same instance to this activity across configuration changes.
     */
    val model by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ScrapApprovalDetailViewModel::class.java) }
    private val dialog by lazy { DialogRejectReason(this) }

    /**
     * The cast throws if the extra is absent; show always puts it, with WAIT as the default.
     */
    val type by lazy {
        intent.getSerializableExtra("type") as OrderData.Type
    }

    companion object {
        /**
         * req is handed straight to startActivityForResult as the request code.
         */
        fun show(activity: Activity, req: Int, id: String, type: OrderData.Type = OrderData.Type.WAIT) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    ScrapApprovalDetailActivity::class.java
                ).putExtra("id", id).putExtra("type", type), req
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrap_approval_detail)


        // The reject path lets the dialog collect a reason and submits action code "2" with it for
        // the intent's id, while approve below sends "1" with an empty reason.
        dialog.listener = (object : DialogRejectReason.RejectReasonSubmitListener {
            override fun submit(reason: String) {
                model.setRejectOrPassParam(
                    ScrapApprovalDetailViewModel.RejectOrPassParam(
                        intent.getStringExtra("id")!!,
                        "2",
                        reason
                    )
                )
            }

        })

        // The approve and reject row is made visible only for pending requests viewed by an
        // account whose level is "customer". Otherwise it keeps the visibility set in the layout.
        if (type == OrderData.Type.WAIT&&SPKey.accountLevel== "customer")
            (findViewById<LinearLayout>(R.id.actonLl)).visibility = View.VISIBLE


        model.rejectOrPassDoing.observe(this, Observer {
            loading(it)
        })
        model.rejectOrPassMsg.observe(this, Observer {
            toast(this, it)
        })
        // Any emission from the approve or reject request ends the screen, and the emitted value
        // itself is not read.
        model.rejectOrPassLiveData.observe(this, Observer {
            finish()
        })


        model.detailDoing.observe(this, Observer {
            loading(it, "ScrapApprovalDetailActivity")
        })
        model.detailMsg.observe(this, Observer {
            toast(this, it)
        })
        // The button listeners are attached inside this observer, so they do nothing until the
        // detail has loaded at least once.
        model.detailLiveData.observe(this, Observer {

            loadInfo = it

            findViewById<TextView>(R.id.rejectTv).setOnClickListener {
                dialog.show()
            }
            findViewById<TextView>(R.id.passTv).setOnClickListener {
                model.setRejectOrPassParam(ScrapApprovalDetailViewModel.RejectOrPassParam(intent.getStringExtra("id")!!, "1", ""))
            }

            // Entries are appended to the container in list order. The first setContent flag is
            // true only for the final entry, so with three entries only index 2 gets true.
            it.verifyHistory?.run {
                for (i in indices) {
                    val history = get(i)
                    (findViewById<LinearLayout>(R.id.approvalProcessLl)).addView(
                        ApprovalProgressItem(this@ScrapApprovalDetailActivity).setContent(
                            i == size - 1,
                            (
                                    // level 6 is the dealer rather than a numbered reviewer
                                    if (history.scrapNum == 6)
                                        "经销商："
                                    else
                                        history.scrapNum.toChiness() + "级审核人："
                                    ) + history.verifierName,
                            history.statusName,
                            history.rejectReason,
                            history.verifyTime?.toTimeStr()
                        )
                    )
                }
            }

            // Null fields from the bean are passed straight to the views.
            findViewById<KeyValueView>(R.id.assetKvv).value = it.assetNumber
            findViewById<KeyValueView>(R.id.modelKvv).value = it.productModel
            findViewById<KeyValueView>(R.id.brandKvv).value = it.brandName
            findViewById<KeyValueView>(R.id.reasonKvv).value = it.scrapReason
            findViewById<KeyValueView>(R.id.firstPutYearKvv).value = it.firstPutTime
            findViewById<KeyValueView>(R.id.useTimeKvv).value = it.usedTime


        })
        // This call comes after every observer is registered, so the first loading, message and
        // detail emissions reach them.
        model.setParam(intent.getStringExtra("id")!!)
    }


}
