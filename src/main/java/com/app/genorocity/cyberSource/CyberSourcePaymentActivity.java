/*
 * Collects billing and card details for a CyberSource card payment and validates them. It sends a
 * payment request and, once that succeeds, a second request that records the purchase, then closes
 * with RESULT_OK. Intent extras choose the flow in onClick. A superpack id leads to
 * validateCardDetails. An "id" extra leads to the gift-card or product flow, which takes buyer
 * name, address, country and postal code from the intent. A MerchantID extra leads to a direct
 * merchant payment. The validators store card values, and in two flows the buyer email, in fields
 * that onRequestCompleted reads when it sends the follow-up request.
 */
package com.app.genorocity.cyberSource;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Product;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.CountryListDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The activity is its own click listener, country-dialog listener and request callback, so every
 * response to the UserRequestApi calls made here comes back through onRequestCompleted or
 * onRequestFailed.
 */
public class CyberSourcePaymentActivity extends BaseActivity implements View.OnClickListener, CountryListDialog.DialogListner, AppRequest {

    /**
     * Card values shared by the three validators. Each submit overwrites them, except expiryMonth,
     * which keeps its last value when no month text is selected.
     */
    private String cardNumber = "", cardName = "", expiryYear = "", expiryMonth = "", cvv = "", cardType = "";
    private TextView tvCountry;
    private EditText etEmailValue;
    private EditText etFirstNameValue;
    private EditText etLastNameValue;
    private EditText etPhoneNumberValue;
    private EditText etAddress1Value;
    private EditText etAddress2Value;
    private EditText etAdministrativeAreaValue;
    private EditText etLocalityValue;
    private EditText etPostalCodeValue;
    private EditText etCardTitleValue;
    private EditText etCardNumberValue;
    private EditText etCvv;
    private EditText etAmountValue;
    private String cardTitle;
    private String mCountryCode;
    private int mPaymentGateway;
    private Button submitBtn;
    /**
     * Amount and currency come from the amount and currency extras. The superpack, gift-card and
     * product calls pass Float.parseFloat(itemCost), so itemCost must be a decimal string such as
     * "12.50"; null or non-numeric text throws.
     */
    private String itemCost;
    private String itemCurrency;
    private LinearLayout mAmountToPayContainer;

    /**
     * False when the extra is absent, because Bundle.getBoolean defaults to false.
     */
    private boolean isPayFromReward;
    /**
     * Gift card id from the "id" extra. The presence of that extra also switches the screen to the
     * card-payment flow.
     */
    private String mCardId;
    /**
     * Buyer details start empty and are reassigned, from the intent or the form, before the
     * follow-up save requests that send them.
     */
    private String name = "";
    private String address = "";
    private String email = "";
    private String giftCardId;
    /**
     * isSuperPack is true whenever the key_superpack_id extra exists, even if its value is null.
     * isDirectPayment likewise depends only on whether the MerchantID extra exists.
     */
    private boolean isSuperPack;
    private boolean isDirectPayment;
    private String mSuperPackId;
    /**
     * Set only in the direct-payment flow, and passed to consumerSaveMerchantTransaction after the
     * payment succeeds.
     */
    private String merchantId;
    private String note;
    /**
     * Parsed from the Product extra just before the product purchase request. The buy_product
     * response handler dereferences it, so it must be set by then.
     */
    private Product product;
    String prod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyber_source_payment);
        setToolBar();
        setTitle(getResources().getString(R.string.complete_payment));

        // initViews runs before the extras below are read. It pulls amount, currency and the "id"
        // check straight from the intent, so it does not depend on these fields.
        initViews();

        // Without extras every flag stays false and no "id" extra exists, so pressing submit does
        // nothing.
        if (getIntent().getExtras() != null) {
            mPaymentGateway = getIntent().getExtras().getInt("paymentGateway");
            mSuperPackId = getIntent().getExtras().getString("key_superpack_id");
            mCardId = getIntent().getExtras().getString("id");
            isPayFromReward = getIntent().getExtras().getBoolean("is_pay_from_reward");
            isSuperPack = getIntent().hasExtra("key_superpack_id");
            isDirectPayment = getIntent().hasExtra("MerchantID");
            if(isDirectPayment){
                merchantId = getIntent().getStringExtra("MerchantID");
                note = getIntent().getStringExtra("Note");
            }
        }
    }


    private void initViews() {
        itemCost = getIntent().getStringExtra("amount");
        itemCurrency = getIntent().getStringExtra("currency");
        String price = AppUtils.getCurrencySymbol(itemCurrency) + " " + itemCost;
        ((TextView) findViewById(R.id.price)).setText(price);

        etFirstNameValue = (EditText) findViewById(R.id.first_name_value);
        etLastNameValue = (EditText) findViewById(R.id.last_name_value);
        etPhoneNumberValue = (EditText) findViewById(R.id.phone_no_value);
        etAddress1Value = (EditText) findViewById(R.id.address1_value);
        etAddress2Value = (EditText) findViewById(R.id.address2_value);
        etAdministrativeAreaValue = (EditText) findViewById(R.id.administrative_area_value);
        etEmailValue = (EditText) findViewById(R.id.email_value);
        etLocalityValue = (EditText) findViewById(R.id.locality_value);
        etPostalCodeValue = (EditText) findViewById(R.id.postal_code_value);
        etCardTitleValue = (EditText) findViewById(R.id.card_name_value);
        etCardNumberValue = (EditText) findViewById(R.id.card_no_value);
        etCvv = (EditText) findViewById(R.id.cvv);
        tvCountry = (TextView) findViewById(R.id.country);
        mAmountToPayContainer = (LinearLayout) findViewById(R.id.amount_to_paid_container);

        // The card-payment flow takes name, address, email, country and postal code from the
        // intent, so those inputs and their headers are hidden. Phone, administrative area,
        // locality and card fields stay visible, and they are the ones that flow validates.
        if (getIntent().hasExtra("id")) {
            etFirstNameValue.setVisibility(View.GONE);
            findViewById(R.id.first_name_header).setVisibility(View.GONE);

            etLastNameValue.setVisibility(View.GONE);
            findViewById(R.id.last_name_header).setVisibility(View.GONE);

            etAddress1Value.setVisibility(View.GONE);
            findViewById(R.id.address1_header).setVisibility(View.GONE);

            etAddress2Value.setVisibility(View.GONE);
            findViewById(R.id.address2_header).setVisibility(View.GONE);

            etEmailValue.setVisibility(View.GONE);
            findViewById(R.id.email_header).setVisibility(View.GONE);

            findViewById(R.id.country_header).setVisibility(View.GONE);
            findViewById(R.id.country_ontainer).setVisibility(View.GONE);

            etPostalCodeValue.setVisibility(View.GONE);
            findViewById(R.id.postal_code_header).setVisibility(View.GONE);
        }

        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        tvCountry.setOnClickListener(this);

    }


    /**
     * Superpack flow. It reads every form field, then checks them in a fixed order and shows a
     * toast for the first failure only, returning without a request. When all checks pass it needs
     * a network before it shows the progress dialog and sends buySuperpackUsingCyberSource.
     */
    private void validateCardDetails() {

        String firstName = etFirstNameValue.getText().toString();
        String lastName = etLastNameValue.getText().toString();
        // Joins first and last names with one space, so "A" and "B" give "A B". It is built before
        // validation, so with empty inputs it is just a space.
        String userName = String.format("%s %s", firstName, lastName);
        String phoneNumber = etPhoneNumberValue.getText().toString();
        String address1 = etAddress1Value.getText().toString();
        String address2 = etAddress2Value.getText().toString();
        String administrativeArea = etAdministrativeAreaValue.getText().toString();
        String country = tvCountry.getText().toString();
        // This email is a local variable, so unlike the direct flow this one leaves the email
        // field unchanged. The superpack save request does not send it.
        String email = etEmailValue.getText().toString();
        String locality = etLocalityValue.getText().toString();
        String postalCode = etPostalCodeValue.getText().toString();
        cardTitle = etCardTitleValue.getText().toString();
        cardNumber = etCardNumberValue.getText().toString();
        // A spinner with no selection yields null, which the expiry-year check below rejects.
        expiryYear = ((Spinner) findViewById(R.id.year)).getSelectedItem() == null ? null : ((Spinner) findViewById(R.id.year)).getSelectedItem().toString();
        String month = ((Spinner) findViewById(R.id.month)).getSelectedItem() != null ? ((Spinner) findViewById(R.id.month)).getSelectedItem().toString() : null;
        if (!TextUtils.isEmpty(month)) {
//            Define expiry month
            expiryMonth = AppUtils.getMonthNumber(month);
        }
        cvv = etCvv.getText().toString();
        // Derived from the number before validation; a null result is rejected below as an invalid
        // card.
        cardType = AppUtils.getCardType(cardNumber);

        if (TextUtils.isEmpty(firstName)) {
            showToast(getString(R.string.toast_first_name));
            return;
        }

        if (TextUtils.isEmpty(lastName)) {
            showToast(getString(R.string.toast_laset_name));
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.toast_phone_no));
            return;
        }

        if (TextUtils.isEmpty(address1)) {
            showToast(getString(R.string.toast_address1));
            return;
        }

        if (TextUtils.isEmpty(address2)) {
            showToast(getString(R.string.toast_address2));
            return;
        }

        if (TextUtils.isEmpty(administrativeArea)) {
            showToast(getString(R.string.toast_administrative_area));
            return;
        }

        if (TextUtils.isEmpty(country)) {
            showToast(getString(R.string.toast_country));
            return;
        }

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.toast_email));
            return;
        }

        if (TextUtils.isEmpty(locality)) {
            showToast(getString(R.string.toast_locality));
            return;
        }

        if (TextUtils.isEmpty(postalCode)) {
            showToast(getString(R.string.toast_postal_code));
            return;
        }

        if (TextUtils.isEmpty(cardTitle)) {
            showToast(getString(R.string.toast_invalid_card_name));
            return;
        }

        // Numbers of 15 or more characters pass this check; the type check below decides the rest.
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 15) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        // Runs after the length check, so a 16-digit number still fails here when getCardType
        // returns null.
        if (cardType == null) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        // This tests the expiryMonth field rather than the spinner text, so a month stored by an
        // earlier submit still passes.
        if (TextUtils.isEmpty(expiryMonth)){
            showToast(getString(R.string.toast_month));
            return;
        }

        if (TextUtils.isEmpty(expiryYear)){
            showToast(getString(R.string.toast_year));
            return;
        }

        if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
            return;
        }

        // Validation runs even offline. Only then does the missing connection show a toast, and
        // neither the dialog nor a request is started.
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).buySuperpackUsingCyberSource(this,userName, "", mSuperPackId, String.valueOf(isPayFromReward), lastName, address1,
                    "", cardNumber, firstName, Float.parseFloat(itemCost), postalCode, address2, cardTitle,
                    phoneNumber, itemCurrency, locality, expiryMonth, cvv, "", administrativeArea,
                    expiryYear, country, email);
        } else {
            showToast(getString(R.string.no_connection));
        }

    }

    @Override
    public void onClick(View v) {
        // Flow order matters. A superpack extra wins over an "id" extra, which wins over
        // MerchantID; with none of them the button does nothing.
        switch (v.getId()) {
            case R.id.submit_btn:
                if (isSuperPack) {
                    validateCardDetails();
                } else if(getIntent().hasExtra("id")){
                    validateCardDetailsForCardPayment();
                } else if (isDirectPayment) {
                    validateCardDetailsForDirectPayment();
                }

                break;
            case R.id.country:
                // The dialog reports the chosen country back through dialogResponse on this
                // activity.
                new CountryListDialog(this, this).show();
                break;
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * Every response first hides the progress dialog and is then routed by its tag. Payment tags
     * start a second save request when ParseUserResponse reports success. Save tags set RESULT_OK
     * and finish. Any unsuccessful response shows the server error. A tag not listed here is
     * ignored once the dialog is hidden.
     */
    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        JSONObject jsonResponse = baseTask.getJsonResponse();
        hideProgressDialog();
        if(baseTask.getTag().equals("make_cybersource_payment_tag")){
            if(ParseUserResponse.isResponseSuccessful(baseTask.getJsonResponse(), CyberSourcePaymentActivity.this)){
                // The payment response's data field holds the transaction id. The
                // merchant-transaction record carries it along with the email, amount, note and
                // merchant id stored during direct-payment validation.
                String transactionId = JSONUtils.getStringfromJSON(jsonResponse, "data");
                UserRequestApi.getInstance(this).consumerSaveMerchantTransaction(this, "",email,"","","1","",itemCost,note,"7","",merchantId,"","",transactionId);
            } else {
                showErrorResponse(baseTask.getJsonResponse());
            }
        }
        else if (baseTask.getTag().equals("buy_card_using_cybersource_tag")) {
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                // Buyer details come from the launching intent here, not the form, and overwrite
                // the name, email and address fields.
                name = getIntent().getStringExtra("BuyerName");
                email = getIntent().getStringExtra("BuyerEmail");
                address = getIntent().getStringExtra("ShippingAddress");
                giftCardId = getIntent().getStringExtra("id");
                // Defaults to false when the extra is absent, matching how isPayFromReward is read
                // in onCreate.
                boolean isRedeem = getIntent().getBooleanExtra("is_pay_from_reward", false);
                UserRequestApi.getInstance(this).SaveGiftCard(this, "", "7", itemCost, "", "1", "", isRedeem, giftCardId,name,address, email);
            }else {
                showErrorResponse(jsonResponse);
            }

        }
        else if (baseTask.getTag().equals("buy_product_using_cybersource_tag")) {
            System.out.println("** 288 save Product");
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                // Buyer name and shipping address are read from the launching intent, as in the
                // gift-card flow.
                name = getIntent().getStringExtra("BuyerName");
                address = getIntent().getStringExtra("ShippingAddress");
                // The saved amount is the product's discounted price, and the last argument is
                // that string's first character, so substring(0,1) needs it to be non-empty. Email
                // is the field set from BuyerEmail during card-payment validation.
                UserRequestApi.getInstance(this).SaveProduct(this, "", "7", product.getDiscountedPrice(), "", "1", "", isPayFromReward, product.getProductId(),name,address, email, product.getDiscountedPrice().substring(0,1));
            }else {
                showErrorResponse(jsonResponse);
            }

        }
        else if (baseTask.getTag().equals("buy_super_pack_using_cybersource_tag")) {
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                // The superpack record uses itemCost and mSuperPackId from the intent, not
                // anything typed in the form.
                UserRequestApi.getInstance(this).SaveSuperPack(this, "", "7", itemCost, "", mSuperPackId, "1", "", isPayFromReward);
            }else {
                showErrorResponse(jsonResponse);
            }

        }
        else if (baseTask.getTag().equals("save_super_pack_tag")) {
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                // Each save tag ends the same way: the caller receives RESULT_OK and this screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }else {
                showErrorResponse(jsonResponse);
            }

        }
        else if (baseTask.getTag().equals("save_gift_card_tag")) {
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                setResult(Activity.RESULT_OK);
                finish();
            }else {
                showErrorResponse(jsonResponse);
            }
        }
        else if (baseTask.getTag().equals("save_gift_product_tag")) {
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                setResult(Activity.RESULT_OK);
                finish();
            }else {
                showErrorResponse(jsonResponse);
            }
        }
        else if (baseTask.getTag().equals("consumer_save_merchant_transaction_tag")) {
            if(ParseUserResponse.isResponseSuccessful(jsonResponse, CyberSourcePaymentActivity.this)){
                setResult(Activity.RESULT_OK);
                finish();
            }else {
                showErrorResponse(jsonResponse);
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        // Handles requests that fail outright rather than returning an error body. Only a generic
        // toast is shown, and the activity stays open for another try.
        hideProgressDialog();
        showToast("Transaction failed!!");
    }

    @Override
    public void dialogResponse(String countryName, String countryCode) {
        // The code is kept in mCountryCode, while validation and the requests use the country name
        // shown in tvCountry.
        mCountryCode = countryCode;
        ((TextView) findViewById(R.id.country)).setText(countryName);
    }

    /**
     * Direct merchant payment. It runs the same checks in the same order as validateCardDetails,
     * but it stores the email in the field for the later merchant-transaction save. It sends
     * makeCybersourcePayment with the reward flag.
     */
    private void validateCardDetailsForDirectPayment() {

        String firstName = etFirstNameValue.getText().toString();
        String lastName = etLastNameValue.getText().toString();
        String phoneNumber = etPhoneNumberValue.getText().toString();
        String address1 = etAddress1Value.getText().toString();
        String address2 = etAddress2Value.getText().toString();
        String administrativeArea = etAdministrativeAreaValue.getText().toString();
        String country = tvCountry.getText().toString();
        email = etEmailValue.getText().toString();
        String locality = etLocalityValue.getText().toString();
        String postalCode = etPostalCodeValue.getText().toString();
        cardTitle = etCardTitleValue.getText().toString();
        cardNumber = etCardNumberValue.getText().toString();
        expiryYear = ((Spinner) findViewById(R.id.year)).getSelectedItem() == null ? null : ((Spinner) findViewById(R.id.year)).getSelectedItem().toString();
        String month = ((Spinner) findViewById(R.id.month)).getSelectedItem() != null ? ((Spinner) findViewById(R.id.month)).getSelectedItem().toString() : null;
        if (!TextUtils.isEmpty(month)) {
//          Define expiry month
            expiryMonth = AppUtils.getMonthNumber(month);
        }
        cvv = etCvv.getText().toString();
        cardType = AppUtils.getCardType(cardNumber);

        if (TextUtils.isEmpty(firstName)) {
            showToast(getString(R.string.toast_first_name));
            return;
        }

        if (TextUtils.isEmpty(lastName)) {
            showToast(getString(R.string.toast_laset_name));
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.toast_phone_no));
            return;
        }

        if (TextUtils.isEmpty(address1)) {
            showToast(getString(R.string.toast_address1));
            return;
        }

        if (TextUtils.isEmpty(address2)) {
            showToast(getString(R.string.toast_address2));
            return;
        }

        if (TextUtils.isEmpty(administrativeArea)) {
            showToast(getString(R.string.toast_administrative_area));
            return;
        }

        if (TextUtils.isEmpty(country)) {
            showToast(getString(R.string.toast_country));
            return;
        }

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.toast_email));
            return;
        }

        if (TextUtils.isEmpty(locality)) {
            showToast(getString(R.string.toast_locality));
            return;
        }

        if (TextUtils.isEmpty(postalCode)) {
            showToast(getString(R.string.toast_postal_code));
            return;
        }

        if (TextUtils.isEmpty(cardTitle)) {
            showToast(getString(R.string.toast_invalid_card_name));
            return;
        }

        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 15) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (cardType == null) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (TextUtils.isEmpty(expiryMonth)){
            showToast(getString(R.string.toast_month));
            return;
        }

        if (TextUtils.isEmpty(expiryYear)){
            showToast(getString(R.string.toast_year));
            return;
        }

        if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
            return;
        }

        if (isNetworkAvailable()) {
            showProgressDialog();
            // Unlike the other flows, the amount goes as the itemCost string, so no float parsing
            // happens on this path.
            UserRequestApi.getInstance(this).makeCybersourcePayment(this,address1, address2,administrativeArea,country,email,firstName,lastName,locality,phoneNumber,postalCode,expiryYear,expiryMonth,cardNumber,cvv,itemCurrency,itemCost,cardTitle,isPayFromReward);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    /**
     * Gift-card and product flow. Buyer name, addresses, country, postal code and email come from
     * intent extras. onClick calls this method only when the "id" extra exists, so getExtras() is
     * non-null here.
     */
    private void validateCardDetailsForCardPayment() {
        System.out.println("** 445 validate");
       String userName = getIntent().getExtras().getString("BuyerName");
        String firstName = "";
        String lastName = "";
        // Split the buyer name at the last space into first and last name
        if(userName != null && userName.split("\\s+").length>1){
            // For "A B C" the last space gives firstName "A B" and lastName "C". A single word or
            // null goes wholly to firstName, and lastName stays empty.
            lastName = userName.substring(userName.lastIndexOf(' ')+1);
            firstName = userName.substring(0,userName.lastIndexOf(' '));
        }else{
            firstName = userName;
        }
        String phoneNumber = etPhoneNumberValue.getText().toString();
        String address1 = getIntent().getExtras().getString("address1");
        String address2 = getIntent().getExtras().getString("address2");
        String administrativeArea =  etAdministrativeAreaValue.getText().toString();
        String country = getIntent().getExtras().getString("Country");
        // Assigned to the field so that the product save request sent after payment can include
        // it.
        email = getIntent().getExtras().getString("BuyerEmail");
        String locality = etLocalityValue.getText().toString();
        String postalCode = getIntent().getExtras().getString("buyer_zip");
        cardTitle = etCardTitleValue.getText().toString();
        cardNumber = etCardNumberValue.getText().toString();
        expiryYear = ((Spinner) findViewById(R.id.year)).getSelectedItem() == null ? null : ((Spinner) findViewById(R.id.year)).getSelectedItem().toString();
        String month = ((Spinner) findViewById(R.id.month)).getSelectedItem() != null ? ((Spinner) findViewById(R.id.month)).getSelectedItem().toString() : null;
        if (!TextUtils.isEmpty(month)) {
//            Define expiry month
            expiryMonth = AppUtils.getMonthNumber(month);
        }
        cvv = etCvv.getText().toString();
        cardType = AppUtils.getCardType(cardNumber);

        // Only inputs still visible on screen are validated. The values read from extras go to the
        // request as given, null included.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(getString(R.string.toast_phone_no));
            return;
        }

        if (TextUtils.isEmpty(administrativeArea)) {
            showToast(getString(R.string.toast_administrative_area));
            return;
        }

        if (TextUtils.isEmpty(locality)) {
            showToast(getString(R.string.toast_locality));
            return;
        }

        if (TextUtils.isEmpty(cardTitle)) {
            showToast(getString(R.string.toast_invalid_card_name));
            return;
        }

        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 15) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (cardType == null) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (TextUtils.isEmpty(expiryMonth)){
            showToast(getString(R.string.toast_month));
            return;
        }

        if (TextUtils.isEmpty(expiryYear)){
            showToast(getString(R.string.toast_year));
            return;
        }

        if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
            return;
        }

        if (isNetworkAvailable()) {
            showProgressDialog();
            // The Product extra is a JSON string that Gson turns into the product field. Its
            // presence picks a product purchase over a gift-card purchase keyed by mCardId.
            if(getIntent().hasExtra("Product")) {
                prod = getIntent().getExtras().getString("Product");
                Gson gson = new Gson();
                product = gson.fromJson(prod, Product.class);
                System.out.println("** 515 buy product");
                // The product call passes a literal false for the reward flag and adds the
                // signed-in user's email from UserDetails. The gift-card call below passes
                // isPayFromReward as a string instead.
                UserRequestApi.getInstance(this).buyProductUsingCyberSource(this,userName, "", product.getProductId(), getIntent().getExtras().getString("ShippingAddress"), false, 1, email, lastName, address1
                        , "", cardNumber, firstName, Float.parseFloat(itemCost), postalCode, address2,
                        cardTitle,phoneNumber, itemCurrency, locality, expiryMonth,  cvv, administrativeArea, expiryYear, country,email, product, UserDetails.getInstance(this).getEmail());
            } else {
                UserRequestApi.getInstance(this).buyCardUsingCyberSource(this, userName, "", mCardId, getIntent().getExtras().getString("ShippingAddress"), String.valueOf(isPayFromReward), 1, email, lastName, address1
                        , "", cardNumber, firstName, Float.parseFloat(itemCost), postalCode, address2,
                        cardTitle, phoneNumber, itemCurrency, locality, expiryMonth, cvv, administrativeArea, expiryYear, country, email);
            }
        } else {
            showToast(getString(R.string.no_connection));
        }
    }
}
