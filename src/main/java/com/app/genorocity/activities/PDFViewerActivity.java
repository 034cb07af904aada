package com.app.genorocity.activities;

import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the PDF whose URL arrives from a push message under "notification_text", through the
 * Google Docs viewer inside WebViewActivity's page.
 */
public class PDFViewerActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("notification_text");
        getIntent().putExtra("htmlCode", "<iframe src='http://docs.google.com/viewer?url=" + Uri.encode(url.trim()).replace("'", "%27") + "&embedded=true' width='100%' height='100%'  style='border: none;'></iframe>");
        super.onCreate(savedInstanceState);
    }
}
