/*
 * Shows a paged list of merchants loaded from the server, with a filter screen and a map view that
 * both build on the current list. onActivityCreated builds a MerchantsRequestObject and sends the
 * first request. The scroll listener asks for the next page once the last row is visible.
 * onRequestCompleted appends the parsed merchants to merchantList and hands that list to the
 * adapter. currentPage, isLoading and stopLoading are shared by the scroll listener, the request
 * callbacks and onActivityResult: they stop a new page being asked for while one is pending and
 * step the page number back when a load fails. A filter result (request code 11) clears the list
 * and restarts from page one with the returned category and location ids.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.GoogleMapMerchantActivity;
import com.app.genorocity.activities.MerchantDetailActivity;
import com.app.genorocity.activities.MerchantsFilterActivity;
import com.app.genorocity.activities.OnAddressCalculatedListener;
import com.app.genorocity.adapters.MerchantListAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Merchant;
import com.app.genorocity.objects.MerchantsRequestObject;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.MerchantList;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AppConstants, View.OnClickListener, AppRequest, NetworkConstants {
    private MerchantListAdapter mAdapter;

    private ListView list;

    private ArrayList<Merchant> merchantList;

    /**
     * Reused by every pagination request, which only changes its page number; a filter result
     * replaces it with a fresh object.
     */
    private MerchantsRequestObject req;
    private String mCategoryId;
    private String mCategName;
    /**
     * Filled asynchronously by the calculateAddress callback in onCreate, so it stays null until
     * that callback runs; a filter result can overwrite it.
     */
    private String address;
    private String mSearchString;

    /**
     * True only between a filter reload and its response; it picks the filter-specific empty
     * message and is reset after any successful response.
     */
    private boolean filteredResults;

    private Dialog mDialog;

    /*for pagination*/
    private int currentPage = 1;
    /**
     * Set before each request is sent and cleared when it completes or fails, so scroll callbacks
     * during a load do not request the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Set once a page adds no merchants, which ends paging until a filter result clears it.
     */
    private boolean stopLoading = false;

    /**
     * Comes from the arguments and feeds the first request and the map screen; a filter result
     * sets location ids on the new request only, not on this field.
     */
    private String locationId;
    private String merchantId;

    /*gives the object of the class*/
    public static MerchantsListFragment newInstance(int num) {
        MerchantsListFragment fragment = new MerchantsListFragment();
       /*get the data  to be send on this fragment*/
        Bundle args = new Bundle();
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        /*read the arguments passed to the fragment*/
        getReceivedData();

        /*get default address*/
        ((BaseActivity)getActivity()).calculateAddress(getActivity(), new OnAddressCalculatedListener() {
            @Override
            public void onAddressCalculated(String address) {
                MerchantsListFragment.this.address = address;
            }
        });

    }

    private void getReceivedData() {
        if (getArguments() != null) {
            mCategoryId = getArguments().getString("CatogoryId");
            mSearchString = getArguments().getString("SearchString");
            mCategName = getArguments().getString("CategoryName");
            merchantId = getArguments().getString("MerchantID");
            // Keys must match the spelling the caller used when it filled the bundle, e.g.
            // "CatogoryId".
            locationId= getArguments().getString("LocationIds");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offerlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        /*check for the network connection*/
        if (((BaseActivity)getActivity()).isNetworkAvailable()) {
            ((BaseActivity)getActivity()).showProgressDialog();
            req = new MerchantsRequestObject();
            // No page number is set here, so the first request relies on whatever default the
            // request object has, while currentPage already starts at 1.
            req.setSearchStr(getArguments().getString("SearchString"));
            req.setLocationIds(locationId);
            req.setSort_by("2");
            // When offline, no request is sent and isLoading stays false, so the list simply stays
            // empty.
            isLoading = true;
            UserRequestApi.getInstance(getActivity()).getMerchants(this, req);
        } else
            ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));


    }

    private void initViews() {

        /*initialize views*/
        getView().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.heading).setVisibility(View.GONE);
        getView().findViewById(R.id.divider).setVisibility(View.GONE);
        getView().findViewById(R.id.filter).setOnClickListener(this);
        getView().findViewById(R.id.sort).setVisibility(View.GONE);
        getView().findViewById(R.id.sort).setOnClickListener(this);

        getView().findViewById(R.id.filter).setVisibility(View.GONE);

        list = (ListView) getView().findViewById(R.id.offerlist);

        merchantList = new ArrayList<>();

        /*create object of the adapter for listing merchants*/
        mAdapter = new MerchantListAdapter(getActivity());

        /*set adapter on list*/
        list.setAdapter(mAdapter);

        /*set on item click listener*/
        list.setOnItemClickListener(this);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With no rows laid out, the last visible position is -1 and totalItemCount is 0,
                // so the check below (-1 == 0 - 1) would fire a page load on an empty list.
                if (visibleItemCount == 0)
                    return;

                if (!isLoading && !stopLoading) {
                    /*load the next page once the last item is visible*/
                    if (list.getLastVisiblePosition() == totalItemCount - 1) {
                        // Set before the network check so repeated onScroll calls do nothing; the
                        // offline branch undoes both this and the page increment.
                        isLoading = true;
                        currentPage++;
                        req.setPageNo(currentPage + "");
                        if (((BaseActivity)getActivity()).isNetworkAvailable()) {
                            ((BaseActivity)getActivity()).showProgressDialog();
                            UserRequestApi.getInstance(getActivity()).getMerchants(MerchantsListFragment.this, req);
                        } else {
                            currentPage--;
                            isLoading = false;
                            ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Bundle b = new Bundle();
        // i is used directly as an index into merchantList, the same list last passed to the
        // adapter.
        b.putString("MerchantID", merchantList.get(i).getMerchantId());
        b.putString("CompanyName", merchantList.get(i).getCompanyName());
        ((BaseActivity)getActivity()).switchActivity(getActivity(), MerchantDetailActivity.class, b);

    }

    private void initDialog() {


        // The three sort options route their clicks to this fragment's onClick.
        mDialog = new Dialog(getActivity(), R.style.MyDialog);
        mDialog.setContentView(R.layout.dialog_sort_by);
        mDialog.findViewById(R.id.latest).setOnClickListener(this);
        mDialog.findViewById(R.id.nearby).setOnClickListener(this);
        mDialog.findViewById(R.id.expiring).setOnClickListener(this);
        mDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Needs the host's menu to hold at least one item, or getItem(0) throws.
        menu.getItem(0).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter:
                Intent intent = new Intent(getActivity(), MerchantsFilterActivity.class);
                intent.putExtra("CatogoryId", mCategoryId);
                intent.putExtra("AddressLine1", address);
                // The request code 11 is matched in onActivityResult.
                startActivityForResult(intent, 11);
                break;

            case R.id.sort:
                initDialog();
                break;
        }


    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> request) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> request) {

        if (getActivity() != null) {

            JSONObject response = request.getJsonResponse();


            boolean result = ParseUserResponse.isResponseSuccessful(response, getActivity());

            if (result) {

                JSONArray temp = JSONUtils.getJSONArray(response, "data");
                // If the list size does not change, the page added nothing: for example, 40 before
                // and 40 after sets stopLoading, and so does an empty first page.
                int previousSize = merchantList.size();
                ParseUserResponse.parseMerchants(temp, merchantList);
                if (previousSize == merchantList.size())
                    stopLoading = true;
                // The adapter is refreshed even when no merchants were added.
                mAdapter.onDataChage(merchantList);


                if (merchantList.size() == 0) {
                    /*show no results layout*/
                    findView(R.id.nulllayout).setVisibility(View.VISIBLE);
                    ((ImageView) findView(R.id.icon)).setImageResource(R.drawable.ic_no_merchant);
                    ((TextView) findView(R.id.text1)).setText(getString(R.string.null_merchant));
                    ((TextView) findView(R.id.text2)).setVisibility(View.GONE);
                    ((TextView) findView(R.id.btn)).setVisibility(View.GONE);
                    // After a filter reload, the empty state shows the filter-specific text and
                    // keeps the filter button visible.
                    if (filteredResults) {
                        findView(R.id.filter).setVisibility(View.VISIBLE);
                        ((TextView) findView(R.id.text1)).setText(getString(R.string.null_merchant_filter));
                    } else {
                        findView(R.id.filter).setVisibility(View.GONE);
                    }
                } else {
                    findView(R.id.nulllayout).setVisibility(View.GONE);
                }

                getView().findViewById(R.id.filter).setVisibility(View.VISIBLE);
                // Cleared so later page loads fall back to the plain empty message.
                filteredResults = false;
            } else if (currentPage > 1) {
                currentPage--;
            }

            ((BaseActivity)getActivity()).hideProgressDialog();
            // Cleared on both the success and failure paths, so scrolling can start the next load.
            isLoading = false;
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> request) {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).hideProgressDialog();
            ((BaseActivity)getActivity()).showToast(getString(R.string.request_failed));
            if (currentPage > 1) currentPage--;
            isLoading = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.map:

                // The current list is wrapped in a MerchantList and serialized with Gson into the
                // "list" extra for the map screen.
                if (merchantList.size() > 0) {
                    // This local shadows the field; this.merchantList below still refers to the
                    // fragment's list.
                    MerchantList merchantList = new MerchantList();
                    merchantList.merchantList = this.merchantList;

                    Gson gsonObj = new Gson();

                    Bundle b = new Bundle();
                    b.putString("CatogoryId", mCategoryId);
                    b.putString("AddressLine1", address);
                    b.putString("LocationIds",locationId);
                    b.putString("list", gsonObj.toJson(merchantList, MerchantList.class));

                    ((BaseActivity)getActivity()).switchActivity(getActivity(), GoogleMapMerchantActivity.class, b);
                }
                else
                {
                    ((BaseActivity)getActivity()).showAlertDialog((BaseActivity)getActivity(),"Error","No merchants found to show on map", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which )
                        {
                           dialog.dismiss();
                        }
                    },"OK");
                }

                break;
        }
        // The superclass is called for every item, including after the map case is handled.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 11 is the filter screen started from onClick.
        if (requestCode == 11) {

            if (resultCode == Activity.RESULT_OK) {

                if (((BaseActivity)getActivity()).isNetworkAvailable()) {

                    // Lets onRequestCompleted show the filter-specific empty message if the
                    // filtered result is empty.
                    filteredResults = true;
                    ((BaseActivity)getActivity()).showProgressDialog();

                    // The old merchants are cleared from the list and the adapter before the new
                    // request, so they disappear while the filtered load runs.
                    merchantList.clear();
                    mAdapter.onDataChage(merchantList);

                    // A fresh request carries no location ids from the previous one; they are set
                    // only when the filter screen returns them, and the sort value differs from
                    // the first load.
                    req = new MerchantsRequestObject();
                    req.setSearchStr(getArguments().getString("SearchString"));
                    req.setSort_by("1");
                    // Paging restarts at page 1 here, and stopLoading is cleared below so
                    // scrolling can page through the new results.
                    currentPage = 1;
                    req.setPageNo(currentPage + "");

                    // A null extra leaves that criterion unset on the new request.
                    String categoryId = data.getStringExtra("CatogoryId");
                    if (categoryId != null)
                        req.setCategIds(categoryId);

                    String locationIds = data.getStringExtra("LocationIds");

                    if (locationIds != null)
                        req.setLocationIds(locationIds);

                    if (data.getStringExtra("AddressLine1") != null) {
                        address = data.getStringExtra("AddressLine1");
                    }
                    isLoading = true;
                    stopLoading = false;
                    UserRequestApi.getInstance(getActivity()).getMerchants(this, req);
                } else
                    ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
            }

            if (resultCode == Activity.RESULT_CANCELED) {

                // A cancelled result may arrive with no Intent; when one is present, the address
                // is updated and the category is cleared, so the next filter screen opens with an
                // empty category.
                if (data != null) {
                    if (data.getStringExtra("AddressLine1") != null) {
                        address = data.getStringExtra("AddressLine1");
                    }
                    mCategoryId = "";
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
