/*
 * Builds an expanding floating action button: a central switch button that, when tapped, fans out
 * up to three labelled action buttons over a growing shade and folds them back in. Callers set
 * actionBeanList to fill the buttons, optionally call setFabIcon, and attach listener to receive
 * taps. The isOpen and isAnimator flags are shared by every click handler, so a tap only starts a
 * transition when no animation is running. Opening and closing build mirror-image animator sets
 * from the same distances and 200 ms duration, so each close returns every view to its starting
 * value.
 */
package com.pelralia.aucmanew.widget.fabview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.view_fab.view.*
import kotlin.math.sqrt

class FabView : RelativeLayout, View.OnClickListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come before initListener, because the listeners are attached to views
        // that exist only once view_fab is inflated.
        LayoutInflater.from(context).inflate(R.layout.view_fab, this, true)
        initListener()
    }

    /**
     * Assigning a list immediately refills the button labels and icons, but visibility only
     * changes on the next open.
     */
    var actionBeanList: ArrayList<ActionBtnBean>? = null
        set(value) {
            field = value
            setBtnData()
        }
    private var isAnimator = false
    private var isOpen = false
    var listener: ActionBtnListener? = null

    private val AnimatorTime = 200L // 动画时长
    private var rClose = 0F
    /**
     * The shade's "r" property animates from rClose to this value, and it is public so callers can
     * resize the shade.
     */
    var rOpen = dipF(1000F)
    private var moveD = dipF(150F) // ActionBtn 的偏移大小

    /**
     * A value of -1 means no icon swap, and both icon ids stay -1 until setFabIcon is called.
     */
    private var animFinishResId = -1
    private var initResId = -1

    /**
     * set the fab icon and end anim icon
     */
    fun setFabIcon(resId: Int, animFinishResId: Int = -1) {
        this.animFinishResId = animFinishResId
        this.initResId = resId
        switchBtn.setImageResource(resId)
    }

    private fun initListener() {
        switchBtn.setOnClickListener {
            if (!isAnimator) {
                if (isOpen) startCloseAnim()
                else startOpenAnim()
            }
        }

        shadeView.setOnClickListener { if (!isAnimator && isOpen) startCloseAnim() }

        aBtn.setOnClickListener(this)
        bBtn.setOnClickListener(this)
        cBtn.setOnClickListener(this)
    }

    /**
     * Only lists of size 1, 2 or 3 match a branch, so a null, empty or longer list leaves every
     * action button untouched.
     */
    private fun actionBtnShowState(isShow: Boolean) {
        val state = if (isShow) View.VISIBLE else View.GONE

        when (actionBeanList?.size) {
            3 -> {
                aBtn.visibility = state
                bBtn.visibility = state
                cBtn.visibility = state
            }
            // With two entries the middle button bBtn is skipped, leaving the straight-up and
            // straight-left positions.
            2 -> {
                aBtn.visibility = state
                cBtn.visibility = state
            }
            1 -> aBtn.visibility = state
        }
    }

    /**
     * List order maps to screen position: index 0 goes to aBtn (up), index 1 to cBtn (left) and
     * index 2 to bBtn (diagonal), matching the indexes reported in onClick.
     */
    private fun setBtnData() {
        when (actionBeanList?.size) {
            3 -> {
                aBtn.setData(actionBeanList!![0].name, actionBeanList!![0].imgResId)
                bBtn.setData(actionBeanList!![2].name, actionBeanList!![2].imgResId)
                cBtn.setData(actionBeanList!![1].name, actionBeanList!![1].imgResId)
            }
            2 -> {
                aBtn.setData(actionBeanList!![0].name, actionBeanList!![0].imgResId)
                cBtn.setData(actionBeanList!![1].name, actionBeanList!![1].imgResId)
            }
            1 -> aBtn.setData(actionBeanList!![0].name, actionBeanList!![0].imgResId)
        }
    }

    /**
     * 显示 actionBtns
     */
    private fun startOpenAnim() {
        isAnimator = true

        // Buttons are made visible before the animation starts so their fade-in can be seen.
        actionBtnShowState(true)

        shadeView.visibility = View.VISIBLE

        val set = AnimatorSet()
        val shadeAnim = ObjectAnimator.ofFloat(shadeView, "r", rClose, rOpen)
        val aAlphaAnim = ObjectAnimator.ofFloat(aBtn, "alpha", 0f, 1f)
        val aTransYAnim = ObjectAnimator.ofFloat(aBtn, "translationY", 0f, -moveD)
        val bAlphaAnim = ObjectAnimator.ofFloat(bBtn, "alpha", 0f, 1f)
        // Dividing by √2 on both axes keeps bBtn the same distance from the centre as the others.
        // For example, at density 2 moveD is 300 px, giving about 212.1 px per axis, which is 300
        // px along the diagonal.
        val bTransXAnim = ObjectAnimator.ofFloat(bBtn, "translationX", 0f, -moveD / sqrt(2.0).toFloat())
        val bTransYAnim = ObjectAnimator.ofFloat(bBtn, "translationY", 0f, -moveD / sqrt(2.0).toFloat())
        val cAlphaAnim = ObjectAnimator.ofFloat(cBtn, "alpha", 0f, 1f)
        val cTransXAnim = ObjectAnimator.ofFloat(cBtn, "translationX", 0f, -moveD)
        val switchIconAnim = ObjectAnimator.ofFloat(switchBtn, "rotation", 0f, 45f)

        set.playTogether(shadeAnim, aAlphaAnim, aTransYAnim, bAlphaAnim, bTransXAnim, bTransYAnim, cAlphaAnim, cTransXAnim, switchIconAnim)
        set.duration = AnimatorTime

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                isOpen = true
                isAnimator = false
                // The finish icon replaces the rotated icon only after the 45° turn ends.
                if (animFinishResId != -1)
                    switchBtn.setImageResource(animFinishResId)
            }
        })

        set.start()
    }

    /**
     * 关闭 actionBtns
     */
    private fun startCloseAnim() {
        isAnimator = true

        val set = AnimatorSet()
        val shadeAnim = ObjectAnimator.ofFloat(shadeView, "r", rOpen, rClose)
        val aAlphaAnim = ObjectAnimator.ofFloat(aBtn, "alpha", 1f, 0f)
        val aTransYAnim = ObjectAnimator.ofFloat(aBtn, "translationY", -moveD, 0f)
        val bAlphaAnim = ObjectAnimator.ofFloat(bBtn, "alpha", 1f, 0f)
        val bTransXAnim = ObjectAnimator.ofFloat(bBtn, "translationX", -moveD / sqrt(2.0).toFloat(), 0f)
        val bTransYAnim = ObjectAnimator.ofFloat(bBtn, "translationY", -moveD / sqrt(2.0).toFloat(), 0f)
        val cAlphaAnim = ObjectAnimator.ofFloat(cBtn, "alpha", 1f, 0f)
        val cTransXAnim = ObjectAnimator.ofFloat(cBtn, "translationX", -moveD, 0f)
        val switchIconAnim = ObjectAnimator.ofFloat(switchBtn, "rotation", 45f, 0f)
        set.playTogether(shadeAnim, aAlphaAnim, aTransYAnim, bAlphaAnim, bTransXAnim, bTransYAnim, cAlphaAnim, cTransXAnim, switchIconAnim)
        set.duration = AnimatorTime

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                isOpen = false
                isAnimator = false

                // Hiding waits until the end so the fade-out and slide-back stay visible.
                actionBtnShowState(false)
                shadeView.visibility = View.GONE

                // -1 means setFabIcon was never called, so the current icon stays.
                if (initResId != -1)
                    switchBtn.setImageResource(initResId)
            }
        })

        set.start()
    }

    /**
     * The index is the entry's position in actionBeanList, and type is copied from that entry.
     */
    interface ActionBtnListener {
        fun actionBtnClick(index: Int, type: Int)
    }

    data class ActionBtnBean(val type: Int, val name: String, val imgResId: Int)

    /**
     * After reporting a tap, the menu closes itself if it is open and idle.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.aBtn -> listener?.actionBtnClick(0, actionBeanList!![0].type)
            R.id.cBtn -> listener?.actionBtnClick(1, actionBeanList!![1].type)
            R.id.bBtn -> listener?.actionBtnClick(2, actionBeanList!![2].type)
        }

        if (!isAnimator && isOpen)
            startCloseAnim()
    }

    /**
     * Converts dp to pixels by the screen density. For example, 150 dp at density 3 gives 450 px.
     */
    private fun View.dipF(value: Float): Float {
        val density = resources.displayMetrics.density
        return value * density
    }

}
