/*
 * Inflates an editable product row whose name, model and brand fields, when tapped, ask the
 * listener to pick a value, and whose counter and unit price drive a computed total. The quantity
 * lives in the counter view. num reads it from there and writes its text. Whenever the counter
 * changes or singlePrice is set, count becomes quantity times price, rounded half-up to two
 * decimals and shown with a ￥ prefix. Setters skip null values, and price and count also skip
 * empty ones.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.pelralia.aucmanew.R

import kotlinx.android.synthetic.main.view_edit_product_item.view.*

import java.math.BigDecimal
import java.math.RoundingMode

class EditProductItem  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_edit_product_item,this,true)
        // Type 1 is the name field, type 2 the model field and type 3 the brand field.
        deviceNameIv.setOnClickListener {
            listener?.chooseValue(1)
        }
        deviceModelIv.setOnClickListener {
            listener?.chooseValue(2)
        }
        deviceBrandIv.setOnClickListener {
            listener?.chooseValue(3)
        }
        deviceNumIv.numListener = object : ItemView.NumActonListener{
            override fun change(resultNum: Int) {
                // Without a price, count keeps its old value. For example, resultNum 3 and price
                // "2.505" give 7.515, shown as ￥7.52.
                if(singlePrice!=null&& singlePrice!!.isNotEmpty()){
                    this@EditProductItem.count = BigDecimal(resultNum).multiply(BigDecimal(singlePrice)).setScale(2,RoundingMode.HALF_UP).toPlainString()
                }
            }

        }
    }
    /**
     * A null name is ignored, so the previous name and text stay in place.
     */
    var deviceName:String?=null
        set(value) {
            if(value!=null){
                field = value
                deviceNameIv?.mCenterHintEt?.setText(field)
            }
        }

    var deviceModel:String?=null
        set(value) {
            if(value!=null){
                field = value
                deviceModelIv?.mCenterHintEt?.setText(field)
            }
        }
    var deviceBrand:String?=null
        set(value) {
            if(value!=null){
                field = value
                deviceBrandIv?.mCenterHintEt?.setText(field)
            }
        }
    var singlePrice:String?=null
        set(value) {
            // The price must be text that BigDecimal accepts, or this setter throws
            // NumberFormatException.
            if(value!=null&&value!=""){
                field = value
                singlePriceIv?.showTextStr = "￥$field"
                // Rounded half-up to two places, like the counter callback.
                count = BigDecimal(num).multiply(BigDecimal(field)).setScale(2,RoundingMode.HALF_UP).toPlainString()
            }
        }

    // The getter reads the quantity shown by the counter view rather than the stored value
    var num:Int = 1
        get() {
            val numStr = deviceNumIv.getValue()
            // Empty counter text counts as 0. Non-numeric text makes toInt throw.
            return if(numStr==null||numStr.isEmpty())
                0
            else numStr.toInt()
        }
        set(value) {
            field = value
            // The counter's text view is looked up by id on each write, so a later read of num
            // returns this value.
            val numTv  = deviceNumIv.findViewById<TextView>(R.id.numTv)
            numTv.text = "$value"
        }

    var count:String? = null
        set(value) {
            if(value!=null&&value!=""){
                field = value
                countIv?.showTextStr ="￥$field"
            }
        }

    interface EditProductItemListener{
        fun chooseValue(type:Int)
    }
    /**
     * Without a listener, tapping a field does nothing.
     */
    var listener:EditProductItemListener?=null
}
