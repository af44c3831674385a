/*
 * Hosts the inspection detail screen: a two-page pager with matching tabs, driven by one
 * activity-scoped InspectionViewModel. It reads the record id from the launching intent, hands it
 * to the model, and reacts to the model's loading flag and message stream.
 */
package com.pelralia.aucmanew.client.inspection.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.inspection.detail.repository.InspectionViewModel
import com.pelralia.aucmanew.util.AucmaTabLayout
import com.pelralia.aucmanew.util.FragmentViewPagerLayout
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.TitleLayoutView

class InspectionDetialActivity : BaseActivity() {

    val model :InspectionViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(InspectionViewModel::class.java)
    }

    companion object {
        /**
         * Does nothing when context is null. The id travels under the extra key "id", which
         * onCreate reads back.
         */
        fun show(context: Context?, id:String){
            context?.let {
                val intent = Intent(context, InspectionDetialActivity::class.java)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection_detail)
        findViewById<TitleLayoutView>(R.id.tlView).setActionClick(object : TitleLayoutView.ActionListener{
            override fun backClick() {
                onBackPressed()
            }

            override fun rightClick() {

            }
        })

        // Pages are added before the fragment manager is set and tabs are attached. The base page
        // comes first and the dealer/store page second.
        findViewById<FragmentViewPagerLayout>(R.id.view_pager)
            .addFragment(InspectionBaseMsgFragment.newInstance())
            .addFragment(InspectionAgentMsgFragment.newInstance())
        findViewById<FragmentViewPagerLayout>(R.id.view_pager).setFragmentManagerUp(supportFragmentManager)

        findViewById<AucmaTabLayout>(R.id.tabs_text)
            .setupWithViewPager(findViewById<FragmentViewPagerLayout>(R.id.view_pager))
        // Tabs are added in pager order, so tab 0 labels the base page and tab 1 the dealer/store
        // page.
        findViewById<AucmaTabLayout>(R.id.tabs_text)
            .addTab("基本巡检信息")
            .addTab("经销商及门店信息")

        model.inspectionDoing.observe(this, Observer { loading(it, "InspectionDetialActivity")})
        model.inspectionAgentMsg.observe(this, Observer {
            toast(this,it)
        })
        // Runs after both observers are registered. The id is null if the activity was started
        // without the extra.
        model.setParam(intent.getStringExtra("id"))
    }

}
