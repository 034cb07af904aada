/*
 * Edits the user's work title and work location and sends the profile to the server. Picking a
 * spinner entry writes the title into UserDetails straight away. The location is edited in
 * CountryActivity (request 301), after which the label is rebuilt from UserDetails. The update
 * button calls updateProfile, passing this activity, whose onRequestCompleted returns RESULT_OK on
 * success. Cancel and back return RESULT_CANCELED.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.UserDetails;

public class EditWorkDetailsActivity extends BaseActivity implements
		View.OnClickListener, AppRequest {
	private Spinner workTitleSp;
	private TextView workLocation;
	private ArrayAdapter<CharSequence> workTitleAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_work_detail);
		setToolBar();
		setTitle("MyAccount");
		initViews();
		setText();
	}

	/**
	 * An empty stored title leaves the spinner on its default entry; the false argument selects
	 * without animation.
	 */
	private void setText() {
		if (!UserDetails.getInstance(this).getWorkTitle().equals(""))
			workTitleSp.setSelection(
					getText(getResources().getStringArray(R.array.work_title),
							UserDetails.getInstance(this).getWorkTitle()),
					false);
		workLocation.setText(setLocation());
	}

	/**
	 * Returns the index of the exact match, or 0 when none matches, so an unknown title selects
	 * the first entry.
	 */
	public int getText(String[] array, String title) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(title))
				return i;
		}
		return 0;
	}

	private void initViews() {
		workTitleSp = (Spinner) findViewById(R.id.work_title);
		workTitleAd = ArrayAdapter.createFromResource(this, R.array.work_title,
				R.layout.spinner_layout_small);
		workTitleAd.setDropDownViewResource(R.layout.textview_small);
		workTitleSp.setAdapter(workTitleAd);
		workTitleSp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Entry 0 is never written, so choosing the first entry keeps the stored
						// title.
						if (position != 0) {
							UserDetails.getInstance(EditWorkDetailsActivity.this).setWorkTitle(
									workTitleAd.getItem(position).toString());

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		workLocation = (TextView) findViewById(R.id.location);
		ImageView edit = (ImageView) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 301
				&& resultCode == RESULT_OK) {
			workLocation.setText(setLocation());
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Joins city, state and country with commas, e.g. "Pune,Maharashtra,India", before passing the
	 * string to removeCommas.
	 */
	private String setLocation() {
		return removeCommas(UserDetails.getInstance(this).getWorkCity() + ","
				+ UserDetails.getInstance(this).getWorkState() + ","
				+ UserDetails.getInstance(this).getWorkCountry());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edit:
			Intent intent = new Intent(this, CountryActivity.class);
			intent.putExtra("isSignUp", false);
			intent.putExtra("WorkLocation", true);
			startActivityForResult(intent, 301);
			break;
		case R.id.update:
			if (isNetworkAvailable()) {
				showProgressDialog();
				UserRequestApi.getInstance(this).updateProfile(this);

			} else
				showToast(getString(R.string.no_connection));
			break;

		case R.id.cancel:
			onBackPressed();
			break;


		default:
			break;
		}

	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> baseTask) {

	}

	/**
	 * A successful reply closes the screen with RESULT_OK; a failed one shows a toast and finishes
	 * without setting a result.
	 */
	@Override
	public <T> void onRequestCompleted(BaseTask<T> baseTask) {
		if (ParseUserResponse.isResponseSuccessful(baseTask.getJsonResponse(),
				this)) {
			showToast("Profile Updated successfully");
			onBack();

		} else {
			showToast("error occured");
			finish();
		}
		hideProgressDialog();
	}
	private void onBack() {
		setResult(RESULT_OK,new Intent());
		finish();
	}
	@Override
	public <T> void onRequestFailed(BaseTask<T> baseTask) {
		hideProgressDialog();
		showToast(getString(R.string.request_failed));

	}
	/**
	 * Back always reports RESULT_CANCELED, although a title picked in the spinner is already saved
	 * in UserDetails by then.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED,new Intent());
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
