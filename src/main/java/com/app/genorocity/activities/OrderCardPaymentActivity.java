/*
 * Lets a buyer pay for an order either with a saved card from the list or with a newly typed card,
 * and closes with RESULT_OK when the server reports success. Tapping a saved card sends one
 * payment request at once. A new card goes through a chain of requests: an auth token, storing the
 * card with that token, an optional save of a card summary to the app server, then the payment.
 * Each reply arrives in onRequestCompleted, which branches on the task tag and starts the next
 * step, so mJsonReq and cardTitle set during validation must still hold when later replies come
 * back.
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
import android.widget.Toast;

import com.app.genorocity.R;
import com.app.genorocity.adapters.swipe.CreditCardListAdapter;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.PayRewardPointDetail;
import com.app.genorocity.objects.Product;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.CountryListDialog;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, request callback and country dialog listener, so every network
 * reply for this screen lands in the overridden callbacks below.
 */
public class OrderCardPaymentActivity extends BaseActivity implements View.OnClickListener, GenerocityTags, NetworkConstants, CountryListDialog.DialogListner {
    /**
     * Read from the intent in onCreate before initViews, which uses it to show or hide the extra
     * header block: 101 shows it and 102 hides it. Submit checks a new card only for 102. A
     * missing extra leaves 0, so neither branch runs.
     */
    private int mPaymentGateway;
    /**
     * Card request built by validateCardDetails and sent only later, once the auth token reply
     * arrives; each submit replaces it.
     */
    private JSONObject mJsonReq;
    private CheckBox mSaveCard;
    /**
     * Of the card fields, only cardTitle is read after validation, when a card summary is saved;
     * itemCost and itemCurrency come from the intent to show the price.
     */
    private String cardTitle, cardNumber, cardType, expiryMonth, expiryYear, cvv, cardName, itemCost, itemCurrency;
    private ListView mListView;
    private CreditCardListAdapter mAdapter;
    private ArrayList<CreditCardDetail> mCreditCardList;
    /**
     * Filled from the reward points reply that onCreate requests.
     */
    private PayRewardPointDetail mRewardPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_payment);
        // The same saved-card list sets the heading text below and backs the adapter, so list rows
        // map onto this list.
        mCreditCardList = UserDetails.getInstance(this).getCreditCardList();
        mRewardPoints = new PayRewardPointDetail();
        setToolBar();
        setTitle(getResources().getString(R.string.complete_payment));
        if (getIntent().getExtras() != null) {

            mPaymentGateway = getIntent().getExtras().getInt("paymentGateway");
        }
        initViews();
        // Runs after initViews so the list header already exists; with no saved cards the heading
        // is hidden rather than left empty.
        if (mCreditCardList.size() > 0) {
            TextView cardHeader = (TextView) findViewById(R.id.card_list_header);
            cardHeader.setText(getString(R.string.choose_from_saved_cards));
        } else {
            findViewById(R.id.card_list_header).setVisibility(View.GONE);
        }
        // Without a connection the screen closes at once, since the reward points detail cannot be
        // loaded.
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getPayRewardPointDetail(this);
        } else {
            showToast(getString(R.string.no_connection));
            finish();
        }
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.cards_list);
        // The inflated header carries the price and the extra info block; adding it with
        // isSelectable false keeps taps on it from reaching the item listener.
        View headerView = getLayoutInflater().inflate(R.layout.item_header_complete_payment, mListView, false);
        itemCost = getIntent().getStringExtra("amount");
        itemCurrency = getIntent().getStringExtra("currency");
        // If the symbol lookup returns "$" and the amount extra is "25", the header shows "$ 25".
        String price = AppUtils.getCurrencySymbol(itemCurrency) + " " +itemCost;
        ((TextView) headerView.findViewById(R.id.price)).setText(price);
        mListView.addHeaderView(headerView, null, false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // The header takes list position 0, so the card index is position minus one:
                    // tapping position 1 pays with the first saved card, using its numeric id.
                    makePayment(mCreditCardList.get(position - 1).getId());
                } else {
                    showToast(getString(R.string.no_connection));
                }
            }
        });
        mAdapter = new CreditCardListAdapter(this, mCreditCardList, false);
        mAdapter.setMode(Attributes.Mode.Single);
        mListView.setAdapter(mAdapter);
        mSaveCard = (CheckBox) findViewById(R.id.save_card_check);
        // Its checked state is read only when the stored-card reply arrives, to choose between
        // saving a summary and paying directly.
        mSaveCard.setVisibility(View.VISIBLE);
        if (mPaymentGateway == 101) {
            //show cybersource field
            headerView.findViewById(R.id.cybersource_required_info).setVisibility(View.VISIBLE);
        } else if (mPaymentGateway == 102) {
            headerView.findViewById(R.id.cybersource_required_info).setVisibility(View.GONE);
            //hide cybersource field
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.country).setOnClickListener(this);
    }

    private void validateCardDetails() {
        // A fresh object on each call, so values from an earlier attempt do not linger in the
        // request.
        mJsonReq = new JSONObject();
        cardTitle = ((EditText) findViewById(R.id.name_of_card)).getText().toString();
        String cardNo = ((EditText) findViewById(R.id.card_no)).getText().toString();
        String name = ((EditText) findViewById(R.id.name)).getText().toString();
        // Spinner positions start at zero, so the first month item becomes 1.
        int month = ((Spinner) findViewById(R.id.month)).getSelectedItemPosition() + 1;
        // A year spinner with nothing selected yields null, which the isEmpty check below rejects.
        String year = ((Spinner) findViewById(R.id.year)).getSelectedItem() == null ? null : ((Spinner) findViewById(R.id.year)).getSelectedItem().toString();
        String cvv = ((EditText) findViewById(R.id.cvv)).getText().toString();
        String type = AppUtils.getCardType(cardNo);
        // Checks stop at the first failure and show a single toast, so their order decides which
        // message appears; an empty name is reported before a short number.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.toast_invalid_name));
            return;
        } else if (cardNo.length() < 15) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        } else if (type == null) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        } else if (month == 0) {
            showToast(getString(R.string.toast_month));
            return;
        } else if (TextUtils.isEmpty(year)) {
            showToast(getString(R.string.toast_year));
            return;
        } else if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
            return;
        } else {
            try {
                mJsonReq.put("number", cardNo);
                mJsonReq.put("type", type);
                mJsonReq.put("expire_month", month);
                mJsonReq.put("expire_year", Integer.parseInt(year));
                mJsonReq.put("cvv2", cvv);
                String lastName;
                if (name.contains(" ")) {
                    // The last name starts after the first space. For example, "Ann Lee Smith" sends
                    // first_name "Ann" and last_name "Lee Smith". A name without a space sends
                    // first_name only.
                    lastName = name.substring(name.indexOf(' ') + 1);
                    name = name.substring(0, name.indexOf(' '));
                    mJsonReq.put("last_name", lastName);
                }
                mJsonReq.put("first_name", name);
                // The token request replies under the auth token tag, and that branch then sends
                // mJsonReq.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Only gateway 102 handles submit; for other values the button does nothing.
                if (mPaymentGateway == 102) {
                    validateCardDetails();
                }
                break;
            case R.id.country:
                // The dialog reports the chosen country back through dialogResponse.
                CountryListDialog countryListDialog = new CountryListDialog(this, this);
                countryListDialog.show();
                break;
        }
    }

    /**
     * Called with the id of the newly stored card when the user chose not to save it. If the
     * intent carries a Product JSON string, it is parsed with Gson and the product payment call is
     * used instead, so paymentProfileId is then not sent.
     */
    private void makePaymentFromCard(String paymentProfileId) {
        String buyerName = getIntent().getStringExtra("BuyerName");
        String buyerEmail = getIntent().getStringExtra("BuyerEmail");
        String shippingAddress = getIntent().getStringExtra("ShippingAddress");
        String productId = getIntent().getStringExtra("id");
        boolean isPayByReward = getIntent().getBooleanExtra("is_pay_from_reward", false);
        if (getIntent().hasExtra("Product")){
            prod = getIntent().getExtras().getString("Product");
            product = new Gson().fromJson(prod, Product.class);
            UserRequestApi.getInstance(this).makePaymentFromProduct(buyerEmail, buyerName, shippingAddress, 1, product.getProductId(), productId, isPayByReward, this);
        }else {
            UserRequestApi.getInstance(this).makePaymentFromCard(buyerEmail, buyerName, shippingAddress, 1, paymentProfileId, productId, isPayByReward, this);
        }
    }
    /**
     * Set only in makePaymentFromCard, when a Product extra is present.
     */
    String prod;
    private Product product;

    /**
     * Pays with a card record by its numeric id, both for a tapped saved card and for a card just
     * saved to the server; the id is sent as a string.
     */
    private void makePayment(int id) {
        String buyerName = getIntent().getStringExtra("BuyerName");
        String buyerEmail = getIntent().getStringExtra("BuyerEmail");
        String shippingAddress = getIntent().getStringExtra("ShippingAddress");
        String productId = getIntent().getStringExtra("id");
        boolean isPayByReward = getIntent().getBooleanExtra("is_pay_from_reward", false);
        UserRequestApi.getInstance(this).makePaymentFromAllCard(buyerEmail, buyerName, shippingAddress, 1, String.valueOf(id), productId, isPayByReward, this);
    }

    private void makePayment() {
        String buyerName = getIntent().getStringExtra("BuyerName");
        String buyerEmail = getIntent().getStringExtra("BuyerEmail");
        String shippingAddress = getIntent().getStringExtra("ShippingAddress");
        String productId = getIntent().getStringExtra("id");
        UserRequestApi.getInstance(this).makeRewardPaymentForCard(buyerEmail, buyerName, shippingAddress, 1, productId, this);
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject json = task.getJsonResponse();
        task.getUrl();
        // The dialog is hidden for every reply, and each branch that starts another request shows
        // it again, so it stays up across the chained steps.
        hideProgressDialog();
        if (task.getTag().equals("get_paypal_auth_token_tag")) {
            // Joins the two token fields with a space, for example token_type "Bearer" and
            // access_token "abc" give "Bearer abc". This value is sent along with the saved
            // mJsonReq.
            String paypalAuth = JSONUtils.getStringfromJSON(json, "token_type") + " " + JSONUtils.getStringfromJSON(json, "access_token");
            if (isNetworkAvailable()) {
                showProgressDialog();
                UserRequestApi.getInstance(this).saveCreditCardPaypal(this, mJsonReq.toString(), paypalAuth);
            }
        } else if (task.getTag().equals("get_credit_card_paypal_tag")) {
            if (isNetworkAvailable()) {
                showProgressDialog();
                JSONObject reqJson = new JSONObject();
                // When checked, a card summary goes to the app server and that reply triggers
                // payment; when unchecked, payment starts at once with the stored card's id.
                if (mSaveCard.isChecked()) {
                    try {
                        reqJson.put("CardTitle", cardTitle);
                        reqJson.put("CardType", JSONUtils.getStringfromJSON(json, "type"));
                        String card = JSONUtils.getStringfromJSON(json, "number");
                        // Keeps only the last four characters of the returned number, so a number
                        // ending in 1111 sends "1111".
                        reqJson.put("CardNumber", card.substring(card.length() - 4));
                        reqJson.put("PaymentProfileId", JSONUtils.getStringfromJSON(json, "id"));
                        reqJson.put("ExpireMonth", JSONUtils.getStringfromJSON(json, "expire_month"));
                        reqJson.put("ExpireYear", JSONUtils.getStringfromJSON(json, "expire_year"));
                        UserRequestApi.getInstance(this).saveCreditCardServer(this, reqJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //make payment of credit card
                    makePaymentFromCard(JSONUtils.getStringfromJSON(json, "id"));
                }
            } else {
                showToast(getString(R.string.no_connection));
            }
        } else if (task.getTag().equals("save_credit_card_server_tag")) {
            // Only a successful save builds the local card record; a failed one shows the server
            // error and stops the chain.
            if (ParseUserResponse.isResponseSuccessful(json, this)) {
                JSONObject data = JSONUtils.getJSONObject(json, "data");
                //save card and make payment from list
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    CreditCardDetail cardDetail = new CreditCardDetail();
                    cardDetail.setCardTitle(cardTitle);
                    cardDetail.setCardNumber(JSONUtils.getStringfromJSON(data, "CardNumber"));
                    cardDetail.setCardType(JSONUtils.getStringfromJSON(data, "CardType"));
                    cardDetail.setId(Integer.parseInt(JSONUtils.getStringfromJSON(data, "Id")));
                    cardDetail.setQRCodePath(JSONUtils.getStringfromJSON(data, "QRCodePath"));
                    cardDetail.setPaymentProfileId(JSONUtils.getStringfromJSON(data, "PaymentProfileId"));
                    cardDetail.setUserId(JSONUtils.getStringfromJSON(data, "UserId"));
                    cardDetail.setPaymentPayerId(JSONUtils.getStringfromJSON(data, "PaymentPayerId"));
                    cardDetail.setExpireYear(JSONUtils.getStringfromJSON(data, "ExpireYear"));
                    cardDetail.setExpireMonth(JSONUtils.getStringfromJSON(data, "ExpireMonth"));
                    // Adds the new card to the list held by UserDetails, then pays with the Id the
                    // server assigned.
                    UserDetails.getInstance(this).getCreditCardList().add(cardDetail);
                    makePayment(Integer.parseInt(JSONUtils.getStringfromJSON(data, "Id")));
                } else {
                    showToast(getString(R.string.no_connection));
                }
            } else {
                showErrorResponse(json);
            }
        } else if (task.getTag().equals("make_cybersource_payment_tag")) {
            if (ParseUserResponse.isResponseSuccessful(json, this)) {
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // This reply's data field holds a card id as a string, parsed to int for
                    // makePayment.
                    makePayment(Integer.parseInt(JSONUtils.getStringfromJSON(json, "data")));
                } else {
                    showToast(getString(R.string.no_connection));
                }
            } else {
                showErrorResponse(json);
            }
        } else if (task.getTag().equals("save_super_pack_tag")) {
            // A successful reply closes the screen with RESULT_OK, the same as the order tags
            // below.
            if (ParseUserResponse.isResponseSuccessful(json, this)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showErrorResponse(json);
            }
        }else if (task.getTag().equals("tag_place_order") || task.getTag().equals("tag_place_order_without_save_detail") || task.getTag().equals("tag_product_order_without_save_detail")) {
            try {

                // A missing status field or a null reply throws here and is caught below, showing
                // a generic error toast instead of the server message.
                if(json.get("status").toString().equalsIgnoreCase("success")){

                    setResult(RESULT_OK);
                    finish();
                } else {
                    showErrorResponse(json);
                }
            } catch (Exception e){
                Toast.makeText(OrderCardPaymentActivity.this,getResources().getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (task.getTag().equals("tag_pay_reward_points") && ParseUserResponse.isResponseSuccessful(json, this)) {
            ParseUserResponse.parsePayRewardPoints(JSONUtils.getJSONObject(json, "data"), mRewardPoints);
        } else {
            showErrorResponse(json);
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(R.string.toast_error);
    }

    @Override
    public void dialogResponse(String countryName, String countryCode) {
        ((TextView) findViewById(R.id.country)).setText(countryName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
