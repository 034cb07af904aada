/*
 * Shows merchants on a hybrid Google map, one marker per merchant location, and lets the user
 * re-filter them. onCreate reads the merchant list and the filter values from the launching
 * intent, then asks the map fragment for its map; onMapReady does all the drawing. The filter
 * button opens MerchantsFilterActivity. On an OK result, onActivityResult clears merchantList and
 * requests merchants again. onRequestCompleted refills that same list and asks for the map again,
 * so onMapReady clears the map and redraws it from the new data.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Merchant;
import com.app.genorocity.objects.MerchantsRequestObject;
import com.app.genorocity.objects.ResponseLocation;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.MerchantList;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map callback and the request callbacks lead to the same drawing code: every finished
 * merchant request ends in a call to onMapReady.
 */
public class GoogleMapMerchantActivity
        extends BaseActivity implements AppRequest, GenerocityTags,OnMapReadyCallback
{
    private GoogleMap mGoogleMap;

    private SupportMapFragment mapFragment;

    private GoogleMap mMap;

    /**
     * The one list instance that onMapReady draws; filtering empties and refills it rather than
     * replacing it.
     */
    private ArrayList<Merchant> merchantList;

    /** Which category is selected on filters activity */
    private String mCategoryId;

    /**
     * Kept only so it can be handed to the filter screen; onActivityResult updates it from the
     * filter's reply.
     */
    private String address;
    private String locationId;

    /**
     * Rebuilt on every onMapReady; only its size is read, to decide whether a camera fit is set
     * up.
     */
    private ArrayList<Marker>  markers =null;


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_map_activity);
        initViews();
        // These keys, spelled as they are, must match what the filter screen sends back, because
        // onActivityResult reads the same names.
        mCategoryId = getIntent().getStringExtra("CatogoryId");
        locationId = getIntent().getStringExtra("LocationIds");
        address = getIntent().getStringExtra("AddressLine1");
        // The "list" extra is required and must be JSON that Gson can map onto MerchantList;
        // otherwise merchantList cannot be read.
        String listString = getIntent().getExtras().getString("list");
        Gson gson = new Gson();
        MerchantList obj1 = gson.fromJson(listString, MerchantList.class);
        merchantList = obj1.merchantList;


        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Nothing is drawn here; the map arrives later through onMapReady.
        mapFragment.getMapAsync(this);









    }

    private void initViews()
    {

        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The current filter values go out under the same keys that come back in the
                // result intent.
                Intent intent = new Intent(GoogleMapMerchantActivity.this, MerchantsFilterActivity.class);
                intent.putExtra("CatogoryId", mCategoryId);
                intent.putExtra("AddressLine1", address);
                intent.putExtra("LocationIds", locationId);
                startActivityForResult(intent, 2);
            }
        });

    }


    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Empties the menu but returns true, so an empty menu is still set up.
        menu.clear();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 2 matches the one used to open the filter screen in initViews.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // The list is emptied before the request, so the response is parsed into an
                    // empty list and old and new merchants never mix.
                    merchantList.clear();
                    MerchantsRequestObject mRequest = new MerchantsRequestObject();
                    // The search text comes from the intent that started this screen, not from the
                    // filter result, so it stays the same across every refilter.
                    mRequest.setSearchStr(getIntent().getStringExtra("SearchString"));
                    mRequest.setSort_by("1");
                    String catId = intent.getStringExtra("CatogoryId");
                    // If the filter returns no category or location ids, those request fields are
                    // not set.
                    if (catId != null)
                        mRequest.setCategIds(catId);
                    String locId = intent.getStringExtra("LocationIds");
                    if (locId != null)
                        mRequest.setLocationIds(locId);
                    if (intent.getStringExtra("AddressLine1") != null) {
                        address = intent.getStringExtra("AddressLine1");
                    }
                    UserRequestApi.getInstance(this).getMerchants(this, mRequest);
                } else {
                    showToast(getString(R.string.no_connection));
                }
            }
            if (resultCode == RESULT_CANCELED) {
                // A cancelled result can arrive with no data intent, which is why the null check
                // comes before reading the address.
                if (intent != null && intent.getStringExtra("AddressLine1") != null) {
                    address = intent.getStringExtra("AddressLine1");
                }
                // After a cancel, an empty category id is sent the next time the filter opens.
                mCategoryId = "";
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    public <T> void onRequestStarted(BaseTask<T> baseTask) {
    }

    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        hideProgressDialog();
        JSONObject jSonResponse = baseTask.getJsonResponse();
        JSONArray jArr = JSONUtils.getJSONArray(jSonResponse, "data");
        if (ParseUserResponse.isResponseSuccessful(jSonResponse, this)) {
            // The list is refilled only when the response succeeds and the tag is "tag_merchants";
            // otherwise the map keeps its earlier markers.
            if (baseTask.getTag().equalsIgnoreCase("tag_merchants")) {
                ParseUserResponse.parseMerchants(jArr, merchantList);
                // Asking for the map again re-enters onMapReady, which clears and redraws from the
                // refilled list.
                mapFragment.getMapAsync(this);
            }
        }
    }

    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        mGoogleMap = googleMap;

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Clearing first makes a redraw replace the earlier markers instead of stacking on top of
        // them.
        mGoogleMap.clear();

        LatLng latLng=null;
        // final so the camera listener below can capture it; it grows with each location added.
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        markers = new ArrayList<>();


        for (int i = 0; i < merchantList.size(); i++) {
            for (int j=0;j<merchantList.get(i).getLocationList().size();j++){

                ResponseLocation lObj = merchantList.get(i).getLocationList().get(j);
                // Each location's lat and long strings must be numeric; a null or malformed value
                // throws here and drawing stops.
                double lat = Double.parseDouble(lObj.getLat());
                double longt = Double.parseDouble(lObj.getLongt());




                latLng= new LatLng(lat, longt);

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .snippet(lObj.getAddressLine1()+" "+lObj.getAddressLine2())
                        .title(lObj.getStoreName());

                Marker marker = mGoogleMap.addMarker(markerOptions);
                markers.add(marker);

                // For example, two merchants with two locations and one location give three
                // markers, and the bounds grow to cover all three points.
                bounds.include(latLng);

            }
            // These two steps sit inside the merchant loop, so they run once per merchant, each
            // time replacing the camera listener, and not at all when the list is empty.
            if (AppUtils.checkLocationPermission(this)) {
                mGoogleMap.setMyLocationEnabled(true);
            }
            // The bounds builder throws if it holds no point, so the camera fit is set up only
            // when at least one marker was added.
            if (markers.size() > 0) {
                mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

                    public void onCameraMove() {

                        // The first camera move fits every marker in view with 50 pixels of
                        // padding, then the listener removes itself so later user moves are left
                        // alone.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), 50);
                        mGoogleMap.moveCamera(cu);
                        mGoogleMap.setOnCameraMoveListener(null);
                    }
                });
            }



        }

    }
}
