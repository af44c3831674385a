/*
 * Shows one after-sale order's details on the customer side. show() packs the id, list type and
 * flag into the intent. onCreate subscribes to the view model's message, loading and detail
 * streams, then hands the id to setParam. Each detail delivered goes to loadData, which fills the
 * rows and hides those not yet reached by the order's status.
 */
package com.pelralia.aucmanew.client.my.sale_after

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.aftersale.MyAfterSaleOrderFragment
import com.pelralia.aucmanew.agent.aftersale.evaluate.AfterSaleEvaluateActivity
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.sale_after.rep.AfterSaleDetailViewBean
import com.pelralia.aucmanew.client.my.sale_after.rep.SaleAfterViewModel
import com.pelralia.aucmanew.util.toast

import kotlinx.android.synthetic.main.activity_sale_after.*

/**
 * 用户端售后-售后详情页
 */
class SaleAfterActivity : BaseActivity() {

    // Lazy, so the view model is first obtained inside onCreate, once the activity is attached.
    // NewInstanceFactory builds it through its no-argument constructor.
    val model by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SaleAfterViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sale_after)
        //观察
        model.detailMsg.observe(this, { toast(this, it) })
        // The activity name is passed along with each loading flag as a tag for the shared loading
        // handler.
        model.detailDoing.observe(this, {loading(it, "SaleAfterActivity")})
        model.detailLiveData.observe(this,{
            loadData(it)
        })
        //初始化
        model.setParam(intent.getStringExtra("id"))
        // Requires the "type" extra. show() always puts one, but a launch without it makes this
        // cast throw.
        val type = intent.getSerializableExtra("type") as MyAfterSaleOrderFragment.Type
        if(type == MyAfterSaleOrderFragment.Type.TO_JUDGE){// 待评价时显示评价入口
            signTv.visibility = View.VISIBLE
        }
        // When flag is true, the evaluation screen is opened at once on top of this one, before
        // any detail has arrived.
        if(intent.getBooleanExtra("flag",false)){//直接进入售后评价
            AfterSaleEvaluateActivity.show(this,intent.getStringExtra("id"))
        }
    }

    fun loadData(it: AfterSaleDetailViewBean){
        assetKvv.value = it.assetNo
        thingModelKvv.value = it.model
        brandKvv.value = it.brand
        faultKvv.value = it.fault
        approvalPersonKvv.value = it.approvalPerson
        storeNameKvv.value = it.shopName
        storeAddrKvv.value = it.shopAddress
        repairKvv.value = it.repairPerson
        afterPersonKvv.value = it.saleAfterPerson
        repairResultKvv.value = it.repairResult
        submitKvv.value = it.submitTime
        sendKvv.value = it.sendTime
        repairDoneTimeKvv.value = it.repairDoneTime
        evaluateTimeKvv.value = it.evaluateTime
        evaluateLevelKvv.value = it.evaluateLevel
        evaluateContentKvv.value = it.evaluateContent


        // Example: status 1 hides the repair block and every later time and evaluation row. Status
        // 2 keeps the repair block but hides the result and later rows. Status 3 hides only the
        // evaluation rows and offers the evaluate entry. Any other status leaves every row
        // visible.
        when (it.status) {
            1 -> {
                repairLl.visibility = View.GONE
                sendKvv.visibility = View.GONE
                repairDoneTimeKvv.visibility = View.GONE
                evaluateTimeKvv.visibility = View.GONE
                evaluateLevelKvv.visibility = View.GONE
                evaluateContentKvv.visibility = View.GONE
            }
            2 -> {
                repairResultKvv.visibility = View.GONE
                repairDoneTimeKvv.visibility = View.GONE
                evaluateTimeKvv.visibility = View.GONE
                evaluateLevelKvv.visibility = View.GONE
                evaluateContentKvv.visibility = View.GONE
            }
            3 -> {
                evaluateTimeKvv.visibility = View.GONE
                evaluateLevelKvv.visibility = View.GONE
                evaluateContentKvv.visibility = View.GONE
                signTv.visibility = View.VISIBLE

                // Tapping the entry opens the evaluation screen with the same id this page was
                // launched with.
                signTv.setOnClickListener {
                    AfterSaleEvaluateActivity.show(this,intent.getStringExtra("id"))
                }
            }
        }
    }

    companion object{
        /**
         * If context is null, nothing is started. The id is read back for both the detail request and
         * the evaluation screen.
         */
        fun show(context: Context?,id:String,type: MyAfterSaleOrderFragment.Type,flag:Boolean = false){
            context?.startActivity(Intent(context,SaleAfterActivity::class.java).apply {
                putExtra("id",id)
                // The enum is stored as a Serializable, matching the getSerializableExtra read in
                // onCreate.
                putExtra("type",type)
                putExtra("flag",flag)
            })
        }
    }
}
