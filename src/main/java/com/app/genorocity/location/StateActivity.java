/*
 * The country id arrives as an extra in travel and address mode; otherwise it is read from the
 * store the chain uses. In travel and address mode a tap hands state and country on to the city
 * screen in extras. In the other modes the state is stored in UserCurrentLocationDetails or
 * UserDetails first, with request codes 601, 301 or 101 as in CountryActivity. A success from the
 * city screen closes this screen with RESULT_OK, while a cancel refreshes the list with the stored
 * state id.
 */
package com.app.genorocity.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.adapters.LocationAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Location;
import com.app.genorocity.objects.UserCurrentLocationDetails;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONObject;

/** Lets the user pick a state of the selected country, then goes on to the city screen. */
public class StateActivity extends BaseActivity implements AppConstants, AppRequest, SearchView.OnQueryTextListener {

    private LocationAdapter mAdapter;
    /**
     * Full state list. Search hands filtered copies to the adapter and leaves this one whole.
     */
    private ArrayList<Location> mData;
    /**
     * Read from intent extras, as in CityActivity.
     */
    private boolean isSignUp, isAnotherLoc, isOfficeLoc, isTravel, isGetAddr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags must match the ones the country screen set, since they choose where the
        // country id is read from below and what a tap stores.
        isSignUp = getIntent().getBooleanExtra("isSignUp", false);
        isAnotherLoc = getIntent().getBooleanExtra("isAnotherLocation", false);
        isOfficeLoc = getIntent().getBooleanExtra("WorkLocation", false);
        isTravel = getIntent().getBooleanExtra("isTravel", false);
        isGetAddr = getIntent().getBooleanExtra("isAddress", false);
        setContentView(R.layout.location_list);
        setToolBar();
        setTitle("State");
        initViews();

        if (isNetworkAvailable()) {
            showProgressDialog();
            // The country id comes from the intent in travel or address mode, otherwise from the
            // stored details of the flow.
            if (isTravel || isGetAddr) {
                // Travel and address mode are checked first. If the CountryId extra is absent,
                // getStringExtra returns null and that is what getStates receives.
                UserRequestApi.getInstance(this).getStates(getIntent().getStringExtra("CountryId"), this);
            } else if (isAnotherLoc) {
                UserRequestApi.getInstance(this).getStates(UserCurrentLocationDetails.getInstance(this).getCountryId(), this);
            } else if (isOfficeLoc) {
                UserRequestApi.getInstance(this).getStates(UserDetails.getInstance(this).getWorkCountryId(), this);
            } else {
                UserRequestApi.getInstance(this).getStates(UserDetails.getInstance(this).getCountryId(), this);
            }
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    private void initViews() {
        ListView listView = (ListView) findViewById(R.id.list);
        mData = new ArrayList<Location>();
        listView.setAdapter(mAdapter = new LocationAdapter(this, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter because after a search the position refers to the filtered
                // list.
                Location location = (Location) mAdapter.getItem(position);
                Intent intent = new Intent(StateActivity.this, CityActivity.class);
                // The three chain flags are forwarded in every mode, so the city screen writes to
                // the same store as this screen.
                intent.putExtra("isSignUp", isSignUp);
                intent.putExtra("isAnotherLocation", isAnotherLoc);
                intent.putExtra("WorkLocation", isOfficeLoc);

                // Nothing is stored in travel or address mode. The state and country travel in
                // extras and come back with request 2001.
                if (isTravel || isGetAddr) {
                    // The city screen returns StateId, State, CityId and City, passed on as is.
                    intent.putExtra("isTravel", isTravel);
                    intent.putExtra("isAddress", isGetAddr);
                    intent.putExtra("StateId", location.getId());
                    intent.putExtra("State", location.getName());
                    intent.putExtra("CountryId", getIntent().getStringExtra("CountryId"));
                    startActivityForResult(intent, 2001);

                } else if (isAnotherLoc) {
                    UserCurrentLocationDetails.getInstance(StateActivity.this).setStateId(location.getId());
                    UserCurrentLocationDetails.getInstance(StateActivity.this).setState(location.getName());
                    // The request codes match CountryActivity's, so each level's onActivityResult
                    // handles them alike.
                    startActivityForResult(intent, 601);

                } else if (isOfficeLoc) {
                    UserDetails.getInstance(StateActivity.this).setWorkStateId(location.getId());
                    UserDetails.getInstance(StateActivity.this).setWorkState(location.getName());
                    startActivityForResult(intent, 301);

                } else {
                    UserDetails.getInstance(StateActivity.this).setStateId(location.getId());
                    UserDetails.getInstance(StateActivity.this).setStateName(location.getName());
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.transparent_white));
        searchView.setOnQueryTextListener(this);
        // In sign-up only skip is offered. Change country appears only outside sign-up, address
        // and travel mode.
        if (isSignUp) {
            menu.add(getResources().getString(R.string.skip)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // As in CityActivity: sign-up goes to the main screen, another location keeps
                    // only the country and returns RESULT_OK.
                    if (!isAnotherLoc) {
                        switchActivity(StateActivity.this, MainActivity.class, null);
                    } else {
                        UserCurrentLocationDetails.getInstance(StateActivity.this).setStateId("");
                        UserCurrentLocationDetails.getInstance(StateActivity.this).setState("");
                        UserCurrentLocationDetails.getInstance(StateActivity.this).setCityId("");
                        UserCurrentLocationDetails.getInstance(StateActivity.this).setCity("");
                        UserCurrentLocationDetails.getInstance(StateActivity.this).setZipCode("");
                        onBack();
                    }
                    // Returning false leaves the click unconsumed, so it also reaches
                    // onOptionsItemSelected.
                    return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (!isGetAddr && !isTravel) {
            // Goes back with RESULT_CANCELED so the country screen can be used again.
            menu.add(getResources().getString(R.string.change_country)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onBackPressed();
                    return false;
                }

            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.search:
                return true;
            case android.R.id.home:
                // Up ends with RESULT_CANCELED, which makes the country screen refresh and stay
                // open.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject response = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(response, this)) {
            ParseUserResponse.parseLocations(response, mData, "", false);
            // Always "-1" here, unlike the country screen's address mode, which can pass a preset
            // id.
            mAdapter.onDataChanged(mData, "-1");
        }
        // Hidden on both paths. A failed parse leaves the list as it was.
        hideProgressDialog();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    /**
     * Same rule as the country search: returns until data has loaded, and matches names
     * case-insensitively by substring, so "new" keeps "New York" and "New Jersey". Empty text
     * restores mData.
     */
    private void filterLocations(String txt) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        ArrayList<Location> locations = new ArrayList<Location>();
        if (!txt.equalsIgnoreCase("")) {
            for (int i = 0; i < mData.size(); i++) {
                Location location = mData.get(i);
                if (location.getName().toLowerCase().contains(txt.toLowerCase())) {
                    locations.add(location);
                }
            }
            mAdapter.onDataChanged(locations, "-1");
        } else {
            mAdapter.onDataChanged(mData, "-1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Request 2001 is used only in travel and address mode. The city screen's extras go back
        // unchanged, so in address mode CountryActivity adds only the country.
        if (requestCode == 2001 && responseCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        if (requestCode == 101 || requestCode == 601 || requestCode == 301) {
            if (responseCode == RESULT_OK) {
                onBack();
            }
            // A cancel from the city screen keeps this screen open and refreshes the list with the
            // state id stored at tap time for the same flow.
            if (responseCode == RESULT_CANCELED) {
                if (isAnotherLoc) {
                    mAdapter.onDataChanged(mData, UserCurrentLocationDetails.getInstance(this).getStateId());
                } else if (isOfficeLoc) {
                    mAdapter.onDataChanged(mData, UserDetails.getInstance(this).getWorkStateId());
                } else {
                    mAdapter.onDataChanged(mData, UserDetails.getInstance(this).getStateId());
                }
            }
        }
    }

    /**
     * Ends with RESULT_OK; onBackPressed ends with RESULT_CANCELED.
     */
    public void onBack() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change of the query filters at once. Submitting adds nothing, so both listeners
        // return false and leave the SearchView's default handling.
        filterLocations(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }
}
