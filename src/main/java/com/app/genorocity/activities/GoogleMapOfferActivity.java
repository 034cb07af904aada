/*
 * Shows offers on a hybrid Google map in one of two modes, chosen by the "IsMerchantAddress"
 * extra. In merchant mode, a single merchant is marked at the given coordinates and zoomed in. In
 * list mode, a marker is placed for every location of every offer, and the camera is fitted to all
 * of them. onCreate reads the extras and requests the map, and onMapReady picks the mode and draws
 * it. An OK result from FilterActivity clears the offer list and fetches offers again. A
 * successful "tag_offers" response refills the list and asks for the map again, so the drawing is
 * redone.
 */
package com.app.genorocity.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.OffersRequest;
import com.app.genorocity.objects.ResponseLocation;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.OfferList;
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

public class GoogleMapOfferActivity extends BaseActivity implements AppRequest, GenerocityTags,OnMapReadyCallback {

    private GoogleMap mMap;

    private SupportMapFragment mapFragment;

    /**
     * Set once in onCreate; it decides which fields are filled and which drawing path onMapReady
     * takes.
     */
    private boolean isMerchantAddress;

    /**
     * Coordinates kept as strings and only parsed in locateMerchantOnMap, after an emptiness
     * check.
     */
    private String latitude;

    private String longitude;

    private String merchantName;

    /**
     * Stays null in merchant mode, because only the list branch of onCreate assigns it.
     */
    private ArrayList<Offer> mOfferList;

    /**
     * Which category is selected on filters activity
     */
    private String mCategoryId;

    private String address;
    private String locationId;

    private ArrayList<Marker>  markers =null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_map_activity);
        initViews();
        isMerchantAddress = getIntent().getBooleanExtra("IsMerchantAddress", false);
        // Merchant mode reads a single position and name; list mode reads filter values and the
        // Gson-encoded offer list.
        if (isMerchantAddress) {
            latitude = getIntent().getStringExtra("Lat");
            longitude = getIntent().getStringExtra("Long");
            merchantName = getIntent().getStringExtra("MerchantName");
            address = getIntent().getStringExtra("AddressLine1");
        }

        else {

            mCategoryId = getIntent().getStringExtra("CatogoryId");
            locationId = getIntent().getStringExtra("LocationIds");
            address = getIntent().getStringExtra("AddressLine1");
            // In list mode the "list" extra is required and must be JSON that Gson can map onto
            // OfferList.
            String listString = getIntent().getExtras().getString("list");
            Gson gson = new Gson();
            OfferList obj1 = gson.fromJson(listString, OfferList.class);
            mOfferList = obj1.offerList;
        }

        // Starts the map request; the drawing itself happens in onMapReady.
        setUpMapIfNeeded();

    }

    private void initViews()
    {

        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(GoogleMapOfferActivity.this, FilterActivity.class);
                intent.putExtra("CatogoryId", mCategoryId);
                intent.putExtra("AddressLine1", address);
                intent.putExtra("LocationIds", locationId);
                startActivityForResult(intent, 1);
            }
        });

    }


    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.clear();
        return true;
    }

    private void setUpMapIfNeeded()
    {
        // When no map is held yet, the map is requested asynchronously; when one already exists,
        // it is only cleared.
        if (mMap == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            if (mMap != null) {
                if (isMerchantAddress) {
                    locateMerchantOnMap();
                }else {
                    mapFragment.getMapAsync(this);
                }
            }
        } else {
            mMap.clear();
        }
    }

    /**
     * Draws a single marker titled with the merchant name, with the address as its snippet.
     */
    private void locateMerchantOnMap() {

        mMap.clear();

        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        // With a missing or empty coordinate, nothing is drawn and the map stays cleared;
        // otherwise both strings must be numeric.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            double lat = Double.parseDouble(latitude);
            double longt = Double.parseDouble(longitude);
            final LatLng latLng = new LatLng(lat, longt);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .snippet(address)
                    .title(merchantName);
            mMap.addMarker(markerOptions);
            bounds.include(latLng);
            if (AppUtils.checkLocationPermission(this)) {
                mMap.setMyLocationEnabled(true);
            }

            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

                public void onCameraMove() {
                    // The first camera move centres on the merchant at zoom level 15, then the
                    // listener removes itself so later moves are left alone.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                    mMap.moveCamera(cu);
                    mMap.setOnCameraMoveListener(null);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 matches the filter launch in initViews.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // Needed because merchant mode leaves the list null, yet the filter can still
                    // be used there.
                    if (mOfferList == null) {
                        mOfferList = new ArrayList<>();
                    }
                    // Emptied before the request, so the parsed response is the only content.
                    mOfferList.clear();
                    OffersRequest mRequest = new OffersRequest();
                    mRequest.setSort_by("1");
                    String catId = intent.getStringExtra("CatogoryId");
                    if (catId != null)
                        mRequest.setCategory_id(catId);
                    String locId = intent.getStringExtra("LocationIds");
                    if (locId != null)
                        mRequest.setLocationIds(locId);
                    // Unlike the merchant map, this filter can also return a subcategory, which is
                    // sent only when present.
                    String subId = intent.getStringExtra("SubCategoryId");
                    if (subId != null)
                        mRequest.setSubcategory_id(subId);
                    if (intent.getStringExtra("AddressLine1") != null) {
                        address = intent.getStringExtra("AddressLine1");
                    }
                    UserRequestApi.getInstance(this).getAllOffers(this, mRequest);

                } else {
                    showToast(getString(R.string.no_connection));
                }
            }
            if (resultCode == RESULT_CANCELED) {
                // A cancelled result may carry no intent, hence the null check before reading the
                // address.
                if (intent!=null && intent.getStringExtra("AddressLine1") != null) {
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
            // Only a successful response tagged "tag_offers" refills the list; any other response
            // leaves the map as it was.
            if (baseTask.getTag().equalsIgnoreCase("tag_offers")) {
                ParseUserResponse.parseOffers(jArr, mOfferList);
                // Requesting the map again re-runs onMapReady, which clears and redraws.
                mapFragment.getMapAsync(this);

            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // A single merchant address has no offer list to plot
        if (isMerchantAddress) {
            locateMerchantOnMap();
            return;
        }

        // Clearing first makes a redraw replace the earlier markers rather than add to them.
        mMap.clear();
        LatLng latLng=null;
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        markers = new ArrayList<>();


        // For example, offers with 1, 0 and 2 locations give three markers; the offer with no
        // locations adds nothing.
        for (int i = 0; i < mOfferList.size(); i++) {
            for (int j=0;j<mOfferList.get(i).getLocationList().size();j++){

                ResponseLocation lObj = mOfferList.get(i).getLocationList().get(j);
                // Each location's lat and long must be numeric strings; a null or malformed value
                // throws and stops the drawing.
                double lat = Double.parseDouble(lObj.getLat());
                double longt = Double.parseDouble(lObj.getLongt());




                latLng= new LatLng(lat, longt);

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .snippet(lObj.getAddressLine1()+" "+lObj.getAddressLine2())
                        .title(lObj.getStoreName());

                Marker marker = mMap.addMarker(markerOptions);
                markers.add(marker);

                bounds.include(latLng);

            }

        }

        // Runs once after all markers are placed, and only when the location permission check
        // passes.
        if (AppUtils.checkLocationPermission(this)) {
            mMap.setMyLocationEnabled(true);
        }
        // The bounds builder throws when empty, so the fit is set up only if some marker exists.
        if (markers.size() > 0) {
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

                public void onCameraMove() {

                    // The first camera move fits all markers with 50 pixels of padding, then the
                    // listener removes itself.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), 50);
                    mMap.moveCamera(cu);
                    mMap.setOnCameraMoveListener(null);
                }
            });
        }


    }
}
