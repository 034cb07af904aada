/*
 * Loads card top-up options from the server so the user can choose a source type, card and
 * currency, enter a confirmation number and amount, and submit a top-up. Without a transaction_id
 * extra it requests blank top-up info. With one, it requests the details of an existing top-up.
 * onRequestCompleted parses either reply into mCardTopupDetail and fills the spinners fresh
 * through setData, or preselected through setPrefilledData when the reply carries transaction
 * details with an amount. validateTopup later turns spinner positions back into ids through the
 * same lists, so spinner order must match list order. Saving an existing transaction first asks
 * for confirmation; a new one is sent at once with id -1, and a successful submit closes the
 * screen with RESULT_OK.
 */
package com.app.genorocity.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CardResponse;
import com.app.genorocity.objects.CardTopupDetail;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardTopupActivity extends BaseActivity implements View.OnClickListener, NetworkConstants, AppRequest
{
    /**
     * The user's cards passed in the "data" extra. setData builds the card spinner from it, and
     * validateTopup takes card ids from it whenever it is non-null.
     */
    private CardResponse.UserCardModel mCardModel;
    private Spinner mSourceType, mCardList, mCurrency;
    private EditText mConformationNo, mAmount;
    private TextView mTransactionFees;
    /**
     * Null until a load request succeeds. The OK button gets its listener only after this is
     * filled, so validateTopup never runs before it exists.
     */
    private CardTopupDetail mCardTopupDetail;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_topup);
        setToolBar();
        setTitle(getResources().getString(R.string.card_topup));

        // setData iterates this model's CardNumbers, so the blank-form path depends on this extra
        // being supplied.
        mCardModel = getIntent().getParcelableExtra("data");
        // -1 marks a new top-up and selects the info request; any other value loads that
        // transaction.
        long transactionId = getIntent().getLongExtra("transaction_id", -1);
        // Views are looked up before the request starts so the response handlers can fill them.
        initView();
        // Hidden again in onRequestCompleted or onRequestFailed.
        showProgressDialog();
        if (transactionId == -1) UserRequestApi.getInstance(this).getCardTopupInfo(this);
        else UserRequestApi.getInstance(this).getCardTopupDetail(this, transactionId);
    }

    private void initView()
    {
        mSourceType = findViewById(R.id.source_type);
        mCardList = findViewById(R.id.card_list);
        mCurrency = findViewById(R.id.currency_list);
        mConformationNo = findViewById(R.id.conformation_no);
        mAmount = findViewById(R.id.amount);
        mTransactionFees = findViewById(R.id.transaction_fees);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // This button is wired only once the data has loaded, from setData or
            // setPrefilledData.
            case R.id.button_okay:
                validateTopup();
                break;
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> request)
    {
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> request)
    {
        // Hidden first for every reply, including the submit reply.
        hideProgressDialog();
        JSONObject response = request.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(response, this))
        {
            // Both load requests share one parsing path; the submit reply is told apart by its own
            // tag.
            if (request.getTag().equalsIgnoreCase("tag_get_topup_info") || request.getTag().equalsIgnoreCase("tag_get_topup_detail"))
            {
                mCardTopupDetail = new CardTopupDetail();
                // Gson maps the whole response JSON onto CardTopupDetail.
                mCardTopupDetail = new Gson().fromJson(response.toString(), CardTopupDetail.class);
                // The prefilled form needs both transaction details and an amount. For example,
                // details with a null amount still fall back to setData.
                if (mCardTopupDetail.getData().getTransactionDetails() == null || mCardTopupDetail.getData().getTransactionDetails().getAmount() == null)
                    setData();
                else setPrefilledData();
            } else if (request.getTag().equalsIgnoreCase("tag_topup_card"))
            {
                try
                {
                    // org.json's get throws JSONException for a missing key instead of returning
                    // null. A reply without "status" therefore lands in the catch, and the screen
                    // stays open.
                    if (response.get("status") != null)
                    {
                        // The server's status value itself is the toast text.
                        showToast(response.get("status").toString());
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        } else showErrorResponse(response);
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> request)
    {
        // Only a toast is shown and the screen stays open. After a failed load the OK button has
        // no listener.
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    /**
     * Fills the card spinner from mCardModel, and the source type and currency spinners from the
     * response, in list order. Each spinner position therefore equals the index that validateTopup
     * looks up. Ends by showing the top-up fee and wiring the OK button.
     */
    private void setData()
    {
        ArrayList<String> cardList = new ArrayList<>();
        for (CardResponse.CardNumber cardNumber : mCardModel.CardNumbers)
            cardList.add(cardNumber.CardNumber);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCardList.setAdapter(dataAdapter);
        ArrayList<String> srcList = new ArrayList<>();
        for (CardTopupDetail.SourceType src : mCardTopupDetail.getData().getSourceTypes())
            srcList.add(src.getName());
        ArrayAdapter<String> srcAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, srcList);
        srcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSourceType.setAdapter(srcAdapter);
        ArrayList<String> currencyList = new ArrayList<>();
        for (CardTopupDetail.CurrencyList currency : mCardTopupDetail.getData().getCurrencyList())
            currencyList.add(currency.getCode());
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyList);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCurrency.setAdapter(currencyAdapter);
        mTransactionFees.setText(getString(R.string.transaction_fees) + " " + mCardTopupDetail.getData().getFeeDetails().getTopupFee());
        findViewById(R.id.button_okay).setOnClickListener(this);
    }

    /**
     * Builds the three spinners from the response, including its consumer cards, and preselects
     * the item whose id matches the transaction. For example, source type ids [4, 7, 9] with a
     * transaction source of 7 select position 1. With no match it stays at 0, and with duplicate
     * ids the last match wins.
     */
    private void setPrefilledData()
    {
        ArrayList<String> cardList = new ArrayList<>();
        int selectedCardId = mCardTopupDetail.getData().getTransactionDetails().getReceiverCardNumberId();
        int selectedPosition = 0;
        int j = 0;
        for (CardTopupDetail.ConsumerCard cardNumber : mCardTopupDetail.getData().getConsumerCards())
        {
            cardList.add(cardNumber.getCardNumber());
            if (selectedCardId == cardNumber.getCardNumberID())
            {
                selectedPosition = j;
            }
            j++;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCardList.setAdapter(dataAdapter);
        if (selectedPosition != -1)
            mCardList.setSelection(selectedPosition);

        // The position is reset and selectedCardId is reused to hold the source type id, and later
        // the currency id.
        selectedPosition = 0;
        ArrayList<String> srcList = new ArrayList<>();
        selectedCardId = mCardTopupDetail.getData().getTransactionDetails().getSourceTypeId();
        j = 0;
        for (CardTopupDetail.SourceType src : mCardTopupDetail.getData().getSourceTypes())
        {
            srcList.add(src.getName());
            if (selectedCardId == src.getId())
            {
                selectedPosition = j;
            }
            j++;
        }
        ArrayAdapter<String> srcAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, srcList);
        srcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSourceType.setAdapter(srcAdapter);
        if (selectedPosition != -1)
            mSourceType.setSelection(selectedPosition);

        selectedPosition = 0;
        ArrayList<String> currencyList = new ArrayList<>();
        selectedCardId = mCardTopupDetail.getData().getTransactionDetails().getUserCurrencyId();
        j = 0;
        for (CardTopupDetail.CurrencyList currency : mCardTopupDetail.getData().getCurrencyList())
        {
            currencyList.add(currency.getCode());
            if (selectedCardId == currency.getId())
            {
                selectedPosition = j;
            }
            j++;
        }
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyList);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCurrency.setAdapter(currencyAdapter);
        if (selectedPosition != -1)
            mCurrency.setSelection(selectedPosition);

        mTransactionFees.setText(getString(R.string.transaction_fees) + " " + mCardTopupDetail.getData().getFeeDetails().getTopupFee());
        mConformationNo.setText(mCardTopupDetail.getData().getTransactionDetails().getConfirmationNum());
        // The amount is rounded to a whole number (12.5 becomes 13, 12.4 becomes 12) because
        // validateTopup parses this field as an int.
        mAmount.setText(String.valueOf(Math.round(mCardTopupDetail.getData().getTransactionDetails().getAmount().floatValue())));
        ((Button) findViewById(R.id.button_okay)).setText(R.string.save1);
        findViewById(R.id.button_okay).setOnClickListener(this);
    }

    /**
     * Checks the source type, confirmation number, card, currency and amount in that order. The
     * first missing one shows its toast and returns. Spinner positions are mapped to server ids
     * through the same lists that filled the spinners.
     */
    private void validateTopup()
    {
        int sourcePosition = mSourceType.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected. A source type whose id is
        // -1 would also be treated as missing.
        final int source = sourcePosition != -1 ? mCardTopupDetail.getData().getSourceTypes().get(sourcePosition).getId() : sourcePosition;
        if (source == -1)
        {
            showToast(getString(R.string.plz_select_source_type));
            return;
        }
        // An empty confirmation field becomes null, which is the value the following check looks
        // for.
        final String confNo = TextUtils.isEmpty(mConformationNo.getText()) ? null : mConformationNo.getText().toString();
        if (confNo == null)
        {
            showToast(getString(R.string.plz_enter_conformation_no));
            return;
        }
        int cardPosition = mCardList.getSelectedItemPosition();
        int cardId = -1;
        if (cardPosition != -1)
            cardId = mCardModel != null ? mCardModel.CardNumbers.get(cardPosition).CardNumberID : mCardTopupDetail.getData().getConsumerCards().get(cardPosition).getCardNumberID();
        if (cardId == -1)
        {
            showToast(getString(R.string.plz_select_card));
            return;
        }
        int currencyPosition = mCurrency.getSelectedItemPosition();
        final int currency = currencyPosition != -1 ? mCardTopupDetail.getData().getCurrencyList().get(currencyPosition).getId() : currencyPosition;
        if (currency == -1)
        {
            showToast(getString(R.string.plz_select_currency));
            return;
        }
        // Empty input counts as 0 and 0 is rejected, so the amount must be a nonzero whole number.
        // Text that is not a whole number or that exceeds the int range also counts as 0.
        int parsedAmount;
        try {
            parsedAmount = TextUtils.isEmpty(mAmount.getText()) ? 0 : Integer.parseInt(mAmount.getText().toString());
        } catch (NumberFormatException e) {
            parsedAmount = 0;
        }
        // Copied into a final local because the dialog's anonymous listener can only capture
        // effectively final variables, and parsedAmount is assigned in two places.
        final int amount = parsedAmount;
        if (amount == 0)
        {
            showToast(getString(R.string.plz_enter_amount));
            return;
        }

        final int finalCardId = cardId;
        // Any transaction details mean an existing top-up is being edited, so the change is
        // confirmed before sending.
        if (mCardTopupDetail.getData().getTransactionDetails() != null)
        {
            showAlertDialog(this, getString(R.string.save_changes), getString(R.string.want_to_save_changes),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch (which)
                            {
                                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and
                                // BUTTON_NEGATIVE.
                                case -1:
                                    showProgressDialog();
                                    // Sends the existing transaction's id so the server updates
                                    // that top-up.
                                    UserRequestApi.getInstance(GiftCardTopupActivity.this).consumerCardTopup(GiftCardTopupActivity.this, mCardTopupDetail.getData().getTransactionDetails().getId(), source, confNo, finalCardId, currency, amount);
                                    dialog.dismiss();
                                    break;
                                case -2:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }, getString(R.string.yes), getString(R.string.no));
        } else
        {
            showProgressDialog();
            // -1 as the transaction id submits a new top-up.
            UserRequestApi.getInstance(this).consumerCardTopup(this, -1, source, confNo, finalCardId, currency, amount);
        }
    }
}
