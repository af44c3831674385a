/*
 * Shows three switches for app, email and message push and seeds them from SPKey. On any toggle it
 * saves all three back to SPKey and submits them to MsgPushViewModel as one comma-separated code
 * string. The view model's pushMsg is shown as a toast and pushDoing is passed to loading;
 * pushlLiveData has an empty observer.
 */
package com.pelralia.aucmanew.client.my.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.activity_message_push.*

class MessagePushActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    // Built lazily with NewInstanceFactory, so MsgPushViewModel needs a no-argument constructor.
    val model: MsgPushViewModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory())[MsgPushViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_push)
        // The switches are set before the listeners are attached, so restoring saved state does
        // not trigger a submit.
        switch_app_push.isChecked = SPKey.pushApp
        switch_email_push.isChecked = SPKey.pushEmail
        switch_msg_push.isChecked = SPKey.pushMsg
        model.pushMsg.observe(this, Observer {
            toast(it)
        })
        model.pushDoing.observe(this, Observer {
            loading(it,"MessagePushActivity")
        })
        model.pushlLiveData.observe(this, Observer {

        })
        switch_app_push.setOnCheckedChangeListener(this)
        switch_email_push.setOnCheckedChangeListener(this)
        switch_msg_push.setOnCheckedChangeListener(this)
    }

    fun submit(result:String){
        model.setParam(result)
    }

    // Reads all three switches rather than only buttonView, so every toggle resends the full
    // selection.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val buffer = StringBuffer()
        SPKey.pushApp = switch_app_push.isChecked
        SPKey.pushEmail = switch_email_push.isChecked
        SPKey.pushMsg = switch_msg_push.isChecked
        // For example, app and message on with email off builds "1,3,", trimmed below to "1,3";
        // all off gives an empty string, which is still submitted.
        if (switch_app_push.isChecked){
            buffer.append("1,")
        }
        if (switch_email_push.isChecked){
            buffer.append("2,")
        }
        if (switch_msg_push.isChecked){
            buffer.append("3,")
        }
        var result = buffer.toString()
        // 去掉末尾的逗号
        if (result.isNotEmpty()) result = result.substring(0,result.length-1)
        submit(result)
    }

    companion object{
        fun show(activity: Activity){
            activity.startActivity(Intent(activity,MessagePushActivity::class.java))
        }
    }

}
