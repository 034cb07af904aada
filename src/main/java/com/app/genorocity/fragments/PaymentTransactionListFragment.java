/*
 * Fetches payment transactions from the server into a swipe-refreshable list, and lets the user
 * look up one transaction by id from a search box in the options menu. initViews builds the
 * RecyclerView and adapter around one ArrayList, then sends the first list request.
 * onRequestCompleted tells the list reply and the search reply apart by task tag, and both
 * overwrite that same list in place. An empty, unparsable or unsuccessful reply instead reveals
 * the null_view placeholder. Tapping a row opens TransactionDetailActivity with that row's object.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.TransactionDetailActivity;
import com.app.genorocity.adapters.TransactionListAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.TransactionByIdResponse;
import com.app.genorocity.objects.TransactionDetail;
import com.app.genorocity.objects.TransactionListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @desc payment transaction list Fragment
 */
public class PaymentTransactionListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AppRequest, TransactionListAdapter.OnItemClickListner {

    private RecyclerView mRecycleView;
    private TransactionListAdapter mAdapter;
    /**
     * Held by mAdapter by reference, so responses change its contents rather than replacing it,
     * and notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<TransactionDetail> mTransactionList;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * The given bundle becomes the arguments as is, including a null bundle.
     */
    public static PaymentTransactionListFragment newInstance(Bundle data) {
        PaymentTransactionListFragment fragment = new PaymentTransactionListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_payment_transaction_list, container, false);
        // Needed so onCreateOptionsMenu is called and the search item is added.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks up children of the inflated view, so it can only run once onCreateView
        // has returned it.
        initViews(view);
    }

    private void initViews(View view) {
        mTransactionList = new ArrayList<>();
        mRecycleView = view.findViewById(R.id.transaction_list);
        mAdapter = new TransactionListAdapter(getActivity(), mTransactionList, this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // With no connection the hosting activity is finished rather than left showing an empty
        // list.
        if (isNetworkAvailable(true)) {
            showProgressDialog();
            UserRequestApi.getInstance(getActivity()).getTransactionList(this);
        } else {
            getActivity().finish();
        }
    }


    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // The progress dialog is hidden even when the fragment is detached; the early return then
        // skips all view work, because a null view or activity means the screen is gone.
        hideProgressDialog();
        if (getView() == null || getActivity() == null) {
            return;
        }
        JSONObject response = task.getJsonResponse();
        // The tag decides how the reply is read: a full list for a refresh or the first load, or a
        // single transaction for a search.
        if (task.getTag().equalsIgnoreCase("get_transaction_list_tag")) {
            // Only the list request can start from a swipe, so only this branch stops the refresh
            // spinner.
            mSwipeRefreshLayout.setRefreshing(false);
            TransactionListResponse transactionListResponse = null;
            if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {
                try {
                    // A parse failure leaves transactionListResponse null, which sends control to
                    // the placeholder branch below.
                    transactionListResponse = new Gson().fromJson(response.toString(), TransactionListResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A reply whose data holds 0 items counts as empty: the placeholder shows and the
                // previously loaded rows stay in mTransactionList.
                if ((transactionListResponse != null && transactionListResponse.data != null)
                        && transactionListResponse.data.size() > 0) {
                    getView().findViewById(R.id.null_view).setVisibility(View.GONE);
                    // clear then addAll keeps the same list object that the adapter holds.
                    mTransactionList.clear();
                    mTransactionList.addAll(transactionListResponse.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
                }
            } else {
                ((BaseActivity) getActivity()).showErrorResponse(response);
                getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
            }
        } else if (task.getTag().equalsIgnoreCase("get_transaction_list_by_id_tag")) {
            TransactionByIdResponse transactionByIdResponse = null;
            if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {
                try {
                    transactionByIdResponse = new Gson().fromJson(response.toString(), TransactionByIdResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // There is no size check here because data is a single TransactionDetail and not a
                // list.
                if ((transactionByIdResponse != null && transactionByIdResponse.data != null)) {
                    getView().findViewById(R.id.null_view).setVisibility(View.GONE);
                    mTransactionList.clear();
                    // A successful search replaces all rows, so the list then holds exactly one
                    // transaction until a swipe refresh reloads the full list.
                    mTransactionList.add(transactionByIdResponse.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // When nothing is found the placeholder is shown, but the earlier rows are not
                    // cleared.
                    getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
                }
            } else {
                ((BaseActivity) getActivity()).showErrorResponse(response);
                getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        if (getView() == null || getActivity() == null) {
            return;
        }
        // The toast is shown for both kinds of request. The spinner and placeholder are only
        // touched for the list request.
        showToast(getString(R.string.request_failed));
        if (task.getTag().equalsIgnoreCase("get_transaction_list_tag")) {
            mSwipeRefreshLayout.setRefreshing(false);
            getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only search_menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // The submitted text is sent unchanged as the transaction id, and the reply
                    // comes back to onRequestCompleted under the by-id tag.
                    UserRequestApi.getInstance(getActivity()).getTransactionById(query, PaymentTransactionListFragment.this);
                }
                // Collapses the search field after a submit. Returning false leaves SearchView's
                // default submit handling in place.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public void onItemClicked(int position) {
        // Guards against an empty list. The position from the adapter is used as given.
        if (mTransactionList != null && mTransactionList.size() > 0) {
            Bundle data = new Bundle();
            // The detail screen receives the row under the key "transaction_data" as a Parcelable.
            data.putParcelable("transaction_data", mTransactionList.get(position));
            switchActivity(getActivity(), TransactionDetailActivity.class, data);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reload shows no progress dialog because the refresh spinner already shows
        // progress. Without a connection the spinner has to be stopped here, or it would keep
        // spinning.
        if (isNetworkAvailable())
            UserRequestApi.getInstance(getActivity()).getTransactionList(this);
        else {
            showToast(R.string.no_connection);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
