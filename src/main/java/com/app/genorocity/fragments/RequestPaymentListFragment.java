/*
 * Lists payment requests in a swipe-refreshable RecyclerView and opens the tapped request in
 * RequestPaymentDetailActivity, expecting a result back. onViewCreated wires the list and adapter
 * around one ArrayList, and onActivityCreated then loads it through hitApi. The list is loaded
 * again on a swipe refresh and when the detail screen returns RESULT_OK. Each reply tagged
 * get_payment_request_list_tag either replaces the list contents in place or shows the null_view
 * placeholder.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.RequestPaymentDetailActivity;
import com.app.genorocity.adapters.RequestPaymentAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.RequestPaymentModel;
import com.app.genorocity.objects.RequestPaymentResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @desc payment request list Fragment
 */
public class RequestPaymentListFragment extends BaseFragment implements
        RequestPaymentAdapter.OnItemClickListener, AppRequest, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecycleView;
    private RequestPaymentAdapter mAdapter;
    /**
     * Held by mAdapter by reference, so replies clear and refill it instead of assigning a new
     * list.
     */
    private ArrayList<RequestPaymentModel> mRequestPaymentList;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    public static RequestPaymentListFragment newInstance(Bundle data) {
        RequestPaymentListFragment fragment = new RequestPaymentListFragment();
        if (data != null)
            fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes onCreateOptionsMenu run; that override clears the menu before calling super,
        // removing any items already there.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_payment_request, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRequestPaymentList = new ArrayList<>();
        mRecycleView = view.findViewById(R.id.payment_request_list);
        mAdapter = new RequestPaymentAdapter(getActivity(), mRequestPaymentList, this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after onViewCreated has built the adapter and refresh layout that
        // the reply handler uses.
        hitApi();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onRefresh() {
        // A swipe reload skips the progress dialog because the spinner shows progress. Without a
        // connection the spinner must be stopped here by hand.
        if (isNetworkAvailable())
            UserRequestApi.getInstance(getActivity()).getPaymentRequestList(getActivity(), this);
        else {
            showToast(R.string.no_connection);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onItemClicked(View itemView, int position) {
        // Only clicks on the row's container view open the detail screen; clicks reported for
        // other child views are ignored.
        if (itemView.getId() == R.id.container) {
            if (mRequestPaymentList != null && mRequestPaymentList.size() > 0) {

                Bundle bundle = new Bundle();
                bundle.putParcelable("payment_request_detail", mRequestPaymentList.get(position));
                // The request code 6014 is what onActivityResult matches to decide whether to
                // reload.
                switchActivity(getActivity(), RequestPaymentDetailActivity.class, bundle, 6014);
            }

        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // The dialog is hidden before any check. All view work below is guarded by getView() being
        // non-null.
        hideProgressDialog();
        JSONObject response = task.getJsonResponse();
        if (task.getTag().equals("get_payment_request_list_tag")) {
            mSwipeRefreshLayout.setRefreshing(false);
            RequestPaymentResponse requestPaymentResponse = null;
            if (getView() != null) {
                if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {
                    try {
                        requestPaymentResponse = new Gson().fromJson(response.toString(), RequestPaymentResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A reply with 0 items, or one that failed to parse, shows the placeholder and
                    // keeps the old rows.
                    if ((requestPaymentResponse != null && requestPaymentResponse.data != null)
                            && requestPaymentResponse.data.size() > 0) {
                        getView().findViewById(R.id.null_view).setVisibility(View.GONE);
                        // clear then addAll keeps the adapter's list reference valid.
                        mRequestPaymentList.clear();
                        mRequestPaymentList.addAll(requestPaymentResponse.data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
                    }
                } else {
                    // The error is shown through the hosting activity only while one is attached;
                    // the placeholder is shown either way.
                    if (((BaseActivity) getActivity()) != null)
                        ((BaseActivity) getActivity()).showErrorResponse(response);
                    getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        // The toast appears for any failed task. Only the list tag also stops the spinner and
        // shows the placeholder.
        showToast(R.string.request_failed);
        if (task.getTag().equalsIgnoreCase("get_payment_request_list_tag")) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (getView() != null)
                getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK return for request code 6014 triggers a reload; a cancelled return
        // keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6014) {
                hitApi();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Used for the first load and for the reload after the detail screen. It shows the progress
     * dialog, or only a toast when offline, leaving the list as it is.
     */
    private void hitApi() {
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(getActivity()).getPaymentRequestList(getActivity(), this);
        } else {
            showToast(R.string.no_connection);
        }
    }

    @Override
    public void onClick(View v) {
    }


}
