/*
 * Shows the receive list for one order: it reads the order number and total count from the intent,
 * asks ReciveViewModel for that order's entries and feeds them to ReciviceAdapter. The adapter's
 * button callbacks start receive or reject requests behind a loading indicator. When either result
 * is true, setOrderId is called again to reload the list. Messages beginning with '*' update the
 * shipped-count line.
 */
package com.pelralia.aucmanew.client.my.recive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.RecivePage
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.logistics.ReciveViewModel
import com.pelralia.aucmanew.client.my.logistics.ReciviceAdapter
import com.pelralia.aucmanew.dialog.CustomAlertDialog

class ReciveListActivity : BaseActivity() {
    companion object {
        /**
         * Builds the launch intent; onCreate reads both extras back under these same keys.
         */
        fun parseIntent(context: Context,orderNum:String,num:String): Intent {
            val intent = Intent(context,ReciveListActivity::class.java)
            intent.putExtra("orderNum", orderNum)
            intent.putExtra("num", num)
            return intent
        }
    }

    private val model: ReciveViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(ReciveViewModel::class.java)
    }
    private val adapter = ReciviceAdapter()
    private var orderNum: String? = null
    var deliveredNum=0//发货数量
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recive_list)

        orderNum = intent.getStringExtra("orderNum")
        val totalNum = intent.getStringExtra("num").toString()//总的产品数量
        loading(true)
        // orderNum!! throws when the intent lacks "orderNum"; parseIntent always puts it.
        model.setOrderId(orderNum!!)
        model.data.observe(this, Observer { adapter.submitList(it) })
        findViewById<TextView>(R.id.order_id).text = "订单编号：$orderNum"
        //获取已发货数量  以特殊符号标识
        model.msg.observe(this, Observer {
            // A message starting with '*' carries the shipped count, e.g. "*3" gives deliveredNum = 3;
            // other text is ignored here, and a non-numeric tail makes toInt() throw.
            if (it.startsWith('*')){
                deliveredNum = it.substring(1).toInt()
                findViewById<TextView>(R.id.order_num).text="共${totalNum}台物品，目前已发货${deliveredNum}台"
            }
        })

        val recive_list = findViewById<RecyclerView>(R.id.recive_list)
        recive_list.adapter = adapter
        adapter.listener = object : ReciviceAdapter.OnBtnClick {
            override fun onReceive(data: RecivePage.Recive) {
                loading(true)
                model.recive(data.id)
            }

            override fun onDeny(data: RecivePage.Recive) {

                // A reject needs confirmation: only dialog choice index 1 sends the deny request.
                CustomAlertDialog.show(this@ReciveListActivity) { index ->
                    if (index == 1) {
                        loading(true)
                        model.deny(data.id)
                    }
                }

            }

            // onPosition only clears the loading indicator shown by onCreate or the button
            // callbacks.
            override fun onPosition(position: Int) {
                loading(false)
            }
        }
        // A successful receive or reject reloads the list by setting the same order id again; a
        // false result leaves the list unchanged.
        model.getReceiveResult().observe(this, Observer { if (it) model.setOrderId(orderNum!!) })
        model.getDenyResult().observe(this, Observer { if (it) model.setOrderId(orderNum!!) })
    }
}
