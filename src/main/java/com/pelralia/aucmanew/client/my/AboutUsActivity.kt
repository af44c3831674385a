/*
 * Shows the about screen. Two links open the bundled user agreement and privacy policy pages from
 * the app's assets in WebViewActivity. A label shows the app name, then "V" and the version name,
 * so name "App" with version "1.2" reads "App V1.2".
 */
package com.pelralia.aucmanew.client.my

import android.os.Bundle
import android.widget.TextView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.getAppName
import com.pelralia.aucmanew.util.getVersionName
import com.pelralia.aucmanew.widget.WebViewActivity

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<TextView>(R.id.user_agreement).setOnClickListener {
            WebViewActivity.star(this, "file:////android_asset/user_agreement.html")
        }
        findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            WebViewActivity.star(this, "file:////android_asset/privacy_policy.html")
        }
        findViewById<TextView>(R.id.tv_cur_version).apply {
            text = "${this@AboutUsActivity.getAppName()} V${this@AboutUsActivity.getVersionName()}"
        }
    }

}
