/*
 * Shows a gift card's details in one of three modes set by the int extra "gift_card_fragment": 601
 * for buying, 602 for an owned card with top-up and transfer, and 603 for order details. Labels
 * are filled from the parcelable CardResponse.UserCardModel under "gift_card_data". Each button
 * click builds a fresh Bundle and opens the payment, rate sheet, terms, top-up or transfer screen.
 * A purchase goes through GiftCardPaymentActivity with request code 6006, and a successful return
 * closes this screen with RESULT_OK. The AppRequest callbacks toast the server status for top-up
 * and transfer responses, or show the error response when the server reports failure.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CardResponse;
import com.app.genorocity.views.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardDetailsActivity extends BaseActivity implements View.OnClickListener, NetworkConstants, AppRequest {

    /**
     * Display mode read in initView; it defaults to 601 when the extra is absent.
     */
    private int mFragment;
    private TextView cardStatus, cardName, cardType, price, cardFormat, cardCategory, country, isInternational, shippingAddress, eMail;
    /**
     * Null when the intent has no "gift_card_data", in which case fillData leaves the labels
     * untouched.
     */
    private CardResponse.UserCardModel cardModel;
    private CustomWebView rateSheetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_details);
        setToolBar();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the OK status is passed up after a purchase; the payment screen's result intent is
        // not forwarded.
        if (resultCode == RESULT_OK && requestCode == 6006) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initView() {
        mFragment = getIntent().getIntExtra("gift_card_fragment", 601);
        cardModel = getIntent().getParcelableExtra("gift_card_data");

        cardStatus = (TextView) findViewById(R.id.card_status);
        cardName = (TextView) findViewById(R.id.card_name);
        cardType = (TextView) findViewById(R.id.type);
        price = (TextView) findViewById(R.id.price);
        cardFormat = (TextView) findViewById(R.id.format);
        cardCategory = (TextView) findViewById(R.id.category_type);
        country = (TextView) findViewById(R.id.country_of_origin);
        isInternational = (TextView) findViewById(R.id.international_use);
        shippingAddress = (TextView) findViewById(R.id.shipping_addr);
        eMail = (TextView) findViewById(R.id.email_id);
        rateSheetView = (CustomWebView) findViewById(R.id.rate_sheet_web_view);
        findViewById(R.id.buy_now).setOnClickListener(this);
        findViewById(R.id.terms_cond).setOnClickListener(this);
        findViewById(R.id.rate_sheet).setOnClickListener(this);

        // Any mode value other than 601, 602 or 603 sets no title, changes no buttons and fills no
        // data.
        switch (mFragment) {
            case 601:
                setTitle(getResources().getString(R.string.buy_it));
                fillData();
                break;
            case 602:
                setTitle(getResources().getString(R.string.card_details));
                // The top-up and transfer listeners are registered only in this mode, so those
                // buttons react to clicks only in 602.
                findViewById(R.id.buy_now).setVisibility(View.GONE);
                findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.topup).setOnClickListener(this);
                findViewById(R.id.transfer).setOnClickListener(this);
                fillData();
                break;
            case 603:
                setTitle(getResources().getString(R.string.card_order_details));
                findViewById(R.id.order_status_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.buy_now).setVisibility(View.GONE);
                findViewById(R.id.email_and_addr_contnr).setVisibility(View.VISIBLE);
                // In order mode, status, address and email come from plain intent extras, not from
                // the card model.
                cardStatus.setText(getIntent().getStringExtra("order_status"));
                shippingAddress.setText(getIntent().getStringExtra("AddressLine1"));
                eMail.setText(getIntent().getStringExtra("Email"));
                fillData();
                break;
        }
    }

    private void fillData() {
        if (cardModel == null) return;
        cardName.setText(cardModel.CardName);
        cardType.setText(cardModel.CardTypeName);
        // The price shows the currency name, a space, then String.valueOf of the cost.
        price.setText(cardModel.CurrencyName + " " + String.valueOf(cardModel.ConsumerCost));
        cardFormat.setText(cardModel.CardFormatName);
        cardCategory.setText(cardModel.CardFormatName);
        country.setText(cardModel.CountryName);
        isInternational.setText(String.valueOf(cardModel.CanSoldInternationally));
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // A new Bundle is made per click, so extras from one click never carry into the next
        // screen.
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.buy_now:
                if (mFragment == 601) {
                    // The payment screen gets every value as a string, including the cost and
                    // creator id, and is started for result with 6006 to match onActivityResult.
                    bundle.putString("terms_link", cardModel.MerchantTermsDocPath);
                    bundle.putString("amount", String.valueOf(cardModel.ConsumerCost));
                    bundle.putString("currency", String.valueOf(cardModel.CurrencyName));
                    bundle.putString("PAYEE_MERCHANT_ID", String.valueOf(cardModel.CreatedBy));
                    bundle.putString("id", cardModel.Id);
                    switchActivity(GiftCardDetailsActivity.this, GiftCardPaymentActivity.class, bundle, 6006);
                } else if (mFragment == 602) {
                    Toast.makeText(GiftCardDetailsActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rate_sheet:
                // A null, empty or whitespace-only path is trimmed down to empty, and then no
                // screen opens.
                String reteSheet = (TextUtils.isEmpty(cardModel.ConsumerTermsDocPath)) ? "" : cardModel.ConsumerTermsDocPath.trim();
                if (!TextUtils.isEmpty(reteSheet)) {
                    bundle.putString("data", reteSheet);
                    switchActivity(this, RateSheetActivity.class, bundle);
                }
                break;

            case R.id.terms_cond:
                bundle.putString("terms_link", cardModel.MerchantTermsDocPath);
                switchActivity(GiftCardDetailsActivity.this, MerchantTermsAndCondition.class, bundle);
                break;

            case R.id.topup:
                // Top-up and transfer each receive the whole card model under "data".
                bundle.putParcelable("data", cardModel);
                switchActivity(this, GiftCardTopupActivity.class, bundle);
                break;

            case R.id.transfer:
                bundle.putParcelable("data", cardModel);
                switchActivity(this, GiftCardTransferActivity.class, bundle);
                break;
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {

        hideProgressDialog();

        JSONObject jObj = task.getJsonResponse();
        task.getUrl();
        JSONUtils.getJSONArray(jObj, "data");

        // ParseUserResponse decides success from the JSON; an unsuccessful response goes to
        // showErrorResponse.
        boolean isSuccessful = ParseUserResponse.isResponseSuccessful(jObj, this);

        if (isSuccessful) {
            // A successful response with any other tag only hides the progress dialog.
            if (task.getTag().equalsIgnoreCase("tag_topup_card") || task.getTag().equalsIgnoreCase("tag_card_bal_transfer")) {
                try {
                    // JSONObject.get throws JSONException when "status" is missing; it is caught
                    // and logged, so no toast appears.
                    if (jObj.get("status") != null) showToast(jObj.get("status").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showErrorResponse(jObj);
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // Transport failures show a generic toast and leave the screen as it was.
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }
}
