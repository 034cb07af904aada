/*
 * Requests reward point totals from the server and writes each figure into its TextView.
 * onActivityCreated sends the request through the hosting BaseActivity's network check.
 * onRequestCompleted reads the reply's "data" object into a fresh RewardPoints via
 * ParseUserResponse.parseRewardPoints and passes it to initViews, which turns each number into
 * text with "" +. The "num" argument is read into mNum in onCreate.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.RewardPoints;

import org.json.JSONObject;

/**
 * @desc This fragment is responsible for showing Reward points value.
 */
public class RewardPointsFragment extends BaseFragment implements AppRequest, NetworkConstants {

    int mNum;

    /**
     * Create a new instance of RewardPointsFragment, providing "num"
     * as an argument.
     */
    public static RewardPointsFragment newInstance(int num) {
        RewardPointsFragment rewardPointsFragment = new RewardPointsFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        rewardPointsFragment.setArguments(args);

        return rewardPointsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default of 1 applies only when there are no arguments at all. A bundle without "num"
        // gives 0 from getInt.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.reward_points_screen, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("Reward Points");
        // The network check and the toast go through the hosting activity, so it must be a
        // BaseActivity or the cast throws ClassCastException.
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            UserRequestApi.getInstance(getActivity()).getRewardPoints(this);

        } else
            ((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));

    }

    /**
     * Reads getView() directly, so it is only reached from onRequestCompleted after the view has
     * been checked as non-null.
     */
    private void initViews(RewardPoints rewardPoints) {

        ((TextView) getView().findViewById(R.id.fb_points)).setText("" + rewardPoints.getFbPoints());
        ((TextView) getView().findViewById(R.id.mail_points)).setText("" + rewardPoints.getMailPoints());
        ((TextView) getView().findViewById(R.id.twitter_points)).setText("" + rewardPoints.getTwitterPoints());
        ((TextView) getView().findViewById(R.id.pinterest_points)).setText("" + rewardPoints.getPinterestPoints());
        ((TextView) getView().findViewById(R.id.offer_points)).setText("" + rewardPoints.getOfferPoints());
        ((TextView) getView().findViewById(R.id.total_pt)).setText("" + rewardPoints.getTotlaPoints());


    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // Replies that arrive after the fragment has lost its activity or view are dropped without
        // touching any widgets.
        if (getActivity() != null && getView() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();

            JSONObject response = task.getJsonResponse();
            // An unsuccessful reply leaves the TextViews as the layout defined them.
            if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {
                JSONObject jsonObject = JSONUtils.getJSONObject(response, "data");
                RewardPoints rewardPoints = new RewardPoints();
                // parseRewardPoints fills the new object in place before it is displayed.
                ParseUserResponse.parseRewardPoints(jsonObject, rewardPoints);
                initViews(rewardPoints);
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // A failure is reported with a toast only while both the activity and the view exist.
        if (getActivity() != null && getView() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
        }
    }

}
