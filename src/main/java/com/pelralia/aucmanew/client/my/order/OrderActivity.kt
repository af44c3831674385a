/*
 * Shows one kind of order list as two pages, waiting and done, in a pager with matching tabs; the
 * kind comes from the intent that parseIntent builds. Both page fragments get activity-scoped view
 * models, and each model's msg stream feeds setNumber. That method reads totals from "*-"
 * messages, relabels one tab and then asks a count model for fresh numbers. The count model's
 * observer then rewrites both tab labels.
 */
package com.pelralia.aucmanew.client.my.order

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.scrap.MyScrapOrderCountViewModel
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.widget.TitleLayoutView

import kotlinx.android.synthetic.main.activity_order.*

/**
 * 订单审核界面
 */
class OrderActivity : BaseActivity() {

    // The whole enum is sent as a Serializable intent extra and read back with a cast, so v plays
    // no part in that.
    enum class OrderType(val v : Int) {
        //订单
        ORDER(0),
        //报废单审核
        SCRAP(1),
        //代理商转单
        AGENT(2)
    }

    //订单审核计数
    private val auditCount: OrderCustomerAuditStatusCountModel by lazy {
        // Scoped to this activity, so one instance per activity that lives through configuration
        // changes; NewInstanceFactory needs a no-argument constructor.
        ViewModelProvider(this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderCustomerAuditStatusCountModel::class.java)
    }

    //报废单审核计数
    private val scrapCount : MyScrapOrderCountViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyScrapOrderCountViewModel::class.java)
    }

    //等待
    private val waitModel : OrderWaitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderWaitViewModel::class.java)
    }
    //已处理
    private val doneModel : OrderDoneViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDoneViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are built anew below, with their types and models; restoring the saved copies
        // would need constructors that the page fragments don't have.
        super.onCreate(null)

        //这里的OrderType要记得传递
        val orderType = intent.getSerializableExtra(ORDER_TYPE) as OrderType
        setContentView(R.layout.activity_order)
        // Every type other than ORDER, AGENT included, gets the scrap title.
        title_bar.title = if (orderType == OrderType.ORDER) { getString(R.string.order_audit)} else { getString(R.string.order_scrap) }
        title_bar.setActionClick(object : TitleLayoutView.ActionListener {
            override fun backClick() {
                this@OrderActivity.finish()
            }
            override fun rightClick() {}
        })

        //初始化
        val fragments = ArrayList<OrderListFragment>()
        //初始化界面
        view_pager.addFragment(OrderListFragment(waitModel, orderType,OrderData.Type.WAIT).apply {
            // Fragments are collected here so requestData runs only after the pager, tabs and
            // observers are wired.
            fragments.add(this)
        })
            .addFragment(OrderListFragment(doneModel, orderType,OrderData.Type.DONE).apply {
                fragments.add(this)
            })
        //绑定的FragmentActivity  实际上界面视图绑定在了ViewPager上
        view_pager.setFragmentManagerUp(supportFragmentManager)
        tabs.setupWithViewPager(view_pager)
        //添加对应的TabLayout
        tabs.addTab(getString(R.string.wait))
            .addTab(getString(R.string.aduited))

        /**
         * 列表数据变化时刷新对应的数量
         */
        waitModel.msg.observe(this, Observer<String> {
            // Both pages report through the same handler; only messages with the "*-" prefix
            // change anything.
            setNumber(it, orderType)
        })
        doneModel.msg.observe(this, Observer<String> {
            setNumber(it, orderType)
        })

        //初始化数据
        fragments.forEach {
            // Runs after the msg observers are registered, so the first results already reach
            // setNumber.
            it.requestData()
        }

        // Only ORDER reads the audit counts; SCRAP and AGENT both use the scrap counts.
        if (orderType==(OrderType.ORDER)){
            auditCount.data.observe(this){
                // Index 0 is the waiting tab and 1 the audited tab, matching the order the pages
                // were added.
                tabs.changeTabText("${getString(R.string.wait)} ${it.auditCount.toTagNumber()}",0)
                tabs.changeTabText("${getString(R.string.aduited)} ${it.auditedCount.toTagNumber()}",1)
            }
        }else{
            scrapCount.data.observe(this){
                tabs.changeTabText("${getString(R.string.wait)} ${it.pendingVerify.toTagNumber()}",0)//待审核个数
                tabs.changeTabText("${getString(R.string.aduited)} ${it.audited.toTagNumber()}",1)//已审核个数
            }

        }
    }

    // For "*-" plus a JSON Message with type WAIT and total 5, the two prefix characters are cut
    // off, the JSON is parsed and tab 0 becomes the wait text followed by 5 formatted by
    // toTagNumber. A refresh of the count is then requested, and its observer rewrites both
    // labels.
    private fun setNumber(it: String, orderType: OrderType) {
        if (it.startsWith("*-")) {
            val msg = it.substring(2)
            val data = msg.fromJson(OrderData.Message::class.java)
            if (data.type == OrderData.Type.WAIT) {
                tabs.changeTabText("${getString(R.string.wait)} ${data.total.toTagNumber()}", 0)
            }
            if (data.type == OrderData.Type.DONE) {
                tabs.changeTabText("${getString(R.string.aduited)} ${data.total.toTagNumber()}", 1)
            }
            //刷新数量
            if (orderType == OrderType.ORDER){
              // The apply block only calls getCount on the audit model.
              apply {
                  auditCount.getCount()
              }
            }else {
                scrapCount.getCount()
            }
        }
    }

    companion object {
        private const val ORDER_TYPE = "orderType"
        /**
         * Start the screen through this method so ORDER_TYPE is set; onCreate casts the extra
         * without a null check and fails if it is missing.
         */
        fun parseIntent(context: Context, orderType : OrderType): Intent {
            return Intent(context, OrderActivity::class.java)
                .apply {
                    putExtra(ORDER_TYPE, orderType)
                }
        }
    }
}
