/*
 * Collects a phone number, asks AuthCodeViewModel to request an auth code for it, and opens
 * AuthCodeActivity when the view model publishes a non-null result. The view model's three
 * LiveData streams drive the loading state, toast messages and navigation. Typing shows the clear
 * icon and enables next only for an 11-character entry. When AuthCodeActivity returns RESULT_OK,
 * this screen passes RESULT_OK back to its own caller and finishes.
 */
package com.pelralia.aucmanew.client.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.account.authcode.AuthCodeActivity
import com.pelralia.aucmanew.client.account.authcode.AuthCodeParam
import com.pelralia.aucmanew.client.account.authcode.AuthCodeViewModel
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.activity_check_phone.*

class CheckPhoneActivity : BaseActivity(), View.OnClickListener {

    // Created on first access and scoped to this activity; NewInstanceFactory requires
    // AuthCodeViewModel to have a no-argument constructor.
    val authCodeModel: AuthCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AuthCodeViewModel::class.java)
    }

    companion object {
        const val REQUEST_CODE_FOR_GET_AUTH_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_phone)
        authCodeModel.authCodeDoing.observe(this) {
            loading(it)
        }
        authCodeModel.lauthCodeMsg.observe(this) {
            toast(this, it)
        }
        // Null values are ignored. The phone number is read from the field when the value arrives,
        // not when next was tapped.
        authCodeModel.authCodeLiveData.observe(this) {
            it?.let {
                val intent = Intent(this, AuthCodeActivity::class.java)
                intent.putExtra("phone", et_phone.text.toString().trim())
                startActivityForResult(intent, REQUEST_CODE_FOR_GET_AUTH_CODE)
            }
        }
        initListener()
    }

    private fun initListener() {
        iv_clear_phone.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                iv_clear_phone.visibility = if (TextUtils.isEmpty(s.toString().trim())) View.GONE else View.VISIBLE
                // For example, "12345678901" enables next and "1234567890" disables it; spaces
                // inside the text count toward the length.
                tv_next.isEnabled = phoneIsLegal(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Only the trimmed length is checked, so any 11 characters pass, digits or not.
    private fun phoneIsLegal(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) return false
        if (phone.length != 11) return false
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed auth-code step leaves this screen open for another try.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                REQUEST_CODE_FOR_GET_AUTH_CODE -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.pelralia.aucmanew.R.id.iv_clear_phone -> {
                // Clearing the text also fires afterTextChanged, which disables next.
                et_phone.setText(null)
                iv_clear_phone.visibility = View.GONE
            }
            com.pelralia.aucmanew.R.id.tv_next -> {
                // This only starts the request; navigation happens in the authCodeLiveData
                // observer.
                authCodeModel.setAuthCodeParam(AuthCodeParam(et_phone.text.toString().trim()))
            }
        }
    }
}
