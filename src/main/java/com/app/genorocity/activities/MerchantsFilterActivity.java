/*
 * Lets the user choose merchant categories and nearby cities as filters, then returns the chosen
 * ids to the caller as comma-joined strings. Both lists start as copies from CategoriesHelper,
 * each with an "All" row at index 0. On apply, the selection state is written back to the helper
 * for the next visit. Opening the location tab, or picking a location through
 * ChooseLocationFragment or CountryActivity, sends a nearby-cities request whose reply in
 * onRequestCompleted rebuilds locationList. The GoogleApiClient is connected in onStart/onResume
 * and disconnected in onStop. Each location fix stores latitude and longitude in preferences, but
 * only the first fix triggers a nearby-cities fetch.
 */
package com.app.genorocity.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.app.genorocity.R;
import com.app.genorocity.adapters.FilterCityAdapter;
import com.app.genorocity.adapters.MerchantsFilterResultsAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.fragments.ChooseLocationFragment;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.Location;
import com.app.genorocity.objects.UserCurrentLocationDetails;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.app.genorocity.util.GpsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import org.json.JSONObject;

public class MerchantsFilterActivity extends BaseActivity implements View.OnClickListener,
        AppRequest, NetworkConstants, GenerocityTags, ChooseLocationFragment.onDialogButtonClick, ActivityCompat.OnRequestPermissionsResultCallback
        , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private TextView mCategories, mLocation, mCurrentLocation;
    private MerchantsFilterResultsAdapter mCatAdapter;
    /**
     * Category rows, with the "All" row at index 0. Selection lives on the Category objects
     * themselves, and apply saves these same objects back to CategoriesHelper.
     */
    private ArrayList<Category> list;
    private ListView mCatListView, mLocListView;
    /**
     * Rebuilt on every options-item selection, so it is still null if the user goes back before
     * touching the menu.
     */
    private Intent returnIntent;
    private FilterCityAdapter mLocAdapter;
    /**
     * Location rows, with the "All" row expected at index 0. A selected-location reply can replace
     * the whole list object, not just its contents.
     */
    private ArrayList<Location> locationList;
    /**
     * Taken from the launching intent. When non-empty, it forces one nearby-cities fetch the first
     * time the location tab opens, after which it is set to null.
     */
    private String locationId;
    private String address;
    private Dialog mDialog;
    private static final String TAG = MerchantsFilterActivity.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set after the first location fix triggers a fetch and never reset in this class, so later
     * fixes only refresh the stored coordinates.
     */
    private boolean isApiCall;
    /**
     * Null until changeLocation or a 1001 result creates the chooser dialog. onFirstButtonClick
     * and onSecondButtonClick dismiss it, so they assume it exists.
     */
    private ChooseLocationFragment fragment;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only request code 44 with its first result granted moves on to changeLocation. Any other
        // outcome on API 23+ checks each denied permission. No rationale there means the system
        // will not ask again, so the settings dialog is offered, once for each such permission.
        if (requestCode == 44 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changeLocation();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!(shouldShowRequestPermissionRationale(permissions[i]))) {
                        showPermissionAlertDialog();
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_merchants);
        setToolBar();
        setTitle("Filter");
        // Registers this activity for connection and location callbacks. The client is only built
        // here; connecting happens in onStart/onResume.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener(this).build();
        address = getIntent().getStringExtra("AddressLine1");
        locationId = getIntent().getStringExtra("LocationIds");
        // list.get(0) needs the helper's category list to be non-empty. The "All" row, with an
        // empty id, is added only if the copy does not already start with it. A list saved by
        // apply still holds the row, so it is not added twice.
        list = CategoriesHelper.getInstance(this).getCategoriesListCopy();
        if (!list.get(0).getName().equals("All")) {
            list.add(0, new Category("", "All", "", false));
        }

        locationList = new ArrayList<>();
        // Builds a new Location from each helper entry, calling getLocationListCopy for the size
        // check and again for each element on every pass.
        for (int k = 0; k < CategoriesHelper.getInstance(this).getLocationListCopy().size(); k++) {
            Location location = new Location(CategoriesHelper.getInstance(this).getLocationListCopy().get(k));
            locationList.add(location);
        }

        initViews();
    }

    private void initViews() {
        mCurrentLocation = findViewById(R.id.current_location);
        mCurrentLocation.setText(address);
        findViewById(R.id.edit_location).setOnClickListener(this);
        mCategories = findViewById(R.id.category);
        // The categories tab starts as the active one: white background with filter_background
        // text. Clicking either tab swaps these colours.
        mCategories.setText("Deals In");
        mCategories.setBackgroundColor(getResources().getColor(R.color.white));
        mCategories.setTextColor(getResources().getColor(R.color.filter_background));
        mLocation = findViewById(R.id.location);
        mCategories.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mCatListView = (ListView) findViewById(R.id.list);
        mLocListView = findViewById(R.id.normal_list);
        mCatAdapter = new MerchantsFilterResultsAdapter(this, list);
        mCatListView.setAdapter(mCatAdapter);
        mLocAdapter = new FilterCityAdapter(this, locationList);
        mLocListView.setAdapter(mLocAdapter);

        findViewById(R.id.current_location).setOnClickListener(this);
        // Tapping "All" gives every row the new state. Tapping any other row toggles only that
        // row, and turning it off also clears "All". For example, with All, A and B all on,
        // tapping A leaves All and A off and B on. Turning every single row on one by one does not
        // turn "All" on.
        mCatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Category category = list.get(i);
                if (category.isSelected()) {
                    if (i == 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelected(false);
                        }
                    } else {
                        list.get(0).setSelected(false);
                        category.setSelected(false);
                    }

                } else {
                    if (i == 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelected(true);
                        }
                    } else {
                        category.setSelected(true);
                    }
                }
                mCatAdapter.notifyDataSetChanged();
            }
        });
        // Same toggle rules as the category list, applied to locationList and its adapter.
        mLocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Location location = locationList.get(i);
                if (location.isSelected()) {
                    if (i == 0) {
                        for (int j = 0; j < locationList.size(); j++) {
                            locationList.get(j).setSelected(false);
                        }
                    } else {
                        locationList.get(0).setSelected(false);
                        location.setSelected(false);
                    }

                } else {
                    if (i == 0) {
                        for (int j = 0; j < locationList.size(); j++) {
                            locationList.get(j).setSelected(true);
                        }
                    } else {
                        location.setSelected(true);
                    }
                }
                mLocAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The first two menu items use TextView action views, which take the click themselves. Each
     * view therefore forwards its click through performIdentifierAction so that
     * onOptionsItemSelected handles it. This relies on the filter menu listing clear first and
     * apply second.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.filter, menu);
        if (menu.hasVisibleItems()) {
            MenuItem clear = menu.getItem(0);
            ((TextView) clear.getActionView()).setText(getString(R.string.clear));
            clear.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.performIdentifierAction(clear.getItemId(), 0);
                }
            });

            MenuItem apply = menu.getItem(1);
            ((TextView) apply.getActionView()).setText(getString(R.string.apply));
            apply.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.performIdentifierAction(apply.getItemId(), 1);
                }
            });
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        returnIntent = new Intent();
        int i = item.getItemId();
        String ids = "";
        String location = "";
        if (i == android.R.id.home) {
            onBackPressed();

        } else if (i == R.id.apply) {

            // Category ids are collected only while "All" is off. With "All" on, ids stays empty,
            // and the check below accepts that as a valid choice. A comma follows every selected
            // row except the last, so ids can end in one. For example, with A (id 3) and B (id 5)
            // selected out of All, A, B, C, ids is "3,5,". Both strings then go through
            // removeCommas.
            if (!list.get(0).isSelected()) {
                for (int j = 0; j < list.size(); j++) {
                    Category c = list.get(j);
                    if (c.isSelected()) {
                        ids += c.getId();
                        if (j != list.size() - 1) {
                            ids += ",";
                        }
                    }
                }
            }
            if (locationList != null && locationList.size() > 0) {
                // Starts at 1 to skip the "All" row. Location ids are always sent one by one,
                // because selecting "All" has already set every row.
                for (int j = 1; j < locationList.size(); j++) {
                    Location loc = locationList.get(j);
                    if (loc.isSelected()) {
                        location += loc.getId();
                        if (j != locationList.size() - 1) {
                            location += ",";
                        }
                    }
                }
            }

            ids = removeCommas(ids);
            location = removeCommas(location);

            // The selection is rejected when no category is chosen and "All" is off, or when no
            // location id was collected. The dialog's OK button is routed through onClick as
            // dialog_button_one.
            if ((ids.equalsIgnoreCase("") && !list.get(0).isSelected()) || location.equals("")) {
                mDialog = new Dialog(this, R.style.MyDialog);
                mDialog.setContentView(R.layout.dialog_wallet);
                TextView titleText = mDialog.findViewById(R.id.title_dialog);
                TextView messageText = mDialog.findViewById(R.id.message_dialog);
                messageText.setVisibility(View.VISIBLE);
                TextView firstButton = mDialog.findViewById(R.id.dialog_button_one);
                TextView secondButton = mDialog.findViewById(R.id.dialog_button_two);

                secondButton.setVisibility(View.GONE);
                firstButton.setText("OK");
                titleText.setText("Invalid selection");
                messageText.setText("Please select at least one category and location");

                firstButton.setOnClickListener(this);
                mDialog.show();

            } else {
                // Stores the toggled lists in the helper, so onCreate restores these choices the
                // next time the screen opens.
                CategoriesHelper.getInstance(this).setCategoryList(list);
                CategoriesHelper.getInstance(this).setLocationList(locationList);
                returnIntent.putExtra("CatogoryId", ids);
                returnIntent.putExtra("LocationIds", location);
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        } else if (i == R.id.clear) {
            // Clear deselects every row in both lists but does not finish the screen or write to
            // CategoriesHelper. The saved filter therefore stays as it was unless apply follows.
            for (int j = 0; j < list.size(); j++) {
                Category c = list.get(j);
                if (c.isSelected()) {
                    c.setSelected(false);
                }
            }
            mCatAdapter.onDataChange(list);
            for (int k = 0; k < locationList.size(); k++) {
                Location l = locationList.get(k);
                if (l.isSelected()) {
                    l.setSelected(false);
                }
            }
            mLocAdapter.ondataChange(locationList);
            setResult(RESULT_CANCELED, returnIntent);
        }

        // The superclass is called even for items handled above, including after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> request) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> request) {
        // The progress dialog is hidden before the reply is checked, so it closes whether or not
        // the reply parses as successful.
        JSONObject json = request.getJsonResponse();
        hideProgressDialog();
        if (ParseUserResponse.isResponseSuccessful(json, this)) {
            // A current-location reply is parsed straight into the cleared locationList. Its last
            // argument to parseLocations is true, while the selected-location path below passes
            // false.
            if (request.getTag().equals("tag_nearby_cities_curr_loc")){
                locationList.clear();
                mLocAdapter.notifyDataSetChanged();
                ParseUserResponse.parseLocations(json, locationList, "", true);
            }
          // A selected-location reply is parsed into a temporary list first. An empty reply
          // therefore keeps the current cities instead of blanking them.
          if(request.getTag().equals("tag_nearby_cities_selc_loc")){
              ArrayList<Location> temp = new ArrayList<>();
              ParseUserResponse.parseLocations(json,temp,"",false);
              if(temp.size()>0){
                  locationList.clear();
                  mLocAdapter.notifyDataSetChanged();
                  locationList = temp;
              }
          }

            // The "All" row is added again if the reply lacks it. It starts selected only for
            // current-location results, so selected-location results start with "All" off.
            if (locationList.size() > 0 && !locationList.get(0).getName().equalsIgnoreCase("All")) {
                Location l = new Location();
                l.setName("All");
                if(request.getTag().equals("tag_nearby_cities_curr_loc")) {
                    l.setSelected(true);
                }
                locationList.add(0, l);
            }
            // ondataChange hands the adapter the current list. This matters after the
            // selected-location path, which replaced locationList with a new object.
            mLocAdapter.ondataChange(locationList);

        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> request) {
        // On failure, locationList and the screen stay as they were; only the progress dialog
        // closes and a toast appears.
        hideProgressDialog();
        showToast(getResources().getString(R.string.request_failed));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_one:
                mDialog.dismiss();
                break;
            case R.id.edit_location:
                changeLocation();
                break;
            case R.id.category:
                // The edit-location and nearby-location controls appear only on the location tab,
                // so switching to categories hides them along with the location list.
                findViewById(R.id.edit_location).setVisibility(View.GONE);
                findViewById(R.id.nearby_location).setVisibility(View.GONE);
                mCategories.setBackgroundColor(getResources().getColor(R.color.white));
                mCategories.setTextColor(getResources().getColor(R.color.filter_background));
                mLocation.setBackgroundColor(getResources().getColor(R.color.filter_background));
                mLocation.setTextColor(getResources().getColor(R.color.white));
                mLocListView.setVisibility(View.GONE);
                mCatListView.setVisibility(View.VISIBLE);
                break;
            case R.id.location:
                mCategories.setBackgroundColor(getResources().getColor(R.color.filter_background));
                mCategories.setTextColor(getResources().getColor(R.color.white));
                mLocation.setBackgroundColor(getResources().getColor(R.color.white));
                mLocation.setTextColor(getResources().getColor(R.color.filter_background));
                findViewById(R.id.edit_location).setVisibility(View.VISIBLE);
                findViewById(R.id.nearby_location).setVisibility(View.VISIBLE);
                mLocListView.setVisibility(View.VISIBLE);
                mCatListView.setVisibility(View.GONE);
                // A location id passed in forces a fresh nearby-cities fetch the first time this tab
                // opens. Without one, cities are fetched only while the list is still empty.
                if(locationId!=null && !locationId.equals("")) {
                    if (isNetworkAvailable()) {
                        showProgressDialog();
                        UserRequestApi.getInstance(this).getNearByCitiesCurrLoc(this, this);
                        // locationId is cleared only once the request has been sent. An offline
                        // tap therefore tries again the next time the tab opens.
                        locationId = null;
                    } else {
                        showToast(getString(R.string.no_connection));
                    }
                } else if(locationList.size() == 0){
                    if (isNetworkAvailable()) {
                        showProgressDialog();
                        UserRequestApi.getInstance(this).getNearByCitiesCurrLoc(this, this);
                    } else {
                        showToast(getString(R.string.no_connection));
                    }
                }
                break;
        }
    }

    @Override
    public void onFirstButtonClick() {
        fragment.dismiss();
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getNearByCitiesCurrLoc(this, this);
        } else {
            showToast( getString(R.string.no_connection));
        }
        mCurrentLocation.setText(address);
    }

    @Override
    public void onSecondButtonClick() {
        // Chooses another location by opening CountryActivity with both flags set. Its result
        // comes back under request code 101.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSignUp", true);
        bundle.putBoolean("isAnotherLocation", true);
        Intent intent = new Intent(this, CountryActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
        fragment.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                // The new address is rebuilt in UserCurrentLocationDetails and used only when
                // non-empty. It is then reset to "", so a later result that carries no new address
                // fails this check.
                UserCurrentLocationDetails.getInstance(this).buildAddress();
                if (!UserCurrentLocationDetails.getInstance(this).getAddress().equals("")) {
                    mCurrentLocation.setText(UserCurrentLocationDetails.getInstance(this).getAddress());
                    if (isNetworkAvailable()) {
                        showProgressDialog();
                        UserRequestApi.getInstance(this).getNearByCitiesSelectedLoc(this);
                    } else {
                        showToast(getString(R.string.no_connection));
                    }

                    UserCurrentLocationDetails.getInstance(this).setAddress("");
                }
            }
            // A 1001 result opens the location chooser again if location permission is now held.
            // As in changeLocation, a failure to show the dialog is only printed.
            if (requestCode==1001){
                if(AppUtils.checkLocationPermission(this)){
                    fragment = ChooseLocationFragment.newInstance(0);
                    fragment.setOnDialogButtonClickListener(MerchantsFilterActivity.this);
                    try {
                        fragment.show(getSupportFragmentManager(), "locdialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // returnIntent can still be null here if no menu item was ever selected.
        setResult(RESULT_CANCELED, returnIntent);
        super.onBackPressed();
    }

    /**
     * startLocationUpdates runs first and does nothing without permission. Only with permission
     * are the coordinates saved and GPS enabling requested. The chooser is shown whatever
     * gpsStatus reports, since isGPSEnable is not read.
     */
    private void changeLocation(){
        startLocationUpdates();
        if(AppUtils.checkLocationPermission(MerchantsFilterActivity.this))
        {
            setLatLong();

            new GpsUtils(MerchantsFilterActivity.this).turnGPSOn(new GpsUtils.onGpsListener() {

                @Override
                public void gpsStatus(boolean isGPSEnable) {

                    fragment = ChooseLocationFragment.newInstance(0);
                    fragment.setOnDialogButtonClickListener(MerchantsFilterActivity.this);
                    try {
                        fragment.show(getSupportFragmentManager(), "locdialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The settings button opens this app's details page in system settings, where a permission
     * that will no longer be requested can still be granted.
     */
    private void showPermissionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("Location permission required. Please allow permission in app setting.");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With permission, updates are requested at once. If there is no last known location,
        // startLocationUpdates is called a second time with the same listener.
        if(AppUtils.checkLocationPermission(this)) {
            startLocationUpdates();
            android.location.Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location == null) {
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Log.i(TAG, "Connection failed. Error: " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        // Coordinates are read from the client through setLatLong; the two local values above are
        // not used further.
        setLatLong();
        // Only the first fix after the activity is created closes the chooser and fetches cities
        // for the current location. Later fixes, about every two seconds, only refresh the stored
        // coordinates.
        if(!isApiCall) {
            if (fragment!=null) {
                fragment.dismiss();
            }
            if (isNetworkAvailable()) {
                showProgressDialog();
                UserRequestApi.getInstance(this).getNearByCitiesCurrLoc(this, this);
            } else {
                showToast( getString(R.string.no_connection));
            }
            mCurrentLocation.setText(address);
            isApiCall = true;
        }

    }

    protected void startLocationUpdates() {

        try {
            // High-accuracy updates with both the interval and the fastest interval at 2000 ms.
            LocationRequest mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(2000L)
                    .setFastestInterval(2000L);
            // Returns without requesting updates unless fine or coarse location is granted. Either
            // one is enough.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Any exception thrown while requesting updates, for example on a client that is not
            // yet connected, is only printed.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mGoogleApiClient != null) {
            // Connecting again in onResume is harmless, because connect does nothing on a client
            // that is already connected or connecting.
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client is built in onCreate, so it is non-null here. Disconnecting only when
        // connected avoids acting on a client that never finished connecting.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void setLatLong() {
        if (AppUtils.checkLocationPermission(this)) {
            // Coordinates are written to preferences from the client only while location
            // permission is held.
            GenerocityPreferences.setLatLong(this, mGoogleApiClient);
        }
    }
}
