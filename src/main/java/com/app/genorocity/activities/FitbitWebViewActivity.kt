/*
 * Runs the Fitbit OAuth sign-in page in a WebView and watches each navigation for the redirect
 * address. When the redirect appears, it takes the access token from the URL fragment and passes
 * it to FitbitActivity under the "token" key, then closes itself. FitbitActivity skips its data
 * requests when the token is missing or equals "no_data".
 */
package com.app.genorocity.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.genorocity.R

class FitbitWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setToolBar()
        setTitle(R.string.fitbit)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
        val webview = findViewById<WebView>(R.id.webview)
        webview.settings.javaScriptEnabled = true
        webview.settings.builtInZoomControls = true
        webview.loadUrl("https://www.fitbit.com/oauth2/authorize?response_type=token&client_id=" +
                "YOUR_FITBIT_CLIENT_ID&redirect_uri=http://www.redirect.example&scope=activity nutrition&expires_in=604800")
        webview.webViewClient = MyWebViewClient()
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The prefix check ignores case, so any navigation to the redirect address, whatever
            // its path or fragment, ends the sign-in.
            return if (request?.url.toString().startsWith("http://www.redirect.example", true)) {
                // the access token is passed in the fragment of the redirect URL
                val bundle = Bundle()
                // For a fragment like "#access_token=abc&user_id=x", this yields "abc". If either
                // "#access_token=" or a following "&" is absent, the value becomes "no_data".
                val token = (request?.url.toString().substringAfter("#access_token=", "no_data")).substringBefore("&", "no_data")
                bundle.putString("token", token)
                switchActivity(FitbitActivity::class.java, bundle)
                finish()
                // The result comes from the base class, so the WebView is not told the URL was
                // handled here.
                super.shouldOverrideUrlLoading(view, request)
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }


        override fun onPageFinished(view: WebView, url: String) {
            // Hides the progress bar after every page load, not only the first.
            progressBar.visibility = View.GONE
            super.onPageFinished(view, url)
        }
    }

}
