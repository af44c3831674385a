/*
 * Shows the user's scrap orders in three pager tabs (waiting, passed and sent back), each page a
 * MyScrapOrderFragment with its own view model. The title bar's right action opens
 * AddScrapOrderActivity, and back finishes. Each page model's msg feed goes through setNumber,
 * which retitles one tab from the total in the message and then asks the count model for fresh
 * totals. The count model's data then retitles all three tabs, so tab indices 0, 1 and 2 must
 * match the order in which the pages are added.
 */
package com.pelralia.aucmanew.agent.scrap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.DeviceScrapPage
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.order.toTagNumber
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.widget.TitleLayoutView
import kotlinx.android.synthetic.main.activity_my_scrap_order.*

/**
 * 我的报废单
 */
class MyScrapOrderActivity : BaseActivity() {

    // Source of all three tab totals, scoped to this activity and created on first use; only
    // setNumber refreshes it.
    private val count by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(MyScrapOrderCountViewModel::class.java)
    }

    // Each page model is handed to its fragment in onCreate, so the activity observes the same
    // instance that fragment was built with.
    private val waitModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(MyScrapWaitViewModel::class.java)
    }

    private val passModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(MyScrapPassViewModel::class.java)
    }

    private val backModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(MyScrapBackViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are built anew below, with their types and models; restoring the saved copies
        // would need constructors that the page fragments don't have.
        super.onCreate(null)
        setContentView(R.layout.activity_my_scrap_order)
        title_bar.title = getString(R.string.my_scrap)
        title_bar.rightStr = getString(R.string.add_new_scrap)
        title_bar.mRightTv.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
        title_bar.setActionClick(object : TitleLayoutView.ActionListener {
            override fun rightClick() {
                startActivity(Intent(this@MyScrapOrderActivity, AddScrapOrderActivity::class.java))
            }
            override fun backClick() {
                finish()
            }
        })
        val fragments = ArrayList<MyScrapOrderFragment>()
        val wait = MyScrapOrderFragment(MyScrapOrderFragment.Type.WAIT, waitModel)
        fragments.add(wait)
        // Each addFragment call is made on the value the previous call returned, which keeps the
        // page order WAIT, PASS, BACK to match tab indices 0, 1 and 2.
        val withWait = view_pager.addFragment(wait)
        val pass = MyScrapOrderFragment(MyScrapOrderFragment.Type.PASS, passModel)
        fragments.add(pass)
        val withPass = withWait.addFragment(pass)
        val back = MyScrapOrderFragment(MyScrapOrderFragment.Type.BACK, backModel)
        fragments.add(back)
        withPass.addFragment(back)
        view_pager.setFragmentManagerUp(supportFragmentManager)
        tabs.setupWithViewPager(view_pager)
        // Titles start without counts; the observers below append totals to them.
        tabs.addTab(getString(R.string.wait))
            .addTab(getString(R.string.al_done))
            .addTab(getString(R.string.al_back))

        waitModel.msg.observe(this, Observer { setNumber(it) })
        passModel.msg.observe(this, Observer { setNumber(it) })
        backModel.msg.observe(this, Observer { setNumber(it) })
        waitModel.pagedList.observe(this,Observer{
        })
        passModel.pagedList.observe(this,Observer{
        })
        backModel.pagedList.observe(this,Observer{
        })
        // Pages start their first load only after the msg observers are in place.
        fragments.forEach { it.request() }
        // Replaces all three titles at once: pendingVerify goes to tab 0, passed to tab 1 and
        // rejected to tab 2.
        count.data.observe(this@MyScrapOrderActivity,Observer{
            tabs.changeTabText("${getString(R.string.wait)} ${it.pendingVerify.toTagNumber()}", 0)
            tabs.changeTabText("${getString(R.string.al_done)} ${it.passed.toTagNumber()}", 1)
            tabs.changeTabText("${getString(R.string.al_back)} ${it.rejected.toTagNumber()}", 2)
        })
    }

    private fun setNumber(string: String){
        // "*-" is followed by a JSON DeviceScrapPage.Message holding the tab type and its total
        if(string.startsWith("*-")){
            //有更新
            val json = string.substring(2).fromJson(DeviceScrapPage.Message::class.java)
            // For example, a message with type PASS and total 5 retitles only tab 1, as the
            // al_done text followed by 5.toTagNumber().
            if(json.type == MyScrapOrderFragment.Type.WAIT){
                tabs.changeTabText("${getString(R.string.wait)} ${json.total.toTagNumber()}", 0)
            }
            if(json.type == MyScrapOrderFragment.Type.PASS){
                tabs.changeTabText("${getString(R.string.al_done)} ${json.total.toTagNumber()}", 1)
            }
            if(json.type == MyScrapOrderFragment.Type.BACK){
                tabs.changeTabText("${getString(R.string.al_back)} ${json.total.toTagNumber()}", 2)
            }
            // Refetches all totals so the other two tabs catch up as well; strings without the
            // prefix change nothing.
            count.getCount()
        }
    }

    companion object {

        /**
         * Builds the launch intent; no extras are needed.
         */
        fun parseIntent(context: Context): Intent {
            return Intent(context, MyScrapOrderActivity::class.java)
        }
    }

}
