/*
 * Binds paged order rows, picking one of three row layouts from the OrderActivity.OrderType given
 * at construction. Text fields and buttons are filled from each OrderData item, while the
 * adapter-wide OrderData.Type decides which controls the order and scrap rows show. Rows are
 * diffed by id for identity and by equality for content. Every button sends its current label, the
 * adapter's type and the bound item to the one shared listener. Scrap rows prefix that label with
 * "scrap-", which sets their keys apart from order-row keys.
 */
package com.pelralia.aucmanew.client.my.order

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.page.BasePageAdapter

/**
 * orderType fixes the layout of every row, since onCreateViewHolder ignores viewType; type is read
 * by the holders at bind time and passed back with every click.
 */
class OrderAdapter(val type: OrderData.Type, private val orderType: OrderActivity.OrderType) :
        BasePageAdapter<OrderData>(object : DiffUtil.ItemCallback<OrderData>() {
            override fun areItemsTheSame(oldItem: OrderData, newItem: OrderData): Boolean {
                // Identity is the id alone, so two items with equal ids count as the same row even
                // when other fields differ.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: OrderData, newItem: OrderData): Boolean {
                // Content sameness rests on OrderData's equals; whenever it returns false the row
                // is re-bound.
                return oldItem == newItem
            }
        }) {

    // Read at click time rather than bind time, so setting or replacing it later still reaches
    // rows already bound; while it is null every button click is dropped.
    var listener: OnButtonClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<OrderData> {
        // ORDER and SCRAP get their own layouts; every other OrderType falls through to the agent
        // layout.
        return when(orderType) {
            OrderActivity.OrderType.ORDER -> {
                ItemOrderViewHolder(parent.addLayout(R.layout.item_order))
            }
            OrderActivity.OrderType.SCRAP -> {
                ItemOrderScrapViewHolder(parent.addLayout(R.layout.item_order_scrap))
            }
            else -> {
                ItemOrderAgentViewHolder(parent.addLayout(R.layout.item_order_agent))
            }
        }
    }

    // Order row: fills the text fields, colours the badge from the state text and toggles the pass
    // and unpass buttons by the adapter's type.
    inner class ItemOrderViewHolder(itemView: View) : ViewHolder<OrderData>(itemView) {
        override fun bind(data: OrderData) {

            val title : TextView = find(R.id.title)
            title.text = data.title

            val time : TextView = find(R.id.time)
            time.text = data.time

            val content : TextView = find(R.id.content)
            content.text = data.content

            val money : TextView = find(R.id.money)
            money.text = data.money

            val company : TextView = find(R.id.company)
            company.text = data.company

            val state : TextView = find(R.id.state)
            state.text = data.state
            // Only the exact text "已同意" gives the green badge; any other state, empty included,
            // gives the red one.
            if (data.state == "已同意") {
                val bage : ImageView = find(R.id.bage)
                bage.setImageResource(R.drawable.bage_green)
            } else {
                val bage : ImageView = find(R.id.bage)
                bage.setImageResource(R.drawable.bage_red)
            }

            // WAIT shows the pass and unpass buttons in place of the state text and badge, and
            // DONE does the reverse; any other type leaves visibility as the layout defines it.
            if (type == OrderData.Type.WAIT) {
                val state : TextView = find(R.id.state)
                state.visibility = View.GONE
                val pass : Button = find(R.id.pass)
                pass.visibility = View.VISIBLE
                val unpass : Button = find(R.id.unpass)
                unpass.visibility = View.VISIBLE
                val bage : ImageView = find(R.id.bage)
                bage.visibility = View.GONE
            } else if (type == OrderData.Type.DONE) {
                val state : TextView = find(R.id.state)
                state.visibility = View.VISIBLE
                val pass : Button = find(R.id.pass)
                pass.visibility = View.GONE
                val unpass : Button = find(R.id.unpass)
                unpass.visibility = View.GONE
                val bage : ImageView = find(R.id.bage)
                bage.visibility = View.VISIBLE
            }

            val unpass: Button = find(R.id.unpass)
            // Listeners are set again on every bind so that the captured data is the item now
            // shown, not the one a recycled view held before.
            unpass.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The button's label is sent as the action key, so changing the label in the
                    // layout changes what the listener receives.
                    listener?.onButtonClick(unpass.text.toString(), type, data)
                }
            })

            val pass: Button = find(R.id.pass)
            pass.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onButtonClick(pass.text.toString(), type, data)
                }
            })

        }
    }

    // Scrap row: like the order row but with usage time and tag fields, a badge and reason rows
    // driven by stateNum instead of the state text, and click keys prefixed with "scrap-".
    inner class ItemOrderScrapViewHolder(itemView: View) : ViewHolder<OrderData>(itemView) {
        override fun bind(data: OrderData) {

            val title : TextView = find(R.id.title)
            title.text = data.title

            val time : TextView = find(R.id.time)
            time.text = data.time

            val content : TextView = find(R.id.content)
            content.text = data.content

            val company : TextView = find(R.id.company)
            company.text = data.company

            val state : TextView = find(R.id.state)
            state.text = data.state

            val howLong : TextView = find(R.id.how_long)
            howLong.text = data.howLong

            val tag : TextView = find(R.id.tag)
            tag.text = data.tag

            // Same visibility rules as the order row; pass and unpass are found as TextView here
            // and as Button below, and Button is a TextView subclass, so both lookups return the
            // same views.
            if (type == OrderData.Type.WAIT) { //待审核
                val state : TextView = find(R.id.state)
                state.visibility = View.GONE
                val pass : TextView = find(R.id.pass)
                pass.visibility = View.VISIBLE
                val unpass : TextView = find(R.id.unpass)
                unpass.visibility = View.VISIBLE
                val bage : ImageView = find(R.id.bage)
                bage.visibility = View.GONE
            } else if (type == OrderData.Type.DONE) { //已完成
                val state : TextView = find(R.id.state)
                state.visibility = View.VISIBLE
                val pass : TextView = find(R.id.pass)
                pass.visibility = View.GONE
                val unpass : TextView = find(R.id.unpass)
                unpass.visibility = View.GONE
                val bage : ImageView = find(R.id.bage)
                bage.visibility = View.VISIBLE
            }

            // Only stateNum 2 (passed) and 3 (rejected) update the badge and reason rows. Any other
            // value leaves them as a recycled view last had them.
            when (data.stateNum) {
                // Labels are set from code on each bind rather than relying on the layout text.
                2 -> {
                    val bage : ImageView = find(R.id.bage)
                    bage.setImageResource(R.drawable.bage_green)

                    val howLongLabel : TextView = find(R.id.how_long_label)
                    howLongLabel.text = "使用时长："

                    val howLong : TextView = find(R.id.how_long)
                    howLong.text = data.howLong

                    // Hidden here because a recycled view may still show the reason from an
                    // earlier stateNum 3 row.
                    val reasonLabel : TextView = find(R.id.reason_label)
                    reasonLabel.visibility = View.GONE

                    val reason : TextView = find(R.id.reason)
                    reason.visibility = View.GONE
                }
                // stateNum 3 fills the reason and its label, then shows both.
                3 -> {
                    val bage : ImageView = find(R.id.bage)
                    bage.setImageResource(R.drawable.bage_red)

                    val howLongLabel : TextView = find(R.id.how_long_label)
                    howLongLabel.text = "使用时长："

                    val howLong : TextView = find(R.id.how_long)
                    howLong.text = data.howLong

                    val reasonLabel : TextView = find(R.id.reason_label)
                    reasonLabel.text = "驳回原因："

                    val reason : TextView = find(R.id.reason)
                    reason.text = data.reason

                    // Shown explicitly because a stateNum 2 bind on this recycled view may have
                    // hidden them.
                    reasonLabel.visibility = View.VISIBLE
                    reason.visibility = View.VISIBLE
                }
            }

            val unpass: Button = find(R.id.unpass)
            unpass.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // A button labelled X reaches the listener as "scrap-X", so one handler can
                    // route scrap and order clicks apart.
                    listener?.onButtonClick("scrap-" + unpass.text.toString(), type, data)
                }
            })

            val pass: Button = find(R.id.pass)
            pass.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onButtonClick("scrap-" + pass.text.toString(), type, data)
                }
            })

        }
    }

    // Agent row: which buttons appear and what they are labelled depend entirely on the state
    // text, and the reason line shows only for "驳回".
    inner class ItemOrderAgentViewHolder(itemView: View) : ViewHolder<OrderData>(itemView) {
        override fun bind(data: OrderData) {

            val title : TextView = find(R.id.title)
            title.text = data.title

            val time : TextView = find(R.id.time)
            time.text = data.time

            val content : TextView = find(R.id.content)
            content.text = data.content

            val price : TextView = find(R.id.money)
            price.text = data.money

            val state : TextView = find(R.id.state)
            state.text = data.state

            val reason : TextView = find(R.id.reason)
            // Hidden on every bind so a recycled view never carries a reason over; only the "驳回"
            // branch below shows it again.
            reason.text = "驳回原因：${data.reason}"
            reason.visibility = View.GONE

            // The state text is hidden for "撤销" and "驳回" and shown for every other state.
            if (data.state == "撤销" || data.state == "驳回") {
                val state : TextView = find(R.id.state)
                state.visibility = View.GONE
            } else {
                val state : TextView = find(R.id.state)
                state.visibility = View.VISIBLE
            }

            val submit : Button = find(R.id.submit)
            val edit : Button = find(R.id.edit)
            val cancel : Button = find(R.id.cancel)
            val send : Button = find(R.id.send)

            // Four fixed buttons stand for different actions by state; because each click sends
            // the button's label, the label set in the when below decides what the listener gets,
            // e.g. in "待审核" the cancel button sends "撤销".
            submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onButtonClick(submit.text.toString(), type, data)
                }
            })

            edit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onButtonClick(edit.text.toString(), type, data)
                }
            })

            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onButtonClick(cancel.text.toString(), type, data)
                }
            })

            send.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onButtonClick(send.text.toString(), type, data)
                }
            })

            // Each branch sets the visibility of all four buttons, so nothing from a recycled
            // view's previous state survives; labels are set only for the buttons a branch shows,
            // and unlisted states hide all four.
            when(data.state) {
                /**
                 * 待提交: 提交审核, 编辑
                 */
                "待提交" -> {
                    submit.visibility = View.VISIBLE
                    edit.visibility = View.VISIBLE
                    cancel.visibility = View.GONE
                    send.visibility = View.GONE
                    submit.text = "提交审核"
                    edit.text = "编辑"
                }

                /**
                 * 待审核: 撤销
                 */
                "待审核" -> {
                    submit.visibility = View.GONE
                    edit.visibility = View.GONE
                    cancel.visibility = View.VISIBLE
                    send.visibility = View.GONE
                    cancel.text = "撤销"
                }

                /**
                 * 部分签收,全部签收,未签收: 上传打款凭证, 签收明细, 物流信息
                 */
                "部分签收", "全部签收","未签收" -> {
                    submit.visibility = View.VISIBLE
                    edit.visibility = View.VISIBLE
                    cancel.visibility = View.GONE
                    send.visibility = View.VISIBLE
                    // Here submit and edit carry other labels than in "待提交", so the same button
                    // sends a different key depending on the row's state.
                    submit.text = "上传打款凭证"
                    edit.text = "签收明细"
                    send.text = "物流信息"
                }

                /**
                 * 未接单,未发货: 上传打款凭证, 撤销
                 */
                "未接单","未发货" -> {
                    submit.visibility = View.VISIBLE
                    edit.visibility = View.GONE
                    cancel.visibility = View.VISIBLE
                    send.visibility = View.GONE
                    submit.text = "上传打款凭证"
                    cancel.text = "撤销"
                }

                /**
                 * 驳回: 编辑,提交审核
                 */
                "驳回" -> {
                    submit.visibility = View.VISIBLE
                    edit.visibility = View.VISIBLE
                    cancel.visibility = View.GONE
                    send.visibility = View.GONE
                    submit.text = "提交审核"
                    edit.text = "编辑"
                    reason.visibility = View.VISIBLE
                }
                else -> {
                    submit.visibility = View.GONE
                    edit.visibility = View.GONE
                    cancel.visibility = View.GONE
                    send.visibility = View.GONE
                }
            }

        }
    }



}
