/*
 * A label–value row set up from XML attributes. init inflates the layout, reads the attributes and
 * assigns them through the property setters, so the same formatting also applies when code sets
 * name or value later. Text color and size are applied together only when both attributes are
 * present, and the bold flag affects both texts.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.view_keyvalue.view.*

/**
 * 自定义的键值对控件，
 * 在布局设置 key name、宽度、颜色、size、bold、value 属性即可初始化好键值对控件
 * */
class KeyValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {


    var name: String? = null
        set(value){
            field = value
            // The colon is always appended, so a null name shows "null：".
            keyTv?.text = "$value："
        }
    //自定义设置值
    var value: String? = null
          set(value){
            field = value
              // A null or empty value shows "-" rather than blank text.
              valueTv?.text = if (value.isNullOrEmpty()) "-" else value
              // -1 means no value color was configured, so the current text color is kept.
              if (valueColor != -1) {
                  valueTv?.setTextColor(valueColor)
              }
        }

    // Read in init before value is assigned, so the first value setter call can already apply it.
    private var valueColor = -1

    var fixWidth = -1//关键字
        set(value){
            field = value
            if (value != -1) {
                keyTv?.width = value
            }
        }
    // Hold the same views as keyTv and valueTv and are assigned right after inflation; reading
    // them before init finishes throws.
    lateinit var mKeyTv: TextView
    lateinit var mValueTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_keyvalue, this, true)
        mKeyTv=findViewById(R.id.keyTv)
        mValueTv=findViewById(R.id.valueTv)
        val t = context.theme.obtainStyledAttributes(attrs, R.styleable.KeyValueView, 0, 0)
        name = t.getString(R.styleable.KeyValueView_name)
        valueColor = t.getColor(R.styleable.KeyValueView_valueColor, -1)
        // Must come after valueColor is read, because the value setter applies that color.
        value = t.getString(R.styleable.KeyValueView_value)
        // Runs after value is set. A missing keyWidth gives -1, which leaves the label width
        // unchanged.
        fixWidth = t.getDimension(R.styleable.KeyValueView_keyWidth, -1F).toInt()
        val textColor = t.getColor(R.styleable.KeyValueView_color, -1)
        //比较少用的可选属性
        val textSize = t.getDimensionPixelSize(R.styleable.KeyValueView_textSize, -1)
        // If only one of the two attributes is present, neither is applied.
        if (textColor != -1 && textSize != -1) {
            setKvAndStyle(textColor, textSize)
        }
        //是否加粗
        val isBold = t.getBoolean(R.styleable.KeyValueView_isBold, false)
        if (isBold) {
            keyTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mValueTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        t.recycle()
    }



    /**
     * 初始化键值对以及对其样式
     * @param color 键值字体颜色
     * @param dimen 键值字体大小
     */
    private fun setKvAndStyle(color: Int, dimen: Int) {
        keyTv.setTextColor(color)
        valueTv.setTextColor(color)
        // Pixel units are used because getDimensionPixelSize has already converted the attribute
        // to pixels.
        keyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen.toFloat())
        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen.toFloat())

    }
}
