/*
 * Search form with two modes, picked by the fragment argument: a keyword search, or a search by
 * location. In location mode, the location field shows either the device address worked out by the
 * host activity or an address the user picked in CountryActivity, and isAnotherLocation tracks
 * which of the two is in use. The edit button first checks the location permission and then opens
 * ChooseLocationFragment. That dialog's first button goes back to the device address, and its
 * second button starts CountryActivity with request code 601. The search button fills a bundle and
 * opens OfferListActivity when the spinner is at position 0, or MerchantsListActivity otherwise.
 */
package com.app.genorocity.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MerchantsListActivity;
import com.app.genorocity.activities.OfferListActivity;
import com.app.genorocity.activities.OnAddressCalculatedListener;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.UserCurrentLocationDetails;

/**
 * Implementing ChooseLocationFragment.onDialogButtonClick lets the location dialog call back
 * onFirstButtonClick and onSecondButtonClick.
 */
public class SearchByKeywordFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, NetworkConstants,ChooseLocationFragment.onDialogButtonClick {
    /**
     * The search mode, set from the argument of {@link #newInstance(int)}: 0 searches by keyword,
     * any other value by location.
     */
    int mNum;
    private EditText keyword;
    private TextView location;
    private Spinner spinner;
    /**
     * The location dialog that is currently shown; changeLocation sets it and both dialog
     * callbacks dismiss it.
     */
    private ChooseLocationFragment fragment;
    private SharedPreferences pref;

    /**
     * Create a new instance of SearchByKeywordFragment, providing "num"
     * as an argument.
     */
    public static SearchByKeywordFragment newInstance(int num) {
        SearchByKeywordFragment f = new SearchByKeywordFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments the mode is 1, which is location mode.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_by_keyword, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first, because the address callback writes into the location view
        // that it binds.
        initViews();
        getAddress();
    }

    /**
     * The last address given by the host activity; the callback writes it asynchronously.
     */
    private String address;

    /**
     * Asks the host activity to work out the address, then stores the answer and posts a screen
     * update 50 ms later. The return value is whatever the field held at call time, which is the
     * earlier address unless the callback ran synchronously; both callers ignore it.
     */
    private String getAddress() {
        ( (BaseActivity) getActivity()).calculateAddress(getActivity(),new OnAddressCalculatedListener(){
            @Override
            public void onAddressCalculated(final String addres) {
                address = addres;
                // new Handler() binds to the Looper of the thread running the callback, so that
                // thread must have a Looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked when the post runs, so a location picked during the
                        // delay is not overwritten.
                        if (!isAnotherLocation) {
                            location.setText(address);
                        }
                    }
                }, 50);
            }
        });

        return address;
    }


    private void initViews() {
        // Mode 0 shows the keyword input and hides the location row and frame.
        if (mNum == 0) {
            keyword = (EditText) getView().findViewById(R.id.edittext_search_keyword);
            location = (TextView) getView().findViewById(R.id.autocomplete_location);
            keyword.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.search_keyword).setVisibility(View.VISIBLE);

            getView().findViewById(R.id.location).setVisibility(View.GONE);
            getView().findViewById(R.id.location_frame).setVisibility(View.GONE);
        }
        else {

            // Both views are bound in every mode, because the search button reads both fields.
            keyword = (EditText) getView().findViewById(R.id.edittext_search_keyword);
            location = (TextView) getView().findViewById(R.id.autocomplete_location);
            keyword.setVisibility(View.GONE);
            getView().findViewById(R.id.search_keyword).setVisibility(View.GONE);
            getView().findViewById(R.id.location_frame).setVisibility(View.VISIBLE);
        }



        getView().findViewById(R.id.edit).setOnClickListener(this);
        getView().findViewById(R.id.search_btn).setOnClickListener(this);

        // The spinner position decides the target screen: 0 opens the offer list, and any other
        // position opens the merchant list.
        spinner = (Spinner) getView().findViewById(R.id.sp_search);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.
                createFromResource(getActivity(), R.array.spinner_search,
                        R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.textview_medium);
        spinner.setAdapter(adapter);

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.edit:
                changeLocation();
                break;
            // This is the OK button of the invalid-keyword dialog, which is built with only this
            // button visible.
            case R.id.dialog_button_one:
                mDialog.dismiss();
                break;

            case R.id.search_btn:
                String keywordText = keyword.getText().toString();
                String locationText = location.getText().toString();

                Bundle bundle = new Bundle();
                if (mNum == 0) {
                    bundle.putString("SearchString", keywordText);
                }
                else {

                    // The ids are joined with commas in the order city, state, country, zip, and
                    // null values are skipped. For example, city "12", state null, country "3" and
                    // zip "400" give "12,3,400". Empty strings are not null, so after clearData
                    // all four give ",,,".
                    if(isAnotherLocation) {
                        String ids = "";

                        UserCurrentLocationDetails instance = UserCurrentLocationDetails.getInstance(getActivity());

                        if (instance.getCityId() != null) {
                            ids = ids + instance.getCityId();
                        }
                        if (instance.getStateId() != null) {
                            ids = ids + "," + instance.getStateId();
                        }
                        if (instance.getCountryId() != null) {
                            ids = ids + "," + instance.getCountryId();
                        }
                        if (instance.getZipCode() != null) {
                            ids = ids + "," + instance.getZipCode();
                        }
                        bundle.putString("LocationIds", ids);
                        bundle.putString("AddressLine1", locationText);
                    }
                    else {
                        bundle.putString("AddressLine1", locationText);
                    }
                }
                // In keyword mode an empty keyword shows a one-button dialog instead of opening a
                // result screen. The dialog is stored in mDialog so that the dialog_button_one
                // case can dismiss it.
                if (mNum == 0 && keyword.getText().toString().isEmpty()) {
                    mDialog = new Dialog(getActivity(), R.style.MyDialog);
                    mDialog.setContentView(R.layout.dialog_wallet);
                    TextView headingDialog = (TextView) mDialog.findViewById(R.id.title_dialog);
                    TextView messageDialog = (TextView) mDialog.findViewById(R.id.message_dialog);
                    messageDialog.setVisibility(View.VISIBLE);
                    TextView buttonOneDialog = (TextView) mDialog.findViewById(R.id.dialog_button_one);
                    TextView buttonTwoDialog = (TextView) mDialog.findViewById(R.id.dialog_button_two);
                    buttonTwoDialog.setVisibility(View.GONE);
                    buttonOneDialog.setText("OK");
                    headingDialog.setText("Invalid keyword");
                    messageDialog.setText("Please type a keyword for search");
                    buttonOneDialog.setOnClickListener(this);
                    mDialog.show();
                }
                else if (spinner.getSelectedItemPosition() == 0) {
                    ((BaseActivity) getActivity()).switchActivity(getActivity(), OfferListActivity.class, bundle);
                } else {
                    ((BaseActivity) getActivity()).switchActivity(getActivity(), MerchantsListActivity.class, bundle);
                }
                isSearched = true;

                break;
        }
    }

    private Dialog mDialog;
    private boolean isSearched = false;
    /**
     * True once the user chooses to pick another location; it decides whether the location field
     * shows the device address or the picked one.
     */
    private boolean isAnotherLocation =false;


    @Override
    public void onResume() {

        super.onResume();
        // The device address is requested again on every resume, so it reflects a changed
        // position.
        getAddress();
        // A picked location is rebuilt from the singleton and shown only in mode 1, and only when
        // it is not empty. Otherwise the cached address is shown, and the new callback replaces it
        // later.
        if(isAnotherLocation){
            if(mNum==1) {
                UserCurrentLocationDetails.getInstance(getActivity()).buildAddress();
                if(!UserCurrentLocationDetails.getInstance(getActivity()).getAddress().equals("")) {
                    location.setText(UserCurrentLocationDetails.getInstance(getActivity()).getAddress());
                }
            }
        }
        else {
            location.setText(address);
        }

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        // 601 is the request code used by onSecondButtonClick. If the picked address is empty,
        // nothing was chosen, so the flag is reset and the device address is shown again. This
        // result is delivered before onResume, which then reads the flag. The result code is not
        // checked.
        if(requestCode == 601){
            UserCurrentLocationDetails.getInstance(getActivity()).buildAddress();
            if ("".equals(UserCurrentLocationDetails.getInstance(getActivity()).getAddress())) {
                isAnotherLocation = false;
            }
        }
    }

    @Override
    public void onFirstButtonClick() {
        // Going back to the device address clears the picked location. The dialog is dismissed and
        // the field is updated 50 ms after the address is known.
        isAnotherLocation = false;
        clearData();
        final TextView location = (TextView) getView().findViewById(R.id.autocomplete_location);
        ((BaseActivity) getActivity()).calculateAddress(getActivity(),new OnAddressCalculatedListener(){
            @Override
            public void onAddressCalculated(final String addres) {
                address = addres;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dismiss();
                        location.setText(address);
                    }
                }, 50);
            }
        });

    }

    @Override
    public void onSecondButtonClick() {
        // The flag is set before CountryActivity starts, so onActivityResult and onResume treat
        // the field as a picked location. Clearing the singleton first means ids from an earlier
        // choice are not reused.
        isAnotherLocation = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSignUp", true);
        bundle.putBoolean("isAnotherLocation", isAnotherLocation);
        Intent intent = new Intent(getActivity(), CountryActivity.class);
        intent.putExtras(bundle);
        clearData();
        startActivityForResult(intent, 601);
        fragment.dismiss();
    }
    /**
     * Every location field is set to an empty string rather than null, so the id join in the
     * search handler still adds its separators.
     */
    private void clearData(){
        UserCurrentLocationDetails.getInstance(getActivity()).setCountryId("");
        UserCurrentLocationDetails.getInstance(getActivity()).setCityId("");
        UserCurrentLocationDetails.getInstance(getActivity()).setStateId("");
        UserCurrentLocationDetails.getInstance(getActivity()).setCountry("");
        UserCurrentLocationDetails.getInstance(getActivity()).setCity("");
        UserCurrentLocationDetails.getInstance(getActivity()).setState("");
        UserCurrentLocationDetails.getInstance(getActivity()).setZipCode("");
    }



    /**
     * The dialog opens only when the permission is already granted. Otherwise a request is made,
     * and onRequestPermissionsResult calls this method again after a grant. Any old "locdialog"
     * fragment is removed first, so only one copy is shown.
     */
    private void changeLocation() {
        if (checkLocationPermission()) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            DialogFragment prev = (DialogFragment) getChildFragmentManager().findFragmentByTag("locdialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            fragment = ChooseLocationFragment.newInstance(0);
            fragment.setOnDialogButtonClickListener(SearchByKeywordFragment.this);
            fragment.show(ft, "locdialog");

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 44 matches the request made in checkLocationPermission; when the first result is a
        // grant, the location dialog is reopened.
        if (requestCode == 44 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changeLocation();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // On a denial with no rationale to show, the user can only grant the
                        // permission from the app settings, so the settings dialog opens.
                        Boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRationale) {
                            // The user chose "never ask again", so point them to the app settings.
                            showPermissionAlertDialog();

                        }
                    }
                }
            }

        }
    }

    /**
     * This checks and requests the location permission. Below API 23 permissions are granted at
     * install, so it returns true without asking.
     */
    public boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 44 sends the user's answer to onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
            return false;
        }
    }


    /**
     * The "Setting" button opens the system details page for this app, found by a "package" URI
     * built from the app's package name.
     */
    private void showPermissionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Permission Required");
        builder.setMessage("Location permission required. Please allow permission in app setting.");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }



}
