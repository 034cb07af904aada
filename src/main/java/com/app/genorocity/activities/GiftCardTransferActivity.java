/*
 * Shows a form for moving balance from one of the user's cards to another member's card, either as
 * a new transfer or as an edit of a saved one. onCreate starts two requests at once: one for the
 * receiver-card list, and one for either the blank transfer info or the saved transaction detail.
 * onRequestCompleted routes each reply by its tag. The replies may arrive in either order, so
 * setReceiverCardData and setPrefilledData each check what the other has already loaded, and the
 * receiver spinner still ends up on the saved card. validateTopup maps spinner positions back to
 * ids from the lists that filled those spinners, then sends the transfer.
 */
package com.app.genorocity.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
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
import com.app.genorocity.objects.ReceiverCardModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardTransferActivity extends BaseActivity implements View.OnClickListener, NetworkConstants, AppRequest {
    private Spinner mCardType;
    private Spinner mCardList;
    private Spinner mCurrency;
    private EditText mEmail, mCardDigit, mAmount;
    private Spinner mReceiverCard;
    /**
     * Sender card passed in the launching intent. It fills the sender spinner for a new transfer
     * and is null when the "data" extra is absent.
     */
    private CardResponse.UserCardModel mCardModel;
    private ReceiverCardModel mReceiverCardList;
    /**
     * Transaction id from the intent, -1 for a new transfer. It picks the request made in onCreate
     * and decides whether saving asks for confirmation first.
     */
    private long id;
    private CardTopupDetail mCardTopupDetail;
    /**
     * Type id of the sender card, -1 until setData or setPrefilledData runs. The card type
     * listener compares the selected type against it to pick the fee.
     */
    private int mCardTypeId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_transfer_balance);
        setToolBar();

        setTitle(getResources().getString(R.string.card_transfer));

        mCardModel = getIntent().getParcelableExtra("data");
        id = getIntent().getLongExtra("transaction_id", -1);
        initView();
        showProgressDialog();

        // One progress dialog covers both requests, and the first reply to arrive hides it while
        // the other may still be pending.
        UserRequestApi.getInstance(this).getGiftMyCardForDropdown(this);

        // A transaction id means an existing transfer is being edited
        if (id == -1) {
            UserRequestApi.getInstance(this).getCardBalTransferInfo(this);
        } else {
            UserRequestApi.getInstance(this).getCardBalTransferDetail(this, id);

        }
    }

    private void initView() {
        mCardType = (Spinner) findViewById(R.id.card_type);
        mCardList = (Spinner) findViewById(R.id.card_list);
        mCurrency = (Spinner) findViewById(R.id.currency_list);
        mEmail = (EditText) findViewById(R.id.user_name);
        mCardDigit = (EditText) findViewById(R.id.card_digit);
        mAmount = (EditText) findViewById(R.id.amount);
        mReceiverCard = (Spinner) findViewById(R.id.receiver_card);

        // The card type spinner has no items until setData or setPrefilledData attaches an
        // adapter, and by then mCardTopupDetail is set, so this listener can read it.
        mCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selected type equal to the sender's type shows the same-type fee; any other
                // type shows the different-type fee. For example, with sender type 3, selecting
                // type 3 shows the same-type fee and type 5 the different-type fee.
                if (mCardTypeId == mCardTopupDetail.getData().getCardTypes().get(position).getId()) {
                    ((TextView) findViewById(R.id.transaction_fees)).setText(getString(R.string.transaction_fees) + " " + mCardTopupDetail.getData().getFeeDetails().getTransferFeeSameCardType());
                } else {
                    ((TextView) findViewById(R.id.transaction_fees)).setText(getString(R.string.transaction_fees) + " " + mCardTopupDetail.getData().getFeeDetails().getTransferFeeDiffCardType());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_okay:
                validateTopup();
                break;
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
            // The new-transfer info and the saved detail replies are parsed into the same model.
            if (task.getTag().equalsIgnoreCase("tag_get_bal_transfer_info") || task.getTag().equalsIgnoreCase("tag_get_bal_transfer_detail")) {
                mCardTopupDetail = new CardTopupDetail();
                mCardTopupDetail = new Gson().fromJson(jsonObject.toString(), CardTopupDetail.class);
                // The branch depends on the reply's content, not on id. Without transaction
                // details or a receiver card number, the form is built as a new transfer from the
                // intent card.
                if (mCardTopupDetail.getData().getTransactionDetails() == null ||
                        mCardTopupDetail.getData().getTransactionDetails().getReceiverCardNumber() == null) {
                    setData();
                } else {
                    setPrefilledData();
                }
            } else if (task.getTag().equalsIgnoreCase("get_gift_my_card_dropdown_tag")) {
                try {

                    // Any exception from parsing or from filling the spinner is only printed, so
                    // the receiver spinner may stay empty.
                    mReceiverCardList = new Gson().fromJson(jsonObject.toString(), ReceiverCardModel.class);
                    setReceiverCardData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (task.getTag().equalsIgnoreCase("tag_card_bal_transfer")) {
                try {
                    // The server's status text is shown, and the screen closes reporting RESULT_OK
                    // to the caller.
                    if (jsonObject.get("status") != null) {
                        showToast(jsonObject.get("status").toString());
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            showErrorResponse(jsonObject);
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    /**
     * Fills the receiver spinner from mReceiverCardList. If the saved detail has already arrived,
     * it also selects the card whose Id matches the saved receiver card id. Position 0 needs no
     * call because it is the spinner's default.
     */
    private void setReceiverCardData() {


        ArrayList<String> receiverCardNumberList = new ArrayList<>();
        int receiverCardPos = 0;
        for (ReceiverCardModel.ReceiverCard receiverCard : mReceiverCardList.data) {
            if (mCardTopupDetail != null && mCardTopupDetail.getData().getTransactionDetails() != null
                    && mCardTopupDetail.getData().getTransactionDetails().getReceiverCardNumber() != null
                    && mCardTopupDetail.getData().getTransactionDetails().getReceiverCardNumberId() == receiverCard.Id) {
                // The position is read before the card is added, so it equals the index that card
                // gets; for example, a match on the third card gives 2.
                receiverCardPos = receiverCardNumberList.size();
            }
            receiverCardNumberList.add(receiverCard.CardNumber);
        }

        ArrayAdapter<String> cardNumberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, receiverCardNumberList);
        cardNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mReceiverCard.setAdapter(cardNumberAdapter);
        if (receiverCardPos > 0) {
            mReceiverCard.setSelection(receiverCardPos);
        }
    }

    /**
     * Builds the new-transfer form. Sender cards come from the intent's card model, while card
     * types and currencies come from the info reply, and no item is preselected.
     */
    private void setData() {
        mCardTypeId = mCardModel.CardTypeId;

        ArrayList<String> consumerCardNumberList = new ArrayList<>();
        for (CardResponse.CardNumber cardNumber : mCardModel.CardNumbers) {
            consumerCardNumberList.add(cardNumber.CardNumber);
        }

        ArrayAdapter<String> cardNumberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, consumerCardNumberList);
        cardNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCardList.setAdapter(cardNumberAdapter);

        ArrayList<String> cardTypeList = new ArrayList<>();
        for (CardTopupDetail.CardType cardType : mCardTopupDetail.getData().getCardTypes()) {
            cardTypeList.add(cardType.getName());
        }

        ArrayAdapter<String> cardTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardTypeList);
        cardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCardType.setAdapter(cardTypeAdapter);

        ArrayList<String> currencyList = new ArrayList<>();
        for (CardTopupDetail.CurrencyList currencyObj : mCardTopupDetail.getData().getCurrencyList()) {
            currencyList.add(currencyObj.getCode());
        }

        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyList);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCurrency.setAdapter(currencyAdapter);

        // The submit button is wired only here and in setPrefilledData, so taps before the data
        // arrives do nothing.
        findViewById(R.id.button_okay).setOnClickListener(this);
    }

    /**
     * Builds the edit form from the saved transaction. Each spinner selects the item whose id
     * matches the saved sender card, receiver card, receiver card type or currency, and the text
     * fields get the saved email, card digits and amount.
     */
    private void setPrefilledData() {
        mCardTypeId = mCardTopupDetail.getData().getTransactionDetails().getSenderCardTypeId();

        ArrayList<String> consumerCardNumberList = new ArrayList<>();
        int cardPos = -1;
        int cardNumberId = mCardTopupDetail.getData().getTransactionDetails().getSenderCardNumberId();
        int pos = 0;
        // Here the sender cards come from the reply's consumer cards, not from the intent.
        // validateTopup reads ids back from this list only when mCardModel is null.
        for (CardTopupDetail.ConsumerCard consumerCard : mCardTopupDetail.getData().getConsumerCards()) {
            consumerCardNumberList.add(consumerCard.getCardNumber());

            if (cardNumberId == consumerCard.getCardNumberID()) {
                cardPos = pos;
            }

            pos++;
        }

        ArrayAdapter<String> cardNumberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, consumerCardNumberList);
        cardNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCardList.setAdapter(cardNumberAdapter);

        if (cardPos != -1) {
            mCardList.setSelection(cardPos);
        }

        ArrayList<String> receiverCardNumberList = new ArrayList<>();
        int receiverCardPos = 0;
        pos = 0;

        int receiverCardNumberId = mCardTopupDetail.getData().getTransactionDetails().getReceiverCardNumberId();

        // The receiver spinner is built here only if the receiver list has already arrived.
        // Otherwise setReceiverCardData selects the saved card when that reply comes.
        if (mReceiverCardList != null && mReceiverCardList.data != null) {

            for (ReceiverCardModel.ReceiverCard receiverCard : mReceiverCardList.data) {
                receiverCardNumberList.add(receiverCard.CardNumber);

                if (receiverCardNumberId == (receiverCard.Id)) {
                    receiverCardPos = pos;
                }
                pos++;
            }

            ArrayAdapter<String> receiverCardNumberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, receiverCardNumberList);
            receiverCardNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mReceiverCard.setAdapter(receiverCardNumberAdapter);

            if (receiverCardPos != -1) {
                mReceiverCard.setSelection(receiverCardPos);
            }
        }

        ArrayList<String> cardTypeList = new ArrayList<>();

        int cardTypePos = 0;
        // The card type spinner preselects the receiver's card type, while mCardTypeId holds the
        // sender's, so the fee listener compares the two.
        int cardTypeId = mCardTopupDetail.getData().getTransactionDetails().getReceiverCardTypeId();
        pos = 0;

        for (CardTopupDetail.CardType cardType : mCardTopupDetail.getData().getCardTypes()) {
            cardTypeList.add(cardType.getName());

            if (cardTypeId == cardType.getId()) {
                cardTypePos = pos;
            }
            pos++;
        }

        ArrayAdapter<String> cardTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cardTypeList);
        cardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCardType.setAdapter(cardTypeAdapter);

        if (cardTypePos != -1) {
            mCardType.setSelection(cardTypePos);
        }

        ArrayList<String> currencyList = new ArrayList<>();
        int currencyPos = 0;
        int currencyId = mCardTopupDetail.getData().getTransactionDetails().getUserCurrencyId();
        pos = 0;

        for (CardTopupDetail.CurrencyList currencyObj : mCardTopupDetail.getData().getCurrencyList()) {
            currencyList.add(currencyObj.getCode());

            if (currencyId == currencyObj.getId()) {
                currencyPos = pos;
            }
            pos++;
        }

        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyList);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCurrency.setAdapter(currencyAdapter);

        if (currencyPos != -1) {
            mCurrency.setSelection(currencyPos);
        }

        // Picks the fee the same way as the card type listener, from the saved sender and receiver
        // types.
        if (mCardTopupDetail.getData().getTransactionDetails().getSenderCardTypeId() == mCardTopupDetail.getData().getTransactionDetails().getReceiverCardTypeId()) {

            ((TextView) findViewById(R.id.transaction_fees)).setText(mCardTopupDetail.getData().getFeeDetails().getTransferFeeSameCardType());
        } else {
            ((TextView) findViewById(R.id.transaction_fees)).setText(mCardTopupDetail.getData().getFeeDetails().getTransferFeeDiffCardType());

        }

        mEmail.setText(mCardTopupDetail.getData().getTransactionDetails().getReceiverMemberEmail());

        String receiverCardNumber = mCardTopupDetail.getData().getTransactionDetails().getReceiverCardNumber();
        // Only the last four characters of the saved receiver number go into the digit field; for
        // example, "4000123412341234" gives "1234".
        mCardDigit.setText(receiverCardNumber.substring(receiverCardNumber.length() - 4));
        // The saved amount is rounded to a whole number, matching validateTopup, which parses this
        // field as an int. For example, 12.5 becomes 13 and 12.4 becomes 12.
        mAmount.setText(String.valueOf(Math.round(mCardTopupDetail.getData().getTransactionDetails().getAmount().floatValue())));

        ((Button) findViewById(R.id.button_okay)).setText(R.string.save1);
        findViewById(R.id.button_okay).setOnClickListener(this);
    }

    /**
     * Checks the fields in this order, showing a toast and stopping at the first problem: sender
     * card, email present and well formed, at least four card digits, receiver card, card type,
     * currency, and a non-zero amount. Edits then ask for confirmation before sending; new
     * transfers are sent straight away.
     */
    private void validateTopup() {
        int senderCardNumberId = -1;
        // getSelectedItemPosition returns -1 when the spinner has no selection, for example when
        // its list is empty. Otherwise the position indexes the list that filled the spinner.
        int pos = mCardList.getSelectedItemPosition();

        if (pos != -1) {
            // setData filled the sender spinner from the intent card model and setPrefilledData
            // from the reply's consumer cards, so the position is mapped back through one of those
            // two lists.
            if (mCardModel != null) {
                senderCardNumberId = mCardModel.CardNumbers.get(pos).CardNumberID;
            } else {
                senderCardNumberId = mCardTopupDetail.getData().getConsumerCards().get(pos).getCardNumberID();
            }
        }

        if (senderCardNumberId == -1) {
            showToast(getString(R.string.plz_select_card));
            return;
        }

        String memberEmail = TextUtils.isEmpty(mEmail.getText()) ? null : mEmail.getText().toString();
        if (memberEmail == null) {
            showToast(getString(R.string.plz_enter_user_name));
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(memberEmail).matches()) {
            showToast(getString(R.string.plz_enter_correct_email));
            return;
        }

        String cardDigit = TextUtils.isEmpty(mCardDigit.getText()) ? null : mCardDigit.getText().toString();
        // Input shorter than four characters is rejected; longer input is accepted as it is.
        if (cardDigit == null || cardDigit.length() < 4) {
            showToast(getString(R.string.plz_card_digit));
            return;
        }

        int receiverId = -1;
        // The id and the card number both come from the same selected entry of mReceiverCardList.
        pos = mReceiverCard.getSelectedItemPosition();
        if (pos != -1) {
            receiverId = mReceiverCardList.data.get(pos).Id;
        }

        String receiverCardNum = "";
        pos = mReceiverCard.getSelectedItemPosition();
        if (pos != -1) {
            receiverCardNum = mReceiverCardList.data.get(pos).CardNumber;
        }

        // An empty card number counts as no receiver being selected.
        if (receiverId == -1 || receiverCardNum.equals("")) {
            showToast(getString(R.string.plz_select_receiver_card));
            return;
        }

        int cardType = -1;
        pos = mCardType.getSelectedItemPosition();
        if (pos != -1) {
            // Card type and currency positions index the reply's lists, which both setData and
            // setPrefilledData use to fill these spinners.
            cardType = mCardTopupDetail.getData().getCardTypes().get(pos).getId();
        }

        if (cardType == -1) {
            showToast(getString(R.string.plz_select_card_type));
            return;
        }

        int currency = -1;
        pos = mCurrency.getSelectedItemPosition();
        if (pos != -1) {
            currency = mCardTopupDetail.getData().getCurrencyList().get(pos).getId();
        }

        if (currency == -1) {
            showToast(getString(R.string.plz_select_currency));
            return;
        }

        // Empty input counts as 0 and is rejected below. Text that is not a whole number or that
        // exceeds the int range also counts as 0.
        int amount;
        try {
            amount = TextUtils.isEmpty(mAmount.getText()) ? 0 : Integer.parseInt(mAmount.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount == 0) {
            showToast(getString(R.string.plz_enter_amount));
            return;
        }

        if (id != -1) {

            // These final copies let the dialog listener capture the validated values.
            final int finalCardId = senderCardNumberId;
            final String finalEmail = memberEmail;
            final int finalReceiverId = receiverId;
            final String finalReceiverCardNum = receiverCardNum;
            final int finalAmount = amount;
            final int finalCurrency = currency;
            final int finalCardType = cardType;

            final String finalCardDigit = cardDigit;
            showAlertDialog(this, getString(R.string.save_changes),
                    getString(R.string.want_to_save_changes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialog buttons other than these two are ignored.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                showProgressDialog();
                                // The transaction id sent is the one in the loaded details, not
                                // the id from the intent.
                                UserRequestApi.getInstance(GiftCardTransferActivity.this).consumerCardBalTransfer(GiftCardTransferActivity.this,
                                        mCardTopupDetail.getData().getTransactionDetails().getId(),
                                        finalCardId,
                                        finalAmount,
                                        finalCurrency, finalCardType, finalEmail, finalCardDigit, finalReceiverId, finalReceiverCardNum);
                                dialog.dismiss();
                            }
                        }
                    },
                    GiftCardTransferActivity.this.getString(R.string.yes),
                    GiftCardTransferActivity.this.getString(R.string.no));


        } else {
            showProgressDialog();
            // The same -1 that marks a new transfer in this activity is passed as the transaction
            // id.
            UserRequestApi.getInstance(this).consumerCardBalTransfer(this, -1, senderCardNumberId, amount,
                    currency, cardType, memberEmail, cardDigit, receiverId, receiverCardNum);

        }
    }
}
