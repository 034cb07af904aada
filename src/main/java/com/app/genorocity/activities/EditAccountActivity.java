/*
 * Lets the user edit first name, last name, gender and phone. The fields are filled from the
 * UserDetails singleton, and Update writes the edited text back into it before calling
 * updateProfile, which is passed only this listener. A successful reply shows a toast and finishes
 * with RESULT_OK. An error reply shows the server error and finishes without setting a result.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;

import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity implements View.OnClickListener, AppConstants,
        NetworkConstants, AppRequest, AdapterView.OnItemClickListener {

    private EditText mFName;
    private EditText mPhone;
    private EditText mLName;
    private EditText mGen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_details_screen);

        setToolBar();
        setAcationBar();

        initViews();
    }

    private void setAcationBar() {
        setTitle(getString(R.string.my_account));
    }

    private void initViews() {
        mFName = (EditText) (findViewById(R.id.first_name));
        // Every field starts from the values currently held in UserDetails.
        mFName.setText(UserDetails.getInstance(this).getfName());
        mLName = (EditText) findViewById(R.id.last_name);
        mLName.setText(UserDetails.getInstance(this).getlName());
        mGen = (EditText) (findViewById(R.id.gender));
        mGen.setText(UserDetails.getInstance(this).getGender());
        mPhone = (EditText) (findViewById(R.id.phone));
        mPhone.setText(UserDetails.getInstance(this).getPhone());
        // Update sends the request; Cancel behaves like the back button.
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.update:
                sendUpdateRequest();
                break;
            case R.id.cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * The edits go into UserDetails before the request, so they stay there whatever the server
     * answers; when offline nothing is changed.
     */
    private void sendUpdateRequest() {
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserDetails.getInstance(this).setfName(mFName.getText().toString());
            UserDetails.getInstance(this).setlName(mLName.getText().toString());
            UserDetails.getInstance(this).setGender(mGen.getText().toString());
            UserDetails.getInstance(this).setPhone(mPhone.getText().toString());
            UserRequestApi.getInstance(this).updateProfile(this);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject res = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(res, this)) {
            showToast(getString(R.string.toast_profile_updated));
            // onBack sets RESULT_OK so the caller can refresh the details it shows.
            onBack();
        } else {
            showErrorResponse(res);
            // The activity closes even on an error, and with no result set the caller receives
            // RESULT_CANCELED.
            finish();
        }
        // finish does not destroy the activity at once, so hiding the dialog afterwards still
        // works.
        hideProgressDialog();
    }

    private void onBack() {
        Intent i = new Intent();

        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // Unlike an error reply, a failed request keeps the screen open so the user can try Update
        // again.
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
