/*
 * Builds the personal centre page, whose entries change with the Type passed in. For CLIENT the
 * two top entries open the order and scrap order lists; AGENT relabels them and opens the
 * after-sale and scrap order screens; SALER hides both. The header shows the head image and name
 * from SPKey. Logging out through the confirm dialog and a successful password change end the same
 * way: the stored token is emptied, the login screen starts and the host activity finishes, so the
 * user must sign in again.
 */
package com.pelralia.aucmanew.client.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.aftersale.MyAfterSaleActivity
import com.pelralia.aucmanew.agent.scrap.MyScrapOrderActivity
import com.pelralia.aucmanew.base.BaseFragment
import com.pelralia.aucmanew.client.account.login.LoginActivity
import com.pelralia.aucmanew.client.my.modifypwd.ModifyPasswordActivity
import com.pelralia.aucmanew.client.my.order.OrderActivity
import com.pelralia.aucmanew.client.my.push.MessagePushActivity
import com.pelralia.aucmanew.dialog.CustomAlertDialog
import com.pelralia.aucmanew.util.Constant
import com.pelralia.aucmanew.util.SPKey
import com.bumptech.glide.Glide

class MyFragment(val type: Type = Type.CLIENT) : BaseFragment() {

    /**
     * v holds a numeric code per role, but the code here compares the enum constants and never
     * reads v.
     */
    enum class Type(val v: Int) {
        CLIENT(0),
        AGENT(1),
        SALER(2)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(context!!)
                .load(Constant.getLoadImageUrl(SPKey.USER_HEAD))
                .into(requireView().findViewById<ImageView>(R.id.my_head))
        requireView().findViewById<TextView>(R.id.name).text = SPKey.REAL_NAME
        // Only CLIENT and AGENT open a screen. For SALER this entry is hidden below, so a tap does
        // nothing.
        requireView().findViewById<LinearLayout>(R.id.order).setOnClickListener {
            if (type == Type.CLIENT) {
                context?.startActivity(OrderActivity.parseIntent(context!!, OrderActivity.OrderType.ORDER))
            }
            if (type == Type.AGENT) {
                context?.startActivity(MyAfterSaleActivity.parseIntent(context!!))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.scrap).setOnClickListener {
            if (type == Type.CLIENT) {
                context?.startActivity(OrderActivity.parseIntent(context!!, OrderActivity.OrderType.SCRAP))
            }
            if (type == Type.AGENT) {
                context?.startActivity(MyScrapOrderActivity.parseIntent(context!!))
            }
        }
        // AGENT reuses the client layout's entries, swapping the first icon and both labels to
        // after-sale and scrap.
        if (type == Type.AGENT) {
            requireView().findViewById<ImageView>(R.id.layout_1_icon).setImageResource(R.drawable.icon_aftersale)
            requireView().findViewById<TextView>(R.id.layout_1_text).text = context?.getString(R.string.my_after_sale)
            requireView().findViewById<TextView>(R.id.layout_2_text).text = context?.getString(R.string.my_scrap)
        }
        if (type == Type.SALER) {
            requireView().findViewById<LinearLayout>(R.id.order).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.scrap).visibility = View.GONE
        }
        requireView().findViewById<CardView>(R.id.outlogin).setOnClickListener {
            CustomAlertDialog.show(activity!!, "退出登录") {
                // Only a result of 1 logs out; any other value leaves the token and the screen
                // unchanged.
                if (it == 1) {
                    // The token is emptied before login opens, and finishing the host keeps the
                    // user from navigating back to this page.
                    SPKey.TOKEN = ""
                    activity?.let { host ->
                        host.startActivity(Intent(host, LoginActivity::class.java))
                        host.finish()
                    }
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.modifyPwdLl).setOnClickListener {
            // Request code 0x41 ties this launch to the check in onActivityResult.
            startActivityForResult(Intent(activity, ModifyPasswordActivity::class.java), 0x41)
        }
        requireView().findViewById<LinearLayout>(R.id.aboutUsLl).setOnClickListener {
            startActivity(Intent(activity, AboutUsActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.pushLl).setOnClickListener {
            MessagePushActivity.show(activity!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold. A cancelled password change, or a result for another request
        // code, leaves the user signed in.
        if(resultCode == Activity.RESULT_OK && requestCode == 0x41) {
            activity?.let {
                SPKey.TOKEN = ""
                it.startActivity(Intent(it, LoginActivity::class.java))
                it.finish()
            }
        }
    }

}
