/*
 * Shows the client home screen with two buttons: the first opens EditCheckInfoActivity through its
 * show helper, and the second starts HomeActivity using an intent built for the CLIENT user type.
 */
package com.pelralia.aucmanew.client

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.pelralia.aucmanew.HomeActivity
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.info.EditCheckInfoActivity

class ClientHomeActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_home)
        findViewById<Button>(R.id.client_btn_1).setOnClickListener {
            // The info screen is opened with two empty strings and zero as its starting values.
            EditCheckInfoActivity.show(this, "", "", 0)
        }
        findViewById<Button>(R.id.client_btn_2).setOnClickListener {
            startActivity(HomeActivity.parseIntent(this, HomeActivity.UserType.CLIENT))
        }
    }
    
}
