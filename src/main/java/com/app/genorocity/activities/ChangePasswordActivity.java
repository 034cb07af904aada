/*
 * Lets the user change the password. All three fields share one input filter, the entries are
 * checked locally, and if they pass the trimmed old and new passwords go to the server. A
 * successful reply shows the server's "data" text as a toast and leaves through onBackPressed;
 * other replies go to showErrorResponse.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.util.AppConstants;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AppRequest, AppConstants, NetworkConstants {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_screen);
		setToolBar();
		setActionBar();
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private void setActionBar() {
		setTitle(getString(R.string.change_password));
	}

	private void initViews() {
		final EditText oldPass = (EditText) findViewById(R.id.oldPass);
		final EditText newPass = (EditText) findViewById(R.id.newPass);
		final EditText reNewPass = (EditText) findViewById(R.id.reNewPass);
		// One filter instance is applied to all three fields.
		InputFilter filters[] = new InputFilter[1];
		filters[0] = filter;
		oldPass.setFilters(filters);
		newPass.setFilters(filters);
		reNewPass.setFilters(filters);
		findViewById(R.id.save_password).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Text is read at click time, so edits made after setup are picked up.
						if (verifyPassword(oldPass.getText().toString(),
								newPass.getText().toString(),
								reNewPass.getText().toString())) {
							sendChangePasswordRequest(oldPass.getText()
									.toString(), newPass.getText().toString());
						}
					}
				});
	}

	private boolean verifyPassword(String oldPassword, String newPassword,
			String newRePassword) {
		// Checks run in order and the first failure shows its toast and stops, e.g. a
		// five-character new password fails the length check before the re-entry is looked at.
		if (oldPassword.length() == 0) {
			showToast(getString(R.string.toast_pswrd));
			return false;
		} else if (newPassword.length() == 0) {
			showToast(getString(R.string.toast_new_pswrd));
			return false;
		} else if (newPassword.length() < 6) {
			showToast(getString(R.string.toast_pswrd_length));
			return false;
		} else if (newRePassword.length() == 0) {
			showToast(getString(R.string.hint_signup_reenter_password));
			return false;
		} else if (!newPassword.equals(newRePassword)
				|| newPassword.length() < 6 || newRePassword.length() < 6) {
			showToast(getString(R.string.toast_pswrd_match));
			return false;
		}
		return true;
	}

	private void sendChangePasswordRequest(String oldPassword, String newPassword) {
		if(isNetworkAvailable()){
			showProgressDialog();
			// Trimming happens only when sending, so the length checks above count leading and
			// trailing spaces.
			UserRequestApi.getInstance(this).changePassword(oldPassword.trim(), newPassword.trim(), this);	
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
			showToast(JSONUtils.getStringfromJSON(jObject, "data"));
			// Leaves the screen on success; the dialog is hidden after either branch.
			onBackPressed();
		}else{
			showErrorResponse(jObject);	
		}
		hideProgressDialog();
	}
	
	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		// Network-level failure, as opposed to an error reply handled in onRequestCompleted.
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
	}

}
