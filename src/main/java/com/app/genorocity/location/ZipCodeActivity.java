/*
 * Shows the chosen city, state and country, with an editable zip code prefilled from the same
 * store, and saves the entered code on submit. Another location writes UserCurrentLocationDetails
 * and work location writes UserDetails' work fields, and each closes at once with RESULT_OK. The
 * user's own location writes UserDetails and waits for updateProfile, whose success finishes the
 * screen. The country and state screens close when their child returns RESULT_OK.
 */
package com.app.genorocity.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.UserCurrentLocationDetails;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;

/**
 * Last step of the location chain: the zip code of the chosen city. The user's own location is
 * then saved to the profile; work and another location are only stored.
 */
public class ZipCodeActivity extends BaseActivity implements AppConstants, AppRequest, View.OnClickListener {

    /**
     * Only the three chain flags are read here. This screen has no travel or address mode.
     */
    private boolean isSignUp, isAnotherLoc, isOfficeLoc;
    private EditText mZipCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSignUp = getIntent().getBooleanExtra("isSignUp", false);
        isAnotherLoc = getIntent().getBooleanExtra("isAnotherLocation", false);
        isOfficeLoc = getIntent().getBooleanExtra("WorkLocation", false);
        setContentView(R.layout.activity_zipcode);
        setToolBar();
        setTitle("Zip Code");
        initViews();
    }

    private void initViews() {
        TextView place = (TextView) findViewById(R.id.place);
        mZipCode = (EditText) findViewById(R.id.zipcode);
        // The place shows the city, state and country chosen on the previous screens.
        if (isAnotherLoc) {
            UserCurrentLocationDetails details = UserCurrentLocationDetails.getInstance(this);
            // The three names are joined with commas and passed through removeCommas. The field
            // starts with the zip code already stored for the same flow, so submitting unchanged
            // keeps it.
            place.setText(removeCommas(details.getCity() + "," + details.getState() + "," + details.getCountry()));
            mZipCode.setText(details.getZipCode());
        } else if (isOfficeLoc) {
            UserDetails details = UserDetails.getInstance(this);
            place.setText(removeCommas(details.getWorkCity() + "," + details.getWorkState() + "," + details.getWorkCountry()));
            mZipCode.setText(details.getWorkZipCode());
        } else {
            UserDetails details = UserDetails.getInstance(this);
            place.setText(removeCommas(details.getCityName() + "," + details.getStateName() + "," + details.getCountryName()));
            mZipCode.setText(details.getZipCode());
        }
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The text is trimmed before the empty check. A code of only spaces becomes "" and
                // is refused with a toast, and nothing is stored.
                String zipCode = mZipCode.getText().toString().trim();
                if (TextUtils.isEmpty(zipCode)) {
                    showToast(getString(R.string.toast_enter_zip_code));
                } else if (isAnotherLoc) {
                    UserCurrentLocationDetails.getInstance(this).setZipCode(zipCode);
                    onBack();
                } else if (isOfficeLoc) {
                    // The work details screen saves the profile with its own update button.
                    UserDetails.getInstance(this).setWorkZipCode(zipCode);
                    onBack();
                } else {
                    // Stored before the request is sent. If the update fails, the new code stays
                    // in UserDetails while the screen stays open for another try.
                    UserDetails.getInstance(this).setZipCode(zipCode);
                    if (isNetworkAvailable()) {
                        showProgressDialog();
                        UserRequestApi.getInstance(this).updateProfile(this);
                    } else {
                        showToast(getString(R.string.no_connection));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false outside sign-up keeps the options menu from showing at all, since this
        // screen has no search item.
        if (isSignUp) {
            menu.add(getResources().getString(R.string.skip)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // As in CityActivity: sign-up goes to the main screen, another location drops
                    // the zip code and returns RESULT_OK.
                    if (!isAnotherLoc) {
                        switchActivity(ZipCodeActivity.this, MainActivity.class, null);
                    } else {
                        UserCurrentLocationDetails.getInstance(ZipCodeActivity.this).setZipCode("");
                        onBack();
                    }
                    return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }
        return false;
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        hideProgressDialog();
        // The dialog is hidden before the response is checked, so it closes on both outcomes.
        if (ParseUserResponse.isResponseSuccessful(task.getJsonResponse(), this)) {
            showToast(getString(R.string.toast_profile_updated));
            // After sign-up the main screen opens; the chain below finishes with RESULT_OK.
            if (isSignUp) {
                // In sign-up the main screen is opened, and onBack still finishes this screen with
                // RESULT_OK.
                switchActivity(ZipCodeActivity.this, MainActivity.class, null);
            }
            onBack();
        } else {
            // On an unsuccessful response the screen stays open with the entered code, so submit
            // can be pressed again.
            showErrorResponse(task.getJsonResponse());
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    /**
     * Ends with RESULT_OK; onBackPressed ends with RESULT_CANCELED.
     */
    public void onBack() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }
}
