/*
 * Loads check-in offers for the merchant id passed in the launching intent and shows them as a
 * vertical list. Tapping an offer opens OfferActivity. onCreate sets up the RecyclerView and an
 * adapter that holds the activity's own list. It then requests offers only when a network is
 * available, with a progress dialog shown. Both result callbacks hide the dialog. A successful
 * response tagged "tag_merchant_check_in" is parsed with Gson and appended to the shared list
 * before the adapter is refreshed. An unsuccessful one is passed to showErrorResponse.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.MerchantCheckInOfferAdapter;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.MerchantCheckInOffersModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantCheckInOffersActivity extends BaseActivity implements AppRequest, ItemClickListener {

    private MerchantCheckInOfferAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter and used by OnItemClick, so positions in both
     * refer to the same items.
     */
    private List<MerchantCheckInOffersModel.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant_checkin_offers);
        setToolBar();
        setTitle(getString(R.string.title_merchant_checkin_offers));

        // Read under the "MerchantID" key and passed straight to the offers request.
        String merchantId = getIntent().getStringExtra("MerchantID");

        // init UI
        initUI();

        // init adapter
        setAdapter();

        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getMerchantCheckInOffers(this, merchantId);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    private void initUI() {
        recyclerView = findViewById(R.id.rv_check_in_offer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setAdapter() {
        mAdapter = new MerchantCheckInOfferAdapter(list, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        super.onRequestFailed(baseTask);
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        super.onRequestCompleted(baseTask);
        hideProgressDialog();
        JSONObject response = baseTask.getJsonResponse();

        if (ParseUserResponse.isResponseSuccessful(response, this)) {

            // Other request tags are ignored, even when the response reports success.
            if (baseTask.getTag().equals("tag_merchant_check_in")) {

                MerchantCheckInOffersModel model = new Gson().fromJson(response.toString(), MerchantCheckInOffersModel.class);
                // Items are appended rather than replacing the list, so a repeated response would
                // add its offers again.
                this.list.addAll(model.getData());
                this.mAdapter.updateList(list);
            }
        } else {
            showErrorResponse(response);
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {
        super.onRequestStarted(baseTask);
    }

    @Override
    public void OnItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Passes only the tapped offer's id, under the "OfferId" key, to OfferActivity.
        bundle.putString("OfferId", list.get(position).getOfferId());
        switchActivity(this, OfferActivity.class, bundle);

    }
}
