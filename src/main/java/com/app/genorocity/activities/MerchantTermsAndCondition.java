/*
 * Shows a merchant's terms document. The file name comes from the "terms_link" extra and is
 * appended to a fixed document path. That address is placed in an iframe pointing at the Google
 * Docs viewer with embedded=true, and the HTML is loaded into the web view. If the extra is
 * missing or empty, an error toast is shown and the web view stays blank.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.genorocity.R;
import com.app.genorocity.views.CustomWebView;

public class MerchantTermsAndCondition extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);

        CustomWebView view = findViewById(R.id.web_view);
        if (TextUtils.isEmpty( getIntent().getStringExtra("terms_link"))) {
            Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String type = "http://www.merchant-portal.example/PdfFiles/TermsFragment/Merchant/" + getIntent().getStringExtra("terms_link");
        String embeddedLink = "<iframe src='http://docs.google.com/viewer?url=" + type.trim() + "&embedded=true' width='100%' height='100%'  style='border: none;'></iframe>";
        view.setWebViewClient(new MyWebViewClient());
        // The HTML is loaded as a string with no base URL, so the only content is the full-size
        // iframe that fetches the viewer page.
        view.loadDataWithBaseURL(null, embeddedLink, "text/html", "UTF-8", null);
    }
}
