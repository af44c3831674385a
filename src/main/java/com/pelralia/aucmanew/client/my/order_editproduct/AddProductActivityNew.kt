/*
 * Lets the user pick one product from a name, model and brand tree loaded through
 * EditProductViewModel, then returns it to the caller as an OrderUpdateModels result. The first
 * EditProductItem row keeps its chosen positions in a three-element index tag under
 * R.id.select_item: name, model and brand. The wheel dialog callback and edit-mode prefill write
 * that tag, and save reads it to rebuild the result. Name and model are picked by hand, and the
 * brand is always the model's first child. A selection whose code is in haveCodeList cannot be
 * saved.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.OrderAssetMultiSelectData
import com.pelralia.aucmanew.api.OrderUpdate.OrderUpdateModels
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.dialog.select.DialogSelect
import com.pelralia.aucmanew.dialog.select.SelectItemBean
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.EditProductItem

class AddProductActivityNew: BaseActivity(), View.OnClickListener {

    /**
     * NewInstanceFactory builds the view model reflectively, so EditProductViewModel needs a
     * no-argument constructor.
     */
    val model: EditProductViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EditProductViewModel::class.java)
    }
    /**
     * Child position in productsLl of the row whose dialog is open. It is set by the row listener
     * before each showWheelDialog call so the callback finds the right row.
     */
    private var actionItemIndex: Int = -1
    internal var deviceAllMsgData: ArrayList<OrderAssetMultiSelectData>? = null
    /**
     * Code of the brand last reached by a model pick, and empty until then. Save compares it
     * against haveCodeList.
     */
    internal var modelCode: String = ""
    private val selectDialog: DialogSelect by lazy {
        DialogSelect(this, object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                // The cast assumes every child of productsLl is an EditProductItem.
                val item = findViewById<LinearLayout>(R.id.productsLl).getChildAt(actionItemIndex) as EditProductItem
                when (flag) {
                    // A new name starts the indices over at model 0 and brand 0, and clears the
                    // fields that depended on the old name.
                    1 -> {
                        // tag holds the selected name, model and brand indices
                        item.setTag(R.id.select_item, arrayListOf(checkedIndex, 0, 0))
                        item.deviceName = deviceAllMsgData!![checkedIndex].name
                        item.deviceModel = ""
                        item.deviceBrand = ""
                        item.singlePrice = ""
                        item.count = ""
                    }
                    2 -> {
                        // A model pick is reachable only after a name pick or an edit-mode
                        // prefill, because the listener refuses type 2 without a tag.
                        val tag = item.getTag(R.id.select_item) as ArrayList<Int>
                        val indexName = tag[0]
                        tag[1] = checkedIndex
                        item.setTag(R.id.select_item, tag)
                        val modelData = deviceAllMsgData!![indexName].child!![checkedIndex]
                        item.deviceModel = modelData.name
                        // A model without children leaves brand, price and code empty. The brand
                        // check then blocks save.
                        val brandData = if (modelData.child.isNullOrEmpty()) null else modelData.child!![0]
                        tag[2] = 0
                        item.setTag(R.id.select_item, tag)
                        item.deviceBrand = brandData?.name
                        item.singlePrice = brandData?.priceStr
                        modelCode = brandData?.code ?: ""
                        // Total is quantity times unit price, for example 3 and "2.5" give "7.5".
                        // It is null when there is no price.
                        item.count = item.singlePrice?.let { (item.num.toFloat() * it.toFloat()).toString() }
                    }
                }
            }
        })
    }
    private val data by lazy {
        // Null in add mode, because only edit puts this extra.
        intent.getParcelableExtra<OrderUpdateModels>("data")
    }
    private val haveCodeList by lazy {
        // Codes already present on the order, defaulting to empty so contains() simply fails.
        intent.extras?.getStringArrayList("haveCodeList") ?: arrayListOf()
    }
    companion object{
        /**
         * Edit mode: the first row is prefilled from data once the tree loads.
         */
        fun edit(activity: Activity, req: Int, data: OrderUpdateModels, codeList:ArrayList<String>) {
            val intent = Intent(activity, AddProductActivityNew::class.java)
            intent.putExtra("data", data)
            intent.putExtra("haveCodeList", codeList)
            activity.startActivityForResult(intent, req)
        }

        /**
         * Add mode: no data extra, so the row starts blank.
         */
        fun add(activity: Activity, req: Int, codeList:ArrayList<String>) {
            val intent = Intent(activity, AddProductActivityNew::class.java)
            intent.putExtra("haveCodeList", codeList)
            activity.startActivityForResult(intent, req)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product)
        model.setLoadParam(0)
        model.productMsgLiveData.observe(this@AddProductActivityNew, Observer {
            // Copies the emitted list so the view model's list is not mutated.
            deviceAllMsgData = ArrayList(it)
            if (data != null) {
                val item = findViewById<EditProductItem>(R.id.firstEpi)
                item.deviceName = data!!.assetName
                item.deviceModel = data!!.model
                item.deviceBrand = data!!.brandName
                // A non-numeric quantity becomes 0, which save rejects.
                item.num = data!!.number!!.toIntOrNull()?:0
                item.singlePrice = data!!.unitPriceStr
                item.count = data!!.totalAmountStr.toString()
                // Edit mode finds the saved indices by matching names against the loaded tree, so
                // the tag is filled the same way as after manual picks. A product no longer in the
                // tree gets no tag, and its name has to be picked again.
                val filterName = deviceAllMsgData!!.filter {
                    it.name == data!!.assetName
                }
                val filterModel = filterName.firstOrNull()?.child.orEmpty().filter {
                    it.name == data!!.model
                }
                val filterBrand = filterModel.firstOrNull()?.child.orEmpty().filter {
                    it.name == data!!.brandName
                }
                // The tag is set only when name, model and brand all match. indexOf returns the
                // first equal entry, which matches the one filter found.
                if (filterBrand.isNotEmpty()) item.setTag(
                    R.id.select_item,
                    arrayListOf(
                        deviceAllMsgData!!.indexOf(filterName[0]),
                        filterName[0].child!!.indexOf(filterModel[0]),
                        filterModel[0].child!!.indexOf(filterBrand[0])
                    )
                )
                // The row listener is attached only after the tree arrives, so dialogs never open
                // on missing data from this path.
                initEditProductItem(item, 0)
            } else {
                val item = findViewById<EditProductItem>(R.id.firstEpi)
                initEditProductItem(item, 0)
            }

        })
        findViewById<Button>(R.id.saveTv).setOnClickListener(this)
        model.productSaveDoing.observe(this@AddProductActivityNew, Observer {
            // Shows or hides the loading indicator while a save runs.
            loading(it,"AddProductActivity")
        })
        model.productSaveMsg.observe(this@AddProductActivityNew, Observer {
            toast(this, it)
        })
        model.productSaveLiveData.observe(this@AddProductActivityNew, Observer {
            if (it?.success == true) {
                // Closes only on a reported success. A failure is shown through productSaveMsg.
                onBackPressed()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.saveTv -> {
                val item = findViewById<LinearLayout>(R.id.productsLl).getChildAt(0) as EditProductItem
                // Checks run in a fixed order and the first failure is toasted. The tag check
                // catches rows filled by hand without a pick.
                if (item.deviceName.isNullOrEmpty()) {
                    toast(this, "设备名称不能为空")
                } else if (item.deviceModel.isNullOrEmpty()) {
                    toast(this, "设备型号不能为空")
                } else if (item.deviceBrand.isNullOrEmpty()) {
                    toast(this, "设备品牌不能为空")
                } else if (item.num == 0) {
                    toast(this, "设备数量不能为空")
                } else if (item.getTag(R.id.select_item) == null) {
                    toast(this, "请选择冰柜名称")
                } else if(haveCodeList.contains(modelCode)){
                    toast(this, "设备已存在")
                } else {
                    val tag = item.getTag(R.id.select_item) as ArrayList<Int>
                    // Rebuilds the product from the stored indices, so it uses the tree's current
                    // names and codes rather than the text shown in the row.
                    val nameData = deviceAllMsgData!![tag[0]]
                    val modelData = nameData.child!![tag[1]]
                    val brandData = modelData.child!![tag[2]]
                    val intent = Intent()
                    // Money goes out both as amounts times 100 and as text with two decimals. For
                    // example a total of "7.5" gives 750.0 and "7.50".
                    intent.putExtra("data", OrderUpdateModels(
                        brandData.code,
                        nameData.name,
                        brandData.code,
                        brandData.name,
                        modelData.name,
                        item.num.toString(),
                        (item.count?.toDouble() ?: 0.0) * 100,
                        String.format("%.2f", item.count!!.toDouble()),
                        (brandData.price?.toDouble() ?: 0.0) * 100,
                        brandData.priceStr
                        ))
                    // The caller receives the product through the "data" extra with RESULT_OK.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Marks a cancel for the back-key path.
        setResult(Activity.RESULT_CANCELED)
    }

    private fun initEditProductItem(item: EditProductItem, index: Int) {
        // Type 1 opens the name wheel over the whole tree. Type 2 opens the model wheel over the
        // children of the tagged name.
        item.listener = object : EditProductItem.EditProductItemListener {
            override fun chooseValue(type: Int) {
                //type == 1 name   type == 2 model
                if (deviceAllMsgData != null) {
                    // The index is stored before the dialog shows so choosed() edits this row.
                    actionItemIndex = index
                    when(type){
                        1 ->{
                            selectDialog.showWheelDialog(deviceAllMsgData!! as ArrayList<SelectItemBean>, item.deviceName?:"", 1, "选择冰柜名称")
                        }
                        2 ->{
                            val tag = item.getTag(R.id.select_item) as ArrayList<Int>?
                            if(tag != null && tag.size >= 1){
                                // Only tag[0] is needed here, since model options depend only on
                                // the chosen name.
                                selectDialog.showWheelDialog(deviceAllMsgData!![tag[0]].child as ArrayList<SelectItemBean>, item.deviceModel?:"", 2, "选择型号")
                            }else{
                                toast(this@AddProductActivityNew, "请选择冰柜名称")
                            }
                        }
                    }
                } else {
                    // deviceAllMsgData is still null, so the tree has not loaded.
                    toast(this@AddProductActivityNew, "数据加载失败，请重试")
                }
            }
        }
    }
}
