/*
 * Handles account registration. The screen collects name, email, country code, phone and password,
 * validates them, and sends a sign-up request that includes the latitude and longitude last saved
 * in preferences. A Play services location client connects in onStart and disconnects in onStop.
 * Once it connects, and only while location permission is granted, it saves the current location
 * to preferences, which the sign-up request later reads. A successful response stores the user's
 * name and phone in UserDetails and opens CountryActivity in sign-up mode. Country codes come back
 * from CountryActivity through onActivityResult.
 */
package com.app.genorocity.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import org.json.JSONObject;

/**
 * The activity is its own click listener, request callback and Play services connection listener,
 * so button taps, network results and location connection events all arrive at methods of this
 * class.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, AppRequest, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * These fields are bound in initViews. onClick and verifyPassword read them again on each
     * call, trimmed, and do not cache the values.
     */
    private EditText mFirstName, mLastName, mEmail, mPhoneNo, mPswrd, mRePswrd;
    private TextView mCountryCode;
    /**
     * Built in onCreate before onStart can call connect on it. Connected in onStart and
     * disconnected in onStop, so location is read only while the screen is started.
     */
    private GoogleApiClient mLocationClient;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a grant on the first entry for request code 44 saves the location. Any other
        // request code or any denial falls to the else branch.
        if (requestCode == 44 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setLatLong();
        } else {
            // shouldShowRequestPermissionRationale exists only from API 23, hence the version
            // guard. On older versions a denial shows nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                for (int i = 0; i < permissions.length; i++) {
                    // A denial for which the system no longer offers a rationale is treated as
                    // permanent. The dialog opens once per matching entry, so two such permissions
                    // would show two dialogs.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !Boolean.valueOf(shouldShowRequestPermissionRationale(permissions[i]))) {
                        // Permission permanently denied: point the user to the app settings
                        showPermissionAlertDialog();
                    }
                }
            }
        }
        // Passed on to the base class after the local handling, whatever the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int reultCode, Intent i) {
        super.onActivityResult(requestCode, reultCode, i);
        // A cancelled pick leaves the current country code unchanged.
        if (reultCode == RESULT_OK) {
            switch (requestCode) {
                // 6001 is the request code used when onClick opens the country picker.
                case 6001:
                    Bundle bundle = i.getExtras();
                    String result = bundle.getString("CountryCode").trim();
                    // A blank result keeps the previous text. For example, "  " trims to "" and is
                    // ignored.
                    if (!TextUtils.isEmpty(result)) {
                        mCountryCode.setText(result);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting is asynchronous, and onConnected or onConnectionFailed is called later.
        mLocationClient.connect();
    }

    @Override
    protected void onStop() {
        // Paired with the connect in onStart, so each start has one matching disconnect.
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before onStart calls connect, which is why it is built here ahead
        // of the layout.
        mLocationClient = new GoogleApiClient.Builder(this).
                addApi(LocationServices.API).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).
                build();
        setContentView(R.layout.activity_signup);
        initViews();
        closeKeyboard();
    }

    private void initViews() {
        mFirstName = (EditText) findViewById(R.id.edittext_first_name);
        mLastName = (EditText) findViewById(R.id.edittext_last_name);
        mEmail = (EditText) findViewById(R.id.edittext_email);
        mCountryCode = (TextView) findViewById(R.id.country_code);
        mPhoneNo = (EditText) findViewById(R.id.edittext_phone_no);
        mPswrd = (EditText) findViewById(R.id.edittext_enter_password);
        mRePswrd = (EditText) findViewById(R.id.edittext_reenter_password);
        // Both password fields get the same filter instance, so any change to it affects entry and
        // confirmation alike.
        mPswrd.setFilters(new InputFilter[]{filter});
        mRePswrd.setFilters(new InputFilter[]{filter});
        CheckBox showPassword = (CheckBox) findViewById(R.id.chkbx_show_pswrd);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each toggle rewrites the input type of both fields together, keeping the
                // password and its confirmation both visible or both masked.
                if (isChecked) {
                    mPswrd.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mRePswrd.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPswrd.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mRePswrd.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
        // Taps on the country code, sign-in and sign-up views all go to onClick below.
        mCountryCode.setOnClickListener(this);
        findViewById(R.id.btn_signin).setOnClickListener(this);
        findViewById(R.id.btn_signup).setOnClickListener(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                switchActivity(SignUpActivity.this,
                        SignInActivity.class, null);
                // finish removes the sign-up screen, so going back from sign-in does not return
                // here.
                finish();
                break;
            case R.id.country_code:
                Bundle bundle = new Bundle();
                // The flag puts CountryActivity in code-picking mode. Its result comes back to
                // onActivityResult under request code 6001.
                bundle.putBoolean("isCountryCode", true);
                switchActivity(this, CountryActivity.class, bundle, 6001);
                break;
            case R.id.btn_signup:
                String fname = mFirstName.getText().toString().trim();
                String lName = mLastName.getText().toString().trim();
                String email = mEmail.getText().toString().trim();
                String code = mCountryCode.getText().toString().trim();
                String phone = mPhoneNo.getText().toString().trim();
                String pswrd = mPswrd.getText().toString().trim();
                // The network is checked before validation, so an offline user sees the connection
                // toast even when fields are incomplete.
                if (isNetworkAvailable()) {
                    if (verifyPassword()) {
                        // Show progress dialog
                        showProgressDialog();
                        // The preference is expected as "latitude,longitude". For example,
                        // "12.5,77.1" splits into "12.5" and "77.1", which are passed as the last
                        // two location arguments before the callback.
                        String latLng = GenerocityPreferences.getLatLong(this);
                        String[] split = latLng.split(",");
                        // The outcome arrives in onRequestCompleted or onRequestFailed, with this
                        // activity as the listener.
                        UserRequestApi.getInstance(this).signUpUser(fname, lName, email, code, phone, pswrd, split[0], split[1], this);
                    }
                } else {
                    hideProgressDialog();
                    showToast(getString(R.string.no_connection));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each tap shows one toast. For
     * example, an empty first name together with a short password reports only the name. Returns
     * true only when every check passes.
     */
    private boolean verifyPassword() {
        String fname = mFirstName.getText().toString().trim();
        String lName = mLastName.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        String phone = mPhoneNo.getText().toString().trim();
        String pswrd = mPswrd.getText().toString().trim();
        String rePswrd = mRePswrd.getText().toString().trim();
        if (TextUtils.isEmpty(fname)) {
            showToast(getString(R.string.toast_first_name));
            return false;
        } else if (TextUtils.isEmpty(lName)) {
            showToast(getString(R.string.toast_laset_name));
            return false;
        } else if (!isEmailValid(email)) {
            showToast(getString(R.string.toast_email));
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.toast_phone_no));
            return false;
        } else if (pswrd.length() == 0) {
            showToast(getString(R.string.toast_pswrd));
            return false;
        } else if (pswrd.length() < 6) {
            showToast(getString(R.string.toast_pswrd_length));
            return false;
        } else if (rePswrd.length() == 0) {
            showToast(getString(R.string.hint_signup_reenter_password));
            return false;
        } else if (!pswrd.equals(rePswrd)) {
            showToast(getString(R.string.toast_pswrd_match));
            return false;
        }
        return true;
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        JSONObject responseObject = baseTask.getJsonResponse();
        System.out.print(baseTask.toString());
        // The progress dialog is hidden before branching, so it closes on both success and error.
        hideProgressDialog();
        if (ParseUserResponse.isResponseSuccessful(responseObject, this)) {
            // The tag is compared ignoring case. Only the sign-up request is handled, and any
            // other successful tag does nothing here.
            if (baseTask.getTag().equalsIgnoreCase("tag_sign_up")) {
                ParseUserResponse.parseSignUpResponse(responseObject, this);
                // The stored profile values come from the form fields, not from the server
                // response.
                UserDetails.getInstance(this).setfName(mFirstName.getText().toString().trim());
                UserDetails.getInstance(this).setlName(mLastName.getText().toString().trim());
                UserDetails.getInstance(this).setPhone(mLastName.getText().toString().trim());
                UserDetails.getInstance(this).setPhone(mPhoneNo.getText().toString().trim());
                Bundle bundle = new Bundle();
                // These flags tell CountryActivity it is in the post-sign-up flow and not adding
                // another location. This activity is not finished here.
                bundle.putBoolean("isSignUp", true);
                bundle.putBoolean("isAnotherLocation", false);
                switchActivity(SignUpActivity.this, CountryActivity.class, bundle);
            }
        } else {
            showErrorResponse(responseObject);
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        // A failure hides the dialog and shows a generic toast. The request is not retried.
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once Play services are connected, the location can be read, so it is saved now.
        setLatLong();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void setLatLong() {
        // The location is saved only while permission is granted. Otherwise the preference keeps
        // whatever value it already had.
        boolean isEnabled = AppUtils.checkLocationPermission(this);
        if (isEnabled) {
            GenerocityPreferences.setLatLong(this, mLocationClient);
        }
    }

    /**
     * Shows a dialog asking the user to allow the location permission in the app settings.
     */
    private void showPermissionAlertDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Permission Required");
        alertDialogBuilder
                .setMessage("Location permission required. Please allow permission in app setting.")
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Opens this app's own details page in system settings, using the URI
                        // "package:" plus the package name, where the user can grant the
                        // permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


}
