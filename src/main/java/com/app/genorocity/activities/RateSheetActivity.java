package com.app.genorocity.activities;

import android.os.Bundle;

/**
 * Shows a gift card's rate sheet document, passed under "data", the same way
 * MerchantTermsAndCondition shows a terms document.
 */
public class RateSheetActivity extends MerchantTermsAndCondition {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("terms_link", getIntent().getStringExtra("data"));
        super.onCreate(savedInstanceState);
    }
}
