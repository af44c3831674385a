/*
 * Lets the user build or edit an order's list of product models, with rows added and edited
 * through AddProductActivityNew and deleted by long press, then saves the whole list through
 * EditProductViewModel. With an "id" extra the list comes from the view model's loadPageLiveData;
 * without one the screen starts with an empty list and opens the add screen at once. After each
 * change to orderProductData.models, loadPage rebuilds the row views, hascodeList and the
 * per-brand and overall totals from scratch. Add and edit results return through onActivityResult,
 * and editTag holds the edited row's index across that round trip.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.OrderUpdate
import com.pelralia.aucmanew.api.OrderUpdate.OrderUpdateModels
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ProductItem
import com.pelralia.aucmanew.widget.TitleLayoutView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.synthetic.main.activity_edit_product_list.*

/**
 * 修改订单内型号列表
 */
class EditProductListActivityNew : BaseActivity() {

    // A null value puts the screen in new-order mode.
    private val id by lazy { intent?.getStringExtra("id") } //订单id

    val model: EditProductViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[EditProductViewModel::class.java]
    }

    // Stays null until loaded or created, and onActivityResult ignores results while it is null.
    var orderProductData: OrderUpdate? = null
    // Index of the row sent to the edit screen, or -1 for none; onActivityResult checks it against
    // the list bounds before replacing.
    var editTag = -1
    // Sum of every row's totalAmount, shown divided by 100, so 12345 is displayed as 123.45.
    private var total = 0.00
    // Asset ids of the rows currently listed, rebuilt by loadPage and handed to the add and edit
    // screens.
    var hascodeList = ArrayList<String>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_product_list)
        titleLayout.rightStr = getString(R.string.add_type)
        titleLayout.mRightTv.setTextColor(ContextCompat.getColor(this, R.color.red))
        titleLayout.setActionClick(object : TitleLayoutView.ActionListener {
            override fun backClick() {
                finish()
            }

            override fun rightClick() {
                //新增型号
                addItem()
            }
        })
        // If the user cancels this first add while the list is still empty, onActivityResult
        // finishes the screen.
        if (id == null) {
            titleLayout.title = "订单新增"
            orderProductData = OrderUpdate(null, models = ArrayList())
            addItem()
        } else {
            initLoadPage()
        }
        // Save observers and the click handler are registered in both modes.
        initSaveAction()
    }

    fun initSaveAction() {
        //监听更新
        model.productSaveLiveData.observe(this) {
            // Either a successful save or a successful update closes the screen.
            if (it?.success == true) {
                onBackPressed()
            }
        }
        model.update.observe(this) {
            if (it) {
                onBackPressed()
            }
        }
        model.updateMsg.observe(this) {
            showToast(it)
        }

        //点击保存
        saveTv.setOnClickListener {
            //构建参数
            val params = ArrayList<EditProductViewModel.ProductInfo>()
            // Before the data loads, count is 0, so params stays empty and the toast below is
            // shown.
            val count = orderProductData?.models?.size ?: 0
            for (i in 0 until count) {
                val item = orderProductData!!.models!![i]
                params.add(
                    EditProductViewModel.ProductInfo(
                        item.assetId!!,
                        item.number!!.toInt()
                    )
                )
            }
            if (params.isEmpty()) {
                toast(this, "请添加型号")
                return@setOnClickListener
            }
            // For a new order, id is null here.
            model.setSaveParam(params, id)
        }
    }

    /**
     * 初始化页面
     */
    fun initLoadPage() {
        model.loadPageDoing.observe(this) {
            loading(it, "EditProductListActivity")
        }
        model.loadPageLiveData.observe(this) {
            orderProductData = it
            loadPage()
        }
        model.loadPageMsg.observe(this) {
            showToast(it)
        }
        // onCreate calls this only with a non-null id, so this branch is reached only for an
        // empty-string id.
        if (id.isNullOrEmpty()) {
            titleLayout.title = "订单新增"
            orderProductData = OrderUpdate(null, models = ArrayList())
            addItem()
        } else {
            model.setLoadId(id!!)
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadPage() {
        // Everything is cleared first; otherwise each rebuild would duplicate rows, ids and
        // totals.
        hascodeList.clear()
        productsLl.removeAllViews()
        productsTv.text = ""
        total = 0.00
        productsCountTv.text = ""
        // The position i becomes the row's tag, which is used later for both deletion and editing.
        for (i in 0 until orderProductData!!.models!!.size) {
            val item = orderProductData!!.models!![i]
            loadSingleProduct(item, i)
        }

        //按照型号列表设置品牌个数
        val list: List<OrderUpdateModels> = orderProductData!!.models!!

        // Brands keep their first-appearance order, so rows with brands A, B, A produce the A line
        // first and then the B line.
        val groupByBrandName: Map<String, List<OrderUpdateModels>> = list.groupBy { it.brandName!! }

        groupByBrandName.forEach { (brand, productList) ->
            var price = 0.00
            var count = 0
            for (product in productList) {
                price += product.totalAmount ?: 0.00
                count += product.number?.toInt() ?: 0
                total += product.totalAmount ?: 0.00
            }
            // For example, rows with totalAmount 10000 and 5050 and numbers 2 and 1 give
            // "…共3台，含税总金额：¥150.50".
            val totalStr = "$brand：共${count}台，含税总金额：¥${String.format("%.2f", price / 100)}"

            // A newline is inserted only between brand lines, never before the first one.
            productsTv.text =
                productsTv.text.toString() + (if (productsTv.text.toString() == "") "" else "\n") + totalStr.trimIndent()
        }

        productsCountTv.text = "含税总金额：¥${String.format("%.2f", total / 100)}"
    }

    @SuppressLint("SetTextI18n")
    fun loadSingleProduct(item: OrderUpdateModels, tag: Int) {
        hascodeList.add(item.assetId!!)
        val view = ProductItem(this)
        view.setContent(
            item.brandName,
            item.assetName,
            item.model,
            item.number,
            item.unitPriceStr
        )
        view.setOnClickListener {
            // 编辑
            editItem(item, tag)
        }
        // Deleting by tag and then calling loadPage renumbers the remaining rows, so tags stay
        // equal to list positions.
        view.setOnLongClickListener {
            MaterialAlertDialogBuilder(this, R.style.MDDialog)
                .setTitle("提示")
                .setMessage("确认删除吗？")
                .setPositiveButton("确认") { dialog, _ ->
                    orderProductData!!.models!!.removeAt(tag)
                    loadPage()
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            // Returning true consumes the long press, so the edit click does not fire as well.
            true
        }
        productsLl.addView(view)
    }

    /**
     * 编辑
     */
    private fun editItem(data: OrderUpdateModels, tag: Int) {
        editTag = tag
        // The edit screen gets the list without the edited row's own asset id; hascodeList keeps
        // it, so a cancelled edit leaves the row's model excluded from later adds.
        AddProductActivityNew.edit(this, REQ_EDIT, data, ArrayList(hascodeList.filter { it != data.assetId }))
    }

    /**
     * 新增
     */
    private fun addItem() {
        // The live list is passed, not a copy.
        AddProductActivityNew.add(this, REQ_ADD, hascodeList)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == REQ_ADD || requestCode == REQ_EDIT) && resultCode == RESULT_OK) {
            val editProductData = data?.getParcelableExtra<OrderUpdateModels>("data")
            // Until the order's data has loaded there is no list to add to.
            if (editProductData != null && orderProductData != null) {
                // An add appends the returned row, while an edit replaces the row at editTag
                // below.
                if (requestCode == REQ_ADD) {
                    orderProductData!!.models!!.add(editProductData)
                }
                loadPage()

                //编辑回来
                if (requestCode == REQ_EDIT && editTag > -1 && editTag < orderProductData!!.models!!.size) {
                    orderProductData!!.models!![editTag] = editProductData
                    loadPage()
                }
            }
        } else {
            // A cancel leaves the screen only when the list is loaded and empty; while the data is
            // unloaded the size is null, so the screen stays open.
            if (orderProductData?.models?.size == 0 && resultCode == RESULT_CANCELED) {
                finish()
            }
        }
    }

    companion object {
        /**
         * These request codes tell add results apart from edit results in onActivityResult.
         */
        const val REQ_ADD = 16
        const val REQ_EDIT = 17

        /**
         * Leaving id null opens the screen in new-order mode.
         */
        fun show(context: Context, id: String? = null) {
            context.startActivity(Intent(context, EditProductListActivityNew::class.java).apply {
                putExtra("id", id)
            })
        }
    }
}
