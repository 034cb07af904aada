/*
 * Shows an HTML string passed in the "htmlCode" extra inside a WebView, with JavaScript and
 * third-party cookies enabled and links to one host kept out of the WebView. The page is loaded
 * only when the extra is non-empty, and the progress bar is hidden once a page finishes. Back
 * always returns RESULT_OK, and no options menu is shown. setLocale switches the resource
 * configuration to a given locale.
 */
package com.app.genorocity.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.genorocity.R;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setToolBar();
        setTitle(getString(R.string.app_name));
        if (getIntent() != null) {
            String htmlCode = getIntent().getStringExtra("htmlCode");
            if (!TextUtils.isEmpty(htmlCode))
            loadData(htmlCode);
        }
    }

    /**
     * Sets the process default Locale and writes the locale into this activity's Resources
     * configuration, so later resource lookups use it.
     */
    public  void setLocale(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale.setDefault(locale);
        configuration.setLocale(locale);

        Context context;
        // On API 25 and above, the configuration is applied through a configuration context and to
        // this activity's resources. Below that, it is applied to this activity's resources.
        if (Build.VERSION.SDK_INT >= 25) {
            Context conf1 = getApplicationContext().createConfigurationContext(configuration);
            context = conf1.createConfigurationContext(configuration);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            context = this;
        }
        context.getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK however the user leaves, without any result data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void loadData(String htmlData) {
        // webView and progressBar are inherited fields assigned here rather than in onCreate, so
        // they stay null until a non-empty htmlCode arrives.
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden on the first finished page and never shown again here, so later
                // navigations show no progress.
                progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final Uri uri = request.getUrl();
                // Links to this host are not loaded in the WebView
                if ("offers-site.example".equals(uri.getHost())) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links to this host are not loaded in the WebView
                if ("offers-site.example".equals(Uri.parse(url).getHost())) {
                    return true;
                }
                return false;

            }

        });
        // A null base URL gives the page an about:blank origin, so relative links and resources in
        // htmlData do not resolve.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
