/*
 * A dialog, which cannot be dismissed by back or outside taps, that asks whether to use the
 * current location or choose another one, and reports the choice through the onDialogButtonClick
 * listener the caller sets. The current-location button asks GpsUtils to turn GPS on and calls
 * onFirstButtonClick from its callback. onActivityResult also calls it when the GPS-enable request
 * comes back with OK. A Play services location client is built in onCreate, connected while the
 * dialog is resumed and disconnected on pause, and its connection hides the host activity's
 * progress dialog.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.app.genorocity.util.GpsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class ChooseLocationFragment extends DialogFragment
        implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Must be set through setOnDialogButtonClickListener before a button is pressed or a GPS
     * result arrives. It is called without a null check.
     */
    private onDialogButtonClick mListener;
    private GoogleApiClient mLocationClient;

    public static ChooseLocationFragment newInstance(int num) {
        ChooseLocationFragment f = new ChooseLocationFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // Stored under "num" in the arguments. Nothing in this class reads it back.
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    public void setOnDialogButtonClickListener(onDialogButtonClick listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Built once per fragment instance. onResume and onPause connect and disconnect it.
        mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        return d;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Blocks back-press and outside-tap dismissal, so the dialog closes only when code
        // dismisses it.
        setCancelable(false);
        // Inflated without a parent because the dialog window hosts the view.
        return inflater.inflate(R.layout.dialog_wallet,null,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here because getView() returns the inflated layout only after
        // onCreateView.
        initViews();
    }

    private void initViews() {
        TextView fristButtonText = (TextView)getView().findViewById(R.id.dialog_button_one);
        fristButtonText.setText("Current Location");
        fristButtonText.setOnClickListener(this);
        TextView secondButtonText = (TextView)getView().findViewById(R.id.dialog_button_two);
        secondButtonText.setText("Another Location");
        secondButtonText.setOnClickListener(this);
        TextView titleText = (TextView)getView().findViewById(R.id.title_dialog);
        titleText.setText("How would you like to choose your location?");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_one:
                new GpsUtils(getActivity())
                        .turnGPSOn(new GpsUtils.onGpsListener() {
                            @Override
                            public void gpsStatus(boolean isGPSEnable) {
                            // Called whatever isGPSEnable reports, so the listener runs even when
                            // GPS stays off.
                            mListener.onFirstButtonClick();
                            }
                        });
                break;
            case R.id.dialog_button_two:
                mListener.onSecondButtonClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        ((BaseActivity)getActivity()).hideProgressDialog();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mLocationClient != null){
            mLocationClient.connect();

        }
    }

    @Override
    public void onPause() {
        if(mLocationClient != null){
            mLocationClient.disconnect();
        }
        super.onPause();
    }

    /**
     * Stores the client's location in preferences only when location permission is granted and the
     * client exists.
     */
    private void saveLatLong() {
        if(AppUtils.checkLocationPermission(getActivity())) {
            if(mLocationClient != null){
                GenerocityPreferences.setLatLong(getActivity(),mLocationClient);

            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Callbacks for the two buttons: the first for current location, the second for another
     * location.
     */
    public interface onDialogButtonClick {
        public void onFirstButtonClick();

        public void onSecondButtonClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001: result of the request to enable GPS on the device
        if(resultCode == Activity.RESULT_OK && requestCode == 1001){
            mListener.onFirstButtonClick();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
