/*
 * Lets the user pay an amount with one of their gift cards, then records what the payment was for.
 * onCreate reads the payment context from the launching intent. For direct merchant payments and
 * payment requests it first looks up the merchant to get the payee's user id. It then loads the
 * user's gift cards into the list. Tapping a card sends the payment. The result is routed by
 * request tag in onRequestCompleted: it updates the request status, saves the bought super pack,
 * product or gift card, or saves a merchant transaction. The screen closes with RESULT_OK once
 * that follow-up call succeeds.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.ConsumerGiftCardAdapter;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CardResponse;
import com.app.genorocity.objects.MyCardOrderModel;
import com.app.genorocity.objects.Product;
import com.app.genorocity.util.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUsingGiftCardActivity extends BaseActivity implements ItemClickListener,AppRequest {
    private RecyclerView rvGiftCards;
    private ConsumerGiftCardAdapter adapter;
    private ArrayList<CardResponse.UserCardModel> cardData;
    /**
     * Card last tapped; its fields fill the payment request built in OnItemClick.
     */
    private MyCardOrderModel.UserCardOrderModel selectedGiftCard;
    private boolean isPayFromReward;
    private String cardTitle;
    private String mAmount;
    private String mCurrency;
    private String mNote;
    private String mEmail;
    private String mMerchantId = "";
    private String mPayeeMerchantId = "";
    /**
     * Sent as PayeeId. It is set in onCreate from the payee merchant extra, or replaced by the
     * user id from the merchant lookup for direct payments and payment requests.
     */
    private String mPayeeUserId = "";
    /**
     * Stays 0 unless the screen was opened to pay from rewards.
     */
    private double mRewardAmount = 0;
    private Product product;
    private boolean isPaymentRequest = false;
    private String mItemID;
    private String mSuperPackId = "";
    private boolean isSuperPack = false;
    private boolean isDirectPayment = false;
    String prod;
    private static final String TRANSACTION_STATUS_SUCCESS="1";
    /**
     * Cards backing the adapter, indexed by the tapped position; assigned only when a card-list
     * response has at least one card.
     */
    private ArrayList<MyCardOrderModel.UserCardOrderModel> listCard;
    private String mRequestedFor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_using_gift_card);
        setToolBar();
        setTitle(getResources().getString(R.string.payment));
        if (getIntent().getExtras() != null) {
            isPayFromReward = getIntent().getExtras().getBoolean("is_pay_from_reward");
            isDirectPayment = getIntent().hasExtra("MerchantID");
            // Both the key must be present and its value true, so a false extra counts as a normal
            // purchase.
            isPaymentRequest = getIntent().hasExtra("IS_REQUEST_PAYMENT") && getIntent().getBooleanExtra("IS_REQUEST_PAYMENT", false);
            if (isDirectPayment) {
                mMerchantId = getIntent().getExtras().getString("MerchantID");
            }
            mPayeeMerchantId = getIntent().getExtras().getString("PAYEE_MERCHANT_ID");
            mAmount = getIntent().getExtras().getString("amount");
            mCurrency = getIntent().getExtras().getString("currency");
            mNote = getIntent().getExtras().getString("Note");
            mEmail=getIntent().hasExtra("Email") ? getIntent().getExtras().getString("Email") : "";
            mItemID = getIntent().hasExtra("ITEM_ID") ? getIntent().getExtras().getString("ITEM_ID") : "";
            mRequestedFor=getIntent().hasExtra("REQUESTED_FOR") ? getIntent().getExtras().getString("REQUESTED_FOR"): "";
            isSuperPack=getIntent().hasExtra("key_superpack_id");
        }
        // For purchases, the payee extra is already a user id, so no merchant lookup is made.
        if (!isDirectPayment && !isPaymentRequest) {
            if(isSuperPack){
                mSuperPackId= getIntent().getExtras().getString("key_superpack_id");
            }
            mPayeeUserId = mPayeeMerchantId;
        }
        if (isPayFromReward) {
            mRewardAmount = getIntent().getExtras().getDouble("reward_amount");
        }
        intiUI();
        // Direct payments and payment requests go through the merchant lookup before the cards
        // load; purchases load the cards at once.
        if (isNetworkAvailable()) {
            showProgressDialog();
            if(isDirectPayment || isPaymentRequest)
                UserRequestApi.getInstance(this).getSingleMerchant(mPayeeMerchantId, this);
            else
                UserRequestApi.getInstance(this).getGiftMyCard(this);
        }else {
            showToast(getString(R.string.no_connection));
        }

    }

    private void intiUI() {
        rvGiftCards = findViewById(R.id.rv_gift_cards);
        // Symbol for mCurrency, a space, then the raw amount text, so amount "25" shows as
        // "<symbol> 25".
        String priceString = AppUtils.getCurrencySymbol(mCurrency) + " " + mAmount;
        ((TextView) findViewById(R.id.price)).setText(priceString);
        setAdapter();

    }
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvGiftCards.setLayoutManager(manager);
        adapter = new ConsumerGiftCardAdapter(this, this);
        rvGiftCards.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View v, final int pos) {
        // pos must index listCard, which holds the same list the adapter was given.
        selectedGiftCard = listCard.get(pos);
        JSONObject jsonObjectReq = new JSONObject();
        try {

            // Empty string when REQUESTED_FOR was not passed.
            jsonObjectReq.put("UserId", mRequestedFor);
            jsonObjectReq.put("CardId", selectedGiftCard.CardId);
            jsonObjectReq.put("CardNumber", selectedGiftCard.CardNumber);
            jsonObjectReq.put("ExpDate", selectedGiftCard.ValidTill);
            jsonObjectReq.put("Amount", mAmount);
            jsonObjectReq.put("CardName", selectedGiftCard.CardName);
            jsonObjectReq.put("CardType", selectedGiftCard.CardTypeName);
            jsonObjectReq.put("Email", selectedGiftCard.ConsumerEmail);
            jsonObjectReq.put("Note", mNote);
            jsonObjectReq.put("ReceiverEmail", mEmail);
            jsonObjectReq.put("PayeeId", mPayeeUserId);
            jsonObjectReq.put("IsSaveTransaction", false);
            // The full amount is sent both as Amount and as GateWayAmount.
            jsonObjectReq.put("GateWayAmount", mAmount);
            jsonObjectReq.put("RewardPointAmount", mRewardAmount);
            jsonObjectReq.put("ItemId", mItemID);
            jsonObjectReq.put("ItemName", "Card");
            jsonObjectReq.put("TransRemarks", "");
            jsonObjectReq.put("ItemType", "2");
            jsonObjectReq.put("UserCurrencyId", selectedGiftCard.CurrencyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).makePaymentUsingGiftCard(this, jsonObjectReq);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }




    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // The dialog is hidden for every tag; steps that chain another call show it again.
        hideProgressDialog();
        JSONObject jsonObject = task.getJsonResponse();
        task.getUrl();
        // Only this tag is compared ignoring case; the others must match exactly.
        if (task.getTag().equalsIgnoreCase("get_gift_my_card_tag")) {

            MyCardOrderModel consumerCardsModel = null;
            try {
                consumerCardsModel = new Gson().fromJson(jsonObject.toString(), MyCardOrderModel.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (consumerCardsModel != null&&consumerCardsModel.data!=null&&consumerCardsModel.data.size()>0) {
                listCard=consumerCardsModel.data;
                adapter.updateList(consumerCardsModel.data);
            }
        } else if (task.getTag().equals("tag_single_merchant")) {
            // The merchant's user id becomes the payee, and only then are the cards fetched, so a
            // card can't be paid before the payee is known.
            mPayeeUserId = ParseUserResponse.parseSingleMerchant(JSONUtils.getJSONObject(jsonObject, "data"))
                    .getUserId();
            showProgressDialog();
            UserRequestApi.getInstance(this).getGiftMyCard(this);
        } else if (task.getTag().equals("tag_merchant_gift_card_payment")) {

            // On success the follow-up depends on how the screen was opened: payment requests,
            // then purchases, then direct payments.
            if (ParseUserResponse.isResponseSuccessful(jsonObject, this)) {
                showToast("Success");
                if(isPaymentRequest){
                    // Marks the request identified by the ITEM_ID extra with status 2.
                    UserRequestApi.getInstance(this).updateRequestPaymentStatus(this,mItemID,2);
                }else if (!isDirectPayment) {
                    // Purchases are saved with item type "12" and transaction id "1"; the reward
                    // flag decides how the saved item is paid.
                    addOfferToWallet("12","1","","",isPayFromReward);
                }else{
                    // Direct payments are recorded against the merchant id from the intent.
                    UserRequestApi.getInstance(this).consumerSaveMerchantTransaction(
                            this, "", mEmail, "", "",
                             "1", "", mAmount, mNote, "12",
                           "",  mMerchantId,"","", "id");
                }
            } else {
                showErrorResponse(jsonObject);

            }
        } else if (task.getTag().equals("save_super_pack_tag")
                || task.getTag().equals("save_gift_card_tag") || task.getTag().equals("save_gift_product_tag")
                || task.getTag().equals("consumer_save_merchant_transaction_tag") || task.getTag().equals("UPDATE_REQUEST_PAYMENT_STATUS_TAG")) {
            if (ParseUserResponse.isResponseSuccessful(task.getJsonResponse(), this)) {
                setResult(RESULT_OK);
                onBackPressed();

            } else {
                showErrorResponse(task.getJsonResponse());
            }
        }
    }
    /**
     * Saves the purchased item according to the extras: a super pack if its id was passed, else a
     * product given as JSON, else a gift card by its "id" extra. With no extras nothing is sent
     * and no dialog is shown.
     */
    private void addOfferToWallet(String itemType,String transactionId,String remarks,String transactionRef,boolean isGenocash) {
        if (isNetworkAvailable()) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                showProgressDialog();
                if (isSuperPack) {
                    UserRequestApi.getInstance(this).SaveSuperPack(this, "", itemType, mAmount,
                            remarks, getIntent().getExtras().getString("key_superpack_id"),
                            transactionId, transactionRef,isGenocash);
                } else if (getIntent().hasExtra("Product")) {
                    prod = getIntent().getExtras().getString("Product");
                    // The product is rebuilt from its JSON extra, and its discounted price is sent
                    // as the amount. The last argument is that price's first character, so "$10"
                    // gives "$".
                    product = new Gson().fromJson(prod, Product.class);
                    UserRequestApi.getInstance(this).SaveProduct(this, "", itemType, product.getDiscountedPrice(),
                            remarks, transactionId, transactionRef,isGenocash,product.getProductId(),
                            b.getString("BuyerName"),TextUtils.isEmpty(b.getString("ShippingAddress")) ? ""
                                    : b.getString("ShippingAddress"), b.getString("BuyerEmail"), product.getDiscountedPrice().substring(0,1));
                } else {
                    UserRequestApi.getInstance(this).SaveGiftCard(this, "", itemType, mAmount,
                            remarks, transactionId, transactionRef,isGenocash,b.getString("id"),
                            b.getString("BuyerName"),TextUtils.isEmpty(b.getString("ShippingAddress")) ? ""
                                    : b.getString("ShippingAddress"), b.getString("BuyerEmail"));
                }
            }
        } else {
            showToast(getString(R.string.no_connection));
        }
    }
    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // Any failed call only hides the dialog and shows a toast; the user can tap a card again.
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }


}
