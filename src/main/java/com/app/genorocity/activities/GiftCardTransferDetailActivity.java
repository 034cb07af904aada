/*
 * Shows a read-only summary of one card balance transfer. onCreate requests the transaction detail
 * for the id in the intent, or closes at once when no id was given. onRequestCompleted parses the
 * reply into CardTopupDetail, and setData copies its fields into text views. An error reply or a
 * failed request also closes the screen after showing a message.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CardTopupDetail;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GiftCardTransferDetailActivity extends BaseActivity implements NetworkConstants, AppRequest {


    /**
     * Parsed detail reply, set in onRequestCompleted just before setData reads it.
     */
    private CardTopupDetail mCardTopupDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_transfer_detail);
        setToolBar();

        setTitle(getResources().getString(R.string.card_transfer));

        long id = getIntent().getLongExtra("transaction_id", -1);

        if (id != -1) {
            showProgressDialog();
            // The progress dialog stays up until the reply or a failure hides it.
            UserRequestApi.getInstance(GiftCardTransferDetailActivity.this).getCardBalTransferDetail(this, id);
        } else {
            finish();
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        hideProgressDialog();
        JSONObject jsonObject = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(jsonObject, this)) {
            // Only the detail response is expected here.
            if (task.getTag().equalsIgnoreCase("tag_get_bal_transfer_detail")) {
                mCardTopupDetail = new CardTopupDetail();
                mCardTopupDetail = new Gson().fromJson(jsonObject.toString(), CardTopupDetail.class);
                setData();
            }
        } else {
            // An error reply is shown and the screen closes, as it has no data to display.
            showErrorResponse(jsonObject);
            finish();
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
        // A failed request closes the screen as well, after its toast.
        finish();
    }

    /**
     * Fills the text views from the transaction details. Amount and fee use the reply's string
     * values, and the card type shown is the receiver's.
     */
    private void setData() {
        CardTopupDetail.TransactionDetails transactionDetails = mCardTopupDetail.getData().getTransactionDetails();

        ((TextView) findViewById(R.id.status)).setText(transactionDetails.getStatus());
        ((TextView) findViewById(R.id.card_no)).setText(transactionDetails.getSenderCardNumber());
        ((TextView) findViewById(R.id.reciever_card_no)).setText(transactionDetails.getReceiverCardNumber());
        ((TextView) findViewById(R.id.card_type)).setText(transactionDetails.getReceiverCardTypeName());
        ((TextView) findViewById(R.id.reciever)).setText(transactionDetails.getReceiverMemberEmail());
        ((TextView) findViewById(R.id.amount)).setText(transactionDetails.getSAmount());
        ((TextView) findViewById(R.id.transaction_fees)).setText(mCardTopupDetail.getData().getTransactionDetails().getsTransactionFee());
        ((TextView) findViewById(R.id.date)).setText(transactionDetails.getDate());
    }
}
