/*
 * Runs the login screen: it collects a username and password, enables the login button only when
 * the username is non-empty and the trimmed password has at least 6 characters, and sends a
 * LoginParam through loginModel. Results come back through LiveData in a fixed chain. The login
 * result stores the token in SPKey.TOKEN, which starts the user-info request, and the user-info
 * result copies profile, permission and push settings into SPKey before opening HomeActivity. If a
 * token is already stored at startup, the login step is skipped and user info is requested
 * straight away.
 */
package com.pelralia.aucmanew.client.account.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.HomeActivity
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.account.CheckPhoneActivity
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.util.toast

class LoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * Trimmed copies of the two fields, kept up to date by the text watchers; both stay null until
     * the first edit or clear.
     */
    private var mUserName: String? = null
    private var mPassword: String? = null

    /**
     * Created lazily on first access, which only happens in onCreate after the Activity is
     * attached; NewInstanceFactory builds LoginViewModel through its no-argument constructor.
     */
    val loginModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LoginViewModel::class.java)
    }

    companion object{
        /**
         * Request code used when opening CheckPhoneActivity for a result.
         */
        const val REQUEST_CODE_FOR_CHECK_PHONE = 1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Listeners are installed before the setText below, so the watcher runs and fills
        // mUserName from the stored name, which replaces any "username" extra shown by initView.
        initView()
        initListener()

        findViewById<EditText>(R.id.et_user_name).setText(SPKey.userName)

        // A non-empty stored token skips the credential step and requests user info directly.
        if (SPKey.TOKEN != ""){
            loginModel.setUserInfoParam(0)
        }

        loginModel.loginDoing.observe(this, Observer { loading(it, "LoginActivity") })
        loginModel.loginMsg.observe(this, Observer { toast(it ) })
        loginModel.loginLiveData.observe(this, Observer {
            // A null login result stores an empty token, which the check above treats as not
            // logged in on the next launch.
            SPKey.TOKEN = it?.token ?: ""
            // The user-info request is started only after the token is stored.
            loginModel.setUserInfoParam(0)
        })

        loginModel.userInfoDoing.observe(this, Observer { loading(it, "LoginActivity") })
        loginModel.userInfoMsg.observe(this, Observer { toast(it ) })
        loginModel.userInfoLiveData.observe(this, Observer {
            it?.apply {
                SPKey.userName = this.username ?: ""
                SPKey.accountLevel = this.accountLevel ?: ""
                SPKey.REAL_NAME = this.realName ?: ""
                /**
                 * [permissionRFID] ：雷达/RFID权限
                 * [permissionBlue]：蓝牙
                 * [permissionScan] ：扫码
                 */

                this.appPermission?.let {
                    // Codes map 1 to scan, 2 to Bluetooth and 3 to RFID; other codes are ignored,
                    // and this loop never sets a flag to false.
                    for (i in it) {
                        when(i) {
                            1 -> {
                                SPKey.permissionScan = true
                            }

                            2 -> {
                                SPKey.permissionBlue = true
                            }

                            3 -> {
                                SPKey.permissionRFID = true
                            }
                        }
                    }
                }

                // Each flag follows whether its code is in the list, e.g. [1, 3] gives pushApp
                // true, pushEmail false, pushMsg true; a null pushMode leaves all three unchanged.
                this.pushMode?.let { SPKey.pushApp = it.contains(1) }
                this.pushMode?.let { SPKey.pushEmail = it.contains(2) }
                this.pushMode?.let { SPKey.pushMsg = it.contains(3) }

                SPKey.roleId = this.roleId ?: ""
                SPKey.accountLevel = this.accountLevel ?: ""

                // Only these three exact strings open HomeActivity and finish this screen; any
                // other level, including empty, keeps the user here with the data already saved.
                when{
                    this.accountLevel == "customer" ->{
                        startActivity(HomeActivity.parseIntent(this@LoginActivity, HomeActivity.UserType.CLIENT))
                        finish()
                    }
                    this.accountLevel == "dealer" ->{
                        startActivity(HomeActivity.parseIntent(this@LoginActivity, HomeActivity.UserType.AGENT))
                        finish()
                    }
                    this.accountLevel == "saler" ->{
                        startActivity(HomeActivity.parseIntent(this@LoginActivity, HomeActivity.UserType.SALER))
                        finish()
                    }
                }

            }
        })

    }

    private fun initView() {
        mUserName = intent.getStringExtra("username")
        // TextUtils.isEmpty also covers a missing extra (null), so the !! below only runs on a
        // non-empty name; setSelection puts the cursor at the end.
        if (!TextUtils.isEmpty(mUserName)) {
            findViewById<EditText>(R.id.et_user_name).setText(mUserName)
            findViewById<EditText>(R.id.et_user_name).setSelection(mUserName!!.length)
            findViewById<ImageView>(R.id.iv_clear_user_name).visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_clear_user_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_eye).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener(this)
        findViewById<EditText>(R.id.et_user_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The predicate strips spaces and control characters from both ends, e.g. "
                // bob\t" becomes "bob".
                mUserName = s.toString().trim { it <= ' ' }
                // Both watchers apply the same rule, so editing either field refreshes the button:
                // user "bob" with password "12345" disables it, "123456" enables it.
                findViewById<TextView>(R.id.tv_login).isEnabled =
                    !TextUtils.isEmpty(mUserName) && mPassword != null && mPassword!!.length >= 6
                findViewById<ImageView>(R.id.iv_clear_user_name).visibility =
                    if (!TextUtils.isEmpty(mUserName) && findViewById<EditText>(R.id.et_user_name).hasFocus()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Reads the field's current text instead of mUserName and shows the clear icon only while
        // the field has focus and is non-empty.
        findViewById<EditText>(R.id.et_user_name).onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                findViewById<ImageView>(R.id.iv_clear_user_name).visibility =
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_user_name).text.toString()) && hasFocus) View.VISIBLE else View.GONE
            }
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mPassword = s.toString().trim { it <= ' ' }

                findViewById<TextView>(R.id.tv_login).isEnabled =
                    mPassword != null && mPassword!!.length >= 6 && !TextUtils.isEmpty(mUserName)
                findViewById<ImageView>(R.id.iv_clear_password).visibility =
                    if (!TextUtils.isEmpty(mPassword) && findViewById<EditText>(R.id.et_password).hasFocus()) View.VISIBLE else View.GONE

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.et_password).onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                findViewById<ImageView>(R.id.iv_clear_password).visibility =
                    if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text.toString()) && hasFocus) View.VISIBLE else View.GONE
            }
    }

    /**
     * Checked again when login is tapped, as a second guard after the button's enabled state.
     */
    private fun isPasswordQualified(password: String): Boolean {
        return !TextUtils.isEmpty(password) && password.length >= 6
    }

    /**
     * 登陆
     */
    fun login() {
        // Null fields are sent as empty strings.
        loginModel.setLoginParam(
            LoginParam(
                mUserName ?: "",
                mPassword ?: ""
            ))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.pelralia.aucmanew.R.id.iv_clear_user_name -> {
                // setText fires the watcher, which recomputes mUserName, disables the login button
                // and hides the clear icon.
                mUserName = ""
                findViewById<EditText>(R.id.et_user_name).setText(mUserName)
            }
            com.pelralia.aucmanew.R.id.iv_clear_password -> {
                mPassword = ""
                findViewById<EditText>(R.id.et_password).setText(mPassword)
            }
            com.pelralia.aucmanew.R.id.iv_eye -> {
                // The icon's selected state stores the visibility mode: selected shows the
                // password as plain text, unselected masks it.
                findViewById<ImageView>(R.id.iv_eye).isSelected = !findViewById<ImageView>(R.id.iv_eye).isSelected
                if (findViewById<ImageView>(R.id.iv_eye).isSelected) {
                    findViewById<EditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT
                    findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Changing the input type and transformation can move the cursor, so it is placed
                // at the end of mPassword, or at 0 when mPassword is null.
                findViewById<EditText>(R.id.et_password).setSelection(mPassword?.length ?: 0)
            }
            com.pelralia.aucmanew.R.id.tv_login -> {
                // A password that is too short gets a short toast and no request is sent.
                if (!isPasswordQualified(mPassword!!)) {
                    Toast.makeText(this, "密码长度不足", Toast.LENGTH_SHORT).show()
                    return
                }
                login()
            }
            // Opens CheckPhoneActivity with REQUEST_CODE_FOR_CHECK_PHONE to identify the result.
            com.pelralia.aucmanew.R.id.tv_forget_password -> startActivityForResult(Intent(this, CheckPhoneActivity::class.java), REQUEST_CODE_FOR_CHECK_PHONE)
            else -> {
            }
        }
    }

}
