package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.PaymentGatewayAdapter;
import com.app.genorocity.cyberSource.CyberSourcePaymentActivity;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.PayRewardPointDetail;
import com.app.genorocity.objects.PaymentGatewayModel;
import com.app.genorocity.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Lets the user choose how to pay for a super pack ("key_superpack_id"), a gift card ("id") or a
 * direct merchant payment ("MerchantID"). Each gateway screen gets this screen's extras; a paid
 * result is passed back to the caller as RESULT_OK. With the reward points ticked, the screens get
 * IS_PAY_FROM_REWARD, the part the points pay as REWARD_AMOUNT and what is left as "amount".
 */
public class PaymentGatewaySelectionActivity extends BaseActivity implements ItemClickListener, AppRequest {

    private ArrayList<PaymentGatewayModel> mGatewayList;
    /**
     * Gateway of the last tapped tile and, for the hosted pages (CT, Alipay, WeChat), the
     * server's payment session.
     */
    private String mGatewayId, mSessionId;
    /** What the tapped gateway screen was given; saveOrder records the purchase from it. */
    private Bundle mPayment;
    private PayRewardPointDetail mRewardPoints = new PayRewardPointDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_selection);
        setToolBar();
        setTitle(getString(R.string.payment));

        String price = AppUtils.getCurrencySymbol(getIntent().getStringExtra("currency")) + " " + getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.price)).setText(price);

        PaymentGatewayModel giftCard = new PaymentGatewayModel();
        giftCard.id = GATEWAY_TYPE_GIFT_CARD;
        giftCard.drawable = R.drawable.ic_gateway_gift_card;
        mGatewayList = new ArrayList<>();
        mGatewayList.add(AppUtils.addPaypal());
        mGatewayList.add(AppUtils.addCyberSource());
        mGatewayList.add(AppUtils.addPayfacto());
        mGatewayList.add(AppUtils.addAlipay());
        mGatewayList.add(AppUtils.addWechat());
        mGatewayList.add(giftCard);
        mGatewayList.add(AppUtils.addGenopay());

        RecyclerView gatewayList = findViewById(R.id.rv_payment_gateway);
        gatewayList.setLayoutManager(new GridLayoutManager(this, 2));
        PaymentGatewayAdapter adapter = new PaymentGatewayAdapter(this, this);
        gatewayList.setAdapter(adapter);
        adapter.updateGatewayList(mGatewayList);
        if (isNetworkAvailable()) {
            UserRequestApi.getInstance(this).getPayRewardPointDetail(this);
        }
    }

    @Override
    public void OnItemClick(View v, int position) {
        mGatewayId = mGatewayList.get(position).id;
        Bundle bundle = new Bundle(getIntent().getExtras());
        if (((CheckBox) findViewById(R.id.use_reward_points)).isChecked()) {
            double price = Double.parseDouble(bundle.getString("amount"));
            double rewardAmount = Math.min(mRewardPoints.getEquivalentMoney(), price);
            bundle.putBoolean(IS_PAY_FROM_REWARD, true);
            bundle.putDouble(REWARD_AMOUNT, rewardAmount);
            bundle.putString("amount", String.format(Locale.US, "%.2f", price - rewardAmount));
        }
        mPayment = bundle;
        switch (mGatewayId) {
            case GATEWAY_TYPE_PAYPAL:
                bundle.putInt("paymentGateway", PAYPAL);
                if (getIntent().hasExtra("key_superpack_id")) {
                    switchActivity(this, CompletePaymentActivity.class, bundle, REQUEST_CODE_PAYPAL);
                } else if (getIntent().hasExtra("MerchantID")) {
                    switchActivity(this, PayUsingSavedCardsActivity.class, bundle, REQUEST_CODE_SAVED_CARDS);
                } else {
                    switchActivity(this, OrderCardPaymentActivity.class, bundle, REQUEST_CODE_PAYPAL);
                }
                break;
            case GATEWAY_TYPE_CYBERSOURCE:
                bundle.putInt("paymentGateway", CYBERSOURCE);
                switchActivity(this, CyberSourcePaymentActivity.class, bundle, REQUEST_CODE_CYBER_SOURCE);
                break;
            case GATEWAY_TYPE_GIFT_CARD:
                switchActivity(this, PayUsingGiftCardActivity.class, bundle, REQUEST_CODE_GIFT_CARDS);
                break;
            case GATEWAY_TYPE_GENOPAY:
                switchActivity(this, GenopayDetailActivity.class, bundle, REQUEST_CODE_GENOPAY);
                break;
            default:
                // CT, Alipay and WeChat pay on a hosted page of a session the server opens.
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    UserRequestApi.getInstance(this).getPaymentSession(this, mGatewayId,
                            bundle.getString("amount"), bundle.getString("currency"),
                            String.valueOf(bundle.getDouble(REWARD_AMOUNT)), bundle.getBoolean(IS_PAY_FROM_REWARD));
                } else {
                    showToast(getString(R.string.no_connection));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // These screens record the purchase themselves.
                case REQUEST_CODE_PAYPAL:
                case REQUEST_CODE_SAVED_CARDS:
                case REQUEST_CODE_CYBER_SOURCE:
                case REQUEST_CODE_GIFT_CARDS:
                    setResult(RESULT_OK);
                    finish();
                    break;
                // The hosted page is left; the server tells whether the session was paid.
                case CT_PAYMENT_REQUEST:
                case ALIPAY_PAYMENT_REQUEST:
                    if (isNetworkAvailable()) {
                        showProgressDialog();
                        UserRequestApi.getInstance(this).stopPaymentSession(this, mSessionId);
                    } else {
                        showToast(getString(R.string.no_connection));
                    }
                    break;
                // Genopay's screen sends data only when it was paid; it has shown why it was not.
                case REQUEST_CODE_GENOPAY:
                    if (data != null && "success".equals(data.getStringExtra("data"))) {
                        saveOrder(data.getStringExtra("transaction_id"));
                    }
                    break;
            }
        }
    }

    /**
     * Records a purchase paid on a hosted page or by Genopay, as the gateway screens do after their
     * payment.
     */
    private void saveOrder(String transactionId) {
        Bundle b = mPayment;
        boolean isPayFromReward = b.getBoolean(IS_PAY_FROM_REWARD);
        showProgressDialog();
        if (b.containsKey("key_superpack_id")) {
            UserRequestApi.getInstance(this).SaveSuperPack(this, "", mGatewayId, b.getString("amount"), "",
                    b.getString("key_superpack_id"), transactionId, "", isPayFromReward);
        } else if (b.containsKey("MerchantID")) {
            UserRequestApi.getInstance(this).consumerSaveMerchantTransaction(
                    this, "", "", "", "",
                    "1", "", b.getString("amount"), b.getString("Note"), mGatewayId,
                    "", b.getString("MerchantID"), "", "", transactionId);
        } else {
            UserRequestApi.getInstance(this).SaveGiftCard(this, "", mGatewayId, b.getString("amount"), "",
                    transactionId, "", isPayFromReward, b.getString("id"), b.getString("BuyerName"),
                    b.getString("ShippingAddress"), b.getString("BuyerEmail"));
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        hideProgressDialog();
        JSONObject response = task.getJsonResponse();
        if (!ParseUserResponse.isResponseSuccessful(response, this)) {
            // An unpaid or declined session lands here too.
            showErrorResponse(response);
        } else if (task.getTag().equals("tag_pay_reward_points")) {
            ParseUserResponse.parsePayRewardPoints(JSONUtils.getJSONObject(response, "data"), mRewardPoints);
            CheckBox usePoints = findViewById(R.id.use_reward_points);
            usePoints.setText(getString(R.string.use_reward_points, AppUtils.getCurrencySymbol(getIntent().getStringExtra("currency"))
                    + " " + String.format(Locale.US, "%.2f", mRewardPoints.getEquivalentMoney())));
            usePoints.setEnabled(mRewardPoints.getEquivalentMoney() > 0);
        } else if (task.getTag().equals("payment_session_tag")) {
            JSONObject data = JSONUtils.getJSONObject(response, "data");
            mSessionId = JSONUtils.getStringfromJSON(data, "SessionId");
            Bundle bundle = new Bundle();
            if (mGatewayId.equals(GATEWAY_TYPE_CTPAYMENT)) {
                bundle.putString("data", mSessionId);
                switchActivity(this, CTPaymentActivity.class, bundle, CT_PAYMENT_REQUEST);
            } else {
                bundle.putString("htmlCode", JSONUtils.getStringfromJSON(data, "HtmlCode"));
                switchActivity(this, WebViewActivity.class, bundle, ALIPAY_PAYMENT_REQUEST);
            }
        } else if (task.getTag().equals("stop_payment_session_tag")) {
            // "data" holds the gateway's transaction id.
            saveOrder(JSONUtils.getStringfromJSON(response, "data"));
        } else if (task.getTag().equals("save_super_pack_tag") || task.getTag().equals("save_gift_card_tag")
                || task.getTag().equals("consumer_save_merchant_transaction_tag")) {
            setResult(RESULT_OK);
            finish();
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
