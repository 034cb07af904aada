/*
 * Shows the user's travel schedules in a swipeable list and reloads them from the server each time
 * the fragment resumes. onResume empties any rows already shown, starts the list request with this
 * fragment as the callback, and binds the views. onRequestCompleted branches on the task tag. A
 * list response is parsed into the TravelScheduleHelper singleton, and its data list becomes the
 * adapter's backing list; a delete response removes the row index saved in position. Edit opens
 * EditTravelDetails with the row's index and id, delete saves the index and sends a delete
 * request, and the add button opens EditTravelDetails with no extras.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.EditTravelDetails;
import com.app.genorocity.activities.OnTravelItemClickListener;
import com.app.genorocity.adapters.swipe.ListViewAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.DataModel;
import com.app.genorocity.util.TravelScheduleHelper;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

import org.json.JSONObject;

public class TravelListFragment extends BaseFragment implements View.OnClickListener, AppRequest, GenerocityTags, NetworkConstants {

    private ListView listView;

    private ArrayList<DataModel.TravelSchedule> list;
    private ListViewAdapter mAdapter;

    public static TravelListFragment newInstance(int num) {
        TravelListFragment f = new TravelListFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_travel_list, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // list stays null until the first successful list response, so the first resume skips this
        // step; afterwards it is the same ArrayList object held by TravelScheduleHelper, so
        // clearing it empties that shared list as well.
        if (list != null) {
            //ClearList
            if (!list.isEmpty()) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        //Get List
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
            // Passes this fragment as the request callback, so the response comes back through
            // onRequestCompleted or onRequestFailed below.
            UserRequestApi.getInstance(getActivity()).getTravelScheduleList(TravelListFragment.this);
        } else {
            ((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
        }
        // Runs on every resume, so the list view is looked up again and the add button listener is
        // set again each time.
        initViews();
    }

    private void initViews() {
        listView = (ListView) findView(R.id.list);
        findView(R.id.add_schedule).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.add_schedule:
                ((BaseActivity) getActivity()).switchActivity(getActivity(), EditTravelDetails.class, null);
                break;
        }
    }

    /**
     * Index of the row whose delete request was sent last; onDel sets it and the delete branch of
     * onRequestCompleted reads it.
     */
    private int position;

    @Override
    public <T> void onRequestCompleted(final BaseTask<T> task) {
        // The response can arrive after the fragment has left its activity; getActivity() is then
        // null and the casts below would throw, so the response is dropped.
        if (getActivity() == null) {
            return;
        }
        JSONObject response = task.getJsonResponse();
        ((BaseActivity) getActivity()).hideProgressDialog();
        // Neither branch runs unless the response passes this check, so an unsuccessful reply
        // leaves the list as it was.
        boolean isResponseSuccess = ParseUserResponse.isResponseSuccessful(response, getActivity());
        if (isResponseSuccess) {
            if (task.getTag().equals("get_all_travel_schedule_tag")) {
                // The parent view is made visible only once a list response has arrived.
                findView(R.id.parent).setVisibility(View.VISIBLE);
                ParseUserResponse.parseTravelScheduleList(response, getActivity());
                // list now refers to the helper's own data list, so later removals here also
                // change the helper's copy.
                list = TravelScheduleHelper.getInstance().getmTavelList().data;
                // A new adapter is built for each list response, and its callbacks index into
                // list.
                mAdapter = new ListViewAdapter(getActivity(), list, new OnTravelItemClickListener() {
                    @Override
                    public void onEdit(int pos) {
                        Bundle bundle = new Bundle();
                        // The row index is sent as a string, next to the schedule id of that row.
                        bundle.putString("position", "" + pos);
                        bundle.putString("scheduleid", list.get(pos).Id);
                        mAdapter.notifyDataSetChanged();
                        ((BaseActivity) getActivity()).switchActivity(getActivity(), EditTravelDetails.class, bundle);
                    }

                    @Override
                    public void onDel(int pos) {
                        position = pos;
                        String scheduleId = list.get(pos).Id;
                        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
                            ((BaseActivity) getActivity()).showProgressDialog();
                            UserRequestApi.getInstance(getActivity()).deleteTravelSchedule(TravelListFragment.this, scheduleId);
                        } else {
                            ((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));

                        }
                    }

                });
                // Single mode lets only one row be swiped open at a time.
                mAdapter.setMode(Attributes.Mode.Single);
                listView.setAdapter(mAdapter);
            }
            if (task.getTag().equals("delete_travel_schedule_tag")) {
                // Relies on position still matching the row chosen in onDel; the adapter is then
                // given the shortened list.
                list.remove(position);
                mAdapter.onDataChange(list);
            }

        }

    }

    @Override
    public <T> void onRequestFailed(final BaseTask<T> task) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
    }

    @Override
    public <T> void onRequestStarted(final BaseTask<T> task) {

    }

}
