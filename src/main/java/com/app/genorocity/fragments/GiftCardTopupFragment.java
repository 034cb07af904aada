/*
 * Lists gift-card top-up transactions that the host passes in through setData, with an empty-state
 * view when there are none. Tapping a row opens either the transaction detail screen or the top-up
 * screen, chosen by the row's status. The adapter and mTopupList have to stay in step, because
 * onItemClick looks up mTopupList by the adapter position.
 */
package com.app.genorocity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.genorocity.R;
import com.app.genorocity.activities.GiftCardTopupActivity;
import com.app.genorocity.activities.GiftCardTopupDetailActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.adapters.TopupListAdapter;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.GiftCardTransactionModel;
import com.app.genorocity.util.AppConstants;

import java.util.ArrayList;

public class GiftCardTopupFragment extends BaseFragment implements AppConstants,
        NetworkConstants, AdapterView.OnItemClickListener {

    private TopupListAdapter mAdapter;
    private ArrayList<GiftCardTransactionModel.TransactionData> mTopupList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static GiftCardTopupFragment newInstance() {

        return new GiftCardTopupFragment();
    }

    /**
     * Callable only after onActivityCreated has run initViews, since mAdapter is null before that.
     * The field takes the caller's list reference. Null data throws at size(), and an empty list
     * shows the null view.
     */
    public void setData(ArrayList<GiftCardTransactionModel.TransactionData> data) {
        this.mTopupList = data;
        mAdapter.setData(data);
        if (data.size() <= 0)
            findView(R.id.null_view).setVisibility(View.VISIBLE);
        else
            findView(R.id.null_view).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Starts empty until setData supplies the real list.
        mTopupList = new ArrayList<>();
        ListView listView = (ListView) getView().findViewById(R.id.list_view);
        mAdapter = new TopupListAdapter(getActivity(), mTopupList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Id goes under "transaction_id" for whichever screen opens.
        bundle.putLong("transaction_id", mTopupList.get(position).Id);

        // Status 1 and 2 open the detail screen, any other status opens the top-up screen
        if (mTopupList.get(position).Status == 1 || mTopupList.get(position).Status == 2) {
            ((MainActivity) getActivity()).switchActivity(getActivity(), GiftCardTopupDetailActivity.class, bundle);
        } else {
            // For example, a status of 0 or 3 lands here.
            Intent gtd = new Intent(getActivity(), GiftCardTopupActivity.class);
            gtd.putExtras(bundle);
            // Started from the activity, so the result for request code 4001 goes to the
            // activity's onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(gtd, 4001);
        }

    }
}
