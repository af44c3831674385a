/*
 * Shows after-sale orders in four tabs, each page a MyAfterSaleOrderFragment backed by its own
 * view model, and keeps a count in each tab title. onCreate sets up the title bar, adds the pages
 * in TO_SEND, TO_SERVE, TO_JUDGE, TO_FINISH order and links the tabs. It then observes every model
 * and asks each page to request its data. Counts reach the titles two ways: count.data rewrites
 * all four, while setNumber handles a "*-" message from one page model, rewrites that tab and asks
 * count to reload. The tab indexes 0 to 3 depend on the page order.
 */
package com.pelralia.aucmanew.agent.aftersale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.aftersale.evaluate.AddAfterSaleActivity
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.order.AfterSaleCountViewModel
import com.pelralia.aucmanew.client.my.order.toTagNumber
import com.pelralia.aucmanew.util.fromJson
import com.pelralia.aucmanew.widget.TitleLayoutView
import kotlinx.android.synthetic.main.activity_my_after_sale.*

class MyAfterSaleActivity : BaseActivity() {

    companion object {
        /**
         * Builds the intent that opens this screen; it carries no extras.
         */
        fun parseIntent(context: Context) = Intent(context, MyAfterSaleActivity::class.java)
    }
    // The shared count model: its data fills all four tab titles at once, and setNumber calls
    // getCount on it.
    private val count by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AfterSaleCountViewModel::class.java)
    }
    // These four each feed one tab, TO_SEND through TO_FINISH, in that order.
    private val toSendModel by lazy {
        // The model lives in this activity's ViewModelStore, so it outlives configuration changes
        // even though the pages are rebuilt.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyAfterSaleToSendViewModel::class.java)
    }
    private val toServeModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyAfterSaleToServeViewModel::class.java)
    }
    private val toJudgeModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyAfterSaleToJudgeViewModel::class.java)
    }
    private val toFinishModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyAfterSaleToFinishViewModel::class.java)
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are built anew below, with their types and models; restoring the saved copies
        // would need constructors that the page fragments don't have.
        super.onCreate(null)
        setContentView(R.layout.activity_my_after_sale)


        title_bar.let{
            it.title = getString(R.string.my_after_sale)
            it.rightStr = getString(R.string.add_new_after_sale)
            it.mRightTv.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
            it.setActionClick(object : TitleLayoutView.ActionListener{
                override fun rightClick() {
                    startActivity(Intent(this@MyAfterSaleActivity, AddAfterSaleActivity::class.java))
                }

                override fun backClick() {
                    finish()
                }
            })

        }

        // Holds the pages so that request can be called on each one after every observer is
        // attached.
        val list = mutableListOf<MyAfterSaleOrderFragment>()

        view_pager.addFragment(MyAfterSaleOrderFragment(MyAfterSaleOrderFragment.Type.TO_SEND,toSendModel).apply{
            list.add(this)
        })
            .addFragment(MyAfterSaleOrderFragment(MyAfterSaleOrderFragment.Type.TO_SERVE,toServeModel).apply{
                list.add(this)
            })
            .addFragment(MyAfterSaleOrderFragment(MyAfterSaleOrderFragment.Type.TO_JUDGE,toJudgeModel).apply{
                list.add(this)
            })
            .addFragment(MyAfterSaleOrderFragment(MyAfterSaleOrderFragment.Type.TO_FINISH,toFinishModel).apply{
                list.add(this)
            })

        view_pager.setFragmentManagerUp(supportFragmentManager)

        tabs.setupWithViewPager(view_pager)

        // Labels are added in page order, which is what makes changeTabText indexes 0 to 3 match
        // their pages.
        tabs.addTab(getString(R.string.to_send))
            .addTab(getString(R.string.to_serve))
            .addTab(getString(R.string.to_judge))
            .addTab(getString(R.string.to_finish))

        // Every page model's msg goes to setNumber, which ignores any message without the "*-"
        // prefix.
        toSendModel.msg.observe(this, Observer {
            setNumber(it)
        })
        toServeModel.msg.observe(this, Observer {
            setNumber(it)
        })
        toJudgeModel.msg.observe(this, Observer {
            setNumber(it)
        })
        toFinishModel.msg.observe(this, Observer {
            setNumber(it)
        })



        // These observers ignore the list; attaching them makes each pageList LiveData active
        // while this activity is started.
        toSendModel.pageList.observe(this, MyAfterSaleToSendPageObserver)
        toServeModel.pageList.observe(this, MyAfterSaleToServePageObserver)
        toJudgeModel.pageList.observe(this, MyAfterSaleToJudgePageObserver)

        toFinishModel.pageList.observe(this, MyAfterSaleToFinishPageObserver)

        // Requests run last so that messages sent in reply already have observers.
        for (i in list){
            i.request()
        }


        // A full count sets all four titles; for example, finished is shown after the to_finish
        // label and a space on tab 3.
        count.data.observe(this, Observer {
            tabs.changeTabText("${getString(R.string.to_send)} ${it.pendingOrder.toTagNumber()}", 0)
            tabs.changeTabText("${getString(R.string.to_serve)} ${it.pendingServe.toTagNumber()}", 1)
            tabs.changeTabText("${getString(R.string.to_judge)} ${it.pendingEvaluate.toTagNumber()}", 2)
            tabs.changeTabText("${getString(R.string.to_finish)} ${it.finished.toTagNumber()}", 3)

        })

    }

    // Messages prefixed with "*-" carry a JSON count update for one of the tabs
    private fun setNumber(it: String) {
        // For "*-" followed by JSON, substring(2) drops the two prefix characters, and the rest is
        // parsed into MyAfterSaleData.Message.
        if (it.startsWith("*-")) {
            val message = it.substring(2)

            val m=  message.fromJson(MyAfterSaleData.Message::class.java)

            // Only the tab matching m.type is retitled; if the type matches none of the four, no
            // title changes, but getCount still runs.
            if(m.type == MyAfterSaleOrderFragment.Type.TO_SEND){

                tabs.changeTabText("${getString(R.string.to_send)} ${m.total.toTagNumber()}", 0)

            }
            if (m.type == MyAfterSaleOrderFragment.Type.TO_SERVE){
                tabs.changeTabText("${getString(R.string.to_serve)} ${m.total.toTagNumber()}", 1)
            }
            if (m.type == MyAfterSaleOrderFragment.Type.TO_JUDGE){
                tabs.changeTabText("${getString(R.string.to_judge)} ${m.total.toTagNumber()}", 2)
            }
            if (m.type == MyAfterSaleOrderFragment.Type.TO_FINISH){
                tabs.changeTabText("${getString(R.string.to_finish)} ${m.total.toTagNumber()}", 3)
            }

            // Any "*-" message also reloads the full counts, so the count.data observer then
            // rewrites all four titles.
            count.getCount()
        }
    }

}
