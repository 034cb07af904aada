/*
 * Collects a buyer's name, email, phone, billing address, country and currency, checks them, and
 * passes them to GenopayPaymentActivity as a parcelable VeritasPaymentRequestModel. onCreate wires
 * the submit button and the country field. Unless the launching intent carries "key_superpack_id",
 * setData prefills the fields from intent extras. The country is never typed: CountryListDialog
 * calls back dialogResponse, which keeps the code in mCountryCode for validation. The payment
 * screen is started for result with request code 6008, and a RESULT_OK from it is handed straight
 * back to this screen's caller before this screen closes.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.VeritasPaymentRequestModel;
import com.app.genorocity.util.CountryListDialog;

public class GenopayDetailActivity extends BaseActivity implements View.OnClickListener, CountryListDialog.DialogListner {

    /**
     * Code from the last country pick. It stays null until the user picks a country, so validation
     * stops at the country check.
     */
    private String mCountryCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the payment screen closes this screen; any other result leaves it
        // open so the user can edit and resubmit. The returned intent is forwarded unchanged,
        // whatever extras it carries.
        if (resultCode == RESULT_OK && requestCode == 6008) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genopay_detail);
        setToolBar();
        setTitle("Payment Detail");
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.country).setOnClickListener(this);

        // With "key_superpack_id" present, prefill is skipped and every field starts empty.
        if (!getIntent().getExtras().containsKey("key_superpack_id")) {
            setData();
        }
    }

    private void setData() {
        EditText first_name = (EditText) findViewById(R.id.first_name);
        EditText last_name = (EditText) findViewById(R.id.last_name);
        EditText email = (EditText) findViewById(R.id.email);
        EditText address = (EditText) findViewById(R.id.address);
        EditText buyer_city = (EditText) findViewById(R.id.city);
        EditText buyer_state = (EditText) findViewById(R.id.state);
        EditText buyer_zip = (EditText) findViewById(R.id.zipcode);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The appended space keeps the split working for one-word names. "Jane Doe" gives
            // first "Jane", last "Doe". "Cher" gives ["Cher"], since trailing empties are dropped,
            // so the last name is empty. An empty name gives a zero-length array, which the length
            // checks guard. "Mary Ann Lee" gives "Mary" and "Ann", and "Lee" is dropped. "Jane
            // Doe" gives ["Jane", "", "Doe"], and the isEmpty check turns that into an empty last
            // name.
            String[] buyer_name = String.valueOf(extras.getString("BuyerName", "")).concat(" ").split(" ");
            first_name.setText(buyer_name.length > 0 ? buyer_name[0] : "");
            last_name.setText(buyer_name.length > 1 && !buyer_name[1].isEmpty() ? buyer_name[1] : "");
            email.setText(extras.getString("BuyerEmail"));
            address.setText(extras.getString("ShippingAddress_2"));
            buyer_city.setText(extras.getString("buyer_city"));
            buyer_state.setText(extras.getString("buyer_state"));
            buyer_zip.setText(extras.getString("buyer_zip"));
        }
        extras.putString("BuyerName", getIntent().getExtras().getString("BuyerName"));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.country:
                new CountryListDialog(this, this).show();
                break;

            case R.id.submit_btn:
                validateCardDetails();
                break;
        }
    }

    private void validateCardDetails() {
        String fname = ((EditText) findViewById(R.id.first_name)).getText().toString();
        String lname = ((EditText) findViewById(R.id.last_name)).getText().toString();
        String email = ((EditText) findViewById(R.id.email)).getText().toString();
        String phone = ((EditText) findViewById(R.id.phone)).getText().toString();
        String address = ((EditText) findViewById(R.id.address)).getText().toString();
        String city = ((EditText) findViewById(R.id.city)).getText().toString();
        String state = ((EditText) findViewById(R.id.state)).getText().toString();
        String zipcode = ((EditText) findViewById(R.id.zipcode)).getText().toString();
        final Spinner currencySpn = (Spinner) findViewById(R.id.currency);

        // Null when the spinner has no selected item, which then fails the currency check.
        String currency = (currencySpn.getSelectedItem() == null) ? null : currencySpn.getSelectedItem().toString();

        // Checks run in a fixed order (names, email, phone, address, city, state, country, zip,
        // currency) and return at the first failure, so the user sees one toast at a time.
        if (TextUtils.isEmpty(fname)) {
            showToast(getString(R.string.toast_invalid_first_name));
            return;
        }

        if (TextUtils.isEmpty(lname)) {
            showToast(getString(R.string.toast_invalid_last_name));
            return;
        }

        // A non-empty address that fails Android's EMAIL_ADDRESS pattern gets the same toast as an
        // empty one.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast(getString(R.string.toast_invalid_email));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.toast_enter_phone));
            return;
        }

        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.toast_enter_address));
            return;
        }

        if (TextUtils.isEmpty(city)) {
            showToast(getString(R.string.toast_enter_city));
            return;
        }

        if (TextUtils.isEmpty(state)) {
            showToast(getString(R.string.toast_enter_state));
            return;
        }

        // The country is checked through the stored code, not the text view, so only a value
        // picked in the dialog passes.
        if (TextUtils.isEmpty(mCountryCode)) {
            showToast(getString(R.string.toast_country));
            return;
        }

        if (TextUtils.isEmpty(zipcode)) {
            showToast(getString(R.string.toast_enter_zip_code));
            return;
        }

        if (TextUtils.isEmpty(currency)) {
            showToast(getString(R.string.toast_currency));
            return;
        }


        // The nested customer, billing and amount sections are filled through the model's getters;
        // the model itself is what gets parcelled onward.
        VeritasPaymentRequestModel veritasModel = new VeritasPaymentRequestModel();
        veritasModel.getCustomerInformation().setFirstname(fname);
        veritasModel.getCustomerInformation().setLastname(lname);
        veritasModel.getCustomerInformation().setEmailAddress(email);
        veritasModel.getCustomerInformation().setPhone(phone);

        veritasModel.getBillingAddress().setAddress(address);
        veritasModel.getBillingAddress().setCity(city);
        veritasModel.getBillingAddress().setState(state);
        veritasModel.getBillingAddress().setCountryCode(mCountryCode);
        veritasModel.getBillingAddress().setZipcode(zipcode);

        veritasModel.getTotalAmount().setCurrency(currency);
        // The "amount" extra must be a decimal string; for example, "12.50" becomes 12.5f. A
        // missing or non-numeric value throws NumberFormatException, which is not caught here.
        veritasModel.getTotalAmount().setValue(Float.parseFloat(getIntent().getExtras().getString("amount")));

        Bundle data = new Bundle();
        // The note is forwarded only when it is non-empty, so the next screen sees no "Note" key
        // otherwise.
        String message = getIntent().getExtras().getString("Note", null);
        if (!TextUtils.isEmpty(message)) {
            data.putString("Note", message);
        }

        data.putParcelable("payment_detail", veritasModel);
        // Request code 6008 must match the check in onActivityResult, or a finished payment will
        // not close this screen.
        switchActivity(this, GenopayPaymentActivity.class, data, 6008);
    }

    @Override
    public void dialogResponse(String country, String country_code) {
        // The code is kept for the request and the readable name is shown in the country field.
        mCountryCode = country_code;
        TextView countryCode = (TextView) findViewById(R.id.country);
        countryCode.setText(country);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
