/*
 * Shows a list of super packs. onActivityCreated sends one request when online, and
 * onRequestCompleted appends the parsed "data" array to mSuperPackList, refreshes
 * SuperPacksAdapter and toggles an empty-state layout. Tapping a row opens SuperPackDetailActivity
 * with that pack's id. A result for request code 1 carries filter extras, which are copied into
 * req before the list is cleared and a fresh request is sent. isLoading, stopLoading and
 * filteredResults are shared between the code that sends requests and the response handlers.
 */
package com.app.genorocity.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.SuperPackDetailActivity;
import com.app.genorocity.adapters.SuperPacksAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.OffersRequest;
import com.app.genorocity.objects.SuperPackModel;
import com.app.genorocity.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperPacksFragment extends BaseFragment implements
        View.OnClickListener, AppConstants, AppRequest, NetworkConstants,
        AdapterView.OnItemClickListener {

    private ListView mListView;

    private String merchantId;
    
    /**
     * Filter values from onActivityResult are stored here, and its page number is reset to "1" for
     * each filtered reload.
     */
    private OffersRequest req = new OffersRequest();
    private SuperPacksAdapter mAdapter;

    private String address;
    private String locationId, mCategoryId, mSubCategoryId;
    private String mCategName;

    private Dialog mDialog;
    /**
     * True from each request until its completion or failure callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Set when a response adds no rows, cleared when a filtered reload starts.
     */
    private boolean stopLoading;
    private int currentPage = 1;
    /**
     * True only for the reload started from filter results; it picks the filter-specific
     * empty-state text.
     */
    private boolean filteredResults;

    /**
     * Shared with the adapter; responses append to it and onItemClick indexes it.
     */
    private ArrayList<SuperPackModel> mSuperPackList;

    private String mSearchString;


    public static SuperPacksFragment newInstance(Bundle bundle) {
        SuperPacksFragment fragment = new SuperPacksFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_packs, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("Offers");
        // When offline, no request is sent and the empty-state layout is not updated.
        if (((MainActivity) getActivity()).isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
            isLoading = true;
            UserRequestApi.getInstance(getActivity()).getSuperPacks(this);
        }

        // The list is created here, after the request is sent, and the response handler relies on
        // it, so the callback must arrive after this method returns.
        initViews();
        ((TextView) getView().findViewById(R.id.heading)).setText(mCategName);

        getView().findViewById(R.id.filter).setOnClickListener(this);
        getView().findViewById(R.id.sort).setOnClickListener(this);
        setTitle("Offers");
    }

    private void initViews() {
        mListView = (ListView) getView().findViewById(R.id.offerlist);
        mListView.setOnItemClickListener(this);
        mSuperPackList = new ArrayList<>();
        mAdapter = new SuperPacksAdapter(getActivity(), mSuperPackList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The dialog is shown at once, and each sort option routes to onClick, which takes no action
     * for any view.
     */
    private void initDialog() {
        mDialog = new Dialog(getActivity(), R.style.MyDialog);
        mDialog.setContentView(R.layout.dialog_sort_by);
        mDialog.findViewById(R.id.latest).setOnClickListener(this);
        mDialog.findViewById(R.id.nearby).setOnClickListener(this);
        mDialog.findViewById(R.id.expiring).setOnClickListener(this);
        mDialog.show();
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // A response that arrives after the fragment has left its activity or lost its view is
        // dropped, and both the progress dialog and isLoading are left unchanged.
        if (getActivity() == null || getView() == null) {
            return;
        }

        ((BaseActivity) getActivity()).hideProgressDialog();
        JSONObject result = task.getJsonResponse();
        JSONArray jsonArray = JSONUtils.getJSONArray(result, "data");

        if (ParseUserResponse.isResponseSuccessful(result, getActivity())) {
            // Comparing the size before and after parsing detects a response with no new rows: 10
            // rows before and 10 after sets stopLoading.
            int temp = mSuperPackList.size();
            ParseUserResponse.parseSuperPacksList(jsonArray,
                    mSuperPackList);
            if (temp == mSuperPackList.size()) {
                stopLoading = true;
            }
            mAdapter.onDataChange(mSuperPackList);

            // The empty state appears only when the whole list is empty, not when an appended page
            // brings nothing.
            if (mSuperPackList.size() == 0) {
                findView(R.id.nulllayout).setVisibility(View.VISIBLE);
                ((ImageView) findView(R.id.icon))
                        .setImageResource(R.drawable.ic_no_offer);
                ((TextView) findView(R.id.text1))
                        .setText(getString(R.string.null_offers));
                ((TextView) findView(R.id.text2)).setVisibility(View.GONE);
                ((TextView) findView(R.id.btn)).setVisibility(View.GONE);
                // After a filtered reload the empty text switches to the filter message.
                if (filteredResults)
                    ((TextView) findView(R.id.text1))
                            .setText(getString(R.string.null_offers_filter));
            } else {
                findView(R.id.nulllayout).setVisibility(View.GONE);
            }
            // Reset only on a successful response; a failed or dropped one leaves it set for the
            // next.
            filteredResults = false;

        } else {
            ((BaseActivity) getActivity()).showErrorResponse(result);
        }
        isLoading = false;

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity())
                .showToast(getString(R.string.request_failed));
        // Unlike the completion path, this hides the dialog even when the view is gone, because
        // only the activity is checked.
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int pos, long id) {
        // The position maps straight to mSuperPackList because no header views are added to the
        // ListView.
        SuperPackModel item = mSuperPackList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putString("SuperPackId", item.getSuperPackId());
        ((BaseActivity) getActivity()).switchActivity(getActivity(),
                SuperPackDetailActivity.class, bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Requires the host menu to have at least one item.
        menu.getItem(0).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setListData(ArrayList<SuperPackModel> list) {
        // Only the adapter receives the list; mSuperPackList is not changed, and onItemClick still
        // reads positions from it.
        mAdapter.onDataChange(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK starts a filtered reload; RESULT_CANCELED with data keeps
        // the returned address and resets the category.
        if (requestCode == 1) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                if (((MainActivity) getActivity()).isNetworkAvailable()) {
                    filteredResults = true;
                    ((BaseActivity) getActivity()).showProgressDialog();
                    // Clearing first makes the response fill the list from empty, so the size
                    // check in onRequestCompleted compares against 0.
                    mSuperPackList.clear();
                    mAdapter.notifyDataSetChanged();

                    // Each extra is copied into req only when present, so a missing one keeps the
                    // value from the previous filter.
                    mCategoryId = data.getStringExtra("CatogoryId");
                    if (mCategoryId != null)
                        req.setCategory_id(mCategoryId);

                    locationId = data.getStringExtra("LocationIds");
                    if (locationId != null)
                        req.setLocationIds(locationId);

                    mSubCategoryId = data.getStringExtra("SubCategoryId");
                    if (mSubCategoryId != null)
                        req.setSubcategory_id(mSubCategoryId);
                    boolean multiple = data.getBooleanExtra(
                            "Multiple Categories", false);
                    // The heading becomes Filtered Results only when the caller flags several
                    // categories; otherwise it keeps its current text.
                    if (multiple)
                        ((TextView) getView().findViewById(R.id.heading))
                                .setText("Filtered Results");

                    if (data.getStringExtra("AddressLine1") != null) {
                        address = data.getStringExtra("AddressLine1");
                    }
                    req.setPageNo("1");//by default fetch on first page
                    isLoading = true;
                    stopLoading = false;
                    UserRequestApi.getInstance(getActivity()).getSuperPacks(this);
                } else {
                    ((MainActivity) getActivity()).showToast(getString(R.string.no_connection));
                }
            }
            if (resultCode == AppCompatActivity.RESULT_CANCELED && data != null) {
                if (data.getStringExtra("AddressLine1") != null) {
                    address = data.getStringExtra("AddressLine1");
                }
                // Cancelling sets the stored category id to an empty string, while req keeps its
                // earlier category.
                mCategoryId = "";
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
