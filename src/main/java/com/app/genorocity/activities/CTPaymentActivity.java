/*
 * Opens the payment page in a WebView, passing the "data" extra as the SecureID query value. It
 * finishes with RESULT_OK as soon as the page requests any address under the fixed return prefix.
 * The progress dialog shown at start is hidden when a page finishes loading.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.genorocity.R;
import com.app.genorocity.networkutils.NetworkConstants;

public class CTPaymentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ct_payment);
        setToolBar();
        setTitle(getString(R.string.make_payment));
        showProgressDialog();
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The intent must carry a "data" string extra; it fills the %s in the appended path.
        webView.loadUrl(String.format(NetworkConstants.BASE_URL + "ctRedirect?SecureID=%s&SecureTYPE=GET", getIntent().getExtras().getString("data")));
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {

        // The payment page redirects to this address once the payment is done
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // This hook sees every resource request, not only page loads, so any request under the
            // prefix ends the activity; the super result is still returned, so the request itself
            // is not blocked.
            if (request.getUrl().toString().startsWith("http://www.payment-return.example/")) {
                setResult(RESULT_OK);
                finish();
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu on this screen.
        return false;
    }
}
