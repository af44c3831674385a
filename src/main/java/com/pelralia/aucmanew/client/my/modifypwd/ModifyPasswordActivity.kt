/*
 * Lets the user change their password by typing the old and new one, then hands both to
 * ModifyPwdViewModel. Text watchers copy the trimmed text of each field into mOldPassword and
 * mNewPassword, which onClick later reads, and enable the finish button only while both are
 * non-empty. On finish the new password must pass pwdIsOk before setPwdParam is called; the old
 * one is sent without that check. The view model's doing drives the loading indicator and msg
 * shows toasts, while any value on liveData counts as success and closes the screen with
 * RESULT_OK.
 */
package com.pelralia.aucmanew.client.my.modifypwd

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.pwdIsOk
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.activity_modify_password.*

class ModifyPasswordActivity : BaseActivity(), View.OnClickListener {
    // Trimmed copy of the old-password field, written by its text watcher and by the clear button;
    // null until the first edit.
    private var mOldPassword: String? = null
    private var mNewPassword: String? = null

    // Created lazily on first access, which is the observe calls in onCreate; NewInstanceFactory
    // needs a public no-argument constructor.
    val model: ModifyPwdViewModel by lazy {
        ViewModelProvider(this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ModifyPwdViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)

        iv_clear_old_password.setOnClickListener(this)
        iv_old_eye.setOnClickListener(this)
        iv_clear_new_password.setOnClickListener(this)
        iv_new_eye.setOnClickListener(this)
        tv_finish.setOnClickListener(this)

        model.doing.observe(this, Observer {
            loading(it, "ModifyPasswordActivity")
        })

        model.msg.observe(this, Observer {
            toast(it)
        })

        // The emitted value is ignored: the caller gets RESULT_OK and this screen closes.
        model.liveData.observe(this, Observer {
            toast("修改密码成功，请重新登录")
            setResult(Activity.RESULT_OK)
            finish()
        })

        et_old_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming drops leading and trailing characters up to a space, control characters
                // included, so a field holding only spaces counts as empty.
                mOldPassword = s.toString().trim { it <= ' ' }
                // The clear icon shows only when the field holds text and has focus; the focus
                // listener below covers focus changes that happen without an edit.
                iv_clear_old_password.visibility =
                    if (mOldPassword.isNullOrEmpty() || !et_old_password.hasFocus())
                        View.GONE
                    else
                        View.VISIBLE

                // Both watchers apply the same rule, so whichever field changes last decides; e.g.
                // old "abc" and new "" leave the button disabled.
                tv_finish.isEnabled =
                    !(mOldPassword.isNullOrEmpty() || mNewPassword.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Reads the raw text rather than mOldPassword, so a field holding only spaces still shows
        // the icon here.
        et_old_password.setOnFocusChangeListener { v, hasFocus ->
            iv_clear_old_password.visibility =
                if (et_old_password.text.toString().isNullOrEmpty() || !hasFocus)
                    View.GONE
                else
                    View.VISIBLE
        }

        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mNewPassword = s.toString().trim { it <= ' ' }
                iv_clear_new_password.visibility =
                    if (mNewPassword.isNullOrEmpty() || !et_new_password.hasFocus())
                        View.GONE
                    else
                        View.VISIBLE

                tv_finish.isEnabled =
                    !(mNewPassword.isNullOrEmpty() || mOldPassword.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_new_password.setOnFocusChangeListener { v, hasFocus ->
            iv_clear_new_password.visibility =
                if (et_new_password.text.toString().isNullOrEmpty() || !hasFocus)
                    View.GONE
                else
                    View.VISIBLE
        }

    }

    private fun isPasswordQualified(password: String): Boolean {
        return password.pwdIsOk()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // setText fires the text watcher, which hides the icon again and disables the finish
            // button.
            com.pelralia.aucmanew.R.id.iv_clear_old_password -> {
                mOldPassword = ""
                et_old_password.setText(mOldPassword)
            }

            com.pelralia.aucmanew.R.id.iv_old_eye -> {
                // Selected means the password is shown as plain text; unselected restores the
                // masked password input type.
                iv_old_eye.isSelected = !iv_old_eye.isSelected
                if (iv_old_eye.isSelected) {
                    et_old_password.inputType = InputType.TYPE_CLASS_TEXT
                    et_old_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_old_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_old_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor after the stored trimmed value, or at 0 before any edit.
                et_old_password.setSelection(mOldPassword?.length ?: 0)
            }

            com.pelralia.aucmanew.R.id.iv_clear_new_password -> {
                mNewPassword = ""
                et_new_password.setText(mNewPassword)
            }

            com.pelralia.aucmanew.R.id.iv_new_eye -> {
                iv_new_eye.isSelected = !iv_new_eye.isSelected
                if (iv_new_eye.isSelected) {
                    et_new_password.inputType = InputType.TYPE_CLASS_TEXT
                    et_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_new_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_new_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_new_password.setSelection(mNewPassword?.length ?: 0)
            }

            com.pelralia.aucmanew.R.id.tv_finish -> {
                // The !! relies on the finish button being enabled only while both values are
                // non-empty.
                if (!isPasswordQualified(mNewPassword!!)) {
                    toast(getString(R.string.new_password_length_illegal))
                    return
                }
                model.setPwdParam(ModifyPwdViewModel.PwdParam(mOldPassword!!, mNewPassword!!))
            }
        }
    }
}
