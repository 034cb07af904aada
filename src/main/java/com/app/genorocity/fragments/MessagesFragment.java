/*
 * Loads the user's message cards from the server into a RecyclerView and lets the user open or
 * delete one. onActivityCreated starts the list request, and initViews binds an adapter that holds
 * messageList itself. onRequestCompleted branches on the request tag. A list response replaces the
 * contents of messageList in place and notifies the adapter. A delete response triggers a fresh
 * list request and shows the server's "data" text as a toast. Adapter clicks come back through
 * onItemClicked and onItemDelete, which look up the message by position in the same list.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.MessageActivity;
import com.app.genorocity.adapters.swipe.MessagesAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.MessageListModel;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment extends BaseFragment implements AppRequest, NetworkConstants, GenerocityTags, MessagesAdapter.OnItemClickListner {

    /**
     * Built over messageList itself, so every in-place change to that list must be followed by
     * notifyDataSetChanged.
     */
    private MessagesAdapter mAdapter;
    private ArrayList<MessageListModel.MessageDetail> messageList;

    /*gives the object of the class*/
    public static MessagesFragment newInstance(Bundle b) {
        MessagesFragment fragment = new MessagesFragment();
       /*get the data  to be send on this fragment*/
        if (b != null)
            fragment.setArguments(b);
        return fragment;
    }

    private RecyclerView mRecycleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //show toolbar title
        setTitle("Cards");

        /*get the list from api*/
        if (((MainActivity) getActivity()).isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
            UserRequestApi.getInstance(getActivity()).getMessagesList(this);
        }
        initViews();
    }

    private void initViews() {

        messageList = new ArrayList<>();

        mRecycleView = (RecyclerView) getView().findViewById(R.id.message_list);

        /*create object of the adapter for listing messages*/
        mAdapter = new MessagesAdapter(getActivity(), messageList, this);

        /*set adapter on list*/
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);


    }


    @Override
    public <T> void onRequestStarted(BaseTask<T> request) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> request) {

        // Both checks skip responses that arrive after the fragment has lost its activity or its
        // view, since the handling below touches both.
        if (getActivity() != null && getView() != null) {

            ((BaseActivity) getActivity()).hideProgressDialog();

            JSONObject response = request.getJsonResponse();
            if (request.getTag().equalsIgnoreCase("tag_get_message_list")) {
                MessageListModel model = null;
                if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {

                    // The whole response is parsed into MessageListModel; a parse error is logged
                    // and leaves model null, which the check below treats as an empty list.
                    try {
                        Gson gson = new Gson();
                        model = gson.fromJson(response.toString(), MessageListModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A missing or empty data list empties the list and shows the empty view.
                    if (model != null && model.data != null && model.data.size() > 0) {

                        // The contents are replaced rather than the list, keeping the adapter's
                        // reference valid.
                        messageList.clear();

                        messageList.addAll(model.data);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        messageList.clear();
                        mAdapter.notifyDataSetChanged();
                        getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
                    }

                } else {
                    ((BaseActivity) getActivity()).showErrorResponse(response);
                    // On an error response, the current list is left as is and the empty view is
                    // shown over it.
                    getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
                }
            } else if (request.getTag().equalsIgnoreCase("tag_delete_message")) {
                if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {
                    try {
                        // A successful delete reloads the whole list from the server instead of
                        // removing the row locally. If "data" is missing, the JSONException is
                        // caught after the reload has already started.
                        if (((MainActivity) getActivity()).isNetworkAvailable()) {
                            ((BaseActivity) getActivity()).showProgressDialog();
                            UserRequestApi.getInstance(getActivity()).getMessagesList(this);
                        }

                        ((BaseActivity) getActivity()).showToast(response.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    ((BaseActivity) getActivity()).showErrorResponse(response);
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> request) {
        if (getActivity() != null && getView() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
            // Only a failed list request shows the empty view; a failed delete leaves the list
            // unchanged.
            if (request.getTag().equalsIgnoreCase("tag_get_message_list"))
                getView().findViewById(R.id.null_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClicked(int pos) {


        Bundle bundle = new Bundle();
        // The tapped MessageDetail is passed as a Parcelable under "message_data" to
        // MessageActivity.
        if (messageList != null && messageList.size() > 0) {
            bundle.putParcelable("message_data",messageList.get(pos));
            ((BaseActivity) getActivity()).switchActivity(getActivity(), MessageActivity.class, bundle);
        }
    }

    @Override
    public void onItemDelete(int pos) {

        if (((MainActivity) getActivity()).isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
            // The message's Id is sent for deletion; when offline, nothing happens and no message
            // is shown.
            UserRequestApi.getInstance(getActivity()).deleteMessage(this, messageList.get(pos).Id);
        }
    }
}
