/*
 * First screen, with four buttons that each open a different part of the app; it keeps no state
 * and does nothing besides starting activities.
 */
package com.pelralia.aucmanew

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.pelralia.aucmanew.client.ClientHomeActivity
import com.pelralia.aucmanew.client.account.login.LoginActivity
import com.pelralia.aucmanew.example.MainActivity

/**
 * app第一个页面
 */
class FirstActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)

        findViewById<Button>(R.id.btn_3).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        findViewById<Button>(R.id.btn_2).setOnClickListener {
            startActivity(Intent(this, ClientHomeActivity::class.java))
        }

        findViewById<Button>(R.id.btn_1).setOnClickListener {
            // Built through HomeActivity.parseIntent with the AGENT user type instead of a plain
            // Intent, unlike the other three buttons.
            startActivity(HomeActivity.parseIntent(this, HomeActivity.UserType.AGENT))
        }

        findViewById<Button>(R.id.btn_4).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }


}
