/*
 * Shows a QR code image full screen, loaded by the shared ImageLoader. The URL is either the
 * showQRCode extra as given, or the CouponCode extra appended to a fixed saved-card QR base path.
 * In the second case the card_title extra is also shown.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowQRCodeActivity extends BaseActivity {
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_full_screen);
        if (getIntent() != null) {
            if (getIntent().hasExtra("showQRCode")) {
                url = getIntent().getStringExtra("showQRCode");

            } else {
                url = "http://www.offers-app.example/UploadedImages/SavedCards/QR_Code/";
                url += getIntent().getStringExtra("CouponCode");
                findViewById(R.id.text_card_name).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.text_card_name)).setText(getIntent().getStringExtra("card_title"));
            }

        }
        initViews();
    }

    private void initViews() {
        ImageView ivQRCode = (ImageView) findViewById(R.id.qr_image);
        // Hides the full_qr view in favour of qr_image, which the loader fills asynchronously.
        findViewById(R.id.full_qr).setVisibility(View.GONE);
        ivQRCode.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, ivQRCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu and returning true leaves an empty menu, removing any items the base
        // class would add.
        menu.clear();
        return true;
    }
}
