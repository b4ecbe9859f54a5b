package at.dorrotra.securityapp.ui.components

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.mvp.BaseActivity

/**
 * Shows the page passed under urlKey() in a WebView, with the title passed under titleKey().
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun urlKey(): String = "webViewUrl"

        fun titleKey(): String = "webViewTitle"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // Links stay inside this screen instead of opening a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)

        title = intent.getStringExtra(titleKey())
        intent.getStringExtra(urlKey())?.let { webView.loadUrl(it) }
    }
}
