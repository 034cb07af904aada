/*
 * Collects a payee merchant id, amount, currency and note, resolves the merchant through a lookup
 * request, and starts PaymentGatewaySelectionActivity to pay. Each edit of the merchant id field
 * clears merchantId, cancels pending lookups and sends a new one; onRequestCompleted then stores
 * the returned UserID and fills in the name and currency. A QR scan writes its text into the same
 * field, so it goes through that lookup path too. The pay button needs all four fields filled and
 * a resolved merchantId, and a RESULT_OK for request code 6003 shows the success toast.
 */
package com.app.genorocity.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.app.genorocity.R;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.PaymentGatewaySelectionActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.views.NoDefaultSpinner;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONObject;

public class SendPaymentFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher, AppRequest {

    private EditText mEtMerchantId;
    private EditText mEtAmount;
    private NoDefaultSpinner mCurrencySpinner;
    private EditText mEtNote;
    private EditText mEtMerchantName;
    private LinearLayout mMerchantInfoContainer;

    /**
     * Index into R.array.currencies of the merchant's currency; it keeps its previous value (0 at
     * first) when the returned currency matches no entry.
     */
    private int currencyPosition;
    /**
     * UserID from the most recent successful lookup, or null after any edit; the pay button
     * refuses to proceed while it is empty.
     */
    private String merchantId;

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static SendPaymentFragment newInstance(Bundle bundle) {
        SendPaymentFragment fragment = new SendPaymentFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_payment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtMerchantId = (EditText) view.findViewById(R.id.edittext_enter_merchant_id);
        mEtAmount = (EditText) view.findViewById(R.id.edittext_enter_amount);
        mEtNote = (EditText) view.findViewById(R.id.edittext_enter_note);
        mEtMerchantName = (EditText) view.findViewById(R.id.edittext_merchant_name);
        mCurrencySpinner = (NoDefaultSpinner) view.findViewById(R.id.currency);
        mMerchantInfoContainer = (LinearLayout) view.findViewById(R.id.merchant_info_container);

        // The watcher is attached here, so text set later by a QR scan also triggers the lookup.
        mEtMerchantId.addTextChangedListener(this);
        view.findViewById(R.id.iv_scan_qr).setOnClickListener(this);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_qr:
                launchQRScanner();
                break;
            case R.id.btn_pay:
                if (isValidEntries()) {
                    // Validation only checks the field text; this catches a field whose lookup is
                    // still pending or returned no UserID.
                    if (TextUtils.isEmpty(merchantId)) {
                        showToast(getString(R.string.no_merchant_found));
                        break;
                    }
                    Bundle requestReceipientBundle = new Bundle();
                    requestReceipientBundle.putString("amount", mEtAmount.getText().toString());
                    // merchantId holds the UserID from the lookup of the text now in the field.
                    // It is reset on every edit, so payment waits until that lookup succeeds.
                    requestReceipientBundle.putString("MerchantID", merchantId);
                    requestReceipientBundle.putString("Note", mEtNote.getText().toString());
                    // The resolved id is placed under both MerchantID and PAYEE_MERCHANT_ID, and
                    // IS_REQUEST_PAYMENT is false for this screen.
                    requestReceipientBundle.putString("PAYEE_MERCHANT_ID", merchantId);
                    requestReceipientBundle.putBoolean("IS_REQUEST_PAYMENT", false);
                    requestReceipientBundle.putString("currency", mCurrencySpinner.getSelectedItem().toString());
                    // Request code 6003 is the one onActivityResult matches to show the success
                    // toast.
                    switchActivity(getActivity(), PaymentGatewaySelectionActivity.class, requestReceipientBundle, 6003);
                }
                break;
        }
    }

    public void launchQRScanner() {
        if (isCameraAvailable()) {
            // forSupportFragment makes the scan result come back to this fragment's
            // onActivityResult.
            IntentIntegrator searchfridgeIntegrator = IntentIntegrator.forSupportFragment(this);
            searchfridgeIntegrator
                    .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            // An empty prompt replaces the library's default scanning text.
            searchfridgeIntegrator.setPrompt("");
            searchfridgeIntegrator.initiateScan();
        } else {
            ((MainActivity)getActivity()).showToast(getString(R.string.camera_unavailable));
        }
    }

    /**
     * FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera reports
     * false and gets the camera_unavailable toast.
     */
    public boolean isCameraAvailable() {
        return getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK, including a cancelled scan, are ignored.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == 6003) {
                showToast(getString(R.string.transaction_success));
            } else {
                // parseActivityResult returns null for request codes that are not the scanner's
                // own, so unrelated results fall through with no action.
                IntentResult result = IntentIntegrator.parseActivityResult(
                        requestCode, resultCode, intent);
                if (result != null) {
                    String contents;

                    if (resultCode == AppCompatActivity.RESULT_OK) {
                        contents = result.getContents();
                        // Setting the text fires onTextChanged, which clears merchantId and starts
                        // the lookup for the scanned id.
                        mEtMerchantId.setText(contents);
                    } else {
                        Toast.makeText(getActivity(), "Merchant Id scan error.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so with both merchant id and
     * amount empty only the merchant id toast appears. The note is required as well.
     */
    private boolean isValidEntries() {
        if (TextUtils.isEmpty(mEtMerchantId.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.please_enter_merchant_id),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEtAmount.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.please_enter_amount),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mCurrencySpinner.getSelectedItem().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.toast_currency),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEtNote.getText().toString())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.please_enter_note),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any edit drops the earlier lookup result. Clearing the field sends no request.
        merchantId = null;
        if (s.length() > 0) {

            // Every keystroke sends a lookup for the full field text. Cancelling by tag first
            // means that for typed text a, ab, abc the lookups for a and ab are dropped if still
            // pending, and only abc's result is wanted.
            RequestQueue mRequestQueue = UserRequestApi.getInstance(getActivity()).getRequestQueue();
            if (mRequestQueue != null) {
                mRequestQueue.cancelAll("tag_merchant_details_type");
            }
            // Without a connection merchantId stays null, so payment is blocked until a later edit
            // gets a result.
            if (isNetworkAvailable()) {
                UserRequestApi.getInstance(getActivity()).getSingleMerchantByType(s.toString(), this);
            } else {
                showToast(getString(R.string.no_connection));
            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        hideProgressDialog();
        JSONObject result = task.getJsonResponse();

        // Only the merchant lookup tag is handled; other tasks are ignored after the dialog is
        // hidden.
        if (task.getTag().equals("tag_merchant_details_type")) {
            if (ParseUserResponse.isResponseSuccessful(result, getActivity())) {
                if (JSONUtils.getStringfromJSON(result, "status").equals("success")) {
                    JSONObject mDatObj = JSONUtils.getJSONObject(result, "data");
                    merchantId = JSONUtils.getStringfromJSON(mDatObj, "UserID");
                    // A success status with an empty UserID is handled like a failed lookup:
                    // merchantId stays empty, so pay stays blocked, while the name field and
                    // currency spinner become editable.
                    if (TextUtils.isEmpty(merchantId)) {
                        showToast(getString(R.string.no_merchant_found));
                        mEtMerchantName.setFocusable(true);
                        mEtMerchantName.setFocusableInTouchMode(true);
                        mCurrencySpinner.setEnabled(true);
                        return;
                    }
                    // The name is the first and last name joined by one space.
                    String name = String.format("%s %s", JSONUtils.getStringfromJSON(mDatObj, "FirstName"), JSONUtils.getStringfromJSON(mDatObj, "LastName"));
                    String currency = JSONUtils.getStringfromJSON(mDatObj, "Currency");
                    mMerchantInfoContainer.setVisibility(View.VISIBLE);
                    mEtMerchantName.setText(name);
                    String[] currencies = getResources().getStringArray(R.array.currencies);
                    // The loop scans the whole array without breaking, so if a currency appears
                    // twice the last index wins; a match at index 2 selects spinner item 2.
                    for (int i = 0; i < currencies.length; i++) {
                        if (currencies[i].equals(currency)) {
                            currencyPosition = i;
                        }
                    }

                    mCurrencySpinner.setSelection(currencyPosition);
                    // A found merchant's name is locked against editing; the failure branches make
                    // it focusable again.
                    mEtMerchantName.setFocusable(false);
                } else {
                    // The response parsed as successful but its status is not "success", so it
                    // gets the same handling as an empty UserID.
                    showToast(getString(R.string.no_merchant_found));
                    mEtMerchantName.setFocusable(true);
                    mEtMerchantName.setFocusableInTouchMode(true);
                    mCurrencySpinner.setEnabled(true);

                }
            } else {
                // ParseUserResponse reports the response as unsuccessful; the handling is the
                // same, and merchantId remains null from the last edit.
                showToast(getString(R.string.no_merchant_found));
                mEtMerchantName.setFocusable(true);
                mEtMerchantName.setFocusableInTouchMode(true);
                mCurrencySpinner.setEnabled(true);
            }
        }

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // Failure only shows a toast; merchantId stays null, so the pay button keeps reporting no
        // merchant.
        showToast(R.string.request_failed);
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item the host added, so this screen shows no options menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
