/*
 * Shows a web page in its own activity: star puts the address into an intent extra, and onCreate
 * reads it back and loads it into the layout's webview.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {

    companion object {

        /**
         * Opens [uri] in a new [WebViewActivity].
         */
        fun star(context: Context, uri: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            // The "uri" key must match the one read in onCreate.
            intent.putExtra("uri", uri)
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val uri = intent.getStringExtra("uri")

        webview.loadUrl(uri)
        webview.settings.setDefaultTextEncodingName("utf-8")
    }
}
