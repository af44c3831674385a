/*
 * Shows one order's details for approval or follow-up, and lets the user act on it according to
 * account role and order state. onCreate registers observers through parseIntent and then asks the
 * view model for product data with setLoadParam(0). When that product list arrives, the id of the
 * intent's OrderData is passed to setParam, and the detail result reaches refresh. refresh fills
 * every section through showDataWithView, then shows or hides sections and buttons in a show*
 * method chosen by role and orderStatus. Taps in onClick send the order id to the view model, and
 * a successful submit, cancel, reject or pass closes the screen.
 */
package com.pelralia.aucmanew.client.my.order_approval

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.order.upload.NewUploadPayMsgActivity
import com.pelralia.aucmanew.agent.order.upload.UploadPayMsgInfo
import com.pelralia.aucmanew.api.OrderAssetMultiSelectData
import com.pelralia.aucmanew.api.OrderDetail
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.client.my.order_editproduct.EditProductListActivityNew
import com.pelralia.aucmanew.client.my.recive.ReciveListActivity
import com.pelralia.aucmanew.dialog.CustomAlertDialog
import com.pelralia.aucmanew.dialog.DialogRejectReason
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.util.toChiness
import com.pelralia.aucmanew.util.toTimeStr
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ApprovalProgressItem
import com.pelralia.aucmanew.widget.KeyPicView
import com.pelralia.aucmanew.widget.PayAccountItem
import com.pelralia.aucmanew.widget.ProductItem

import kotlinx.android.synthetic.main.a19_activity_order_detail.*

class OrderApprovalDetailActivity : BaseActivity(), View.OnClickListener {
    // Order passed in the intent under KEY. Its id drives every detail request and action, and its
    // cancelTime, aplTime, receiveStatus, deliverStatus and signStatus supply values that the
    // detail bean is not read for.
    private var key: OrderData? = null
    // Built with NewInstanceFactory, so OrderDetailViewModel needs a no-argument constructor.
    // Because it is scoped to this activity, its LiveData outlives configuration changes.
    val model: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderDetailViewModel::class.java)
    }
    // Created lazily. Its submit listener is assigned only in showClientAuditing, so a typed
    // reject reason reaches the model only after that method has run.
    private val dialog: DialogRejectReason by lazy { DialogRejectReason(this) }

    // Latest detail bean, set in refresh. The reject listener and showUpLoadActivity dereference
    // it with !!, so a detail must have loaded before either runs.
    private var loadInfo: OrderDetailViewBean? = null
    // Stays null until the first product list arrives. onResume uses it as the sign that the
    // initial load is done.
    private var deviceAllMsgData: ArrayList<OrderAssetMultiSelectData>? = null
    // This and the next two flags are read from the intent once, on first access, and default to
    // false when the extra is absent.
    private val toEdit: Boolean? by lazy { intent?.getBooleanExtra(ToEdit, false) }
    private val isUpLoadMsg: Boolean? by lazy { intent?.getBooleanExtra(IsUpLoadMsg, false) }
    private val thisPersonIsAudited : Boolean? by lazy { intent?.getBooleanExtra(ThisPersonIsAudited, false)}

    //订单状态
    //已撤销 cancel  已拒绝reject 待提交create  审核中 auditing  已审核audited
    private var state: String? = "create"
    //商品接收状态
    //已接收all  部分接收part  未接收no
    private var receiveStatus: String? = "no"
    //商品发货状态
    //已发货all  部分发货part  未发货no
    private var deliverStatus: String? = "no"
    //签收状态
    private var signStatus: String? = "no"

    //(客户端)账户角色 0客户 1代理商
    private val role: Int = if (SPKey.accountLevel == "dealer") 1 else 0

    // Must run before any request is issued: it sets key, which the observers and the product
    // callback read. Each request has three streams: Doing drives the loading indicator, Msg is
    // toasted, and LiveData carries the result.
    fun parseIntent() {
        key = intent.getParcelableExtra(KEY)

        model.detailDoing.observe(this, Observer {
            loading(it, "OrderApprovalDetailActivity")
        })
        model.detailMsg.observe(this, Observer {
            toast(this, it)
        })
        model.detailLiveData.observe(this, Observer {
            // A detail result is dropped when the intent carried no OrderData, so the scroll view
            // stays hidden.
            key?.let { order -> refresh(it, order) }

        })
        model.submitDoing.observe(this, Observer {
            loading(it, "OrderApprovalDetailActivity")
        })
        model.submitMsg.observe(this, Observer {
            toast(this, it)
        })
        model.submitLiveData.observe(this, Observer {
            // A successful submit closes the screen. Cancel, reject and pass below do the same.
            finish()
        })
        model.cannelDoing.observe(this, Observer {
            loading(it, "OrderApprovalDetailActivity")
        })
        model.cannelMsg.observe(this, Observer {
            toast(this, it)
        })
        model.cannelLiveData.observe(this, Observer {
            finish()
        })
        model.rejectDoing.observe(this, Observer {
            loading(it, "OrderApprovalDetailActivity")
        })
        model.rejectMsg.observe(this, Observer {
            toast(this, it)
        })
        model.rejectLiveData.observe(this, Observer {
            // The reject dialog is dismissed before finishing so it is not left attached to a
            // finishing activity.
            dialog.dismiss()
            finish()
        })
        model.passDoing.observe(this, Observer {
            loading(it, "OrderApprovalDetailActivity")
        })
        model.passMsg.observe(this, Observer {
            toast(this, it)
        })
        model.passLiveData.observe(this, Observer {
            finish()
        })
    }
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // On the first resume deviceAllMsgData is still null, so the initial detail load comes
        // from the product observer in onCreate instead. On later resumes, for example after
        // returning from editing, the detail is fetched again.
        if (deviceAllMsgData != null  && key != null) {
            receiveStatus = key?.receiveStatus
            deliverStatus = key?.deliverStatus
            signStatus = key?.signStatus
            // Throws if the order has no id.
            model.setParam(key!!.id!!)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a19_activity_order_detail)
        // Kept hidden until refresh receives the first detail, so empty fields are not shown while
        // loading.
        scrollView.visibility = View.GONE

        productTra.setOnClickListener(this)
        editTv.setOnClickListener(this)
        submitTv.setOnClickListener(this)//提交审核
        rejectTv.setOnClickListener(this)
        passTv.setOnClickListener(this)
        revokeTv.setOnClickListener(this)
        signTv.setOnClickListener(this)
        submit2Tv.setOnClickListener(this)//撤销后再次提交审核

        // Placed before setLoadParam so the observers are attached and key is set when results
        // come back.
        parseIntent()

        // Starts the product load. Its result arrives in productMsgLiveData below, which then
        // requests the order detail.
        model.setLoadParam(0)

        model.productMsgLiveData.observe(this, Observer {
            // Copied into a new list. After this, deviceAllMsgData is non-null, which enables
            // reloads in onResume.
            deviceAllMsgData = ArrayList(it)
            if(key != null){
                receiveStatus = key?.receiveStatus
                deliverStatus = key?.deliverStatus
                signStatus = key?.signStatus
                model.setParam(key!!.id!!)
            }

        })
    }

    // Dealers (role 1) get a layout per state; an unrecognised state keeps whatever
    // showDataWithView and the layout set. Customers (role 0) go to showClientAuditing for every
    // state, and that method branches on state itself.
    private fun refresh(it: OrderDetailViewBean, key: OrderData) {
        scrollView.visibility = View.VISIBLE
        loadInfo = it
        //状态
        state = it.orderStatus
        showDataWithView(it, key)
        when (role) {
            1 -> {//代理商
                when (state) {
                    "cancel" -> {//已撤销
                        showAgentCancel()
                    }
                    "create" -> {//待提交
                        showAgentCreate()
                    }
                    "reject" -> {//已拒绝
                        showAgentReject()
                    }
                    "audited" -> {//已审核

                        showAgentAudited()
                    }
                    "auditing" -> {//审核中
                        showAgentAuditing()
                    }
                }
            }
            0 -> {//客户
                showClientAuditing()
            }
        }
    }

    // 我审核的-审核中
    fun showClientAuditing() {
        dialog.listener = (object : DialogRejectReason.RejectReasonSubmitListener {
            override fun submit(reason: String) {

                // Sends the typed reason with the loaded order's id. The reject result observer
                // then dismisses the dialog and closes the screen.
                model.setRejectParam(OrderDetailViewModel.RejectParam(loadInfo!!.id!!, reason))
            }
        })
        readyKvv.visibility = View.GONE
        productTra.visibility = View.GONE
        agentPart.visibility = View.GONE
        payAccountMsgPart.visibility = View.GONE
        rejectPassActonLl.visibility = View.VISIBLE
        // The approve and reject row is hidden when the caller flagged that this person has
        // already reviewed the order.
        if(thisPersonIsAudited == true){
            rejectPassActonLl.visibility = View.GONE
        }
        when (state) {
            "cancel" -> {//已撤销
                readyKvv.visibility = View.VISIBLE
                readyKvv.name = "撤销时间"
                // Overrides the aplTime value that showDataWithView placed in readyKvv.
                readyKvv.value = key!!.cancelTime
                stateKvv.mValueTv.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
            "reject" -> {//已拒绝
                stateKvv.mValueTv.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
            "audited" -> {//已审核
                // Keeps the label and aplTime value that showDataWithView already put in readyKvv.
                readyKvv.visibility = View.VISIBLE
            }
            "auditing" -> {//审核中
            }
        }

    }

    // 我审核的-已审核
    fun showClientAudited() {

        // Hides the product, agent and payment sections; only the reject state changes the state
        // colour.
        productTra.visibility = View.GONE
        agentPart.visibility = View.GONE
        payAccountMsgPart.visibility = View.GONE

        when (state) {
            "reject" -> {//已拒绝
                stateKvv.mValueTv.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        }

    }

    // 代理商 - 待提交（待审核）
    fun showAgentCreate() {
        // A pending order shows the edit and submit row plus submit2Tv, and hides the time, ready
        // and approval-progress rows.
        editSubmitActonLl.visibility = View.VISIBLE
        timeKvv.visibility = View.GONE
        readyKvv.visibility = View.GONE
        agentPart.visibility = View.GONE
        payAccountMsgPart.visibility = View.GONE
        submit2Tv.visibility = View.VISIBLE
        approvalProcessPart.visibility = View.GONE
    }

    //代理商 - 审核中
    fun showAgentAuditing() {
        // While under review, revoking is the only action made visible, and the approval progress
        // is shown.
        editSubmitActonLl.visibility = View.GONE
        readyKvv.visibility = View.GONE
        productTra.visibility = View.GONE
        agentPart.visibility = View.GONE
        payAccountMsgPart.visibility = View.GONE
        revokeTv.visibility = View.VISIBLE
        approvalProcessPart.visibility = View.VISIBLE
    }

    // 代理商 - 已审核
    fun showAgentAudited() {
        // receiveStatus and deliverStatus come from key, not from the detail response. Revoke is
        // made visible when nothing has been received, or when goods were received but nothing was
        // delivered. After any delivery ("all" or "part"), revoke is not switched on here.
        // Unlisted status values leave visibility unchanged.
        when (receiveStatus) {
            "no" -> {//未接收
                revokeTv.visibility = View.VISIBLE
                readyKvv.visibility = View.VISIBLE
                readyKvv.name = "审核时间"
                productTra.visibility = View.GONE
                agentPart.visibility = View.VISIBLE
                payAccountMsgPart.visibility = View.VISIBLE
                approvalProcessPart.visibility = View.GONE
                revokeTv.visibility = View.VISIBLE
            }
            "all", "part" -> {//全部接收/部分
                when (deliverStatus) {
                    "no" -> {//未发货
                        readyKvv.visibility = View.VISIBLE
                        readyKvv.name = "审核时间"
                        productTra.visibility = View.GONE
                        agentPart.visibility = View.VISIBLE
                        payAccountMsgPart.visibility = View.VISIBLE
                        approvalProcessPart.visibility = View.GONE
                        revokeTv.visibility = View.VISIBLE
                    }
                    "all", "part" -> {//全部发货/部分
                        readyKvv.visibility = View.VISIBLE
                        readyKvv.name = "审核时间"
                        productTra.visibility = View.GONE
                        agentPart.visibility = View.VISIBLE
                        payAccountMsgPart.visibility = View.VISIBLE
                        approvalProcessPart.visibility = View.GONE
                    }
                }

            }
        }


    }

    // 代理商 - 已拒绝
    fun showAgentReject() {
        readyKvv.visibility = View.GONE
        submit2Tv.visibility = View.VISIBLE
        // Sets the listener again. It is the same activity listener already registered in
        // onCreate.
        submit2Tv.setOnClickListener(this)
        agentPart.visibility = View.GONE
        payAccountMsgPart.visibility = View.GONE
        stateKvv.mValueTv.setTextColor(ContextCompat.getColor(this, R.color.red))
    }

    // 代理商 - 已撤销
    fun showAgentCancel() {
        readyKvv.visibility = View.VISIBLE
        readyKvv.name = "撤销时间"
        // Shows the cancel time from the intent's order instead of the approval time.
        readyKvv.value = key!!.cancelTime
        productTra.visibility = View.GONE
        agentPart.visibility = View.GONE
        payAccountMsgPart.visibility = View.GONE
        stateKvv.mValueTv.setTextColor(ContextCompat.getColor(this, R.color.red))

    }

    // Every list container is cleared before rows are added, so repeated refreshes from onResume
    // do not duplicate entries.
    fun showDataWithView(it: OrderDetailViewBean, key: OrderData) {
        orderNoKvv.value = it.orderNum
        // A non-numeric or missing orderTime gives null, which leaves the value empty.
        timeKvv.value = it.orderTime?.toLongOrNull()?.toTimeStr()
        stateKvv.value = it.orderStatusName
        readyKvv.name = "审核时间"
        // Default approval-time row; the cancel branches later replace it with cancelTime.
        readyKvv.value = key.aplTime


        agentReceiverKvv.value = it.receiver + " " + it.receiverPhone
        agentReceiverAddressKvv.value = it.receiveAddress

        agentNameKvv.value = it.dealerName

        depNameKvv.value = it.departmentName
        agentPersonKvv.value = it.dealerContactPerson + " " + it.dealerPhone

        payerKvv.value = it.remitPerson + " " + it.remitPhone
        ///////////审核流程
        approvalProcessLl.removeAllViews()
        // Counts entries so the item being added can be flagged as last. With 3 progress entries,
        // ++level gives 1, 2, 3, and only the third equals the size, so it alone gets true.
        var level = 0
        // Each entry's label uses the level run through toChiness, except level 0, which gets the
        // dealer label.
        it.approvalProgresss?.forEach { dataBean ->
            approvalProcessLl.addView(
                ApprovalProgressItem(this)
                    .setContent(
                        ++level == (it.approvalProgresss?.size ?: 0),
                        (if (dataBean.level != 0) dataBean.level.toChiness() + "级审核人：" else "经销商：") + dataBean.realName,
                        dataBean.status,
                        dataBean.approvalOpinion,
                        dataBean.createTime
                    )
            )
        }
        /////////商品信息
        productsLl.removeAllViews()
        // Reset before brand lines are appended, so each refresh starts from empty text.
        productsTv.text = ""
        it.modelList?.forEach { dataBean ->
            productsLl.addView(
                ProductItem(this)
                    .setContent(
                        dataBean.brandName,
                        dataBean.assetName,
                        dataBean.model,
                        dataBean.number.toString(),
                        dataBean.unitPriceStr,
                        0,
                        if (role == 1) dataBean.showStatusName else ""
                    )
            )
        }
        it.brandTotals?.forEach { dataBean ->
            var brandLine = """${dataBean.brandName}：共${dataBean.number}台，含税总金额：¥${dataBean.totalAmountStr}""".trimIndent()
            // A newline is placed only between lines. For brands A then B, the first pass sees
            // empty text and adds A's line alone, and the second adds "\n" plus B's line.
            productsTv.text = productsTv.text.toString() + (if(productsTv.text.toString() == "") "" else "\n")  + brandLine
        }
        productsCountTv.text = "含税总金额：¥${it.modelTotalPriceStr}"
        if (toEdit == true) {//编辑
        }
        //////////上传交款凭证信息
        payVoucherLl.removeAllViews()
        // A null or empty remitInfos hides the payer row. Otherwise, one picture row is added per
        // remittance, titled with pay_msg_for_agent formatted with the brand name.
        it.remitInfos?.let { remitInfos ->
            if (remitInfos.isNotEmpty()) {
                payerKvv.visibility = View.VISIBLE
                remitInfos.forEach { dataBean ->
                    payVoucherLl.addView(
                        KeyPicView(this)
                            .setContent(
                                String.format(
                                    getString(R.string.pay_msg_for_agent),
                                    dataBean.brandName
                                ),
                                dataBean.images,
                                114
                            )
                    )
                }
            } else {
                payerKvv.visibility = View.GONE
            }
        }?:kotlin.run {
            payerKvv.visibility = View.GONE
        }
        agentTraView.mActionTv.setBackgroundResource(R.drawable.shape_btn_padding_red)
        agentTraView.mActionTv.setTextColor(ContextCompat.getColor(this, R.color.white))
        // The action opens the upload flow for this order's brandTotals.
        agentTraView.setActionClickListener(View.OnClickListener { _ ->
            showUpLoadActivity(it.brandTotals)
        })
        // When opened with isUpLoadMsg, the screen goes straight to the upload screen and closes
        // itself as soon as the first detail is displayed.
        if (isUpLoadMsg == true) {
            showUpLoadActivity(it.brandTotals)
            finish()
        }

        //////////////付款账户
        payAccountMsgLl.removeAllViews()
        it.brandDtos?.let { brands ->
            for (i in 0 until brands.size) {
                // Every account but the last uses the three-argument setContent. With 3 brands,
                // indices 0 and 1 take that path, and index 2 goes to the else branch with the
                // extra 0 argument.
                if (i != brands.size - 1) { // 不是最后一行
                    payAccountMsgLl.addView(
                        PayAccountItem(this)
                            .setContent(
                                brands[i].supplierName,
                                brands[i].bankName,
                                brands[i].bankAccount
                            )
                    )
                } else { // 是最后一行
                    payAccountMsgLl.addView(
                        PayAccountItem(this)
                            .setContent(
                                brands[i].supplierName,
                                brands[i].bankName,
                                brands[i].bankAccount,
                                0
                            )
                    )
                }
            }
        }
    }

    // Extra keys shared between show and the lazy readers above; both must use the same strings.
    companion object {
        const val KEY = "OrderData"
        const val ToEdit = "toEdit"
        const val IsUpLoadMsg = "isUpLoadMsg"
        const val ThisPersonIsAudited = "thisPersonIsAudited"
        const val REQ = 0x110 // 272

        /**
         * Writes all three flags explicitly, so each lazy field reads the value passed here.
         */
        fun show(
            activity: Activity,
            data: OrderData,
            toEdit: Boolean = false,
            isUpLoadMsg: Boolean = false,
            thisPersonIsAudited : Boolean = false
        ) {
            val intent = Intent(activity, OrderApprovalDetailActivity::class.java)
            intent.putExtra(KEY, data)
            intent.putExtra(ToEdit, toEdit)
            intent.putExtra(IsUpLoadMsg, isUpLoadMsg)
            intent.putExtra(ThisPersonIsAudited, thisPersonIsAudited)
            activity.startActivity(intent)
        }
    }

    // Throws if brandList is null. Builds one remittance entry per brand with a zero and empty
    // text plus that brand's id and name, creates an UploadPayMsgInfo from the order id and that
    // list, then opens NewUploadPayMsgActivity with only the order id.
    fun  showUpLoadActivity(brandList: List<OrderDetail.OrderDetailModelTotal.OrderDetailModelTotalBrandTotals>?){
        val list = mutableListOf<OrderDetail.OrderDetailRemitInfos>()
        for (i in 0 until brandList!!.size) {
            list.add(OrderDetail.OrderDetailRemitInfos(0, "",brandList[i].brandId,brandList[i].brandName))
        }
        UploadPayMsgInfo(loadInfo!!.id!!, list, "", "")
        NewUploadPayMsgActivity.show(
            this, loadInfo!!.id!!
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 1 reloads the detail for the same order.
        if (resultCode == RESULT_OK && requestCode == 1) {
            model.setParam(key?.id!!)
        }
    }

    // The product row and the edit button open the same editing screen, and both submit buttons
    // send the same request. Revoke asks for confirmation first and cancels only when the dialog
    // reports 1. Sign-off details open the receive list by order number, with key.tag defaulting
    // to "0".
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.productTra, R.id.editTv -> {
                EditProductListActivityNew.show(this, key?.id)
            }
            R.id.submitTv, R.id.submit2Tv -> {

                key?.id?.let { model.setSubmitParam(it) }
            }
            R.id.revokeTv -> {
                CustomAlertDialog.show(this) {
                    if (it == 1) {
                        key?.id?.let { id -> model.setCannelParam(id) }
                    }
                }
            }
            R.id.rejectTv -> {//审核拒绝
                dialog.show()
            }
            R.id.passTv -> {//审核通过
                key?.id?.let { model.setPassParam(it) }
            }
            R.id.signTv -> {//签收明细
                loadInfo?.orderNum?.let { startActivity(ReciveListActivity.parseIntent(this, it, key?.tag ?: "0")) }
            }
        }
    }
}
