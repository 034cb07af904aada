/*
 * Pays a merchant through PayPal, either with a saved card or with a new card typed into the form.
 * Tapping a saved card pays at once with its stored profile and payer ids. A new card is checked,
 * then an auth token is fetched, then the card is stored with PayPal using that token. After that,
 * either the card is also saved on the server and added to the user's card list before paying, or
 * payment is made straight from the PayPal card id. The form's JSON and card title are kept in
 * fields between these callbacks. Each successful payment is recorded as a merchant transaction,
 * after which the screen returns RESULT_OK.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.swipe.CreditCardListAdapter;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppUtils;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUsingSavedCardsActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private String mCurrency;
    private String mMerchantId;
    private String mAmount;
    private String mNote;
    private CheckBox mSaveCard;
    private ArrayList<CreditCardDetail> mCreditCardList;
    private CreditCardListAdapter mAdapter;
    /**
     * Never assigned.
     */
    private int mSelectedCardPosition;
    /**
     * Card details built by validateCardDetails and sent once the auth token arrives.
     */
    private JSONObject mJsonReq;
    /**
     * Title typed for the new card; reused when the card is saved on the server.
     */
    private String cardTitle;
    private boolean isPayFromReward;
    /**
     * Stays 0 unless paying from rewards; it is added to the amount sent to PayPal.
     */
    private double mRewardAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_payment);

        mListView = findViewById(R.id.cards_list);
        // The user's saved cards as held by UserDetails; the list shows these below the header.
        mCreditCardList = UserDetails.getInstance(PayUsingSavedCardsActivity.this).getCreditCardList();

        if (getIntent().getExtras() != null) {
            isPayFromReward = getIntent().getExtras().getBoolean("is_pay_from_reward");
            mMerchantId = getIntent().getExtras().getString("MerchantID");
            mAmount = getIntent().getExtras().getString("amount");
            mCurrency = getIntent().getExtras().getString("currency");
            mNote = getIntent().getExtras().getString("Note");
        }
        if (isPayFromReward) {
            mRewardAmount = getIntent().getExtras().getDouble("reward_amount");
        }
        setToolBar();
        setTitle(getResources().getString(R.string.complete_payment));
        initViews();
    }

    private void initViews() {
        mListView = findViewById(R.id.cards_list);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout
                .item_header_complete_payment, mListView, false);
        // The header is added as a non-selectable list row, so list positions are shifted by one
        // relative to mCreditCardList.
        mListView.addHeaderView(header, null, false);
        String priceString = AppUtils.getCurrencySymbol(mCurrency) + " " + mAmount;
        ((TextView) header.findViewById(R.id.price)).setText(priceString);

        // With no saved cards the "choose from saved cards" label is hidden and only the new-card
        // form is used.
        if (mCreditCardList.size() > 0) {
            ((TextView) findViewById(R.id.card_list_header)).setText(getString(R.string.choose_from_saved_cards));
        } else {
            findViewById(R.id.card_list_header).setVisibility(View.GONE);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the header view
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // position - 1 maps the tapped row to its card: row 1 is card 0.
                    UserRequestApi.getInstance(PayUsingSavedCardsActivity.this).makeDirectPaymentUsingPaypal(
                            PayUsingSavedCardsActivity.this,
                            String.valueOf(mCreditCardList.get(position - 1).getPaymentProfileId()),
                            mCreditCardList.get(position - 1).getPaymentPayerId(),
                            String.valueOf(Double.parseDouble(mAmount) + mRewardAmount),
                            mCurrency,
                            mMerchantId,
                            "",
                            String.valueOf(mAmount),
                            String.valueOf(mRewardAmount),
                            isPayFromReward);
                } else {
                    showToast(getString(R.string.no_connection));
                }
            }
        });
        mAdapter = new CreditCardListAdapter(this, mCreditCardList, false);
        mAdapter.setMode(Attributes.Mode.Single);
        mListView.setAdapter(mAdapter);

        mSaveCard = findViewById(R.id.save_card_check);
        mSaveCard.setVisibility(View.VISIBLE);

        findViewById(R.id.submit_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                validateCardDetails();
                break;
        }
    }

    private void validateCardDetails() {

        mJsonReq = new JSONObject();

        cardTitle = ((EditText) findViewById(R.id.name_of_card)).getText().toString();

        String cardNo = ((EditText) findViewById(R.id.card_no)).getText().toString();
        String cardHolder = ((EditText) findViewById(R.id.name)).getText().toString();
        // Spinner positions start at 0, so position 0 means month 1. The month is 0 only when the
        // spinner reports no selection (-1).
        int selectedMonth = ((Spinner) findViewById(R.id.month)).getSelectedItemPosition() + 1;
        // Null when the year spinner has nothing selected.
        String selectedYear = ((Spinner) findViewById(R.id.year)).getSelectedItem() == null ?
                null : ((Spinner) findViewById(R.id.year)).getSelectedItem().toString();
        String cvv = ((EditText) findViewById(R.id.cvv)).getText().toString();

        // A null card type means the number matched no known type and is rejected below.
        String cardType = AppUtils.getCardType(cardNo);

        // Checks run in order; the first failure shows its toast and returns before any request is
        // made.
        if (TextUtils.isEmpty(cardHolder)) {
            showToast(getString(R.string.toast_invalid_name));
            return;
        }
        // Numbers shorter than 15 characters are rejected before the type check.
        if (cardNo.length() < 15) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (cardType == null) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (selectedMonth == 0) {
            showToast(getString(R.string.toast_month));
            return;
        }

        if (TextUtils.isEmpty(selectedYear)) {
            showToast(getString(R.string.toast_year));
            return;
        }

        if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
            return;
        }

        try {
            mJsonReq.put("number", cardNo);
            mJsonReq.put("type", cardType);
            mJsonReq.put("expire_month", selectedMonth);
            // The selected year's text must parse as an integer.
            mJsonReq.put("expire_year", Integer.parseInt(selectedYear));
            mJsonReq.put("cvv2", cvv);

            // The name is split at the first space, so "first middle last" gives first_name
            // "first" and last_name "middle last". A name with no space sends only first_name.
            String firstName = cardHolder;
            String lastName = null;
            if (cardHolder.contains(" ")) {
                lastName = cardHolder.substring(cardHolder.indexOf(' ') + 1);
                firstName = cardHolder.substring(0, cardHolder.indexOf(' '));
                mJsonReq.put("last_name", lastName);
            }
            mJsonReq.put("first_name", firstName);

            if (isNetworkAvailable()) {
                showProgressDialog();
                // Only the token is requested here; the card in mJsonReq is sent from the token
                // callback.
                UserRequestApi.getInstance(this).getPaypalAuthToken(this);
            } else {
                showToast(getString(R.string.no_connection));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject jsonResponse = task.getJsonResponse();
        task.getUrl();

        hideProgressDialog();
        if (task.getTag().equals("get_paypal_auth_token_tag")) {
            // Token type, a space, then the access token, e.g. "Bearer" and "xyz" give "Bearer
            // xyz".
            String token = JSONUtils.getStringfromJSON(jsonResponse, "token_type") + " " + JSONUtils.getStringfromJSON(jsonResponse, "access_token");
            if (isNetworkAvailable()) {
                showProgressDialog();
                // Without a connection nothing is sent and no message is shown, since the dialog
                // was already hidden.
                UserRequestApi.getInstance(this).saveCreditCardPaypal(this, mJsonReq.toString(), token);
            }

        } else if (task.getTag().equals("get_credit_card_paypal_tag")) {
            // PayPal stored the card. If "save card" is ticked, the card is also saved on the
            // server first; otherwise payment uses the returned card id with an empty payer id.
            if (isNetworkAvailable()) {
                showProgressDialog();
                JSONObject params = new JSONObject();
                if (mSaveCard.isChecked()) {
                    try {
                        params.put("CardTitle", cardTitle);
                        params.put("CardType", JSONUtils.getStringfromJSON(jsonResponse, "type"));
                        String cardNo = JSONUtils.getStringfromJSON(jsonResponse, "number");
                        // Only the last four characters of the number PayPal returns are kept,
                        // e.g. a number ending "1111" is saved as "1111".
                        params.put("CardNumber", cardNo.substring(cardNo.length()-4));
                        params.put("PaymentProfileId", JSONUtils.getStringfromJSON(jsonResponse, "id"));
                        params.put("ExpireMonth", JSONUtils.getStringfromJSON(jsonResponse, "expire_month"));
                        params.put("ExpireYear", JSONUtils.getStringfromJSON(jsonResponse, "expire_year"));

                        UserRequestApi.getInstance(this).saveCreditCardServer(this, params.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    UserRequestApi.getInstance(this).makeDirectPaymentUsingPaypal(
                            this,
                            JSONUtils.getStringfromJSON(jsonResponse, "id"),
                            "",
                            String.valueOf(Double.parseDouble(mAmount) + mRewardAmount),
                            mCurrency,
                            mMerchantId,
                            "",
                            String.valueOf(mAmount),
                            String.valueOf(mRewardAmount),
                            isPayFromReward);
                }
            }
        } else if (task.getTag().equals("save_credit_card_server_tag")) {
            // The server-saved card is rebuilt from "data" and added to the user's card list, then
            // paid with the profile and payer ids the server returned.
            if (ParseUserResponse.isResponseSuccessful(jsonResponse, this)) {
                JSONObject jsonObject = JSONUtils.getJSONObject(jsonResponse, "data");

                if (isNetworkAvailable()) {
                    showProgressDialog();
                    CreditCardDetail creditCardDetail = new CreditCardDetail();
                    creditCardDetail.setCardTitle(cardTitle);
                    creditCardDetail.setCardNumber(JSONUtils.getStringfromJSON(jsonObject, "CardNumber"));
                    creditCardDetail.setCardType(JSONUtils.getStringfromJSON(jsonObject, "CardType"));
                    // The server's Id must be an integer string.
                    creditCardDetail.setId(Integer.parseInt(JSONUtils.getStringfromJSON(jsonObject, "Id")));
                    creditCardDetail.setQRCodePath(JSONUtils.getStringfromJSON(jsonObject, "QRCodePath"));
                    creditCardDetail.setPaymentProfileId(JSONUtils.getStringfromJSON(jsonObject, "PaymentProfileId"));
                    creditCardDetail.setUserId(JSONUtils.getStringfromJSON(jsonObject, "UserId"));
                    creditCardDetail.setPaymentPayerId(JSONUtils.getStringfromJSON(jsonObject, "PaymentPayerId"));
                    creditCardDetail.setExpireYear(JSONUtils.getStringfromJSON(jsonObject, "ExpireYear"));
                    creditCardDetail.setExpireMonth(JSONUtils.getStringfromJSON(jsonObject, "ExpireMonth"));

                    UserDetails.getInstance(PayUsingSavedCardsActivity.this).getCreditCardList().add(creditCardDetail);

                    UserRequestApi.getInstance(PayUsingSavedCardsActivity.this).makeDirectPaymentUsingPaypal(
                            PayUsingSavedCardsActivity.this,
                            String.valueOf(JSONUtils.getStringfromJSON(jsonObject, "PaymentProfileId")),
                            JSONUtils.getStringfromJSON(jsonObject, "PaymentPayerId"),
                            String.valueOf(Double.parseDouble(mAmount) + mRewardAmount),
                            mCurrency,
                            mMerchantId,
                            "",
                            String.valueOf(mAmount),
                            String.valueOf(mRewardAmount),
                            isPayFromReward);
                } else {
                    showToast(getString(R.string.no_connection));
                }

            } else {
                showErrorResponse(jsonResponse);
            }
        } else if (task.getTag().equals("direct_payment_paypal_tag")) {
            if (ParseUserResponse.isResponseSuccessful(jsonResponse, PayUsingSavedCardsActivity.this)) {
                JSONUtils.getJSONObject(jsonResponse, "data");

                if (isNetworkAvailable()) {
                    // A reference from 0 to 999,999,999,999 is made by scaling Math.random() by
                    // 10^12 and truncating, e.g. 0.123 gives 123000000000.
                    String random=String.valueOf((long)(Math.random()*1000000000000L));
                    // The transaction is saved with item type "1" and the original amount, not the
                    // total including the reward.
                    UserRequestApi.getInstance(this).consumerSaveMerchantTransaction(
                            PayUsingSavedCardsActivity.this, "", "", "", "",
                            "1", "", mAmount, mNote, "1",
                            "", mMerchantId, random,"", "");
                }else {
                    showToast(getString(R.string.no_connection));
                }

            } else {
                showErrorResponse(jsonResponse);
            }
        } else if (task.getTag().equals("consumer_save_merchant_transaction_tag")) {
            // Last step of both card flows: success returns RESULT_OK and closes; failure stays on
            // the screen with the error.
            if (ParseUserResponse.isResponseSuccessful(jsonResponse, PayUsingSavedCardsActivity.this)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showErrorResponse(jsonResponse);
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        // A failed step ends the chain; the user has to tap or submit again.
        showToast(R.string.toast_error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }


    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }
}
