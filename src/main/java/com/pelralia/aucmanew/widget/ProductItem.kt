/*
 * A product line view. setContent writes brand, name and model, the quantity prefixed with "x",
 * the price prefixed with "￥" and an optional state. It then sets the bottom padding in dp and
 * returns the view so calls can be chained.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.view_product_item.view.*

//品牌名  物料名  物料型号  x数量  价格
class ProductItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_product_item, this, true)
    }

    fun setContent(brand: String?,name:String?, model: String?,num: String?,
                   money:String?,paddingBottom:Int=25,state:String?="") :ProductItem{
        brandTv.text = brand
        nameTv.text = name
        modelTv.text = model
        // Null inputs still render with their prefix, as "xnull" or "￥null".
        numTv.text = "x$num"
        moneyTv.text = "￥$money"
        // The default empty state clears any earlier text.
        stateTv.text = state

        // The other three sides are set to zero; 25 dp at density 2.0 gives 50 px.
        setPadding(0,0,0,dip(paddingBottom))
        return this
    }

    // dp 转换为 px
    private fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

}
