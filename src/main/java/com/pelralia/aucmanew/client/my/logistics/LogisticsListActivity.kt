/*
 * Shows the logistics list for one order, whose id arrives as the "orderId" extra built by
 * parseIntent. onCreate first hands that id to LogisticsViewModel. It then observes the model's
 * paged data and submits each new PagedList to the adapter attached to the RecyclerView.
 */
package com.pelralia.aucmanew.client.my.logistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.Logistics
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.base.page.BasePageAdapter

class LogisticsListActivity : BaseActivity() {

    companion object {
        /**
         * Callers should build the launch Intent here so that the "orderId" extra key matches the
         * one onCreate reads.
         */
        fun parseIntent(context: Context, orderId: String): Intent {
            val intent = Intent(context,LogisticsListActivity::class.java)
            intent.putExtra("orderId",orderId)
            return intent
        }
    }

    /**
     * The model is created lazily on first use in onCreate. NewInstanceFactory builds it with its
     * no-argument constructor, and the provider keeps the same instance across configuration
     * changes.
     */
    private val model by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory())[LogisticsViewModel::class.java]
    }

    private val adapter = LogisticsAdapter()

    private var orderId:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_list)
        orderId = intent.getStringExtra("orderId")
        // The !! throws if the activity was started without the extra.
        model.setOrderId(orderId!!)
        model.data.observe(this, Observer<PagedList<Logistics>> {
            adapter.submitList(it)
        })
        findViewById<RecyclerView>(R.id.logistic_list).adapter = adapter
        adapter.setOnClickListener(object : BasePageAdapter.OnClickListener<Logistics> {
            override fun onClick(data: Logistics, position: Int) {
            }
        })
    }

}
