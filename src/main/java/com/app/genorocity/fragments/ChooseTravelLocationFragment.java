/*
 * A dialog that picks a state and a city inside the country whose id is passed to newInstance. It
 * reports the city id, the city name and the state name to the OnNewLocationSelectedListener on
 * OK. States are requested once the views are set up. Each state selection then clears the city
 * list and requests that state's cities. Both spinners use LocationAdapter over lists owned by
 * this fragment, which the request results refill in place before the adapter's onDataChanged is
 * called. Results arrive in onRequestCompleted and are told apart by tag.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.adapters.LocationAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Location;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChooseTravelLocationFragment extends DialogFragment implements View.OnClickListener
        , AppRequest, GenerocityTags {

    private Spinner mStateSp;
    private Spinner mCitySp;
    private String countryid;
    /**
     * Called on OK without a null check, so it must be set before the user can confirm.
     */
    private OnNewLocationSelectedListener mListener;
    /**
     * Both lists are handed to their adapters in initViews and are changed in place afterwards,
     * never replaced.
     */
    private ArrayList<Location> mState;
    private ArrayList<Location> mCity;
    private LocationAdapter mStateAdapter;
    private LocationAdapter mCityAdapter;

    /**
     * The country id is stored under "id" and read back in onCreate.
     */
    public static ChooseTravelLocationFragment newInstance(String id) {
        ChooseTravelLocationFragment f = new ChooseTravelLocationFragment();

        // Supply the country id as an argument.
        Bundle args = new Bundle();
        args.putString("id", id);
        f.setArguments(args);

        return f;
    }
    public void setOnNewLocationSelectedListener(OnNewLocationSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // getArguments() is null when the fragment is not built through newInstance, and this line
        // then throws.
        countryid = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choose_travel_location,null,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Offline, only a toast appears and both spinners stay empty, so OK does nothing.
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
            UserRequestApi.getInstance(getActivity()).getStates(countryid, ChooseTravelLocationFragment.this);
        } else {
            ((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
        }
    }

    private void initViews() {
        mStateSp = (Spinner)getView().findViewById(R.id.state);
        mCitySp = (Spinner)getView().findViewById(R.id.city);
        mState = new ArrayList<>();
        mCity = new ArrayList<>();
        mStateAdapter = new LocationAdapter(getActivity(),mState);
        mCityAdapter = new LocationAdapter(getActivity(),mCity);
        mStateSp.setAdapter(mStateAdapter);
        mCitySp.setAdapter(mCityAdapter);
        // Any selection, including the one the spinner makes by itself once states are loaded,
        // fetches that state's cities. The city list is emptied first, so offline it stays empty.
        mStateSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the spinner's selected item rather than using the position argument. Both
                // give the same state.
                Location location = (Location) mStateSp.getSelectedItem();
                mCity.clear();
                mCityAdapter.onDataChanged(mCity,"-1");
                if (((BaseActivity) getActivity()).isNetworkAvailable()) {
                    ((BaseActivity) getActivity()).showProgressDialog();
                    // Offline, no request is made, so the city spinner stays empty for this state.
                    UserRequestApi.getInstance(getActivity()).getCities(location.getId(), countryid, ChooseTravelLocationFragment.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        getView().findViewById(R.id.ok).setOnClickListener(this);
        getView().findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                getDialog().dismiss();
                break;
            case R.id.ok:
                Location state = (Location) mStateSp.getSelectedItem();
                Location city = (Location) mCitySp.getSelectedItem();
                // An empty spinner returns null here. OK then does nothing and the dialog stays
                // open.
                if (state == null || city == null) {
                    break;
                }
                mListener.onNewLocationSelected(city.getId(),city.getName(),state.getName());
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject response = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(response, getActivity())) {
            if (task.getTag().equals("tag_states")) {
                // The root view is made visible only once states have loaded.
                getView().setVisibility(View.VISIBLE);
                ParseUserResponse.parseLocations(response,mState,"",false);
                mStateAdapter.onDataChanged(mState,"-1");
            }
            // A separate if rather than else-if. A task carries one tag, so at most one branch
            // runs.
            if(task.getTag().equals("tag_cities")){
                getView().findViewById(R.id.city_sp).setVisibility(View.VISIBLE);
                // Emptied before parsing, as in onItemSelected, so the list holds only this
                // response's cities.
                mCity.clear();
                ParseUserResponse.parseLocations(response,mCity,"",false);
                mCityAdapter.onDataChanged(mCity,"-1");
            }
        } else {
            ((BaseActivity) getActivity()).showErrorResponse(response);
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // The reply can arrive after the dialog is detached. The casts below need an activity.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
    }

    /**
     * Declares two button callbacks. This class itself reports through
     * OnNewLocationSelectedListener.
     */
    public interface onDialogButtonClick {
        public void onFirstButtonClick();

        public void onSecondButtonClick();
    }
}
