/*
 * Collects a buyer's name, email and shipping address for a gift card purchase and passes them to
 * PaymentGatewaySelectionActivity. The address starts from the stored UserDetails profile. It can
 * be changed by picking a country, then a state, then a city in separate pickers whose results
 * return through onActivityResult. The country id, state id and state name held in fields are what
 * the next picker is launched with, so each pick narrows the next. Once isValidData passes,
 * buy_now forwards the address together with the amount, currency, id and merchant id taken from
 * the launching intent. A RESULT_OK from the payment screen (request 6003) closes this screen with
 * RESULT_OK.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.location.CityActivity;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.location.StateActivity;
import com.app.genorocity.objects.UserDetails;

public class GiftCardPaymentActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Prefilled from the profile email; its trimmed text is both validated and sent as BuyerEmail.
     */
    private EditText mEmail;
    /**
     * Set by the profile or the country picker; the state picker can only open once this is
     * non-empty.
     */
    private String mCountryId;
    private String mCityId;
    private String mState;
    /**
     * The city picker can only open once this is non-empty; otherwise the tap falls back to the
     * state picker.
     */
    private String mStateId;
    /**
     * Defaults to an empty string rather than null when the launching intent has no
     * PAYEE_MERCHANT_ID, and is forwarded unchanged.
     */
    private String mPaymentMerchantID = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are read only on RESULT_OK, so a cancelled picker leaves the fields and labels
        // as they were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // The country result also carries state and city values; getStringExtra returns
                // null for missing extras, so a result without them clears mStateId and mCityId,
                // and a later city tap then opens the state picker.
                case 3001:
                    mCountryId = data.getStringExtra("CountryId");
                    ((TextView) findViewById(R.id.country)).setText(data.getStringExtra("Country"));
                    mStateId = data.getStringExtra("StateId");
                    mState = data.getStringExtra("State");
                    mCityId = data.getStringExtra("CityId");
                    break;

                // Request 2001 is shared by the state and city pickers, so both write the same
                // three fields and leave the country id alone.
                case 2001:
                    mStateId = data.getStringExtra("StateId");
                    mState = data.getStringExtra("State");
                    mCityId = data.getStringExtra("CityId");
                    break;

                // Matches the request code used when starting PaymentGatewaySelectionActivity from
                // buy_now.
                case 6003:
                    showToast("Transaction Successful!!");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

            // Both picker codes refresh the state and city labels from the result, so the labels
            // stay in step with the ids just stored.
            if (requestCode == 3001 || requestCode == 2001)
            {
                ((TextView) findViewById(R.id.state)).setText(data.getStringExtra("State"));
                ((TextView) findViewById(R.id.city)).setText(data.getStringExtra("City"));
            }
        }
        // super runs for every result, including cancelled ones and unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_payment);
        setToolBar();
        setTitle(getResources().getString(R.string.buy_it));
        // Read once here and kept in a field so buy_now can forward it without touching the intent
        // again.
        mPaymentMerchantID = getIntent().hasExtra("PAYEE_MERCHANT_ID") ? getIntent().getStringExtra("PAYEE_MERCHANT_ID") : "";

        mEmail = (EditText) findViewById(R.id.email);
        // Each address part is applied only when its profile name is non-empty. A profile with a
        // country but no state leaves mStateId null, so tapping city opens the state picker first.
        UserDetails mUserDetails = UserDetails.getInstance(this);
        mEmail.setText(mUserDetails.getEmail());

        if (!TextUtils.isEmpty(mUserDetails.getCountryName()))
        {
            mCountryId = mUserDetails.getCountryId();
            ((TextView) findViewById(R.id.country)).setText(mUserDetails.getCountryName());
        }

        if (!TextUtils.isEmpty(mUserDetails.getStateName()))
        {
            mState = mUserDetails.getStateName();
            mStateId = mUserDetails.getStateId();
            ((TextView) findViewById(R.id.state)).setText(mState);
        }

        if (!TextUtils.isEmpty(mUserDetails.getCityName()))
        {
            mCityId = mUserDetails.getCityId();
            ((TextView) findViewById(R.id.city)).setText(mUserDetails.getCityName());
        }

        // All five views share this activity as listener and are told apart by view id in onClick.
        findViewById(R.id.country).setOnClickListener(this);
        findViewById(R.id.state).setOnClickListener(this);
        findViewById(R.id.city).setOnClickListener(this);
        findViewById(R.id.buy_now).setOnClickListener(this);
        findViewById(R.id.terms_cond).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.terms_cond:
                Bundle bundle = new Bundle();
                // The terms link is passed straight through from the launching intent to the terms
                // screen.
                bundle.putString("terms_link", getIntent().getStringExtra("terms_link"));
                switchActivity(this, MerchantTermsAndCondition.class, bundle);
                break;

            case R.id.buy_now:
                if (isValidData())
                {
                    String address = ((TextView) findViewById(R.id.addr1)).getText() + " " +
                            ((TextView) findViewById(R.id.addr_2)).getText() + " " + ((TextView) findViewById(R.id.city)).getText() + " " +
                            ((TextView) findViewById(R.id.state)).getText() + " " + ((TextView) findViewById(R.id.country)).getText() + " " +
                            ((EditText) findViewById(R.id.zipcode)).getText();
                    // Holds only the two street lines, joined by a space.
                    String address2 = ((TextView) findViewById(R.id.addr1)).getText() + " " + ((TextView) findViewById(R.id.addr_2)).getText();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("PAYEE_MERCHANT_ID", mPaymentMerchantID);
                    bundle1.putString("BuyerName", ((EditText) findViewById(R.id.name)).getText().toString().trim());
                    bundle1.putString("BuyerEmail", mEmail.getText().toString().trim());
                    bundle1.putString("ShippingAddress", address);
                    bundle1.putString("ShippingAddress_2", address2);
                    bundle1.putString("buyer_city", ((TextView) findViewById(R.id.city)).getText().toString());
                    bundle1.putString("buyer_state", ((TextView) findViewById(R.id.state)).getText().toString());
                    bundle1.putString("buyer_zip", ((TextView) findViewById(R.id.zipcode)).getText().toString());
                    // Amount, currency and id are copied from the launching intent without being
                    // checked here.
                    bundle1.putString("amount", getIntent().getStringExtra("amount"));
                    bundle1.putString("currency", getIntent().getStringExtra("currency"));
                    bundle1.putString("id", getIntent().getStringExtra("id"));
                    bundle1.putString("Country", ((TextView) findViewById(R.id.country)).getText().toString());
                    bundle1.putString("State", ((TextView) findViewById(R.id.state)).getText().toString());
                    bundle1.putString("City", ((TextView) findViewById(R.id.city)).getText().toString());
                    bundle1.putString("address1", ((TextView) findViewById(R.id.addr1)).getText().toString());
                    bundle1.putString("address2", ((TextView) findViewById(R.id.addr_2)).getText().toString());
                    // Started for result with code 6003 so that onActivityResult can close this
                    // screen after a successful payment.
                    switchActivity(this, PaymentGatewaySelectionActivity.class, bundle1, 6003);
                }
                break;

            case R.id.country:
                Intent intent = new Intent(this, CountryActivity.class);
                intent.putExtra("CountryId", mCountryId);
                intent.putExtra("isAddress", true);
                startActivityForResult(intent, 3001);
                break;

            case R.id.state:
                // A state needs a country. With none chosen, the tap is redirected to the country
                // view's handler, which opens the country picker.
                if (!TextUtils.isEmpty(mCountryId))
                {
                    Intent intent1 = new Intent(this, StateActivity.class);
                    intent1.putExtra("CountryId", mCountryId);
                    intent1.putExtra("isAddress", true);
                    startActivityForResult(intent1, 2001);
                } else
                {
                    findViewById(R.id.country).callOnClick();
                }
                break;

            case R.id.city:
                // Tapping city with nothing chosen chains city to state to country and ends up
                // opening the country picker.
                if (!TextUtils.isEmpty(mStateId))
                {
                    Intent intent2 = new Intent(this, CityActivity.class);
                    intent2.putExtra("isAddress", true);
                    intent2.putExtra("StateId", mStateId);
                    intent2.putExtra("State", mState);
                    intent2.putExtra("CountryId", mCountryId);
                    startActivityForResult(intent2, 2001);
                } else
                {
                    findViewById(R.id.state).callOnClick();
                }
                break;
        }
    }


    private Boolean isValidData()
    {
        String email = mEmail.getText().toString().trim();

        if (TextUtils.isEmpty(((EditText) findViewById(R.id.name)).getText()))
        {
            showToast(getString(R.string.toast_invalid_name));
            return false;
        } else if (!isEmailValid(email))
        {
            showToast(getString(R.string.toast_email));
            return false;
        } else if (TextUtils.isEmpty(((TextView) findViewById(R.id.addr1)).getText()))
        {
            showToast(getResources().getString(R.string.enter_addr_line_1));
            return false;
        } else if (!(((CheckBox) findViewById(R.id.terms_check)).isChecked()))
        {
            showToast(getResources().getString(R.string.accept_terms));
            return false;
        }

        return true;
    }
}
