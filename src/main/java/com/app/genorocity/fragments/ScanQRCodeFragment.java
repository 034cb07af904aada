/*
 * Scans a QR code as soon as the fragment is created, asks the server for the offer behind the
 * scanned text, shows that offer in a list, and lets the user add it to or remove it from their
 * wallet. The scanner result arrives in onActivityResult, which starts the offer lookup. Every
 * server answer comes back to onRequestCompleted, which branches on the task tag to update
 * offerData and to switch between the found, not-found and bottom panels. The list of offers is
 * shared by the adapter and the wallet actions, and each wallet action works on its first entry. A
 * single confirmation dialog, built once after the activity is created, asks the user whether to
 * remove an offer that is already in the wallet.
 */
package com.app.genorocity.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.adapters.OfferListAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Offer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment is itself the click listener, the list item listener and the network callback, so
 * every button, dialog button and request result is handled by a method of this class.
 */
public class ScanQRCodeFragment extends BaseFragment implements View.OnClickListener, AppRequest, NetworkConstants, GenerocityTags, AdapterView.OnItemClickListener {
    /**
     * Taken from the "num" argument, and set to 1 when the fragment has no arguments.
     */
    int mNum;
    private static final int ZBAR_QR_SCANNER_REQUEST = 2001;
    private OfferListAdapter mAdapter;
    private ImageView mImageView;
    private ListView mListView;
    /**
     * Offers found by scanning; it is created in onActivityCreated and handed to the adapter, a
     * successful lookup appends to it, the wallet actions read index 0, and it is cleared before
     * each rescan.
     */
    private ArrayList<Offer> offerData;
    /**
     * A single dialog reused for the remove confirmation, whether the add button or an "already
     * exists" server error opens it.
     */
    private Dialog mDialog;
    private TextView headingDialog;
    private TextView messageDialog;
    private TextView buttonOneDialog;
    private TextView buttonTwoDialog;

    /**
     * Create a new instance of ScanQRCodeFragment, providing "num"
     * as an argument.
     */
    public static ScanQRCodeFragment newInstance(int num) {
        ScanQRCodeFragment f = new ScanQRCodeFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    /**
     * When creating, retrieve this instance's number from its arguments
     * and start the scanner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the number falls back to 1.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        // The scanner starts before any view exists, and its result is handled later in
        // onActivityResult, which does use the view.
        launchQRScanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scan_qr_code, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before initViews, because the adapter is built around this same list
        // object.
        offerData = new ArrayList<Offer>();
        initViews();
        setListeners();
        initDialog();
    }

    private void initViews() {
        mListView = (ListView) getView().findViewById(R.id.list_scan_results);
        mAdapter = new OfferListAdapter(getActivity(), offerData);
        // This listener is replaced by the setOnItemClickListener(this) call below, so item taps
        // reach this fragment's onItemClick.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    private void setListeners() {
        getView().findViewById(R.id.add_to_wallet).setOnClickListener(this);
        getView().findViewById(R.id.scan_other).setOnClickListener(this);
        getView().findViewById(R.id.scan_another).setOnClickListener(this);
        mImageView = (ImageView) getView().findViewById(R.id.barcode);
    }


    /**
     * IntentIntegrator.forSupportFragment makes the scan result come back to this fragment's
     * onActivityResult, and the scan is limited to QR codes with an empty prompt. When there is no
     * camera, the host is cast to MainActivity to show a toast, so this path needs that activity.
     */
    public void launchQRScanner() {
        if(isCameraAvailable()) {
            IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt("");
            integrator.initiateScan();
        }
        else {
            ((MainActivity)getActivity()).showToast(getString(R.string.camera_unavailable));
        }
    }


    /**
     * PackageManager.FEATURE_CAMERA reports whether the device has a camera facing away from the
     * screen.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getActivity().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // parseActivityResult returns null for request codes that do not belong to the integrator,
        // so those results fall through and are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // A cancelled or failed scan shows the no-item panel and hides the found and bottom
            // panels.
            if(resultCode == getActivity().RESULT_OK) {
                String codedQrCode = result.getContents();
                if(((BaseActivity)getActivity()).isNetworkAvailable()) {
                    ((BaseActivity)getActivity()).showProgressDialog();
                    // The lookup result comes back through onRequestCompleted or onRequestFailed
                    // on this fragment.
                    UserRequestApi.getInstance(getActivity()).getQrCodeOffers(ScanQRCodeFragment.this,codedQrCode);
                }
                else {
                    ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
                }

            }
            else {
                getView().findViewById(R.id.item_found).setVisibility(View.GONE);
                getView().findViewById(R.id.no_item_found).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.bottom).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_to_wallet:
            // Before any offer is scanned, the list is empty and the add button does nothing.
            if(offerData.isEmpty()) break;
            // An added-to-wallet value of "1" marks the offer as already in the wallet, so the
            // user is asked to remove it instead of adding it again.
            if(offerData.get(0).getAddedToWallet().equalsIgnoreCase("1")){
                showRemoveDialog();
            }
            else {
                if(((BaseActivity)getActivity()).isNetworkAvailable()) {
                    ((BaseActivity)getActivity()).showProgressDialog();
                    UserRequestApi.getInstance(getActivity()).addToWallet(ScanQRCodeFragment.this,offerData.get(0).getOfferId(),"");
                }
                else {
                    ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
                }
            }
                break;
            case R.id.scan_another:
                // Clears the old result before scanning again; the adapter is only told about the
                // change when the next lookup succeeds.
                offerData.clear();
                launchQRScanner();
                break;
            case R.id.scan_other:
                offerData.clear();
                launchQRScanner();
                break;
            // Confirms the removal of the first offer; this dialog opens only from paths that
            // already have an offer in the list.
            case R.id.dialog_button_one:
                mDialog.dismiss();
                if(((BaseActivity)getActivity()).isNetworkAvailable()) {
                    ((BaseActivity)getActivity()).showProgressDialog();
                    UserRequestApi.getInstance(getActivity()).removeFromWallet(ScanQRCodeFragment.this,offerData.get(0).getOfferId());
                }
                else {
                    ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
                }
                break;

            case R.id.dialog_button_two:
                mDialog.dismiss();
                break;

        }

    }

    /**
     * Both dialog buttons are sent to this fragment's onClick, so their ids are handled in the
     * same switch as the screen buttons.
     */
    private void initDialog() {
        mDialog = new Dialog(getActivity(), R.style.MyDialog);
        mDialog.setContentView(R.layout.dialog_wallet);
        headingDialog = (TextView) mDialog.findViewById(R.id.title_dialog);
        messageDialog = (TextView) mDialog.findViewById(R.id.message_dialog);
        buttonOneDialog = (TextView) mDialog.findViewById(R.id.dialog_button_one);
        buttonTwoDialog = (TextView) mDialog.findViewById(R.id.dialog_button_two);
        buttonOneDialog.setOnClickListener(this);
        buttonTwoDialog.setOnClickListener(this);
    }

    /**
     * The texts are set again each time because the dialog object is shared.
     */
    private void showRemoveDialog() {
        headingDialog.setText("Offer Already Added");
        messageDialog.setText("Would yout like to remove it?");
        messageDialog.setVisibility(View.VISIBLE);
        buttonOneDialog.setText(getString(R.string.remove));
        buttonTwoDialog.setText(getString(R.string.cancel));
        mDialog.show();
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // If the fragment is no longer attached when the answer arrives, the answer is dropped.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            JSONObject jsonObject = task.getJsonResponse();
            Offer offer = null;
            if(ParseUserResponse.isResponseSuccessful(jsonObject, getActivity())) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                if (task.getTag().equalsIgnoreCase("tag_add_to_wallet")) {
                    ((BaseActivity) getActivity()).showToast("Succesfully added");
                    // Marking the offer locally makes the next tap on the add button open the
                    // remove dialog.
                    offerData.get(0).setAddedToWallet("1");
                }
                if (task.getTag().equalsIgnoreCase("tag_scan_qrcode")) {
                    // The offer is parsed from the response's "data" object and appended to the
                    // shared list.
                    offer = ParseUserResponse.parseSingleOffer(JSONUtils.getJSONObject(jsonObject,"data"));
                    offerData.add(offer);
                    if(offerData.size()>0) {
                        // Refreshes the adapter from the shared list, then shows the offer and the
                        // bottom action panel.
                        mAdapter.onDataChange(offerData);
                        getView().findViewById(R.id.item_found).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.no_item_found).setVisibility(View.GONE);
                    }
                    else {
                        getView().findViewById(R.id.item_found).setVisibility(View.GONE);
                        getView().findViewById(R.id.no_item_found).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.bottom).setVisibility(View.GONE);
                    }
                }
                if(task.getTag().equalsIgnoreCase("tag_remove_from_wallet")) {
                    ((BaseActivity) getActivity()).showToast("Succesfully removed");
                    // Resetting the flag to "0" lets the add button add the offer again.
                    offerData.get(0).setAddedToWallet("0");
                }

            }
            else {
                // A failed lookup shows the no-item panel, the same as a cancelled scan.
                if(task.getTag().equalsIgnoreCase("tag_scan_qrcode")) {
                    getView().findViewById(R.id.item_found).setVisibility(View.GONE);
                    getView().findViewById(R.id.no_item_found).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.bottom).setVisibility(View.GONE);
                }
                else if(task.getTag().equalsIgnoreCase("tag_add_to_wallet")) {
                    // The message inside the "error" object is compared to an exact text; if it
                    // matches, the remove dialog opens, and any other add error shows nothing.
                    JSONObject jError = JSONUtils.getJSONObject(jsonObject,"error");
                    String strResponse = JSONUtils.getStringfromJSON(jError, "message");
                    if(strResponse.equals("Offer already exists in your wallet.")) {
                        showRemoveDialog();
                    }
                }
                else {
                    ((BaseActivity) getActivity()).showToast("error occured");
                }

            }
        }
    }

    /**
     * Network failures for any tag hide the progress dialog and show one generic toast.
     */
    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        if(getActivity()!=null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.request_failed));
        }
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes offerData directly, because the adapter shows that same list.
        Offer data = offerData.get(position);
        Bundle bundle = new Bundle();
        // Opens the offer details screen, passing the offer id under the key "OfferId".
        bundle.putString("OfferId", data.getOfferId());
        ((BaseActivity)getActivity()).switchActivity(getActivity(), OfferActivity.class, bundle);
    }
}
