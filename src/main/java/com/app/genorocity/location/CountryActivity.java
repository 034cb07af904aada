/*
 * Loads the country list from the server on create, shows it in a LocationAdapter and narrows it
 * as the search text changes. Intent flags choose what a tap does: return the pick to the caller,
 * open the state screen for an address, or store the country and open the state screen with one of
 * three request codes. onActivityResult closes this screen with RESULT_OK when a later step
 * succeeds. When the user backs out, it refreshes the list with the stored id instead.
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

/**
 * Lets the user pick a country: the first step of the country, state, city and zip code chain,
 * or a single pick returned to the caller (travel, address and phone code modes).
 */
public class CountryActivity extends BaseActivity implements AppConstants, AppRequest, SearchView.OnQueryTextListener {

    private LocationAdapter mAdapter;
    /**
     * Full country list handed to parseLocations. Search builds new lists for the adapter and
     * leaves this one whole, so clearing the search can restore it.
     */
    private ArrayList<Location> mData;
    /**
     * Read from intent extras, as in CityActivity; isCountryCode returns the phone code.
     */
    private boolean isSignUp, isAnotherLoc, isOfficeLoc, isTravel, isGetAddr, isCountryCode;
    /**
     * Last tapped country. onActivityResult reads it for request 3001, so it must be set before
     * the state screen is opened.
     */
    private Location mCountry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every flag defaults to false. With none set, a tap runs the own-location chain with
        // request code 101.
        isSignUp = getIntent().getBooleanExtra("isSignUp", false);
        isAnotherLoc = getIntent().getBooleanExtra("isAnotherLocation", false);
        isOfficeLoc = getIntent().getBooleanExtra("WorkLocation", false);
        isTravel = getIntent().getBooleanExtra("isTravel", false);
        isGetAddr = getIntent().getBooleanExtra("isAddress", false);
        isCountryCode = getIntent().getBooleanExtra("isCountryCode", false);
        setContentView(R.layout.location_list);
        setToolBar();
        setTitle("Country");
        initViews();

        // Without a connection only a toast shows and the list stays empty, so search does
        // nothing. Nothing on this screen loads the list again.
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getCountries(this);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    private void initViews() {
        ListView listView = (ListView) findViewById(R.id.list);
        // mData keeps the full list; search results go to the adapter only.
        mData = new ArrayList<Location>();
        listView.setAdapter(mAdapter = new LocationAdapter(this, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter, not mData, because after a search the position refers to
                // the filtered list.
                mCountry = (Location) mAdapter.getItem(position);
                // The checks run in this order, so if several flags are set the phone code mode
                // wins, then travel, then address.
                if (isCountryCode) {
                    Intent data = new Intent();
                    data.putExtra("CountryCode", mCountry.getPhoneCode());
                    data.putExtra("CountryId", mCountry.getId());
                    data.putExtra("Country", mCountry.getName());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (isTravel) {
                    // Travel mode picks states and cities separately, so only the country goes back.
                    Intent data = new Intent();
                    data.putExtra("CountryId", mCountry.getId());
                    data.putExtra("Country", mCountry.getName());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (isGetAddr) {
                    // Address mode goes on to the state and city pickers; their result comes back
                    // in onActivityResult with the country added.
                    Intent intent = new Intent(CountryActivity.this, StateActivity.class);
                    intent.putExtra("isAddress", true);
                    intent.putExtra("CountryId", mCountry.getId());
                    // Request 3001 is matched in onActivityResult, where the country is added to
                    // the state screen's result.
                    startActivityForResult(intent, 3001);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSignUp", isSignUp);
                    bundle.putBoolean("isAnotherLocation", isAnotherLoc);
                    bundle.putBoolean("WorkLocation", isOfficeLoc);
                    Intent intent = new Intent(CountryActivity.this, StateActivity.class);
                    intent.putExtras(bundle);

                    // The chosen country is stored before the state screen opens, which reads it.
                    if (isAnotherLoc) {
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setCountryId(mCountry.getId());
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setCountry(mCountry.getName());
                        // The request code tells onActivityResult which stored country id to show
                        // if the state screen is cancelled: 601 for another location, 301 for
                        // work, 101 for the user's own location.
                        startActivityForResult(intent, 601);

                    } else if (isOfficeLoc) {
                        UserDetails.getInstance(CountryActivity.this).setWorkCountryId(mCountry.getId());
                        UserDetails.getInstance(CountryActivity.this).setWorkCountry(mCountry.getName());
                        startActivityForResult(intent, 301);

                    } else {
                        UserDetails.getInstance(CountryActivity.this).setCountryId(mCountry.getId());
                        UserDetails.getInstance(CountryActivity.this).setCountryName(mCountry.getName());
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
        // Styles the search field's text and hint, then routes each change of the query to
        // filterLocations through onQueryTextChange.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.transparent_white));
        searchView.setOnQueryTextListener(this);
        // Skip is added only in sign-up mode.
        if (isSignUp) {
            menu.add(getResources().getString(R.string.skip)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Skip during sign-up goes to the main screen. For another location the whole
                    // location is cleared and the screen returns RESULT_OK.
                    if (!isAnotherLoc) {
                        switchActivity(CountryActivity.this, MainActivity.class, null);
                    } else {
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setCountryId("");
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setCountry("");
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setStateId("");
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setState("");
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setCityId("");
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setCity("");
                        UserCurrentLocationDetails.getInstance(CountryActivity.this).setZipCode("");
                        onBack();
                    }
                    // Returning false leaves the click unconsumed, so it goes on to
                    // onOptionsItemSelected and from there to the superclass.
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
                // Returning true marks a click on the search item as handled.
                return true;
            case android.R.id.home:
                // The up button goes through onBackPressed, so the caller gets RESULT_CANCELED, as
                // with the back key.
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
            // In address mode the caller's CountryId extra goes to the adapter with the list.
            // Otherwise it gets "-1", the value the search also passes.
            mAdapter.onDataChanged(mData, isGetAddr ? getIntent().getStringExtra("CountryId") : "-1");
        }
        // Hidden whether or not the response succeeded. An unsuccessful response leaves the list
        // as it was.
        hideProgressDialog();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    /**
     * Returns at once until the list has loaded. Matching is a case-insensitive substring test on
     * the name: "an" keeps "Canada" and "Japan" but not "Chile". Clearing the text hands mData
     * back whole.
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
        // Request 3001 comes only from address mode. A cancelled address pick falls through both
        // checks and leaves this screen open for another choice.
        if (requestCode == 3001 && responseCode == RESULT_OK) {
            // The state screen returns StateId, State, CityId and City; the country is added.
            data.putExtra("CountryId", mCountry.getId());
            data.putExtra("Country", mCountry.getName());
            setResult(RESULT_OK, data);
            finish();
        }
        if (requestCode == 101 || requestCode == 601 || requestCode == 301) {
            // Success further down the chain finishes this screen with RESULT_OK too.
            if (responseCode == RESULT_OK) {
                onBack();
            }
            // A cancel keeps this screen open and refreshes the list with the country id stored at
            // tap time for the same flow. It comes from the back key, up or change country on the
            // state screen.
            if (responseCode == RESULT_CANCELED) {
                if (isAnotherLoc) {
                    mAdapter.onDataChanged(mData, UserCurrentLocationDetails.getInstance(this).getCountryId());
                } else if (isOfficeLoc) {
                    mAdapter.onDataChanged(mData, UserDetails.getInstance(this).getWorkCountryId());
                } else {
                    mAdapter.onDataChanged(mData, UserDetails.getInstance(this).getCountryId());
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
        filterLocations(newText);
        // Filtering already runs on each change. Returning false from both listeners leaves the
        // SearchView's default handling in place.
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
