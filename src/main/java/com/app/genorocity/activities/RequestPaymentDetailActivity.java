package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.RequestPaymentModel;

import org.json.JSONObject;

/**
 * Shows one payment request passed under "payment_request_detail". An open request can be paid
 * with a gift card or declined; either ends with RESULT_OK so the list reloads.
 */
public class RequestPaymentDetailActivity extends BaseActivity implements View.OnClickListener, AppRequest {

    private RequestPaymentModel mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_payment_detail);
        setToolBar();
        setTitle(getString(R.string.payment));
        mRequest = getIntent().getParcelableExtra("payment_request_detail");

        ((TextView) findViewById(R.id.requested_by)).setText(mRequest.RequestedBy);
        ((TextView) findViewById(R.id.amount)).setText("$" + mRequest.Amount);
        ((TextView) findViewById(R.id.invoice_number)).setText(mRequest.InvoiceNumber);
        ((TextView) findViewById(R.id.description)).setText(mRequest.Description);
        ((TextView) findViewById(R.id.created_on)).setText(mRequest.CreatedOn);
        TextView status = (TextView) findViewById(R.id.status);
        switch (mRequest.Status) {
            case REQUESTED:
                status.setText(R.string.request_requested);
                break;
            case APPROVED:
                status.setText(R.string.request_approved);
                break;
            case DECLINED:
                status.setText(R.string.request_declined);
                break;
            case CANCELLED:
                status.setText(R.string.request_cancelled);
                break;
        }
        // Only an open request can be paid or declined.
        if (mRequest.Status == REQUESTED) {
            findViewById(R.id.pay).setOnClickListener(this);
            findViewById(R.id.decline).setOnClickListener(this);
        } else {
            findViewById(R.id.pay).setVisibility(View.GONE);
            findViewById(R.id.decline).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                // PayUsingGiftCardActivity pays the request and marks it approved.
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_REQUEST_PAYMENT", true);
                bundle.putString("ITEM_ID", mRequest.Id);
                bundle.putString("REQUESTED_FOR", mRequest.RequestedFor);
                bundle.putString("PAYEE_MERCHANT_ID", mRequest.RequestedBy);
                bundle.putString("Email", mRequest.RequestedByEmail);
                bundle.putString("amount", String.valueOf(mRequest.Amount));
                bundle.putString("currency", DEFAULT_CURRENCY);
                bundle.putString("Note", mRequest.Description);
                switchActivity(this, PayUsingGiftCardActivity.class, bundle, REQUEST_CODE_PAYMENT_REQUEST_DETAIL);
                break;
            case R.id.decline:
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    UserRequestApi.getInstance(this).updateRequestPaymentStatus(this, mRequest.Id, DECLINED);
                } else {
                    showToast(getString(R.string.no_connection));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAYMENT_REQUEST_DETAIL && resultCode == RESULT_OK) {
            showToast(getString(R.string.transaction_success));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        hideProgressDialog();
        JSONObject response = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(response, this)) {
            setResult(RESULT_OK);
            finish();
        } else {
            showErrorResponse(response);
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen has no options menu.
        return false;
    }
}
