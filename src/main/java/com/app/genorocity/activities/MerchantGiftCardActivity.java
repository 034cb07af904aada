/*
 * Lists a merchant's gift cards in a vertical RecyclerView. It requests the same single-merchant
 * record as the merchant detail screen, using the id passed in "MerchantID". From the parsed
 * merchant it only hands the gift card list to the adapter. The adapter is attached empty in
 * onCreate, before the request, so the response has a target to update; intiUI must run before
 * setAdapter because it looks up the RecyclerView.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.MerchantGiftCardAdapter;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Merchant;

import org.json.JSONObject;

public class MerchantGiftCardActivity extends BaseActivity implements ItemClickListener, AppRequest {

    private RecyclerView rvGiftCards;
    private MerchantGiftCardAdapter adapter ;
    private String merchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_gift_card);
        setToolBar();
        setTitle(getString(R.string.merchant_gift_card));
        // Uses the same "MerchantID" key that MerchantDetailActivity puts in its bundle, with "0"
        // when there is no intent.
        merchantId = getIntent() != null ? getIntent().getStringExtra("MerchantID") : "0";
        intiUI();
        setAdapter();

        if (isNetworkAvailable()) {
            UserRequestApi.getInstance(this).getSingleMerchant(merchantId, this);
            showProgressDialog();
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    private void intiUI() {
        rvGiftCards = findViewById(R.id.rv_gift_cards);

    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvGiftCards.setLayoutManager(layoutManager);
        // The activity is passed as the item click listener, but OnItemClick below does nothing,
        // so taps on cards have no effect.
        adapter = new MerchantGiftCardAdapter(this,this);
        rvGiftCards.setAdapter(adapter);

    }

    @Override
    public void OnItemClick(View view, int position) {

    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {

        hideProgressDialog();

        JSONObject jsonObject = task.getJsonResponse();

        // Only the single-merchant tag is acted on; any other successful response is ignored after
        // the dialog is hidden.
        if (ParseUserResponse.isResponseSuccessful(jsonObject, this)) {

            String tag = task.getTag();

            if (tag.equals("tag_single_merchant")) {
                setValueOnViews(ParseUserResponse.parseSingleMerchant(JSONUtils
                        .getJSONObject(jsonObject, "data")));
            }

        }
    }

    private void setValueOnViews(final Merchant merchant) {

        // The merchant's offers, products and contact details are parsed but unused here; only the
        // gift card list reaches the adapter.
        adapter.updateList(merchant.getMerchantGiftCard());
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }
}
