/*
 * Lists the transfer transactions that the parent pager fragment hands over through setData, and
 * shows the empty-state view when there are none. The list and adapter are built in
 * onActivityCreated, so setData can only run after that point. Tapping a row sends the
 * transaction's Id on to a detail screen or a transfer screen, depending on the row's Status.
 */
package com.app.genorocity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.genorocity.R;
import com.app.genorocity.activities.GiftCardTransferActivity;
import com.app.genorocity.activities.GiftCardTransferDetailActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.adapters.TransferListAdapter;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.GiftCardTransactionModel;
import com.app.genorocity.util.AppConstants;

import java.util.ArrayList;

public class GiftCardTransferFragment extends BaseFragment implements AppConstants, NetworkConstants, AdapterView.OnItemClickListener {
    private TransferListAdapter mAdapter;
    private ArrayList<GiftCardTransactionModel.TransactionData> mTransferList;

    public static GiftCardTransferFragment newInstance() {
        return new GiftCardTransferFragment();
    }

    /**
     * Replaces the backing list, so later onItemClick positions index into this list. It expects a
     * non-null list, and mAdapter must already exist from initViews.
     */
    public void setData(ArrayList<GiftCardTransactionModel.TransactionData> data) {
        mTransferList = data;
        mAdapter.setData(mTransferList);
        if (this.mTransferList.size() > 0) {
            findView(R.id.null_view).setVisibility(View.GONE);
        } else {
            findView(R.id.null_view).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Starts with an empty list so that onItemClick and the adapter have something to use
        // before the first setData call.
        mTransferList = new ArrayList<>();
        ListView listView = (ListView) getView().findViewById(R.id.list_view);
        mAdapter = new TransferListAdapter(getActivity(), mTransferList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("transaction_id", mTransferList.get(position).Id);
        // Rows with Status 1 or 2 open the read-only detail screen. Any other status opens the
        // transfer screen for a result.
        if (mTransferList.get(position).Status == 1 || mTransferList.get(position).Status == 2) {
            (((MainActivity) getActivity())).switchActivity(getActivity(), GiftCardTransferDetailActivity.class, bundle);
        } else {
            Intent intent = new Intent(getActivity(), GiftCardTransferActivity.class);
            intent.putExtras(bundle);
            // The request is started on the host activity, so its result (code 5001) goes to the
            // activity's onActivityResult and not to this fragment.
            getActivity().startActivityForResult(intent, 5001);

        }
    }

}
