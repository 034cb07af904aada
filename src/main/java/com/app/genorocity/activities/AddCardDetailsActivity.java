/*
 * Collects card details from a form, checks them, then runs three chained requests. The first gets
 * a PayPal auth token, the second uses it to store the card with PayPal, and the third sends a
 * summary of the stored card to the app server. On success the returned card is added to the
 * shared user's card list and the screen closes with RESULT_OK. The request body and card title
 * are kept in fields so onRequestCompleted can use them when later replies arrive, and each reply
 * is routed by its task tag.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.genorocity.R;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardDetailsActivity extends BaseActivity implements
		View.OnClickListener, GenerocityTags {

	/**
	 * PayPal card body, rebuilt on each submit and sent only when the token reply arrives.
	 */
	private JSONObject mJsonReq;
	/**
	 * Title the user typed; it is not sent to PayPal but goes into the server record after PayPal
	 * replies.
	 */
	private String cardTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_card_details);
		setToolBar();
		setTitle("Add Card");
		initViews();
	}

	private void initViews() {
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	private void validateCardDetails() {
		mJsonReq = new JSONObject();
		String cardNo = ((EditText) findViewById(R.id.card_no)).getText()
				.toString();
		String name = ((EditText) findViewById(R.id.name)).getText().toString();
		cardTitle = ((EditText) findViewById(R.id.name_of_card)).getText()
				.toString();
		// Spinner positions start at 0, so the first item maps to month 1; month is 0 only when
		// the spinner reports no selection (position -1).
		int month = ((Spinner) findViewById(R.id.month))
				.getSelectedItemPosition() + 1;
		// Null when the year spinner has no selection, which the isEmpty check below catches.
		String year = ((Spinner) findViewById(R.id.year)).getSelectedItem() == null ? null
				: ((Spinner) findViewById(R.id.year)).getSelectedItem()
						.toString();
		String cvv = ((EditText) findViewById(R.id.cvv)).getText().toString();

		// A null type means AppUtils did not recognise the number; it is tested only after the
		// length check passes.
		String type = AppUtils.getCardType(cardNo);

		// Checks run in this order and only the first failing one shows its toast, e.g. an empty
		// title with a short number reports only the title.
		if (TextUtils.isEmpty(cardTitle)) {
			showToast(getString(R.string.toast_invalid_card_name));
			return;
		} else if (TextUtils.isEmpty(name)) {
			showToast(getString(R.string.toast_invalid_name));
			return;
		} else if (cardNo.length() < 15) {
			showToast(getString(R.string.toast_invalid_card));
			return;
		} else if (type == null) {
			showToast(getString(R.string.toast_invalid_card));
			return;
		} else if (month == 0) {
			showToast(getString(R.string.toast_month));
			return;
		} else if (TextUtils.isEmpty(year)) {
			showToast(getString(R.string.toast_year));
		} else if (TextUtils.isEmpty(cvv)) {
			showToast(getString(R.string.toast_invalid_cvv));
			return;
		} else {

			try {

				mJsonReq.put("number", cardNo);
				mJsonReq.put("type", type);
				mJsonReq.put("expire_month", month);
				// The year is sent as a number, while the month above is already an int from the
				// spinner position.
				mJsonReq.put("expire_year", Integer.parseInt(year));
				mJsonReq.put("cvv2", cvv);
				String lastName = null;
				// For example "Ann Lee Ray" gives first_name "Ann" and last_name "Lee Ray"; a name
				// with no space sends only first_name.
				if (name.contains(" ")) {
					// last name is everything after the first space
					lastName = name.substring(name.indexOf(' ') + 1, name.length());
					name = name.substring(0, name.indexOf(' '));
					mJsonReq.put("last_name", lastName);
				}
				mJsonReq.put("first_name", name);

				if (isNetworkAvailable()) {
					showProgressDialog();
					// Only the token is requested here; the card itself is sent from
					// onRequestCompleted once the token reply comes back.
					UserRequestApi.getInstance(this).getPaypalAuthToken(this);
				} else {
					showToast(getString(R.string.no_connection));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit_btn:
			validateCardDetails();
			break;
		}
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		JSONObject jObject = task.getJsonResponse();
		// Hides the dialog from the step that just replied, before the next step may show a new
		// one.
		hideProgressDialog();
		if (task.getTag().equals("get_paypal_auth_token_tag")) {
			// Builds the authorization value as token_type, a space, then access_token.
			String authKey = JSONUtils.getStringfromJSON(jObject,
					"token_type")
					+ " "
					+ JSONUtils.getStringfromJSON(jObject,
							"access_token");
			if (isNetworkAvailable()) {
				showProgressDialog();
				UserRequestApi.getInstance(this).saveCreditCardPaypal(this,
						mJsonReq.toString(), authKey);
			}
		} else if (task.getTag().equals(
				"get_credit_card_paypal_tag")) {
			// Maps PayPal's reply onto the server's field names, keeping the title captured at
			// submit time.
			JSONObject ccDetails = new JSONObject();
			try {
				ccDetails.put("CardTitle", cardTitle);
				ccDetails.put("CardType",
						JSONUtils.getStringfromJSON(jObject, "type"));
				String cardNo = JSONUtils.getStringfromJSON(jObject,
						"number");
				// Only the last four characters of the returned number are stored, e.g. a number
				// ending in 4242 stores "4242".
				ccDetails.put("CardNumber",
						cardNo.substring(cardNo.length() - 4));
				// PayPal's card id is stored as PaymentProfileId, tying the server record to the
				// card held by PayPal.
				ccDetails.put("PaymentProfileId",
						JSONUtils.getStringfromJSON(jObject, "id"));
				ccDetails
						.put("ExpireMonth",
								JSONUtils.getStringfromJSON(jObject,
										"expire_month"));
				ccDetails.put("ExpireYear",
						JSONUtils.getStringfromJSON(jObject,
								"expire_year"));
				if (isNetworkAvailable()) {
					showProgressDialog();
					UserRequestApi.getInstance(this).saveCreditCardServer(this,
							ccDetails.toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (task.getTag().equals(
				"save_credit_card_server_tag")) {
			// The server's "data" object is copied field by field into a CreditCardDetail; Id is
			// parsed from its string form into an int.
			if (ParseUserResponse.isResponseSuccessful(jObject, this)) {
				JSONObject cardDetails = JSONUtils.getJSONObject(jObject,
						"data");
				CreditCardDetail ccd = new CreditCardDetail();
				ccd.setCardTitle(JSONUtils.getStringfromJSON(cardDetails,
						"CardTitle"));
				ccd.setCardNumber(JSONUtils.getStringfromJSON(cardDetails,
						"CardNumber"));
				ccd.setCardType(JSONUtils.getStringfromJSON(cardDetails,
						"CardType"));
				ccd.setId(Integer.parseInt(JSONUtils.getStringfromJSON(
						cardDetails, "Id")));
				ccd.setQRCodePath(JSONUtils.getStringfromJSON(cardDetails,
						"QRCodePath"));
				ccd.setPaymentProfileId(JSONUtils.getStringfromJSON(
						cardDetails, "PaymentProfileId"));
				ccd.setUserId(JSONUtils.getStringfromJSON(cardDetails,
						"UserId"));
				ccd.setPaymentPayerId(JSONUtils.getStringfromJSON(cardDetails,
						"PaymentPayerId"));
				ccd.setExpireYear(JSONUtils.getStringfromJSON(cardDetails,
						"ExpireYear"));
				ccd.setExpireMonth(JSONUtils.getStringfromJSON(cardDetails,
						"ExpireMonth"));
				// Appending to the shared list means later reads of UserDetails include the new
				// card; RESULT_OK tells the caller a card was added.
				UserDetails.getInstance(this).getCreditCardList().add(ccd);
				setResult(RESULT_OK);
				finish();
			} else {
				showErrorResponse(jObject);
			}
		}
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		// A failure at any of the three steps ends the chain here with a generic toast.
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
	}

	@Override
	public void onBackPressed() {
		// Lets the caller tell a back press apart from a completed save.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
