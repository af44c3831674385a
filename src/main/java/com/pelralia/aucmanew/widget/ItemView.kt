/*
 * A form-row widget inflates view_show_item and uses the ItemView attributes to pick how its
 * center area shows a value: plain text, an editable field, a field that only takes clicks, a
 * two-option radio group, or a quantity stepper. Each display property applies itself as it is
 * assigned, and the setters that pick a mode call showNeedType. That method hides every center
 * view, shows the chosen one and records the mode in type. getValue reads the value from the view
 * that matches type, and canSubmit checks that value when ismust is set. Two listener interfaces
 * report the radio choice and the quantity.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.pelralia.aucmanew.R

class ItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr) {
    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Receives 0 when oneRb is checked and 1 for any other id. The group only reports changes when
     * the chooseValue attribute is given.
     */
    var chooseListener: ChooseActonListener? = null

    /**
     * Called with every positive quantity, whether it was typed or stepped.
     */
    var numListener: NumActonListener? = null

    companion object {
        /**
         * Caps only the add button; typed numbers are not checked against it.
         */
        private var MAXNUM = 999999999
    }

    /**
     * A non-null title hides the required marker, so in init ismust is assigned after title to let
     * the attribute decide.
     */
    var title: String? = null
        set(value) {
            field = value
            if (null != field) {
                nameTv?.text = value.toString()
                isMustTv?.visibility = View.INVISIBLE
            }
        }
    private val nameTv get() = findViewById<TextView>(R.id.nameTv)

    lateinit var mNameTv: TextView

    /**
     * Null leaves the marker as it is.
     */
    var ismust: Boolean? = null
        set(value) {
            field = value
            if (null != value) {
                isMustTv?.visibility = if (value) View.VISIBLE else View.INVISIBLE
            }
        }

    private val isMustTv get() = findViewById<TextView>(R.id.isMustTv)

    lateinit var mIsMustTv: TextView

    /**
     * GONE, not INVISIBLE, so the row gives the arrow's space back when it is hidden.
     */
    var isShowArrorRight: Boolean? = null
        set(value) {
            field = value
            if (null != value) {
                rightImg?.visibility = if (value) View.VISIBLE else View.GONE
            }
        }

    private val rightImg get() = findViewById<ImageView>(R.id.rightImg)

    lateinit var mRightImg: ImageView

    var showTextStr: String? = null
        set(value) {
            field = value
            if (null != value) {
                showNeedType(0)
                centerShowTv.text = value
            }
        }

    private val centerShowTv get() = findViewById<TextView>(R.id.centerShowTv)

    lateinit var mCenterShowTv: TextView

    /**
     * Switches to the editable mode and hides the arrow. In init this runs after arrowRight, so an
     * editable row never shows the arrow.
     */
    var canEditHintStr: String? = null
        set(value) {
            field = value
            if (null != value) {
                showNeedType(1)
                centerEt().hint = value
                rightImg.visibility = View.GONE
            }
        }

    /**
     * Switches to the click-only mode. Taps reach the listener forwarded in setOnClickListener.
     */
    var cantEditHintStr: String? = null
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        set(value) {
            field = value
            if (null != value) {
                showNeedType(2)
                // The field opens no soft keyboard; it only reacts to clicks
                centerHintEt().showSoftInputOnFocus = false
                mCenterHintEt.hint = value
            }
        }

    /**
     * Mode code: 0 text, 1 editable, 2 click-only, 3 radio choice, 4 quantity stepper.
     */
    private var type: Int = 0

    var nameColor: Int = Color.parseColor("#FF333333")
        set(value) {
            field = value
            nameTv?.setTextColor(value)
        }

    private fun centerHintEt() = findViewById<EditText>(R.id.centerHintEt)

    private fun centerEt() = findViewById<EditText>(R.id.centerEt)

    lateinit var mCenterHintEt: EditText

    lateinit var mCenterEt: EditText

    private val numTv get() = findViewById<EditText>(R.id.numTv)

    lateinit var mChooseRg: RadioGroup

    private val chooseRg get() = findViewById<RadioGroup>(R.id.chooseRg)

    private val oneRb get() = findViewById<RadioButton>(R.id.oneRb)

    lateinit var mOneRb: RadioButton

    private val twoRb get() = findViewById<RadioButton>(R.id.twoRb)

    lateinit var mTwoRb: RadioButton

    init {
        LayoutInflater.from(context).inflate(R.layout.view_show_item, this, true)

        mIsMustTv = findViewById(R.id.isMustTv)
        mNameTv = findViewById(R.id.nameTv)
        mRightImg = findViewById(R.id.rightImg)
        mCenterShowTv = findViewById(R.id.centerShowTv)
        mCenterEt = findViewById(R.id.centerEt)
        mCenterHintEt = findViewById(R.id.centerHintEt)
        mChooseRg = findViewById(R.id.chooseRg)
        mOneRb = findViewById(R.id.oneRb)
        mTwoRb = findViewById(R.id.twoRb)

        // Must be released by the recycle call at the end of init.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0)

        // The stepper is set up first, so a later value, hint or choice attribute overwrites type
        // 4 with its own mode while numLl stays visible.
        val showNum: Boolean = ta.getBoolean(R.styleable.ItemView_hasNum, false)
        if (showNum){
            type = 4
            findViewById<LinearLayout>(R.id.numLl).visibility = View.VISIBLE

            findViewById<TextView>(R.id.reduceBtn).setOnClickListener {
                // This parse relies on the watcher below keeping the text numeric. The minus
                // button stops at 1.
                val num: Int = numTv.text.toString().toInt()
                if (num > 1) {
                    numTv.setText((num - 1).toString())
                }
            }

            findViewById<TextView>(R.id.addBtn).setOnClickListener {
                val num: Int = numTv.text.toString().toInt()
                if (num < MAXNUM) {
                    numTv.setText((num + 1).toString())
                }
            }

            findViewById<EditText>(R.id.numTv).addTextChangedListener(object: TextWatcher{
                // An empty, non-numeric or non-positive entry is reset to "1". That setText runs
                // this watcher again, which then reports change(1). For example, clearing the
                // field gives "" and then "1", so the listener gets 1.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        val num: Int = s.toString().toInt()
                        if(num > 0){
                            numListener?.change(num)
                        }else{
                            numTv.setText("1")
                        }
                    } catch (e:Exception) {
                        numTv.setText("1")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }


        // Goes through the nameColor setter so the title view is painted now.
        nameColor = ta.getColor(R.styleable.ItemView_titleColor, Color.parseColor("#FF333333"))

        title = ta.getString(R.styleable.ItemView_text)
        ismust = ta.getBoolean(R.styleable.ItemView_isMust, false)

        isShowArrorRight = ta.getBoolean(R.styleable.ItemView_arrowRight, false)

        showTextStr = ta.getString(R.styleable.ItemView_value)

        canEditHintStr = ta.getString(R.styleable.ItemView_canEditHint)

        cantEditHintStr = ta.getString(R.styleable.ItemView_cantEditHint)

        // Choice labels are given as "left|right"
        val rgValue: String? = ta.getString(R.styleable.ItemView_chooseValue)
        // Precondition: the string must split into at least two parts. For example "Yes|No" gives
        // ["Yes","No"] for oneRb and twoRb.
        val rgValueList: List<String>? = rgValue?.split("|")
        // A child position in chooseRg, passed on to showChoose as def.
        val chooseIndex: Int = ta.getInteger(R.styleable.ItemView_chooseIndex, 0)
        rgValueList?.let {
            showChoose(rgValueList[0], rgValueList[1], chooseIndex)
            findViewById<RadioGroup>(R.id.chooseRg).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    chooseListener?.chooseChange(if (checkedId == R.id.oneRb) 0 else 1)
                }
            })
        }


        ta.recycle()
    }

    /**
     * Also forwards the listener to the click-only field, so a tap on that field acts like a tap
     * on the row.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        findViewById<EditText>(R.id.centerHintEt).setOnClickListener(listener)
    }

    /**
     * def is a child position in chooseRg; the radio button at that position becomes checked.
     */
    fun showChoose(left: String, right: String, def: Int = 0) {
        showNeedType(3)
        oneRb.text = left
        twoRb.text = right
        chooseRg.check(chooseRg.getChildAt(def).id)
    }

    /**
     * Every center view is hidden first, so only one is ever visible. For ty 4 or any unknown
     * value, all of them stay hidden.
     */
    private fun showNeedType(ty: Int) {
        type = ty
        centerShowTv.visibility = View.GONE
        mCenterEt.visibility = View.GONE
        mCenterHintEt.visibility = View.GONE
        mChooseRg.visibility = View.GONE
        when(ty) {
            0 -> {
                centerShowTv.visibility = View.VISIBLE
            }
            1 -> {
                mCenterEt.visibility = View.VISIBLE
            }
            2 -> {
                mCenterHintEt.visibility = View.VISIBLE
            }
            3 -> {
                mChooseRg.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * Type 3 returns null when no button is checked, because checkedRadioButtonId is then -1 and
     * findViewById finds nothing. Types 0 and unknown fall back to centerShowTv.
     */
    fun getValue(): String? {
        return when(type) {
            1 -> centerEt().text.toString()
            2 -> centerHintEt().text.toString()
            3 -> findViewById<RadioButton>(chooseRg.checkedRadioButtonId)?.text?.toString()
            4 -> numTv.text.toString()
            else -> centerShowTv.text.toString()
        }
    }

    /**
     * Fails only for a required row whose value is null or empty. Whitespace-only text still
     * passes.
     */
    fun canSubmit(): Boolean {
        if(ismust == true) {
            if (getValue().isNullOrEmpty()) {
                return false
            }
        }
        return true
    }


    /**
     * Index 0 means the first option and 1 means the second.
     */
    interface ChooseActonListener {
        fun chooseChange(chooseIndex: Int)
    }

    /**
     * Only ever receives values greater than 0.
     */
    interface NumActonListener {
        fun change(num: Int)
    }
}
