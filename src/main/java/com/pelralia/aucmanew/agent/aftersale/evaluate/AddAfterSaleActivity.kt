/*
 * Runs the form for adding an after-sale request. Each edit to the asset number asks the model for
 * device info. When the info arrives, it fills the display fields and allows saving. Save sends
 * the trimmed fault text and the asset number. The screen closes when the model's data emits true.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ItemView

class AddAfterSaleActivity : BaseActivity() {
    val model: AddAfterSaleModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AddAfterSaleModel::class.java)
    }
    /**
     * Becomes true only when device info arrives, and every edit resets it. Save is refused until
     * a lookup for the current text has answered.
     */
    var assetNumIsOk = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_after_sale)
        findViewById<ItemView>(R.id.fault_show).mCenterEt.setTextColor(ContextCompat.getColor(this,R.color.red))

        model.data.observe(this) {
            if(it) {
                finish()
            }
        }
        model.deviceInfo.observe(this) {
            assetNumIsOk = true
            // The asset field's hint shows the number the lookup returned.
            findViewById<ItemView>(R.id.asset_no).canEditHintStr = it.assetNumber
            findViewById<ItemView>(R.id.thing_model).showTextStr = it.productModel
            findViewById<ItemView>(R.id.brand).showTextStr = it.brandName
            findViewById<ItemView>(R.id.request_person).showTextStr= it.shopUserName+" "+it.shopUserPhone
            findViewById<ItemView>(R.id.store_name).showTextStr= it.shopName
            findViewById<ItemView>(R.id.area).showTextStr= it.shopProvince+" "+it.shopCity+" "+it.shopArea
            findViewById<ItemView>(R.id.store_address).showTextStr= it.shopAddress

        }
        findViewById<Button>(R.id.save).setOnClickListener {
            // Save is refused with a toast when no lookup has succeeded or when the trimmed fault
            // text is empty.
            if(!assetNumIsOk) {
                toast(this, "信息不全")
                return@setOnClickListener
            }
            val faultDescription =
                (findViewById<ItemView>(R.id.fault_show).getValue() ?: "").trim()
            if (faultDescription.isEmpty()) {
                toast(this, "信息不全")
                return@setOnClickListener
            }
            val assetNum = findViewById<ItemView>(R.id.asset_no).getValue()
            // A null asset number is sent as an empty string.
            model.setParam(faultDescription,assetNum ?: "")
        }
        findViewById<ItemView>(R.id.asset_no).mCenterEt.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each keystroke clears the valid flag and starts a new lookup with the full
                // current text.
                assetNumIsOk = false
                this@AddAfterSaleActivity.model.setInfoParam(findViewById<ItemView>(R.id.asset_no).
                mCenterEt.text.toString())
            }
        })
        model.saveMsg.observe(this) {
            showToast(it)
        }
        model.loadMsg.observe(this) {
            // Only this one load message is shown. Any other loadMsg value is ignored.
            if(it == "冰柜未巡检" ) {
                showToast(it)
            }
        }
    }
}
