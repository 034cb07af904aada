/*
 * Displays one transaction's details from a TransactionDetail parcelable carried in the intent
 * extras, and closes at once if there are no extras. The view-invoice control forwards the same
 * object to InvoiceActivity under the same key.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.TransactionDetail;
import com.app.genorocity.util.AppUtils;

public class TransactionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in fillData and forwarded unchanged when the invoice is opened.
     */
    TransactionDetail mTransactionDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        setToolBar();
        setTitle(R.string.transaction_detail);
        fillData();

    }

    /**
     * Fills the views with the transaction passed in the intent extras.
     */
    private void fillData() {
        // Without extras the screen finishes without filling any view.
        if (getIntent().getExtras() != null) {
            TextView payRefId = (TextView) findViewById(R.id.pay_ref_id);
            TextView onBehalfOf = (TextView) findViewById(R.id.on_behalf_of);
            TextView transactionType = (TextView) findViewById(R.id.transaction_type);
            TextView date = (TextView) findViewById(R.id.date);
            TextView amount = (TextView) findViewById(R.id.amount);
            TextView remark = (TextView) findViewById(R.id.remark);
            TextView note = (TextView) findViewById(R.id.note);
            TextView gateway = (TextView) findViewById(R.id.gateway);
            TextView payeeName = (TextView) findViewById(R.id.tv_payee_name);
            TextView payeeEmail = (TextView) findViewById(R.id.tv_payee_email);
            View viewInvoice = findViewById(R.id.view_invoice);
            viewInvoice.setOnClickListener(this);
            mTransactionDetail = getIntent().getExtras().getParcelable("transaction_data");
            payRefId.setText(mTransactionDetail.getTransactionId());
            onBehalfOf.setText(mTransactionDetail.getPayerName());
            transactionType.setText(mTransactionDetail.getTransactionType());
            // The amount always gets a fixed "$" prefix, whatever the transaction's currency.
            amount.setText("$" + mTransactionDetail.getAmount());
            remark.setText(mTransactionDetail.getTransRemarks());
            note.setText(mTransactionDetail.getNote());
            gateway.setText(mTransactionDetail.getGatewayType());
            payeeEmail.setText(mTransactionDetail.getPayeeEmail());
            payeeName.setText(mTransactionDetail.getPayeeName());
            // Converts the created-on timestamp from year-month-day with time and milliseconds
            // into day/month/year with 12-hour time and an AM/PM marker.
            date.setText(AppUtils.convertUGCDate("yyyy-MM-dd'T'HH:mm:ss.SSS", mTransactionDetail.getCreatedOn(), "dd/MM/yyyy hh:mm a"));
        } else {
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_invoice:
                Bundle bundle = new Bundle();
                // The same object is passed on under the same "transaction_data" key this screen
                // read it from.
                bundle.putParcelable("transaction_data", mTransactionDetail);
                switchActivity(this, InvoiceActivity.class, bundle);
                break;
            default:
                // do nothing
                break;
        }
    }
}
