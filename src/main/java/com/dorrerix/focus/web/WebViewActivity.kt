/*
 * Hosts a single WebView, and each page's title becomes the screen title. The back icon closes the
 * whole activity rather than stepping back through the page history.
 */
package com.dorrerix.focus.web

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.dorrerix.focus.R

/**
 * Shows the page whose address comes in the "extra_web_view_url" extra.
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val webView = findViewById<WebView>(R.id.web_view)
        // Links open in this view rather than in a browser.
        webView.webViewClient = WebViewClient()
        // The title view is looked up each time a page reports its title, so the heading follows
        // every page the view moves to.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
        webView.loadUrl(intent.getStringExtra("extra_web_view_url").orEmpty())
    }
}
