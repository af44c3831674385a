/*
 * Lets the user enter a verification code and a new password for the phone number passed in the
 * "phone" intent extra. Taps on the send button and the next button hand parameters to
 * AuthCodeViewModel, and LiveData observers react to the outcome with a loading state, toasts, a
 * restart of the resend countdown, or a RESULT_OK finish. A 60-second CountDownTimer keeps the
 * resend button disabled while it runs. Text watchers on both fields toggle their clear icons and
 * recompute whether next is enabled.
 */
package com.pelralia.aucmanew.client.account.authcode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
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
import com.pelralia.aucmanew.client.account.newpwd.PwdParam
import com.pelralia.aucmanew.util.pwdIsOk
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.activity_auth_code.*

class AuthCodeActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Compared in onActivityResult; only a RESULT_OK carrying this request code closes the
         * screen.
         */
        const val REQUEST_CODE_FOR_NEW_PASSWORD = 1
        /**
         * 60,000 ms of countdown; with INTERVAL ticks the label counts down in whole seconds.
         */
        const val RESEND_AUTH_CODE_TIME = 60 * 1000
        const val INTERVAL = 1000
    }

    // NewInstanceFactory builds the ViewModel through its no-argument constructor, on first access
    // from onCreate.
    val authCodeModel: AuthCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(AuthCodeViewModel::class.java)
    }

    // Assigned in initCountDown before any observer dereferences it with !!, and cancelled in
    // onDestroy.
    private var mCountDownTimer: CountDownTimer? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the init calls below reach the synthetic views.
        setContentView(R.layout.activity_auth_code)
        initCountDown()
        initListener()
        initListenerNewPwd()
        authCodeModel.authCodeDoing.observe(this, Observer {
            loading(it)
        })
        authCodeModel.lauthCodeMsg.observe(this, Observer {
            toast(this, it)
        })
        // A non-null result means a code was sent, so the resend button is locked again for a full
        // countdown.
        authCodeModel.authCodeLiveData.observe(this, Observer {
            if (it != null) {
                mCountDownTimer!!.start()
            }
        })
        authCodeModel.pwdDoing.observe(this, Observer {
            loading(it)
        })
        authCodeModel.pwdMsg.observe(this, Observer {
            toast(this, it)
        })
        // Any emission is treated as success: the caller receives RESULT_OK and this screen
        // closes.
        authCodeModel.pwdLiveData.observe(this, Observer {
            toast(this, "设置密码成功")
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initCountDown() {
        mCountDownTimer =
            object : CountDownTimer(RESEND_AUTH_CODE_TIME.toLong(), INTERVAL.toLong()) {

                override fun onFinish() {
                    tv_send_code.isEnabled = true
                    tv_send_code.text = getString(R.string.resend_auth_code)
                }

                // Integer division drops the fraction, so 59,990 ms left shows 59 and 999 ms left
                // shows 0.
                override fun onTick(millisUntilFinished: Long) {
                    tv_send_code.isEnabled = false
                    tv_send_code.text = getString(
                        R.string.resend_auth_code_count_down,
                        (millisUntilFinished / INTERVAL).toString()
                    )
                }
            }
        // Started at once, so the resend button stays disabled for the first 60 seconds after the
        // screen opens.
        mCountDownTimer!!.start()
    }

    private fun initListenerNewPwd() {
        iv_clear_new_password.setOnClickListener(this)
        iv_new_eye.setOnClickListener(this)
        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Trimming before the check keeps the clear icon hidden when the field holds only
            // whitespace.
            override fun afterTextChanged(s: Editable) {
                iv_clear_new_password.visibility =
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                nextIsEnable()
            }
        })
    }

    private fun passwordIsLegal(password: String): Boolean {
        // Inclusive range from 6 to 16 characters: 5 characters gives false, 6 and 16 give true,
        // 17 gives false.
        return !TextUtils.isEmpty(password) && password.length >= 6 && password.length <= 16
    }

    private fun initListener() {
        iv_clear_code.setOnClickListener(this)
        tv_send_code.setOnClickListener(this)
        tv_next.setOnClickListener(this)
        et_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                iv_clear_code.visibility =
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                nextIsEnable()
            }
        })
    }

    // Called from both text watchers, so either field can change the button. Next is enabled only
    // when the trimmed password passes passwordIsLegal and the trimmed code is non-empty.
    fun nextIsEnable() {
        tv_next.isEnabled =
            if (passwordIsLegal(et_new_password.text.toString().trim())) {
                !TextUtils.isEmpty(et_code.text.toString().trim())
            } else {
                false
            }
    }

    private fun sendAuthCode() {
        // The outcome arrives through the authCodeLiveData and lauthCodeMsg observers, not as a
        // return value.
        authCodeModel.setAuthCodeParam(
            AuthCodeParam(
                intent.getStringExtra("phone")
            ))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.pelralia.aucmanew.R.id.iv_clear_code -> {
                et_code.setText("")
                iv_clear_code.visibility = View.GONE
            }
            com.pelralia.aucmanew.R.id.tv_send_code -> {
                sendAuthCode()
            }
            com.pelralia.aucmanew.R.id.tv_next -> {
                submit()
            }
            com.pelralia.aucmanew.R.id.iv_clear_new_password -> {
                // Changing the text fires the TextWatcher, which also recomputes the next button.
                et_new_password.text = null
                iv_clear_new_password.visibility = View.GONE
            }
            com.pelralia.aucmanew.R.id.iv_new_eye -> {
                // The selected state means the password is shown in plain text, and unselected
                // means it is masked.
                iv_new_eye.isSelected = !iv_new_eye.isSelected
                if (iv_new_eye.isSelected) {
                    et_new_password.inputType = InputType.TYPE_CLASS_TEXT
                    et_new_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    et_new_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_new_password.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Changing the input type moves the cursor, so it is placed at the trimmed text's
                // length again.
                et_new_password.setSelection(et_new_password.text.toString().trim().length)
            }
        }
    }

    private fun submit() {
        val password = et_new_password.text.toString()
        val code = et_code.text.toString()
        // The code is checked untrimmed here, while PwdParam below receives trimmed values for
        // both the code and the password.
        if (code.isEmpty()) {
            toast(this, "请输入验证码")
            return
        }
        if (password.pwdIsOk()) {
            authCodeModel.setPwdParam(
                PwdParam(
                    et_new_password.text.toString().trim(),
                    intent.getStringExtra("phone"),
                    et_code.text.toString().trim()
                ))
        } else {
            toast(this, "请输入正确格式密码")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, or another request code, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_NEW_PASSWORD) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from touching views after the activity is gone.
        mCountDownTimer?.cancel()
    }
}
