/*
 * Asks for the user's email and sends a forgot-password request. The layout used is the zip-code
 * entry screen, so initViews retitles and re-types its zip-code views for an email address.
 * Tapping submit checks the network and the email format before calling UserRequestApi, and the
 * reply comes back through onRequestCompleted or onRequestFailed.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener, AppRequest, NetworkConstants, GenerocityTags {
/**
 * Method to handle initialization
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zipcode);
		setToolBar();
		setTitle(R.string.forgot_pswrd);
		initViews();
	}

	/**
	 * Intialization of UI elements
	 */
	private void initViews() {
		TextView mInfoText = (TextView) findViewById(R.id.info);
		mInfoText.setText(getString(R.string.info_frgt_pswrd));
		mInfoText.setVisibility(View.VISIBLE);

		TextView mPlaceText = (TextView) findViewById(R.id.place);
		mPlaceText.setText(getString(R.string.forgot_pswrd));

		TextView mEmailText = (TextView) findViewById(R.id.zipcodetext);
		mEmailText.setText(getString(R.string.hint_signup_edittext));

		EditText mEmailEditText = (EditText) findViewById(R.id.zipcode);
		// The zip-code field is switched to an email keyboard so the same layout can be reused for
		// this screen.
		mEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mEmailEditText.setHint(getString(R.string.hint_signup_edittext));
		mEmailEditText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_signup_email, 0, 0, 0);

		Button mSubmitButton = (Button) findViewById(R.id.submit);
		mSubmitButton.setText(getString(R.string.send_email));
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown on this screen.
		return false;
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {
	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		JSONObject obj = task.getJsonResponse();
		hideProgressDialog();
		if (ParseUserResponse.isResponseSuccessful(obj, this)) {
			hideProgressDialog();
			// On success the server's message under "data" is shown to the user; a failed response
			// is shown through showErrorResponse instead.
			if (task.getTag().equals("tag_forgot_password")) {
				String result = JSONUtils.getStringfromJSON(obj, "data");
				showToast(result);
			}
		} else {
			showErrorResponse(obj);
		}
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:

			if (isNetworkAvailable()) {
				forgotPassword();
			} else {
				showToast(getString(R.string.no_connection));
			}

			break;
		}
	}
/**
 * Method to hit request for forgot password API
 * */
	private void forgotPassword() {
		// The email is trimmed first, so leading or trailing spaces do not fail the isEmailValid
		// check; the progress dialog is shown only once a request is sent.
		EditText mEmail = (EditText) findViewById(R.id.zipcode);
		String email = mEmail.getText().toString().trim();
		if (!isEmailValid(email)) {
			showToast(getString(R.string.toast_email));
		} else {
			showProgressDialog();
			UserRequestApi.getInstance(this).forgotPassword(email, this);
		}

	}
}
