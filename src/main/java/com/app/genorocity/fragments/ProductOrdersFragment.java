/*
 * Loads product orders from the server into a ListView, and can show a filter dialog whose options
 * each display a toast naming that option. onActivityCreated sends the order request and then
 * calls initViews, which creates the adapter. A successful reply tagged get_product_order_tag is
 * parsed with Gson, and its data list goes to the adapter through setListOrderProductData.
 * initDialog builds the dialog when onClick sees the filter view id. This fragment is also the
 * click listener for the dialog's four options.
 */
package com.app.genorocity.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.adapters.ProductOrderListAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.MyProductOrderModel;
import com.app.genorocity.objects.Product;
import com.app.genorocity.objects.ProductOrderListModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @desc This fragment is responsible for handling product orders.
 */
public class ProductOrdersFragment extends BaseFragment implements View.OnClickListener, AppRequest, NetworkConstants, GenerocityTags {
    private ListView mListView;

    /**
     * The adapter keeps its own rows, which are filled through onDataChange rather than through a
     * list shared with this fragment.
     */
    private ProductOrderListAdapter mAdapter;
    private Product product;

    private ArrayList<MyProductOrderModel> myProductList;
    private Dialog mDialog;

    public static ProductOrdersFragment newInstance(Bundle data) {
        ProductOrdersFragment fragment = new ProductOrdersFragment();

        // A null bundle leaves the fragment without arguments.
        if (data != null)
            fragment.setArguments(data);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_product_orders, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("Products");
        // The request is sent before initViews, so mAdapter must exist by the time any reply
        // reaches setListOrderProductData.
        if (isNetworkAvailable()) {
            UserRequestApi.getInstance(getActivity()).getProductOrder(this);
            showProgressDialog();
        } else
            showToast(getString(R.string.no_connection));

        initViews();
    }

    private void initViews() {
        myProductList = new ArrayList<>();
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        mListView = (ListView) getView().findViewById(R.id.offerlist);
        mAdapter = new ProductOrderListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    private void initDialog() {
        // A new themed Dialog is built and shown on every call.
        mDialog = new Dialog(new ContextThemeWrapper(getActivity(), R.style.DialogSlideAnim));
        mDialog.setContentView(R.layout.dialog_filter_by);
        mDialog.findViewById(R.id.price_text).setOnClickListener(this);
        mDialog.findViewById(R.id.type_text).setOnClickListener(this);
        mDialog.findViewById(R.id.currency_text).setOnClickListener(this);
        mDialog.findViewById(R.id.status_text).setOnClickListener(this);
        // Bottom gravity and a transparent window background anchor the dialog's layout to the
        // bottom edge of the screen.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // Replies that arrive after the fragment has lost its activity or view are ignored,
        // including hiding the progress dialog.
        if (getActivity() != null && getView() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();

            JSONObject response = task.getJsonResponse();
            task.getUrl();
            JSONUtils.getJSONArray(response, "data");

            MyProductOrderModel productOrderModel = null;
            System.out.println("Response: " + response);
            if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {

                // Only the order tag is handled. Successful replies with other tags change
                // nothing.
                if (task.getTag().equalsIgnoreCase("get_product_order_tag")) {
                    try {
                        productOrderModel = new Gson().fromJson(response.toString(), MyProductOrderModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or unparsable reply leaves the list unchanged and shows no message.
                    if ((productOrderModel != null && productOrderModel.data != null) && productOrderModel.data.size() > 0) {
                        setListOrderProductData(productOrderModel.data);
                    }


                }
            } else {
                ((BaseActivity) getActivity()).showErrorResponse(response);
            }
        }
    }


    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // While attached, a failure hides the dialog and shows a toast. The list is not touched.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            showToast(getString(R.string.request_failed));
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the filter view and the dialog's four options, told apart by view id.
        switch (v.getId()) {
            case R.id.filter:
                initDialog();
                break;
            case R.id.price_text:
                Toast.makeText(getActivity(), "price_text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.type_text:
                Toast.makeText(getActivity(), "type_text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.currency_text:
                Toast.makeText(getActivity(), "currency_text", Toast.LENGTH_SHORT).show();
                break;
            case R.id.status_text:
                Toast.makeText(getActivity(), "status_text", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    public void setListOrderProductData(ArrayList<ProductOrderListModel> array) {
        // The array is passed straight to the adapter, which decides how it replaces the current
        // rows.
        mAdapter.onDataChange(array);
    }
}
