/*
 * Takes card number, holder name, expiry and CVV, and joins number, expiry and CVV into one
 * pipe-delimited string. That string is encrypted with AES/CBC and attached as Base64 text to the
 * request model that the previous screen passed in under "payment_detail". The model is then sent
 * through UserRequestApi. Results arrive in onRequestCompleted or onRequestFailed, and both hide
 * the progress dialog shown before sending. A completed "veritas_payment_tag" request is parsed
 * with Gson and always ends the screen with RESULT_OK, but "data" and "transaction_id" extras are
 * attached only on success.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.genorocity.R;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.objects.VeritasPaymentRequestModel;
import com.app.genorocity.objects.VeritasPaymentResponseModel;
import com.google.gson.Gson;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class GenopayPaymentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genopay_payment);
        setToolBar();
        setTitle(R.string.title_genopay);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }


    private void validateCardDetails() {
        String cardno = ((EditText) findViewById(R.id.card_no)).getText().toString();
        String name = ((EditText) findViewById(R.id.name)).getText().toString();

        String expiryMonth = null;
        int monthPos = ((Spinner) findViewById(R.id.month)).getSelectedItemPosition();

        // getSelectedItemPosition returns -1 when nothing is selected, so the sum is 0 and the
        // month stays null. Otherwise it is a one-based, two-digit month: position 2 gives "03"
        // and position 11 gives "12".
        if (monthPos + 1 > 0) {
            expiryMonth = String.valueOf(monthPos + 1);
            expiryMonth = ((monthPos + 1) < 10 ? "0" : "") + expiryMonth;
        }

        String expiryYear = null;
        Spinner yearSpinner = (Spinner) findViewById(R.id.year);

        if (yearSpinner.getSelectedItem() != null) {
            String temp = yearSpinner.getSelectedItem().toString();
            // Keeps the characters from index 2 on, so "2027" becomes "27"; the year items must be
            // at least two characters long.
            expiryYear = temp.substring(2);
        }

        String cvv = ((EditText) findViewById(R.id.cvv)).getText().toString();

        // Fields are checked in order (name, card number, month, year, CVV), stopping at the first
        // failure.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.toast_invalid_name));
            return;
        }

        // Only the length is checked: any string of 16 or more characters passes.
        if (cardno.length() < 16) {
            showToast(getString(R.string.toast_invalid_card));
            return;
        }

        if (TextUtils.isEmpty(expiryMonth)) {
            showToast(getString(R.string.toast_month));
            return;
        }

        if (TextUtils.isEmpty(expiryYear)) {
            showToast(getString(R.string.toast_year));
            return;
        }

        if (TextUtils.isEmpty(cvv)) {
            showToast(getString(R.string.toast_invalid_cvv));
            return;
        }

        try {

            // For example, card "1234567812345678", month "03", year "27" and CVV "123" give
            // "1234567812345678|0327|123".
            String veritasStr = cardno + "|" + expiryMonth + expiryYear + "|" + cvv;
            String encryptedStr = encrypt(veritasStr);

            // Any exception in this block, such as a missing "payment_detail" extra, is caught
            // below and shows a plain "error" toast.
            VeritasPaymentRequestModel model = getIntent().getExtras().getParcelable("payment_detail");
            model.setEncryptedData(encryptedStr);

            // Without a network nothing is sent and no progress dialog is shown, so the user can
            // retry.
            if (isNetworkAvailable()) {
                showProgressDialog();
                UserRequestApi.getInstance(this).makeGenopayPayment(this, model);
            } else {
                showToast(getString(R.string.no_connection));
            }
        } catch (Exception ex) {
            showToast("error");
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                validateCardDetails();
                break;
        }
    }

    /**
     * Encrypts with AES in CBC mode with PKCS5 padding, using a fixed key and IV turned into bytes
     * with the platform default charset. The output is Base64 with NO_WRAP, so it is a single
     * line. Padding rounds up to 16-byte blocks: a 26-character input becomes 32 bytes, which is
     * 44 Base64 characters. Any of the caught crypto exceptions is logged and the method returns
     * null.
     */
    public static String encrypt(String valueToEnc) {
        String eValue = null;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");

            String key = "YOUR_AES_KEY_16B";
            String iv = "YOUR_AES_IV_16BY";

            // The key bytes must be 16, 24 or 32 long and the IV bytes 16, or init throws an
            // exception that the catch below handles.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            c.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] encValue = c.doFinal(valueToEnc.getBytes());
            eValue = Base64.encodeToString(encValue, Base64.NO_WRAP);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            Log.d("VERITAS ENCRIPTION", e.toString());
        }
        return eValue;
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        hideProgressDialog();
        // Responses with other tags are ignored apart from hiding the progress dialog.
        if (task.getTag().equalsIgnoreCase("veritas_payment_tag")) {

            JSONObject result = task.getJsonResponse();
            Gson gson = new Gson();
            VeritasPaymentResponseModel model = gson.fromJson(result.toString(), VeritasPaymentResponseModel.class);

            // The status is compared without regard to case, and a null status counts as a
            // failure.
            if (model.getStatus() != null && model.getStatus().equalsIgnoreCase("success")) {
                Intent data = new Intent();
                data.putExtra("data", "success");
                data.putExtra("transaction_id", model.getTransactionNumber());
                setResult(RESULT_OK, data);
            } else {
                if (!TextUtils.isEmpty(model.getNotes())) {
                    showToast(model.getNotes());
                    // Failures also return RESULT_OK, but with no intent, so a receiver must look
                    // for the "data" extra to tell success from failure.
                    setResult(RESULT_OK);
                } else {
                    showToast(getString(R.string.transaction_fail));
                    setResult(RESULT_OK);
                }
            }
            finish();
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // A failed request shows a toast but sets no result and leaves the screen open for another
        // try.
        hideProgressDialog();
        showToast(getString(R.string.transaction_req_fail));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
