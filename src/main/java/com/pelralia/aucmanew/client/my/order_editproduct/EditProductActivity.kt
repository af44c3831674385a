/*
 * Lets the user edit an order's product lines, where each line is an EditProductItem row inside
 * productsLl. Each row gets its values by picking a device name, then a model, then a brand from a
 * three-level catalogue that the view model loads into deviceAllMsgData. The row keeps its picks
 * as an index path under the R.id.select_item tag. Tapping a field opens selectDialog, whose
 * callback finds the row through actionItemIndex and updates it. Save turns each row's path into a
 * brand code plus quantity for the view model, and submit sends the order id.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderAssetMultiSelectData
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.my.order_approval.OrderDetailModelViewBean
import com.pelralia.aucmanew.dialog.select.DialogSelect
import com.pelralia.aucmanew.dialog.select.SelectItemBean
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.EditProductItem

class EditProductActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Sends an empty list when deviceList is null, so the receiving side always finds the
         * "deviceList" extra; the id extra may be null, which leaves submit inactive.
         */
        fun show(activity: Activity, req: Int, deviceList: ArrayList<OrderDetailModelViewBean>?, id: String? = null) {
            val intent = Intent(activity, EditProductActivity::class.java)
            intent.putExtra("deviceList", deviceList ?: ArrayList<OrderDetailModelViewBean>())
            intent.putExtra("id", id)
            activity.startActivityForResult(intent, req)
        }
    }

    /**
     * Read only by the submit button; while it is null, tapping submit does nothing.
     */
    private var orderId: String? = null

    val model: EditProductViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EditProductViewModel::class.java)
    }

    /**
     * Catalogue tree of name, then child models, then child brands; it stays null until
     * productMsgLiveData first emits, so pickers refuse to open before then.
     */
    var deviceAllMsgData: ArrayList<OrderAssetMultiSelectData>? = null
    /**
     * Position in productsLl of the row whose picker is open; chooseValue sets it before the
     * dialog shows, and the dialog callback reads it.
     */
    var actionItemIndex: Int = -1

    private val selectDialog: DialogSelect by lazy {
        DialogSelect(this@EditProductActivity, object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                // The row is found by its position, so every row's index must equal its child
                // position in productsLl.
                val epi =
                    findViewById<LinearLayout>(R.id.productsLl).getChildAt(actionItemIndex) as EditProductItem
                when (flag) {
                    //选设备名称
                    1 -> {
                        // Picking a name starts a fresh one-element path and blanks every later
                        // field, because the old model and brand belong to another name.
                        epi.setTag(R.id.select_item, arrayListOf<Int>(checkedIndex))
                        epi.deviceName = deviceAllMsgData!![checkedIndex].name
                        epi.deviceModel = ""
                        epi.deviceBrand = ""
                        epi.singlePrice = ""
                        epi.count = ""
                    }
                    //选型号
                    2 -> {
                        // This cast is safe only because chooseValue opens the model picker when
                        // the tag holds at least a name index.
                        val tag = epi.getTag(R.id.select_item) as ArrayList<Int>
                        val nameIndex = tag[0]
                        // Replaces any earlier model and brand with the model index, so the tag
                        // becomes [name, model], e.g. [2, 0].
                        tag.subList(1, tag.size).clear()
                        tag.add(checkedIndex)
                        epi.setTag(R.id.select_item, tag)
                        epi.deviceModel =
                            deviceAllMsgData!![nameIndex].child!![checkedIndex].name
                        epi.deviceBrand = ""
                        epi.singlePrice = ""
                        epi.count = ""
                    }
                    //选品牌
                    3 -> {
                        val tag = epi.getTag(R.id.select_item) as ArrayList<Int>
                        val nameIndex = tag[0]
                        val modelIndex = tag[1]
                        // Trims the path to [name, model] before adding the brand, e.g. [2, 3, 5]
                        // becomes [2, 3, 1] when brand 1 is picked.
                        tag.subList(2, tag.size).clear()
                        tag.add(checkedIndex)
                        epi.setTag(R.id.select_item, tag)
                        // A brand carries the unit price, so picking one fills singlePrice, while
                        // count is left as it was.
                        val brandData = deviceAllMsgData!![nameIndex].child!![modelIndex].child!![checkedIndex]
                        epi.deviceBrand = brandData.name
                        epi.singlePrice = brandData.priceStr
                    }
                }
            }
        })
    }

    private var deviceList: ArrayList<OrderDetailModelViewBean>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_product)
        // Starts loading the catalogue; each emission replaces deviceAllMsgData with a new list
        // copy.
        model.setLoadParam(0)
        model.productMsgLiveData.observe(this, Observer {
            deviceAllMsgData = ArrayList(it)
        })

        orderId = intent.getStringExtra("id")
        deviceList = intent.getParcelableArrayListExtra("deviceList")
        deviceList?.apply {
            if (size != 0)
            for (i in 0 until this.size) {
                val item = deviceList!![i]
                // The first device fills the layout's own row; each further one gets a new row.
                val epi = if (i == 0) findViewById<EditProductItem>(R.id.firstEpi)
                    else EditProductItem(this@EditProductActivity).also { findViewById<LinearLayout>(R.id.productsLl).addView(it) }
                epi.deviceName = item.assetName
                epi.deviceModel = item.model
                epi.deviceBrand = item.brandName
                // Throws if a passed device has no number.
                epi.num = item.number!!
                epi.singlePrice = item.unitPriceStr
                epi.count = item.allPriceStr

                // Passes i as the row index, which matches the row's position in productsLl only
                // if firstEpi is child 0 of that layout.
                initEditProductItem(epi,i)
            } else {
                // With an empty list, only the layout's own first row is wired.
                val epi = findViewById<EditProductItem>(R.id.firstEpi)
                initEditProductItem(epi,0)
            }
        }?: run {
            // With no list at all, the first row is wired in the same way as an empty list.
            val epi = findViewById<EditProductItem>(R.id.firstEpi)
            initEditProductItem(epi,0)
        }

        findViewById<TextView>(R.id.addModelTv).setOnClickListener(this)
        findViewById<TextView>(R.id.saveTv).setOnClickListener(this)
        findViewById<TextView>(R.id.submitTv).setOnClickListener(this)

        // The save progress flag drives the loading indicator.
        model.productSaveDoing.observe(this, Observer<Boolean> {
            loading(it, "EditProductActivity")
        })
        model.productSaveMsg.observe(this, Observer<String> {
            this@EditProductActivity.toast(it)
        })
        // Closes the screen only when the reply reports success; otherwise the page stays open.
        model.productSaveLiveData.observe(this, Observer<BaseBean<Any>?>{
            if(it?.success == true){
                onBackPressed()
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addModelTv -> {
                addProductItem()
            }
            R.id.saveTv -> {
                // Builds one ProductInfo per row in layout order; the first row without a chosen
                // brand stops the whole save with a toast, so nothing is sent.
                val list = ArrayList<EditProductViewModel.ProductInfo>()
                for (i in 0 until findViewById<LinearLayout>(R.id.productsLl).childCount) {
                    val epi =
                        findViewById<LinearLayout>(R.id.productsLl).getChildAt(i) as EditProductItem
                    val tag = epi.getTag(R.id.select_item) as ArrayList<Int>?
                    if (tag == null || tag.size < 3) {
                        this@EditProductActivity.toast("请选择品牌")
                        return
                    }
                    // Walks the three stored indices down the catalogue to the brand's code, e.g.
                    // path [2, 0, 1] reads name 2, model 0, brand 1.
                    val code = deviceAllMsgData!![tag[0]].child!![tag[1]].child!![tag[2]].code
                    list.add(EditProductViewModel.ProductInfo(code!!, epi.num))
                }
                model.setSaveParam(list)
            }
            R.id.submitTv -> {
                orderId?.let {
                    model.setSubmitParam(it)
                }
            }
        }
    }

    private fun addProductItem() {
        val epi = EditProductItem(this@EditProductActivity)
        findViewById<LinearLayout>(R.id.productsLl).addView(epi)

        // After addView the new row is the last child, so childCount minus one is its position.
        val index = findViewById<LinearLayout>(R.id.productsLl).childCount -1
        initEditProductItem(epi, index)
    }

    /**
     * Each row's listener captures its own index, so a later tap always targets the same row
     * position.
     */
    private fun initEditProductItem(epi: EditProductItem,index: Int){
        epi.listener = (object : EditProductItem.EditProductItemListener {
            override fun chooseValue(type: Int) {
                // Without a loaded catalogue, every picker type falls through to the retry toast.
                deviceAllMsgData?.apply {
                    actionItemIndex = index
                    when (type) {
                        1 -> {
                            selectDialog.showWheelDialog(
                                deviceAllMsgData!! as ArrayList<SelectItemBean>,
                                epi.deviceName ?: "",
                                1,
                                "选择冰柜名称"
                            )
                        }
                        2 -> {
                            // The model list comes from the chosen name, so a name must be picked
                            // first.
                            val tag = epi.getTag(R.id.select_item) as ArrayList<Int>?
                            if (tag != null && tag.size >= 1) {
                                selectDialog.showWheelDialog(
                                    deviceAllMsgData!![tag[0]].child as ArrayList<SelectItemBean>,
                                    epi.deviceModel ?: "",
                                    2,
                                    "选择型号"
                                )
                            } else {
                                this@EditProductActivity.toast("请选择冰柜名称")
                            }
                        }
                        3 -> {
                            // A brand list exists only after a model has been picked.
                            val tag = epi.getTag(R.id.select_item) as ArrayList<Int>?
                            if (tag != null && tag.size >= 2) {
                                selectDialog.showWheelDialog(
                                    deviceAllMsgData!![tag[0]].child!![tag[1]].child as ArrayList<SelectItemBean>,
                                    epi.deviceBrand ?: "",
                                    3,
                                    "选择品牌"
                                )
                            } else {
                                this@EditProductActivity.toast("请选择型号")
                            }
                        }
                    }
                } ?: this@EditProductActivity.toast("数据加载失败，请重试")
            }
        })
    }

}
