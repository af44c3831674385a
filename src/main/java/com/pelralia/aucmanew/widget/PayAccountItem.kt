/*
 * A block of three fields for a payment account. setContent fills brand, band and account, sets
 * the bottom padding in dp and returns the item for chaining.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.view_pay_account.view.*

class PayAccountItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pay_account, this, true)
    }

    fun setContent(brand: String?,band:String?, account: String?,paddingBottom:Int=24) :PayAccountItem{
        brandKvv.value = brand
        bandKvv.value = band
        accountKvv.value = account
        // Clears left, top and right padding. The default of 24 dp becomes 72 px at density 3.0.
        setPadding(0,0,0,dip(paddingBottom))
        return this
    }

    // dp 转换为 px
    private fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

}
