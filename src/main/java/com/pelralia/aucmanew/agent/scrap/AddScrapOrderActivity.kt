/*
 * Screen for creating a scrap order. Typing an asset number triggers a device lookup through the
 * model, and the result fills the model, brand and first-time fields. Save checks the fault, asset
 * number and model fields, then passes fault and asset number to setParam. Observers react to
 * model LiveData: finish on success, toasts, and loading state. isSearchKeyBroad limits lookup
 * error toasts to searches the user started.
 */
package com.pelralia.aucmanew.agent.scrap

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.toTimeStr
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ItemView

class AddScrapOrderActivity : BaseActivity(){

    /**
     * Created lazily with NewInstanceFactory, so AddScrapDeviceModel must have a no-argument
     * constructor; the first observe call in onCreate creates it.
     */
    val  model: AddScrapDeviceModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
        .get(AddScrapDeviceModel::class.java) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_scrap_order)

        // Only a true value closes the screen; false leaves it open for another try.
        model.data.observe(this){
            if (it){
                finish()
            }
        }

        model.saveMsg.observe(this){
            showToast(it)
        }

        model.saveDoing.observe(this){
          loading(it)
        }

        model.deviceInfo.observe(this){
            // A successful lookup clears the flag, so a later lookup failure caused by typing is
            // not toasted.
            isSearchKeyBroad = false
            findViewById<ItemView>(R.id.thing_model).showTextStr = it.productModel
            findViewById<ItemView>(R.id.brand).showTextStr = it.brandName
            // firstPutTime is a string; a null or non-numeric value gives null here.
            findViewById<ItemView>(R.id.first_time).showTextStr = it.firstPutTime?.toLongOrNull()?.toTimeStr()
        }
        model.loadmsg.observe(this){
            // The message is toasted only after a search-key press, and at most once per press.
            if (isSearchKeyBroad){
                showToast(it)
                isSearchKeyBroad = false
            }
        }
        model.loadDoing.observe(this){

        }

        findViewById<Button>(R.id.save).setOnClickListener {
            findViewById<ItemView>(R.id.fault_show).getValue()
            val faultId = findViewById<ItemView>(R.id.fault_show).getValue()
            // Whitespace-only fault text counts as missing, the same as null or empty.
            if (faultId.isNullOrEmpty() || findViewById<ItemView>(R.id.fault_show).getValue()!!.trim().isEmpty()){
                toast(this,"信息不全")
            }else if (findViewById<ItemView>(R.id.asset_no).getValue().isNullOrEmpty()) {
                toast(this,"信息不全")
            }else if (findViewById<ItemView>(R.id.thing_model).getValue().isNullOrEmpty()) {
                toast(this,"信息不全")
            } else model.setParam(findViewById<ItemView>(R.id.fault_show).getValue()?:"",
                findViewById<ItemView>(R.id.asset_no).getValue()?:"")
        }


        findViewById<ItemView>(R.id.asset_no).mCenterEt.inputType= InputType.TYPE_CLASS_TEXT
        findViewById<ItemView>(R.id.asset_no).mCenterEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<ItemView>(R.id.asset_no).mCenterEt.setOnEditorActionListener {
                _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                isSearchKeyBroad = true
                model.setInfoParam(findViewById<ItemView>(R.id.asset_no).mCenterEt.text.toString())
           }
            // Returning false lets the default editor action handling still run.
            return@setOnEditorActionListener false
        }

        findViewById<ItemView>(R.id.asset_no).mCenterEt.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit blanks the shown device fields and starts a new lookup without setting the
            // flag, so failures from typing stay silent.
            override fun afterTextChanged(s: Editable?) {
                findViewById<ItemView>(R.id.thing_model).showTextStr = ""
                findViewById<ItemView>(R.id.brand).showTextStr = ""
                findViewById<ItemView>(R.id.first_time).showTextStr = ""
                model.setInfoParam(findViewById<ItemView>(R.id.asset_no).mCenterEt.text.toString())
            }

        })
    }

    /**
     * True from a search-key press until the next lookup result or lookup message.
     */
    var isSearchKeyBroad  = false

}
