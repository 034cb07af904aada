/*
 * Sets or updates a four-digit PIN. When UserDetails reports an existing PIN, the old-PIN field is
 * shown and the button reads update; a click then checks all three fields and calls updateUserPin.
 * Otherwise only the new PIN and its repeat are checked and saveUserPin is called. Whether the
 * old-PIN field is visible picks the path at click time, and any successful reply marks the shared
 * user as having a PIN.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;

import org.json.JSONObject;

public class ChangePinActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AppRequest, AppConstants, NetworkConstants, GenerocityTags {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pin_screen);
		setToolBar();
		setActionBar();
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private void setActionBar() {
		setTitle(getString(R.string.my_account));
	}

	private void initViews() {
		final EditText oldPass = (EditText) findViewById(R.id.oldPass);
		final EditText newPass = (EditText) findViewById(R.id.newPass);
		final EditText reNewPass = (EditText) findViewById(R.id.reNewPass);
		// An existing PIN must be entered before it can be updated
		if(UserDetails.getInstance(this).getHasPIN()){
			((TextView)findViewById(R.id.save_password)).setText(getString(R.string.update));
			findViewById(R.id.oldPassheader).setVisibility(View.VISIBLE);
			oldPass.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.save_password).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Visibility is set only once in initViews, so it reflects whether a PIN
						// existed when the screen opened.
						if(oldPass.getVisibility() == View.VISIBLE){
							if (verifyPassword(oldPass.getText().toString(),
									newPass.getText().toString(),
									reNewPass.getText().toString())) {
								sendChangePasswordRequest(oldPass.getText()
										.toString(), newPass.getText().toString());
							}
						}else{
							if(verifyPassword(newPass.getText().toString(),
									reNewPass.getText().toString())){
								sendChangePasswordRequest(newPass.getText().
										toString());
							}
						}
					}
				});
	}

	/**
	 * The old PIN needs at least four characters; the new PIN and its repeat are then checked by
	 * the two-argument overload.
	 */
	private boolean verifyPassword(String oldPassword, String newPassword,
			String newRePassword) {
		if (oldPassword.length() == 0) {
			showToast(getString(R.string.toast_pin));
			return false;
		} else if (oldPassword.length() < 4) {
			showToast(getString(R.string.toast_pin_length));
			return false;
		}
		return verifyPassword(newPassword, newRePassword);
	}
	
	/**
	 * A new PIN must be non-empty, have at least four characters, have a non-empty repeat, and
	 * match the repeat at exactly four characters, e.g. "12345" typed twice passes the length
	 * check but fails here with toast_pin_match.
	 */
	private boolean verifyPassword(String newPassword, String newRePassword){
		if (newPassword.length() == 0) {
			showToast(getString(R.string.toast_new_pin));
			return false;
		} else if (newPassword.length() < 4) {
			showToast(getString(R.string.toast_pin_length));
			return false;
		} else if (newRePassword.length() == 0) {
			showToast(getString(R.string.toast_renew_pin));
			return false;
		} else if (!newPassword.equals(newRePassword)
				|| newPassword.length() != 4) {
			showToast(getString(R.string.toast_pin_match));
			return false;
		}
		return true;
	}

	private void sendChangePasswordRequest(String oldPassword, String newPassword) {
		if(isNetworkAvailable()){
			showProgressDialog();
			// Sent with the activity first and the old PIN before the new one.
			UserRequestApi.getInstance(this).updateUserPin(this, oldPassword, newPassword);
		}else{
			showToast(getString(R.string.no_connection));
		}
	}
	
	/**
	 * Path for a first PIN, where there is no old PIN to send.
	 */
	private void sendChangePasswordRequest(String newPassword) {
		if(isNetworkAvailable()){
			showProgressDialog();
			UserRequestApi.getInstance(this).saveUserPin(this, newPassword);
		}else{
			showToast(getString(R.string.no_connection));
		}
	}
	
	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {
		
	}
	
	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		JSONObject jObject = task.getJsonResponse();
		
		if(ParseUserResponse.isResponseSuccessful(jObject, this)){
			// The tag names stand as they are; "save_credit_card_tag" is the first-PIN reply and
			// also returns RESULT_OK, while the update reply finishes without setting a result.
			if(task.getTag().equals("save_credit_card_tag")){
				showToast("Pin saved successfully");
				setResult(RESULT_OK);
				finish();
			}else if(task.getTag().equals("update_credit_card_tag")){
				showToast("Pin updated successfully");
				finish();
			}
			// Runs for every successful reply, whichever tag it carries.
			UserDetails.getInstance(this).setHasPIN(true);
		}else{
			showErrorResponse(jObject);	
		}
		hideProgressDialog();
	}
	
	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		// Network failure gets a generic toast; the entered values stay in the fields.
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
	}

}
