/*
 * Lets the user type a new password and submit it with the phone and code that show() put into the
 * launching intent. Typing updates the clear icon and enables finish only for a legal password.
 * Finish hands a PwdParam to NewPwdViewModel, whose messages are toasted and whose result ends the
 * screen with RESULT_OK.
 */
package com.pelralia.aucmanew.client.account.newpwd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.toast

import kotlinx.android.synthetic.main.activity_input_new_password.*

class InputNewPasswordActivity : BaseActivity(), View.OnClickListener {

    // Created on first access in onCreate. NewInstanceFactory needs NewPwdViewModel to have a
    // no-argument constructor, and the provider keeps the same instance across configuration
    // changes.
    val pwdModel: NewPwdViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(NewPwdViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_new_password)
        initListener()

        pwdModel.apply {
            pwdDoing.observe(this@InputNewPasswordActivity, Observer {
            })
            pwdMsg.observe(this@InputNewPasswordActivity, Observer {
                this@InputNewPasswordActivity.toast(it)
            })
            // Any emitted value counts as success: the caller's onActivityResult for request code
            // 1 gets RESULT_OK, and this screen closes.
            pwdLiveData.observe(this@InputNewPasswordActivity, Observer {
                setResult(Activity.RESULT_OK)
                finish()
            })
        }
    }

    private fun initListener() {
        iv_clear_new_password.setOnClickListener(this)
        iv_new_eye.setOnClickListener(this)
        tv_finish.setOnClickListener(this)
        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Whitespace-only text counts as empty and hides the clear icon. The trimmed text must
            // be 6 to 16 characters, inclusive, to enable finish, so "  abc  " (3 after trimming)
            // keeps it disabled.
            override fun afterTextChanged(s: Editable) {
                iv_clear_new_password.visibility = if (s.toString().trim { it <= ' ' }.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                tv_finish.isEnabled = passwordIsLegal(s.toString().trim { it <= ' ' })
            }
        })
    }

    private fun passwordIsLegal(password: String) :Boolean{
        return !TextUtils.isEmpty(password)
                && password.length >= 6
                && password.length <= 16
    }

    private fun setNewPassword(){
        // The phone and code come from the extras written by show(), not from this screen's input.
        pwdModel.setPwdParam(PwdParam(et_new_password.text.toString(),intent.getStringExtra("phone")
            ,intent.getStringExtra("code")))
    }
    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.pelralia.aucmanew.R.id.iv_clear_new_password -> {
                // Clearing also fires afterTextChanged, which disables finish.
                et_new_password.setText(null)
                iv_clear_new_password.visibility = View.GONE
            }

            com.pelralia.aucmanew.R.id.iv_new_eye -> {
                // The selected state doubles as the visibility flag: selected shows plain text,
                // and unselected masks it.
                iv_new_eye.isSelected = !iv_new_eye.isSelected
                if (iv_new_eye.isSelected) {
                    et_new_password.inputType = InputType.TYPE_CLASS_TEXT
                    et_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_new_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_new_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Changing inputType and transformation can move the cursor, so it is put back at
                // the trimmed text's length, which is the end when the text has no surrounding
                // whitespace.
                et_new_password.setSelection(et_new_password.text.toString().trim { it <= ' ' }.length)
            }

            com.pelralia.aucmanew.R.id.tv_finish -> {
                setNewPassword()
            }
        }
    }

    companion object {
        fun show(activity: Activity, phone: String, code: String) {
            val intent = Intent(activity, InputNewPasswordActivity::class.java)
                .apply {
                    putExtra("phone", phone)
                    putExtra("code", code)
                }
            activity.startActivityForResult(intent, 1)
        }
    }
}
