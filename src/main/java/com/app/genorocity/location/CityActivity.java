/*
 * Loads the cities of one state and country from the server and lets the user pick one, with a
 * search box that filters the list. onCreate reads five mode flags from the intent. Travel and
 * address modes take the state and country ids from the intent and return the chosen city straight
 * to the caller. The other modes read the ids from UserCurrentLocationDetails or UserDetails, save
 * the chosen city there, and go on to ZipCodeActivity with request code 601, 301 or 101. The
 * caller gets RESULT_OK through onBack once a city and zip step are done, or RESULT_CANCELED
 * through onBackPressed.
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

/** Lets the user pick a city of the selected state and country. */
public class CityActivity extends BaseActivity implements AppConstants, AppRequest, SearchView.OnQueryTextListener {

    private LocationAdapter mAdapter;
    private ArrayList<Location> mData;
    /**
     * Mode flags read from intent extras. isTravel or isGetAddr wins over the others, then
     * isAnotherLoc, then isOfficeLoc, and with none of them set the user's home location is used.
     */
    private boolean isSignUp, isAnotherLoc, isOfficeLoc, isTravel, isGetAddr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSignUp = getIntent().getBooleanExtra("isSignUp", false);
        isAnotherLoc = getIntent().getBooleanExtra("isAnotherLocation", false);
        isOfficeLoc = getIntent().getBooleanExtra("WorkLocation", false);
        isTravel = getIntent().getBooleanExtra("isTravel", false);
        isGetAddr = getIntent().getBooleanExtra("isAddress", false);
        setContentView(R.layout.location_list);
        setToolBar();
        setTitle("City");
        initViews();

        // With no network the request is never sent, so mData stays empty and filterLocations
        // returns at once.
        if (isNetworkAvailable()) {
            showProgressDialog();
            // The intent ids are used only in travel or address mode; every other mode takes them
            // from the stored location singletons.
            if (isTravel || isGetAddr) {
                UserRequestApi.getInstance(this).getCities(getIntent().getStringExtra("StateId"),getIntent().getStringExtra("CountryId"),this);
            } else {
                if (isAnotherLoc) {
                    UserRequestApi.getInstance(this).getCities(UserCurrentLocationDetails.getInstance(this).getStateId(),UserCurrentLocationDetails.getInstance(this).getCountryId(),this);
                } else if (isOfficeLoc) {
                    UserRequestApi.getInstance(this).getCities(UserDetails.getInstance(this).getWorkStateId(),UserDetails.getInstance(this).getWorkCountryId(),this);
                } else {
                    UserRequestApi.getInstance(this).getCities(UserDetails.getInstance(this).getStateId(),UserDetails.getInstance(this).getCountryId(),this);
                }
            }
        } else {
            showToast(getString(R.string.no_connection));
        }

    }

    private void initViews() {
        /* Display the list of cities; a selected city either continues to the zip code screen or is
        * returned to the calling activity
        */
        ListView listView = (ListView) findViewById(R.id.list);
        // mData is the one full list of cities; the response is parsed into it, and filtering
        // builds new lists from it without changing it.
        mData = new ArrayList<Location>();
        listView.setAdapter(mAdapter = new LocationAdapter(this, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter because position indexes the adapter's current
                // rows, which after a search may be only part of mData.
                Location location = (Location) mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The mode flags are passed on so ZipCodeActivity or the caller sees the same
                // mode.
                bundle.putBoolean("isSignUp", isSignUp);
                bundle.putBoolean("isAnotherLocation", isAnotherLoc);
                bundle.putBoolean("WorkLocation", isOfficeLoc);

                if (isTravel || isGetAddr) {

                    // In travel or address mode the incoming state name and id are returned next
                    // to the chosen city, and this screen closes at once.
                    bundle.putString("StateId", getIntent().getStringExtra("StateId"));
                    bundle.putString("State", getIntent().getStringExtra("State"));
                    bundle.putString("CityId", location.getId());
                    bundle.putString("City", location.getName());

                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();

                } else {
                    Intent intent = new Intent(CityActivity.this, ZipCodeActivity.class);
                    intent.putExtras(bundle);

                    // Each mode saves the city to its own store and uses its own request code,
                    // which onActivityResult later uses to read the saved city back.
                    if (isAnotherLoc) {
                        UserCurrentLocationDetails.getInstance(CityActivity.this).setCityId(location.getId());
                        UserCurrentLocationDetails.getInstance(CityActivity.this).setCity(location.getName());
                        startActivityForResult(intent, 601);

                    } else if (isOfficeLoc) {
                        UserDetails.getInstance(CityActivity.this).setWorkCityId(location.getId());
                        UserDetails.getInstance(CityActivity.this).setWorkCity(location.getName());
                        startActivityForResult(intent, 301);

                    } else {
                        UserDetails.getInstance(CityActivity.this).setCityId(location.getId());
                        UserDetails.getInstance(CityActivity.this).setCityName(location.getName());
                        startActivityForResult(intent, 101);
                    }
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
        // During sign-up a Skip item is shown; otherwise a Change state item is shown, except in
        // address mode, which gets neither.
        if (isSignUp) {
            menu.add(getResources().getString(R.string.skip)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Skip in normal sign-up goes on to MainActivity. In another-location mode it
                    // blanks the saved city and zip and returns RESULT_OK.
                    if (!isAnotherLoc) {
                        switchActivity(CityActivity.this, MainActivity.class, null);
                    } else {
                        UserCurrentLocationDetails.getInstance(CityActivity.this).setCityId("");
                        UserCurrentLocationDetails.getInstance(CityActivity.this).setCity("");
                        UserCurrentLocationDetails.getInstance(CityActivity.this).setZipCode("");
                        onBack();
                    }
                    return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (!isGetAddr) {
            menu.add(getResources().getString(R.string.change_state)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Change state simply goes back, so the caller gets RESULT_CANCELED and can
                    // show its state list again.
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
            // The search item is handled by its action view and the query listener, so selecting
            // it does nothing more here.
            case R.id.search:
                return true;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject response = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(response, this)) {
            // Cities are parsed into mData itself, so filterLocations works on the fetched data.
            // The "-1" here stands where onActivityResult passes a saved city id.
            ParseUserResponse.parseLocations(response, mData, "", false);
            mAdapter.onDataChanged(mData, "-1");
        }
        // The progress dialog is hidden whether or not the response succeeded.
        hideProgressDialog();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    private void filterLocations(String txt) {
        // Before any cities arrive there is nothing to filter, and the adapter is left as it is.
        if (mData == null || mData.size() == 0) {
            return;
        }
        ArrayList<Location> locations = new ArrayList<Location>();
        // Matching is a case-insensitive substring test: "san" matches both "San Jose" and
        // "Pleasanton". Empty text restores the full mData list.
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
        // Only results from the zip code step, started with one of these three codes, are handled.
        if (requestCode == 101 || requestCode == 601 || requestCode == 301) {
            if (responseCode == RESULT_OK) {
                // Once the zip step finishes, this screen also returns RESULT_OK, so the whole
                // location chain closes back to the first caller.
                onBack();
            }
            // The user backed out of the zip step, so the list is redrawn with the city id that
            // was saved when the row was tapped.
            if (responseCode == RESULT_CANCELED) {
                if (isAnotherLoc) {
                    mAdapter.onDataChanged(mData, UserCurrentLocationDetails.getInstance(this).getCityId());
                } else if (isOfficeLoc) {
                    mAdapter.onDataChanged(mData, UserDetails.getInstance(this).getWorkCityId());
                } else {
                    mAdapter.onDataChanged(mData, UserDetails.getInstance(this).getCityId());
                }
            }
        }
    }

    /**
     * Success exit: the caller gets RESULT_OK with an empty intent.
     */
    public void onBack() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Every back press, including Change state and the home button, returns RESULT_CANCELED.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The list is filtered on every change of the query text; submitting the query does
        // nothing extra.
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
