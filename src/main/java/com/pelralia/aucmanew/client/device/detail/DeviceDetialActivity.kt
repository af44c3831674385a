/*
 * Hosts the device detail screen: a title bar and a pager with a basic-information tab and a
 * dealer tab, whose fragments read from the same activity-scoped DeviceViewModel. onCreate fills
 * the pager, links the tab strip to it and subscribes to the view model's loading and message
 * streams. Only after that does it hand the device id from the launching intent to the view model.
 * Callers start the screen through show, which carries the id in the "id" extra.
 */
package com.pelralia.aucmanew.client.device.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.device.detail.repository.DeviceViewModel
import com.pelralia.aucmanew.util.AucmaTabLayout
import com.pelralia.aucmanew.util.FragmentViewPagerLayout
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.TitleLayoutView

class DeviceDetialActivity : BaseActivity() {

    /**
     * Created on first use in onCreate and stored under this activity, so the fragments'
     * ViewModelProvider(activity) calls get this same instance.
     */
    val model by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeviceViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_detail)

        findViewById<TitleLayoutView>(R.id.tlView).setActionClick(object :TitleLayoutView.ActionListener{
            override fun rightClick() {
            }

            override fun backClick() {
                onBackPressed()
            }

        })

        findViewById<FragmentViewPagerLayout>(R.id.view_pager).addFragment(DeviceBaseMsgFragment.newInstance())
            .addFragment(DeviceAgentMsgFragment.newInstance())
        findViewById<FragmentViewPagerLayout>(R.id.view_pager).setFragmentManagerUp(supportFragmentManager)

        findViewById<AucmaTabLayout>(R.id.tabs_text).setupWithViewPager(findViewById<FragmentViewPagerLayout>(R.id.view_pager))
        // The labels are added in the same order as the fragments above, basic information first
        // and dealer second.
        findViewById<AucmaTabLayout>(R.id.tabs_text).addTab("基本信息").addTab("经销商信息")

        model.devicenetDoing.observe(this, Observer {
            loading(it, "DeviceDetialActivity")
        })

        model.deviceBaseMsg.observe(this, Observer {
            toast(this, it)
        })

        // getStringExtra gives null when the activity was started without an "id" extra, for
        // example by a path other than show.
        model.setParam(DeviceViewModel.ParamDevice(intent.getStringExtra("id")))
    }

    companion object{
        const val defaultId = ""
        fun show(c: Context?, id:String){
            // With a null context nothing is started.
            c?.apply {
                val intent = Intent(this, DeviceDetialActivity::class.java)
                intent.putExtra("id", id)
                this.startActivity(intent)
            }
        }

    }
}
