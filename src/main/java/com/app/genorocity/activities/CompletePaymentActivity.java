/*
 * Runs the checkout for a super pack: the user either taps a saved card or types a new one, and a
 * chain of server requests charges it and then adds the pack to the wallet. onCreate reads the
 * gateway, pack id and reward flag from the intent, and initViews builds a list whose header holds
 * the price and the card form. For a typed card, validateCardDetails fills mJsonReq and cardTitle
 * and asks for an auth token. onRequestCompleted then picks the next request by task tag: token,
 * then card, then an optional server save, then payment, then wallet. So each step relies on
 * fields set by the one before it.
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
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.CountryListDialog;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletePaymentActivity extends BaseActivity implements View.OnClickListener,
        GenerocityTags, NetworkConstants, CountryListDialog.DialogListner {

    /**
     * Passed unchanged to every payment call in this class.
     */
    private boolean isPayFromReward;
    private ListView mListView;
    private CreditCardListAdapter mAdapter;
    private ArrayList<CreditCardDetail> mCreditCardList;
    private CheckBox mSaveCard;

    /**
     * Holds 101 or 102 from the intent, or 0 when there are no extras; only 102 lets the submit
     * button validate the form.
     */
    private int mPaymentGateway;
    private String cardNumber = "";
    private String cardName = "";
    private String expiryYear = "";
    private String expiryMonth = "";
    private String cvv = "";
    private String cardType = "";
    /**
     * Sent with every payment call and with the final wallet request.
     */
    private String mSuperPackId;
    /**
     * Built by validateCardDetails and read only when the token response arrives, so submit must
     * run before that branch of onRequestCompleted.
     */
    private JSONObject mJsonReq;

    private String itemCost;
    private String itemCurrency;
    /**
     * Taken from the form at submit and reused when the card is saved to the server and when the
     * local CreditCardDetail is built.
     */
    private String cardTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_payment);

        // onItemClick indexes this list directly, so it must hold the same cards, in the same
        // order, as the adapter rows.
        mCreditCardList = UserDetails.getInstance(this).getCreditCardList();

        // Without extras the gateway stays 0, the pack id null and the reward flag false, so
        // submit does nothing.
        if (getIntent().getExtras() != null) {
            mPaymentGateway = getIntent().getExtras().getInt("paymentGateway");
            mSuperPackId = getIntent().getExtras().getString("key_superpack_id");
            isPayFromReward = getIntent().getExtras().getBoolean("is_pay_from_reward");
        }

        setToolBar();
        setTitle(getResources().getString(R.string.complete_payment));
        initViews();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.cards_list);

        /**
         * Inflate header layout of Payment List
         */
        ViewGroup mPaymentListHeader = (ViewGroup) getLayoutInflater().inflate(
                R.layout.item_header_complete_payment, mListView, false);
        // Passing false for selectable means ListView does not report header taps as item clicks,
        // so onItemClick only sees card rows, where index 1 maps to list entry 0.
        mListView.addHeaderView(mPaymentListHeader, null, false);
        // Read with getStringExtra rather than from the guarded Bundle; for example a symbol "$"
        // and an amount "25.00" give "$ 25.00".
        itemCost = getIntent().getStringExtra("amount");
        itemCurrency = getIntent().getStringExtra("currency");

        String price = (AppUtils.getCurrencySymbol(itemCurrency) + " " + itemCost);
        ((TextView) mPaymentListHeader.findViewById(R.id.price)).setText(price);

        // The "choose from saved cards" caption appears only when at least one card is stored;
        // otherwise it is removed from the layout.
        if (mCreditCardList.size() > 0) {
            ((TextView) findViewById(R.id.card_list_header))
                    .setText(getString(R.string.choose_from_saved_cards));
        } else {
            findViewById(R.id.card_list_header).setVisibility(View.GONE);
        }

        // 101: CyberSource, 102: PayPal
        if (mPaymentGateway == 101) {
            // Any gateway other than 101 or 102 leaves this block at its layout default
            // visibility.
            mPaymentListHeader.findViewById(R.id.cybersource_required_info).setVisibility(View.VISIBLE);
        } else if (mPaymentGateway == 102) {
            mPaymentListHeader.findViewById(R.id.cybersource_required_info).setVisibility(View.GONE);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // A saved card skips the form and pays at once with its stored id; the reply is
                // handled in onRequestCompleted.
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // the list header occupies position 0
                    UserRequestApi.getInstance(CompletePaymentActivity.this).completePayment(
                            CompletePaymentActivity.this, mSuperPackId,
                            mCreditCardList.get(index - 1).getId(), isPayFromReward);
                } else {
                    showToast(getString(R.string.no_connection));
                }
            }
        });

        // setting the adapter
        mAdapter = new CreditCardListAdapter(this, mCreditCardList, false);
        // Single mode lets only one swipe row stay open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        mListView.setAdapter(mAdapter);

        // checkBox
        mSaveCard = (CheckBox) findViewById(R.id.save_card_check);
        // Its checked state is read later, once the card response arrives, to decide whether the
        // new card is stored on the server.
        mSaveCard.setVisibility(View.VISIBLE);

        // Other Listeners

        findViewById(R.id.submit_btn).setOnClickListener(this);
        // The chosen country is only shown in this view; it is not added to the card request.
        findViewById(R.id.country).setOnClickListener(this);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. Only when
     * every check passes does it fill mJsonReq and start the token request.
     */
    private void validateCardDetails() {
        String number, year = "", cvv, cardType, name;
        // A new object each submit keeps fields such as last_name from an earlier attempt out of
        // the next request.
        mJsonReq = new JSONObject();
        cardTitle = ((EditText) findViewById(R.id.name_of_card)).getText().toString();
        number = ((EditText) findViewById(R.id.card_no)).getText().toString();
        name = ((EditText) findViewById(R.id.name)).getText().toString();
        int monthPosition = ((Spinner) findViewById(R.id.month)).getSelectedItemPosition();
        // Spinner positions start at 0, so January at position 0 becomes 1; when nothing is
        // selected the position is -1, which becomes 0 and triggers the month toast.
        monthPosition++;

        // A missing selection leaves year null, and TextUtils.isEmpty(null) is true, so the year
        // toast fires.
        if (((Spinner) findViewById(R.id.year)).getSelectedItem() == null) {
            year = null;
        } else {
            year = ((Spinner) findViewById(R.id.year)).getSelectedItem().toString();
        }

        cvv = ((EditText) findViewById(R.id.cvv)).getText().toString();
        // A null card type rejects the number even when it has 15 or more characters.
        cardType = AppUtils.getCardType(number);

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.toast_invalid_name));
        } else if (number.length() < 15) {
            showToast(getString(R.string.toast_invalid_card));
        } else if (cardType == null) {
            showToast(getString(R.string.toast_invalid_card));
        } else if (monthPosition == 0) {
            showToast(getString(R.string.toast_month));
        } else if (TextUtils.isEmpty(year)) {
            showToast(getString(R.string.toast_year));
        } else if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
        } else {
            try {
                mJsonReq.put("number", number);
                mJsonReq.put("type", cardType);
                mJsonReq.put("expire_month", monthPosition);
                // The year is sent as a number, not as the spinner text.
                mJsonReq.put("expire_year", Integer.parseInt(year));
                mJsonReq.put("cvv2", cvv);
                // The split happens at the first space. For example, "Ana Maria Lopez" gives
                // first_name "Ana" and last_name "Maria Lopez". A name without a space sends no
                // last_name.
                if (name.contains(" ")) {
                    String lname = name.substring(name.indexOf(' ') + 1);
                    name = name.substring(0, name.indexOf(' '));
                    mJsonReq.put("last_name", lname);
                }

                mJsonReq.put("first_name", name);

                // The progress dialog is shown only after every put has succeeded, so the catch
                // below has no dialog to hide.
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    UserRequestApi.getInstance(this).getPaypalAuthToken(this);
                } else {
                    showToast(getString(R.string.no_connection));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.submit_btn:
                // On gateway 101 or any other value the submit button does nothing.
                if (mPaymentGateway == 102)
                    validateCardDetails();
                break;
            case R.id.country:
                CountryListDialog countryDialog = new CountryListDialog(this, this);
                countryDialog.show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject response = task.getJsonResponse();

        // The dialog is hidden first; each branch that sends a follow-up request shows it again,
        // so the spinner stays up across the chain.
        hideProgressDialog();

        // Tags are checked in chain order: token, then card, then server save, then payment, then
        // wallet.
        if (task.getTag().equals("get_paypal_auth_token_tag")) {

            // authorization header: token type followed by the access token
            String cardId = JSONUtils.getStringfromJSON(response, "token_type") + " "
                    + JSONUtils.getStringfromJSON(response, "access_token");

            // When offline here no request is sent and no toast is shown, and the chain ends with
            // the dialog already hidden.
            if (isNetworkAvailable()) {
                showProgressDialog();
                // The header joins token type and token with a space; for example "Bearer" and
                // "abc" give "Bearer abc".
                UserRequestApi.getInstance(this).saveCreditCardPaypal(this, mJsonReq.toString(), cardId);
            }

        } else if (task.getTag().equals("get_credit_card_paypal_tag")) {

            if (isNetworkAvailable()) {
                showProgressDialog();

                // Checked: the card is stored on the server and paid by its server id. Unchecked:
                // it is paid straight away with the id returned for the card.
                if (mSaveCard.isChecked()) {

                    JSONObject cardJson = new JSONObject();

                    try {
                        cardJson.put("CardTitle", cardTitle);
                        cardJson.put("CardType", JSONUtils.getStringfromJSON(response, "type"));
                        String number = JSONUtils.getStringfromJSON(response, "number");
                        // Only the last four characters are stored; for example a number ending in
                        // "1111" is saved as "1111".
                        cardJson.put("CardNumber", number.substring(number.length() - 4));
                        cardJson.put("PaymentProfileId", JSONUtils.getStringfromJSON(response, "id"));
                        cardJson.put("ExpireMonth", JSONUtils.getStringfromJSON(response, "expire_month"));
                        cardJson.put("ExpireYear", JSONUtils.getStringfromJSON(response, "expire_year"));
                        UserRequestApi.getInstance(CompletePaymentActivity.this).saveCreditCardServer(
                                CompletePaymentActivity.this, cardJson.toString());
                    } catch (JSONException e) {
                        // Without this, the dialog shown above would stay up with no request
                        // pending.
                        hideProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    String cardId = JSONUtils.getStringfromJSON(response, "id");
                    UserRequestApi.getInstance(this).superPackPayment(this, mSuperPackId, cardId,
                            isPayFromReward);
                }
            }
        } else if (task.getTag().equals("save_credit_card_server_tag")) {

            if (ParseUserResponse.isResponseSuccessful(response, this)) {

                // The server's "data" object describes the stored card, and its fields are copied
                // into a new CreditCardDetail.
                JSONObject cardJson1 = JSONUtils.getJSONObject(response, "data");

                if (isNetworkAvailable()) {
                    showProgressDialog();
                    CreditCardDetail card = new CreditCardDetail();
                    card.setCardTitle(cardTitle);
                    card.setCardNumber(JSONUtils.getStringfromJSON(cardJson1, "CardNumber"));
                    card.setCardType(JSONUtils.getStringfromJSON(cardJson1, "CardType"));
                    // The id is parsed to int because the same id is passed to completePayment, as
                    // saved-card taps do.
                    card.setId(Integer.parseInt(JSONUtils.getStringfromJSON(cardJson1, "Id")));
                    card.setQRCodePath(JSONUtils.getStringfromJSON(cardJson1, "QRCodePath"));
                    card.setPaymentProfileId(JSONUtils.getStringfromJSON(cardJson1, "PaymentProfileId"));
                    card.setUserId(JSONUtils.getStringfromJSON(cardJson1, "UserId"));
                    card.setPaymentPayerId(JSONUtils.getStringfromJSON(cardJson1, "PaymentPayerId"));
                    card.setExpireYear(JSONUtils.getStringfromJSON(cardJson1, "ExpireYear"));
                    card.setExpireMonth(JSONUtils.getStringfromJSON(cardJson1, "ExpireMonth"));
                    // Adding the card to the user's list makes it available as a saved card next
                    // time.
                    UserDetails.getInstance(this).getCreditCardList().add(card);

                    // This pays the same way as tapping a saved card.
                    UserRequestApi.getInstance(this).completePayment(this, mSuperPackId, card.getId(), isPayFromReward);
                } else {
                    showToast(getString(R.string.no_connection));
                }

            } else {
                showErrorResponse(response);
            }

        } else if (task.getTag().equals("payment_tag") ||
                task.getTag().equals("superpack_payment_without_saved_detail")) {
            // Both payment tags share this branch; success moves on to adding the pack to the
            // wallet.
            if (ParseUserResponse.isResponseSuccessful(response, this)) {

                if (isNetworkAvailable()) {
                    showProgressDialog();
                    UserRequestApi.getInstance(this).superPackAddToWallet(this, mSuperPackId);
                } else {
                    showToast(getString(R.string.no_connection));
                }

            } else {
                showToast("Payment failed!");
            }

        } else if (task.getTag().equals("super_pack_add_to_wallet_tag")) {

            if (ParseUserResponse.isResponseSuccessful(response, this)) {
                // RESULT_OK tells the calling screen that the purchase and wallet update both
                // succeeded.
                setResult(RESULT_OK);
                finish();
            } else {
                showErrorResponse(response);
            }
        }

    }


    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // A failure at any step of the chain hides the dialog and ends the chain with a generic
        // toast.
        hideProgressDialog();

        showToast(R.string.toast_error);
    }

    private void makePaymentFromCard(String cardId) {
        UserRequestApi.getInstance(this).superPackPayment(this, mSuperPackId, cardId, isPayFromReward);
    }

    @Override
    public void dialogResponse(String countryName, String countryCode) {
        ((TextView) findViewById(R.id.country)).setText(countryName);
    }
}
