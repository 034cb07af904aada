/*
 * Shows a read-only summary of one card top-up. It needs a transaction_id extra and closes at once
 * without one. Otherwise it fetches that top-up's details and, on success, fills text views from
 * the parsed transaction details. An unsuccessful reply or a failed request shows a message and
 * closes the screen, so it never stays open empty.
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

public class GiftCardTopupDetailActivity extends BaseActivity implements  NetworkConstants, AppRequest
{
    private CardTopupDetail mCardTopupDetail;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_topup_detail);
        setToolBar();
        setTitle(getResources().getString(R.string.card_topup));

        // -1 is the default when the extra is absent and means there is nothing to show.
        long transactionId = getIntent().getLongExtra("transaction_id", -1);
        if (transactionId != -1)
        {
            showProgressDialog();
            UserRequestApi.getInstance(this).getCardTopupDetail(this, transactionId);
        } else finish();
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> request)
    {
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> request)
    {
        hideProgressDialog();
        JSONObject response = request.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(response, this))
        {
            // Replies with any other tag are ignored, even when successful.
            if (request.getTag().equalsIgnoreCase("tag_get_topup_detail"))
            {
                mCardTopupDetail = new CardTopupDetail();
                mCardTopupDetail = new Gson().fromJson(response.toString(), CardTopupDetail.class);
                setData();
            }
        } else
        {
            showErrorResponse(response);
            // Closes after the error is shown, since the screen has no other content.
            finish();
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> request)
    {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
        finish();
    }

    private void setData()
    {
        // Expects the reply to contain transaction details; every label is set from this one
        // object as the server sent it.
        CardTopupDetail.TransactionDetails topUpDetail = mCardTopupDetail.getData().getTransactionDetails();

        ((TextView) findViewById(R.id.status)).setText(topUpDetail.getStatus());
        ((TextView) findViewById(R.id.card_no)).setText(topUpDetail.getReceiverCardNumber());
        ((TextView) findViewById(R.id.source_type)).setText(topUpDetail.getSourceTypeName());
        ((TextView) findViewById(R.id.conformation_no)).setText(topUpDetail.getConfirmationNum());
        ((TextView) findViewById(R.id.amount)).setText(topUpDetail.getSAmount());
        ((TextView) findViewById(R.id.transaction_fees)).setText(mCardTopupDetail.getData().getTransactionDetails().getsTransactionFee());
        ((TextView) findViewById(R.id.date)).setText(topUpDetail.getDate());
    }
}
