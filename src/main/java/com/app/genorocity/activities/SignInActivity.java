/*
 * Signs a user in by email and password, or through Facebook, and then opens the main screen.
 * onCreate jumps straight to MainActivity when a stored user token other than 0 exists. It also
 * starts an asynchronous Firebase instance-ID fetch, whose token is sent with email sign-in, and
 * builds a location client that connects in onStart. Once the client is connected and permission
 * is granted, the device position is stored in preferences, and both sign-in paths read it back as
 * a latitude,longitude pair. Server replies reach onRequestCompleted and are routed by task tag:
 * success hands the reply to parseSignUpResponse and moves on, while failure shows the server's
 * error.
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
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.genorocity.R;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements View.OnClickListener, AppRequest, AppConstants,
        GenerocityTags, NetworkConstants, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private EditText mEmail;
    private EditText mPswrd;
    private TextView mForgotPswrd;

    private GoogleApiClient mLocationClient;
    private String TAG = "Firebase Data: ";
    /**
     * Stays empty until the Firebase fetch succeeds, so a sign-in before then, or after a failed
     * fetch, sends the empty string.
     */
    private String token = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 44 with its first result granted stores the location. Any other
        // outcome, including other request codes, walks the results. On Android 6.0 and later,
        // each denied permission whose rationale is no longer offered, because the user chose not
        // to be asked again, opens the settings dialog once.
        if (requestCode == 44 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setLatLong();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permissions[i]))
                            showPermissionAlertDialog();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client was built in onCreate, so it exists here; a successful connection calls
        // onConnected, which stores the location.
        mLocationClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnected before super.onStop, pairing each connect in onStart with a disconnect.
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled Facebook login leaves the screen as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2005:
                    if (isNetworkAvailable()) {
                        showProgressDialog();
                        String latLong = GenerocityPreferences.getLatLong(this);
                        // Expects the stored value as latitude,longitude; a value without a comma
                        // makes parts[1] throw.
                        String[] parts = latLong.split(",");
                        String lat = parts[0];
                        String lng = parts[1];

                        // The token extra comes from FbActivity. With no network, nothing is sent
                        // and no message appears.
                        UserRequestApi.getInstance(this).fbSignUp(data.getStringExtra("AuthenticationToken"), this, lat, lng);
                    }
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored token other than 0 counts as signed in. finish() does not stop onCreate, so
        // the rest still runs before the activity closes.
        if (!GenerocityPreferences.getUserToken(this).equalsIgnoreCase("0")) {
            switchActivity(this, MainActivity.class, null);
            finish();
        }

        setContentView(R.layout.activity_signin);

        // The token arrives asynchronously on completion; a failed fetch is only logged, and token
        // stays empty.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();

                    }
                });

        closeKeyboard();
        initViews();

        // Create an instance of GoogleAPIClient.
        mLocationClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Initializes views.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.no_account)).setText("Don't have an account?");
        mEmail = (EditText) findViewById(R.id.edittext_email);
        mPswrd = (EditText) findViewById(R.id.edittext_enter_password);
        // Applies the inherited filter to the password field.
        mPswrd.setFilters(new InputFilter[]{filter});
        mForgotPswrd = (TextView) findViewById(R.id.forgot_pswrd);

        findViewById(R.id.btn_signin).setOnClickListener(this);
        findViewById(R.id.btn_signup).setOnClickListener(this);
        findViewById(R.id.facebook).setOnClickListener(this);
        mForgotPswrd.setOnClickListener(this);
        ((CheckBox) findViewById(R.id.chkbx_show_pswrd)).
                setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Both input types keep TYPE_CLASS_TEXT; only the variation changes,
                        // switching between shown and masked characters.
                        if (isChecked) {
                            mPswrd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                        } else {
                            mPswrd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    | InputType.TYPE_CLASS_TEXT);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_signin:
                // Both inputs are trimmed, so spaces around the password are dropped before
                // validation and sending.
                String uId = mEmail.getText().toString().trim();
                String pwd = mPswrd.getText().toString().trim();
                if (isValidUserCredentials(uId, pwd)) {
                    if (isNetworkAvailable()) {
                        String latLong = GenerocityPreferences.getLatLong(this);
                        String[] parts = latLong.split(",");
                        String lat = parts[0];
                        String lng = parts[1];
                        // Sends the Firebase token as fetched so far, which may still be empty.
                        UserRequestApi.getInstance(this).signInUser(uId, pwd, lat, lng, token, this);
                    } else {
                        showToast(getString(R.string.no_connection));
                        hideProgressDialog();
                    }
                }
                break;

            case R.id.btn_signup:
                // This screen is finished, so Back from sign-up does not return here; the
                // forgot-password screen below keeps it in the stack.
                switchActivity(this, SignUpActivity.class, null);
                finish();
                break;
            case R.id.forgot_pswrd:
                switchActivity(this, ForgotPasswordActivity.class, null);
                break;
            case R.id.facebook:
                // Shares request code 2005 with onActivityResult, which turns a successful result
                // into a Facebook sign-up.
                startActivityForResult(new Intent(this, FbActivity.class), 2005);
                break;

            default:
                break;
        }
    }


    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {

        JSONObject jsonResponse = task.getJsonResponse();
        // Hidden for both tags before any parsing.
        hideProgressDialog();
        if (task.getTag().equals("tag_sign_in")) {
            if (ParseUserResponse.isResponseSuccessful(
                    jsonResponse, this)) {
                ParseUserResponse.parseSignUpResponse(jsonResponse, this);
                // finish() only schedules this screen's removal, so calling it before the switch
                // still starts MainActivity.
                finish();
                switchActivity(this, MainActivity.class, null);
            } else {
                // Shows the server error for a failed sign-in.
                showErrorResponse(jsonResponse);
            }
        } else if (task.getTag().equals("tag_fb_signup")) {
            if (ParseUserResponse.isResponseSuccessful(jsonResponse, this)) {
                ParseUserResponse.parseSignUpResponse(jsonResponse, this);
                finish();
                // The first-time flag is read after parseSignUpResponse has handled the reply. A
                // first Facebook login goes to country selection flagged as a sign-up; later
                // logins go straight to MainActivity.
                if (UserDetails.getInstance(this).isFbLoginFirstTime()) {
                    Bundle info = new Bundle();
                    info.putBoolean("isSignUp", true);
                    info.putBoolean("isAnotherLocation", false);
                    switchActivity(SignInActivity.this, CountryActivity.class, info);

                } else {
                    switchActivity(this, MainActivity.class, null);
                }

            } else {
                showErrorResponse(jsonResponse);
            }
        }

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();

        showToast(getString(R.string.request_failed));

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Each successful connection refreshes the stored position, subject to the permission
        // check.
        setLatLong();
    }

    private void setLatLong() {
        // Without location permission nothing is stored, and any earlier value is kept.
        if (AppUtils.checkLocationPermission(this)) {
            GenerocityPreferences.setLatLong(this, mLocationClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void showPermissionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("Location permission required. Please allow permission in app setting.");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens this app's own details page in system settings, where the location
                // permission can be turned on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
