package com.app.genorocity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with JavaScript on, which the Google Docs viewer that shows the PDF documents needs.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
