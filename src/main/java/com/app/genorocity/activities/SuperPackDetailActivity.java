/*
 * Shows one super pack, fetched by the id passed in the launching intent, as a list of its offers
 * with a header and a disclaimer footer. When the detail request succeeds, the parsed model
 * replaces the empty starting model and feeds the adapter. The response also decides which of
 * three controls appears: buy, add to wallet, or in wallet. Add to wallet sends its own request.
 * Buy opens payment selection with the pack's price and merchant data and waits for request code
 * 6003. Either path ends with the in-wallet state shown.
 */
package com.app.genorocity.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.SuperPackDetailAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.SuperPackModel;
import com.app.genorocity.util.AppConstants;

import org.json.JSONObject;

/**
 * The constant interfaces are implemented so their shared constants and tag names can be used by
 * simple name.
 */
public class SuperPackDetailActivity extends BaseActivity implements View.OnClickListener, AppConstants, NetworkConstants, AppRequest, GenerocityTags {

    private ListView mListView;
    private SuperPackDetailAdapter mAdapter;
    /**
     * Starts as an empty model so the adapter has a list before the network answers. It is
     * replaced by the parsed model on success and read by the buy branch of onClick.
     */
    private SuperPackModel mSuperPackModel;
    int mNum;
    /**
     * Set from the intent's "SuperPackId" extra and used by both the detail request and the
     * add-to-wallet request.
     */
    private String mSuperPackId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 6003 matches the request code used for buy. After a successful payment, the
                // buttons switch to the in-wallet state and the screen closes.
                case 6003:
                    findViewById(R.id.add_to_wallet).setVisibility(View.GONE);
                    findViewById(R.id.buy).setVisibility(View.GONE);
                    findViewById(R.id.in_wallet).setVisibility(View.VISIBLE);
                    showToast("Offers added to wallet");
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_pack_detail);
        setToolBar();
        setTitle("Super Pack");
        if (getIntent() != null) {
            mSuperPackId = getIntent().getStringExtra("SuperPackId");
        }
        initViews();
        // The detail is fetched once, on create. Without network the screen keeps its empty list
        // and its buttons stay as the layout defines them.
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getSuperPacksDetail(this, mSuperPackId);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    private void initViews() {
        findViewById(R.id.add_to_wallet).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        mSuperPackModel = new SuperPackModel();
        mListView = (ListView) findViewById(R.id.selectedofferlist);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_super_pack_detail_header, null, false);
        // Header and footer are added before setAdapter is called. The footer holds the disclaimer
        // and conditions views that onRequestCompleted fills later.
        mListView.addHeaderView(view);
        View footerView = inflater.inflate(R.layout.disclaimer_conditions, null, false);
        mListView.addFooterView(footerView);
        // The adapter starts with the empty model's offers and is refreshed through onDataChange
        // when the detail arrives.
        mAdapter = new SuperPackDetailAdapter(this,
                mSuperPackModel.getSelectedOffers());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to_wallet:
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    UserRequestApi.getInstance(this).superPackAddToWallet(this, mSuperPackId);
                } else {
                    showToast(getString(R.string.no_connection));
                }
                break;
            case R.id.buy:
                Bundle bundle = new Bundle();
                // Every payment extra is read from the parsed model, so these values are filled
                // only after the detail response has arrived.
                bundle.putString("amount", String.valueOf(mSuperPackModel.getPackAmount()));
                bundle.putString("currency", mSuperPackModel.getCurrencySymbol());
                bundle.putString("currencyId", mSuperPackModel.getCurrencyId());
                bundle.putString("key_superpack_id", mSuperPackModel.getSuperPackId());
                bundle.putString("PAYEE_MERCHANT_ID", mSuperPackModel.getCreatedBy());
                switchActivity(this, PaymentGatewaySelectionActivity.class, bundle, 6003);
                break;
            default:

                break;
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {
        ;
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        JSONObject responseObject = baseTask.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(responseObject, this)) {
            // Two tags are handled. A successful response with any other tag only hides the
            // dialog.
            if (baseTask.getTag().equals("tag_super_pack_detail")) {
                mSuperPackModel = ParseUserResponse.parseSuperPack(JSONUtils.getJSONObject(responseObject, "data"));
                // The adapter gets the new model's offer list. The adapter is not recreated.
                mAdapter.onDataChange(mSuperPackModel.getSelectedOffers());
                ((TextView) findViewById(R.id.superpack_title)).setText(mSuperPackModel.getSuperPackTitle());

                // There are three states. A paid pack not yet in the wallet shows buy. A free pack
                // not in the wallet shows add to wallet. A pack already in the wallet shows the
                // in-wallet label.
                if (mSuperPackModel.getIsSuperPackPaid() && !mSuperPackModel.getIsPackInWallet()) {
                    Button tv = ((Button) findViewById(R.id.buy));
                    // Symbol and amount are concatenated as they are. For example, "$" with 10
                    // gives "Buy for $10".
                    tv.setText("Buy for " + mSuperPackModel.getCurrencySymbol() + mSuperPackModel.getPackAmount());
                    tv.setVisibility(View.VISIBLE);
                } else if (!mSuperPackModel.getIsPackInWallet()) {
                    findViewById(R.id.add_to_wallet).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.in_wallet).setVisibility(View.VISIBLE);
                }

                // Each optional section is made visible only when its text is non-empty. Otherwise
                // it keeps its layout default.
                if (!TextUtils.isEmpty(mSuperPackModel.getPackDescription())) {
                    ((TextView) findViewById(R.id.promo_code)).setText(mSuperPackModel.getPackDescription());
                    findViewById(R.id.offer_des_layout).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mSuperPackModel.getDisclaimer())) {
                    ((TextView) findViewById(R.id.disclaimer)).setText(mSuperPackModel.getDisclaimer());
                    findViewById(R.id.disclaimer_layout).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mSuperPackModel.getConditions())) {
                    ((TextView) findViewById(R.id.conditions_layout).findViewById(R.id.promo_code)).setText(mSuperPackModel.getConditions());
                    findViewById(R.id.conditions_layout).setVisibility(View.VISIBLE);
                }
            } else if (baseTask.getTag().equals("super_pack_add_to_wallet_tag")) {
                showToast("Offers added to wallet");
                findViewById(R.id.add_to_wallet).setVisibility(View.GONE);
                findViewById(R.id.buy).setVisibility(View.GONE);
                findViewById(R.id.in_wallet).setVisibility(View.VISIBLE);
            }
        } else {
            showErrorResponse(responseObject);
        }
        // The dialog is hidden after both branches, success or error.
        hideProgressDialog();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    /**
     * Shows tv with value when it is non-empty and hides it otherwise. value must not be null,
     * since equals is called on it.
     */
    public void setVisibility(String value, TextView tv) {
        if (!value.equals("")) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(value);
        } else
            tv.setVisibility(View.GONE);

    }
}
