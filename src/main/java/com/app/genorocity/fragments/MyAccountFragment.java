/*
 * Shows the signed-in user's profile, read from the shared UserDetails singleton, lists that
 * user's saved cards, and starts the screens that edit each part of the profile. onActivityCreated
 * takes the card list, builds the list with its header and footer, then fills the text views.
 * Before a profile editor is started, a snapshot of the singleton is taken; onActivityResult then
 * redraws the text views on RESULT_OK or copies the snapshot back on RESULT_CANCELED. Deleting a
 * card and checking a PIN are sent through UserRequestApi with this fragment as the callback. The
 * tapped row index is kept in position until the matching response arrives in onRequestCompleted,
 * which tells the responses apart by task tag.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.AddCardDetailsActivity;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.ChangePasswordActivity;
import com.app.genorocity.activities.ChangePinActivity;
import com.app.genorocity.activities.EditAccountActivity;
import com.app.genorocity.activities.EditAdditionalDetailsActivity;
import com.app.genorocity.activities.EditWorkDetailsActivity;
import com.app.genorocity.activities.FitbitWebViewActivity;
import com.app.genorocity.activities.ShowQRCodeActivity;
import com.app.genorocity.adapters.swipe.CreditCardListAdapter;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.GenerocityPreferences;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as the click listener for every row button and as the callback for every request it
 * sends, so one onRequestCompleted handles all response types and picks a branch by tag.
 */
public class MyAccountFragment extends BaseFragment implements AppConstants, AppRequest, GenerocityTags, NetworkConstants, View.OnClickListener {
    /**
     * Set in onClick just before each editor with request code 101, 201 or 301 is started, and
     * read only by revertUserDetails when that editor returns RESULT_CANCELED.
     */
    private UserDetails oldUserDetails;
    /**
     * Both request codes differ from the 101, 201 and 301 used by the profile editors, so
     * onActivityResult can route results by code alone.
     */
    private final int SAVE_CARD_DETAIL = 579;
    private final int CHANGE_PIN = 975;
    private TextView mFName, mLName, mPhone, mGender, mCity, mState, mCountry, mZipCode, mEmail,
            mWorkCity, mWorkState, mWorkZipCode, mWorkCountry, mDob, mMaritalSt, mChildren,
            mWorkTitle, mAllergies, mMedical, mWheel, mHobbies;
    private ListView mListView;
    private CreditCardListAdapter mAdapter;
    private ArrayList<CreditCardDetail> mCreditCardList;
    private Button mManagePin;
    /**
     * Index of the card row last confirmed for delete or PIN entry. The async response carries no
     * index, so the response handler reads it from here; a second action sent before the first
     * response arrives replaces it.
     */
    private int position;

    public static MyAccountFragment newInstance(int index) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returned without attaching to container. The views inside are looked up later in
        // onActivityCreated, when getView() no longer returns null.
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before initViews, because the adapter built there wraps this list.
        mCreditCardList = UserDetails.getInstance(getActivity()).getCreditCardList();
        initViews();
        // The header text changes only when cards exist; with an empty list it keeps the layout's
        // text until a profile response sets it.
        if (mCreditCardList.size() > 0) {
            ((TextView) (getView().findViewById(R.id.saved_card_header))).setText(getString(R.string.saved_cards));
        }
        setTextOnView();
    }

    private void initViews() {
        mListView = (ListView) getView().findViewById(R.id.cards_list);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Header and footer go in before setAdapter, which older platform versions require.
        // Passing false for isSelectable keeps these rows from reacting as list items.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.item_header_my_account, mListView, false);
        mListView.addHeaderView(viewGroup, null, false);
        ViewGroup footerViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.item_footer_my_account, mListView, false);
        mListView.addFooterView(footerViewGroup, null, false);
        // Both callbacks use pos directly as an index into mCreditCardList. A tap opens the PIN
        // prompt and a delete opens a confirmation, so neither sends a request without further
        // user input.
        mAdapter = new CreditCardListAdapter(getActivity(), mCreditCardList, new CreditCardListAdapter.OnCardClickListener() {
            @Override
            public void onCardClicked(final int pos) {
              pinDialog(pos);
            }

            @Override
            public void onDel(int pos) {
                deleteCreditCard(pos);
            }
        });
        // Single mode lets the swipe library keep at most one row swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        mListView.setAdapter(mAdapter);
        mFName = (TextView) getView().findViewById(R.id.first_name);
        mLName = (TextView) getView().findViewById(R.id.last_name);
        mPhone = (TextView) getView().findViewById(R.id.phone);
        mGender = (TextView) getView().findViewById(R.id.gender);
        mCity = (TextView) getView().findViewById(R.id.city);
        mState = (TextView) getView().findViewById(R.id.state);
        mCountry = (TextView) getView().findViewById(R.id.country);
        mZipCode = (TextView) getView().findViewById(R.id.zipcode);
        mEmail = (TextView) getView().findViewById(R.id.email_account);
        mWorkCity = (TextView) getView().findViewById(R.id.office_city);
        mWorkState = (TextView) getView().findViewById(R.id.office_state);
        mWorkCountry = (TextView) getView().findViewById(R.id.office_country);
        mWorkZipCode = (TextView) getView().findViewById(R.id.work_zipcode);
        mDob = (TextView) getView().findViewById(R.id.birth_date);
        mMaritalSt = (TextView) getView().findViewById(R.id.marital_status);
        mChildren = (TextView) getView().findViewById(R.id.children);
        mHobbies = (TextView) getView().findViewById(R.id.hobbies);
        mWorkTitle = (TextView) getView().findViewById(R.id.work_title);
        mAllergies = (TextView) getView().findViewById(R.id.allergies);
        mMedical = (TextView) getView().findViewById(R.id.medical_needs);
        mWheel = (TextView) getView().findViewById(R.id.wheel_chair);
        getView().findViewById(R.id.view_pass).setOnClickListener(this);
        getView().findViewById(R.id.view_personal_det).setOnClickListener(this);
        getView().findViewById(R.id.view_location).setOnClickListener(this);
        getView().findViewById(R.id.additional_details).setOnClickListener(this);
        getView().findViewById(R.id.work_location).setOnClickListener(this);
        getView().findViewById(R.id.add_card).setOnClickListener(this);
        // These two rows are made visible and given a listener only for this flavour. In other
        // flavours they keep the layout's visibility and taps on them do nothing.
        if (CURRENT_FLAVOUR == Flavours.GENOROCITY) {
            View mViewConnect = getView().findViewById(R.id.connect_fitbit);
            mViewConnect.setVisibility(View.VISIBLE);
            mViewConnect.setOnClickListener(this);
            View mQRCode = getView().findViewById(R.id.show_qr_code);
            mQRCode.setVisibility(View.VISIBLE);
            mQRCode.setOnClickListener(this);
        }
        mManagePin = (Button) getView().findViewById(R.id.manage_pin);
        mManagePin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes 101, 201 and 301 all go through the same snapshot-and-revert handling in
        // onActivityResult. Code 201 is shared by the personal and additional details editors,
        // which is safe because both results are handled alike.
        switch (v.getId()) {
            case R.id.view_pass://change password
                ((BaseActivity) getActivity()).switchActivity(getActivity(), ChangePasswordActivity.class, null);
                break;
            case R.id.view_personal_det://view and change personal details
                // The snapshot has to be taken before the editor starts, since the editor works on
                // the shared singleton, and a cancel restores from this copy.
                oldUserDetails = copyOfUserDetails();
                Intent intent = new Intent(getActivity(), EditAccountActivity.class);
                startActivityForResult(intent, 201);
                break;
            case R.id.view_location:
                oldUserDetails = copyOfUserDetails();
                Intent intent1 = new Intent(getActivity(), CountryActivity.class);
                // Passing false marks this as an edit of an existing profile rather than part of
                // sign-up.
                intent1.putExtra("isSignUp", false);
                startActivityForResult(intent1, 101);
                break;
            case R.id.additional_details:
                oldUserDetails = copyOfUserDetails();
                Intent intent3 = new Intent(getActivity(), EditAdditionalDetailsActivity.class);
                startActivityForResult(intent3, 201);
                break;
            case R.id.work_location:
                oldUserDetails = copyOfUserDetails();
                Intent intent4 = new Intent(getActivity(), EditWorkDetailsActivity.class);
                intent4.putExtra("isSignUp", false);
                intent4.putExtra("WorkLocation", true);
                // Launched with 301, so its result goes through the same revert-on-cancel path as
                // the other profile editors.
                startActivityForResult(intent4, 301);
                break;
            case R.id.add_card:
                Intent intentCard = new Intent(getActivity(), AddCardDetailsActivity.class);
                // On RESULT_OK, onActivityResult reloads the card list from UserDetails; other
                // results leave the list alone.
                startActivityForResult(intentCard, SAVE_CARD_DETAIL);
                break;
            case R.id.connect_fitbit:
                // Calls switchActivity on the fragment itself rather than through the BaseActivity
                // cast used for the password screen.
                switchActivity(getActivity(), FitbitWebViewActivity.class, null);
                break;
            case R.id.show_qr_code:
               Intent i = new Intent(getActivity(), ShowQRCodeActivity.class);
                // The stored profile QR code from preferences is handed to the viewer as the
                // showQRCode extra; no result is expected back.
                i.putExtra("showQRCode", GenerocityPreferences.getProfileQRCode(getActivity()));
                startActivity(i);
                break;
            case R.id.manage_pin:
            Intent intentPIN = new Intent(getActivity(), ChangePinActivity.class);
                // A RESULT_OK from this screen makes onActivityResult mark the user as having a
                // PIN and change this button's label.
                startActivityForResult(intentPIN, CHANGE_PIN);
            break;
        }
    }

    /**
     * Shows a confirmation dialog. The network request is sent only if the user taps Remove and a
     * connection is available; cancelling or being offline leaves the list untouched.
     */
    private void deleteCreditCard(final int pos) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_wallet);
        TextView dialogHeader = (TextView) mDialog.findViewById(R.id.title_dialog);
        dialogHeader.setText(getString(R.string.confirm_remove));
        TextView dialogContent = (TextView) mDialog.findViewById(R.id.message_dialog);
        dialogContent.setVisibility(View.VISIBLE);
        dialogContent.setText(getString(R.string.remove_card_txt));
        TextView remove = (TextView) mDialog.findViewById(R.id.dialog_button_one);
        remove.setText(getString(R.string.remove));
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request is sent, so the progress dialog from BaseActivity
                // is not hidden behind it.
                mDialog.dismiss();
                // Stored so that the save_credit_card_tag branch of onRequestCompleted can later
                // remove this same row from the list.
                position=pos;
                if (((BaseActivity) getActivity()).isNetworkAvailable()) {
                    //delete credit card
                    ((BaseActivity) getActivity()).showProgressDialog();
                    // The server is sent the card's id, not its list index; only the local list
                    // works by index.
                    UserRequestApi.getInstance(getActivity()).deleteCreditCard(MyAccountFragment.this, mCreditCardList.get(pos).getId());
                } else
                    ((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
            }
        });
        TextView cancel = (TextView) mDialog.findViewById(R.id.dialog_button_two);
        cancel.setText(getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Each getter reads the singleton afresh, so after an editor returns with RESULT_OK this call
     * shows whatever that editor wrote into UserDetails.
     */
    private void setTextOnView() {
        mFName.setText(UserDetails.getInstance(getActivity()).getfName());
        mLName.setText(UserDetails.getInstance(getActivity()).getlName());
        mPhone.setText(UserDetails.getInstance(getActivity()).getPhone());
        mGender.setText(UserDetails.getInstance(getActivity()).getGender());
        mCity.setText(UserDetails.getInstance(getActivity()).getCityName());
        mState.setText(UserDetails.getInstance(getActivity()).getStateName());
        mCountry.setText(UserDetails.getInstance(getActivity()).getCountryName());
        mEmail.setText(UserDetails.getInstance(getActivity()).getEmail());
        mZipCode.setText(UserDetails.getInstance(getActivity()).getZipCode());
        mWorkCity.setText(UserDetails.getInstance(getActivity()).getWorkCity());
        mWorkState.setText(UserDetails.getInstance(getActivity()).getWorkState());
        mWorkCountry.setText(UserDetails.getInstance(getActivity()).getWorkCountry());
        mWorkZipCode.setText(UserDetails.getInstance(getActivity()).getWorkZipCode());
        mDob.setText(UserDetails.getInstance(getActivity()).getBithDate());
        mMaritalSt.setText(UserDetails.getInstance(getActivity()).getMaritalStatus());
        mChildren.setText(UserDetails.getInstance(getActivity()).getChildren());
        mWorkTitle.setText(UserDetails.getInstance(getActivity()).getWorkTitle());
        mAllergies.setText(UserDetails.getInstance(getActivity()).getAllergies());
        mMedical.setText(UserDetails.getInstance(getActivity()).getMedicalNeeds());
        mWheel.setText(UserDetails.getInstance(getActivity()).getWheelChair());
        mHobbies.setText(UserDetails.getInstance(getActivity()).getHobbies());
        // Only the field is reassigned here; the adapter keeps the list it already holds until
        // onDataChange is called.
        mCreditCardList = UserDetails.getInstance(getActivity()).getCreditCardList();
        // The label is changed only when the user has no PIN; otherwise it keeps the layout's
        // text, and onActivityResult switches it after a PIN is set.
        if (!UserDetails.getInstance(getActivity()).getHasPIN())
            mManagePin.setText(getString(R.string.add_new_pin));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the three profile editors, RESULT_OK redraws from the singleton and RESULT_CANCELED
        // restores the snapshot; any other result code does nothing. For example, backing out of
        // the location screen (101) returns RESULT_CANCELED, which puts back the city, state and
        // country names and ids.
        if (requestCode == 101 || requestCode == 201 || requestCode == 301) {
            if (resultCode == Activity.RESULT_OK) {
                setTextOnView();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                revertUserDetails();
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == SAVE_CARD_DETAIL) {
            //reload the card list after a new card was saved
            mCreditCardList = UserDetails.getInstance(getActivity()).getCreditCardList();
            // The adapter is handed the freshly read list, so the rows match UserDetails after the
            // add-card screen closes.
            mAdapter.onDataChange(mCreditCardList);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == CHANGE_PIN) {
            // Updated locally from the result alone, with no server round trip, so the label and
            // the hasPIN flag agree until the next profile load.
            UserDetails.getInstance(getActivity()).setHasPIN(true);
            mManagePin.setText(getString(R.string.manage_security_pin));
        }
    }

    /**
     * A copy of the shared UserDetails, since the editors change the shared one.
     */
    private UserDetails copyOfUserDetails() {
        // A Gson round trip, serializing to JSON and parsing it back, produces a separate object,
        // so later edits to the singleton leave the snapshot unchanged. Fields that Gson skips,
        // such as transient or static ones, are not carried into the copy.
        return new Gson().fromJson(new Gson().toJson(UserDetails.getInstance(getActivity())), UserDetails.class);
    }

    /**
     * Copies back only the fields listed here; anything else an editor changed stays in the
     * singleton. The text views are not redrawn here, so they keep showing what setTextOnView last
     * wrote.
     */
    private void revertUserDetails() {
        UserDetails.getInstance(getActivity()).setfName(oldUserDetails.getfName());
        UserDetails.getInstance(getActivity()).setlName(oldUserDetails.getlName());
        UserDetails.getInstance(getActivity()).setEmail(oldUserDetails.getEmail());
        UserDetails.getInstance(getActivity()).setPhone(oldUserDetails.getPhone());
        UserDetails.getInstance(getActivity()).setGender(oldUserDetails.getGender());
        UserDetails.getInstance(getActivity()).setCityName(oldUserDetails.getCityName());
        UserDetails.getInstance(getActivity()).setStateName(oldUserDetails.getStateName());
        UserDetails.getInstance(getActivity()).setCountryName(oldUserDetails.getCountryName());
        UserDetails.getInstance(getActivity()).setCityId(oldUserDetails.getCityId());
        UserDetails.getInstance(getActivity()).setStateId(oldUserDetails.getStateId());
        UserDetails.getInstance(getActivity()).setCountryId(oldUserDetails.getCountryId());
        UserDetails.getInstance(getActivity()).setWorkTitle(oldUserDetails.getWorkTitle());
        UserDetails.getInstance(getActivity()).setWorkCity(oldUserDetails.getWorkCity());
        UserDetails.getInstance(getActivity()).setWorkState(oldUserDetails.getWorkState());
        UserDetails.getInstance(getActivity()).setWorkCountry(oldUserDetails.getWorkCountry());
        UserDetails.getInstance(getActivity()).setWorkCityId(oldUserDetails.getWorkCityId());
        UserDetails.getInstance(getActivity()).setWorkStateId(oldUserDetails.getWorkStateId());
        UserDetails.getInstance(getActivity()).setWorkCountryId(oldUserDetails.getWorkCountryId());
        UserDetails.getInstance(getActivity()).setWorkZipCode(oldUserDetails.getWorkZipCode());
        UserDetails.getInstance(getActivity()).setBithDate(oldUserDetails.getBithDate());
        UserDetails.getInstance(getActivity()).setChildren(oldUserDetails.getChildren());
        UserDetails.getInstance(getActivity()).setMaritalStatus(oldUserDetails.getMaritalStatus());
        UserDetails.getInstance(getActivity()).setWorkTitle(oldUserDetails.getWorkTitle());
        UserDetails.getInstance(getActivity()).setAllergies(oldUserDetails.getAllergies());
        UserDetails.getInstance(getActivity()).setMedicalNeeds(oldUserDetails.getMedicalNeeds());
        UserDetails.getInstance(getActivity()).setWheelChair(oldUserDetails.getWheelChair());
        UserDetails.getInstance(getActivity()).setSelectedHobbyList(oldUserDetails.getSelectedHobbies());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the activity menu items with ids 0 and 1 while this fragment supplies the options
        // menu.
        menu.findItem(0).setVisible(false);
        menu.findItem(1).setVisible(false);
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        // A response can arrive after the fragment has been detached; returning early avoids using
        // a null activity for dialogs, strings or views.
        if (getActivity() == null) {
            return;
        }

        JSONObject jObj = task.getJsonResponse();
        ((BaseActivity) getActivity()).hideProgressDialog();
        // Each tag branch below runs only when ParseUserResponse judges the response successful;
        // failed responses just hide the progress dialog.
        if (ParseUserResponse.isResponseSuccessful(jObj, getActivity())) {
            // Parses the data object into the singleton, then rereads the card list so the header
            // text and the adapter reflect the server's cards, including the case with none.
            if (task.getTag().equals("tag_get_profile")) {
                ParseUserResponse.parseUserDetails(getActivity(), JSONUtils.getJSONObject(jObj, "data"), UserDetails.getInstance(getActivity()));
                mCreditCardList = UserDetails.getInstance(getActivity()).getCreditCardList();
                if (mCreditCardList.size() > 0) {
                    ((TextView) (getView().findViewById(R.id.saved_card_header))).setText(getString(R.string.saved_cards));
                } else {
                    ((TextView) (getView().findViewById(R.id.saved_card_header))).setText(getString(R.string.no_saved_cards));
                }
                mAdapter.onDataChange(mCreditCardList);
            } else if (task.getTag().equals("save_credit_card_tag")) {
                // Removes by the stored index, not by card id, so the result depends on position
                // still pointing at the row that was confirmed. Both the header text and the
                // adapter then follow the shortened list.
                mCreditCardList.remove(position);
                if (mCreditCardList.size() > 0) {
                    ((TextView) (getView().findViewById(R.id.saved_card_header))).setText(getString(R.string.saved_cards));
                } else {
                    ((TextView) (getView().findViewById(R.id.saved_card_header))).setText(getString(R.string.no_saved_cards));
                }
                mAdapter.onDataChange(mCreditCardList);
            }
            // A separate if rather than else-if; a task has one tag, so at most one of these
            // branches does anything.
            if (task.getTag().toString().equals("tag_verify_pin")) {
                // The data field is compared as a string, case-insensitively, so only "true" in
                // any letter case opens the card's QR code; every other value shows the wrong-PIN
                // toast.
                if(JSONUtils.getStringfromJSON(jObj, "data").equalsIgnoreCase("true")) {
                    Intent i = new Intent(getActivity(), ShowQRCodeActivity.class);
                    // The card is found through the position recorded in pinDialog, which is the
                    // row the user tapped before entering the PIN.
                    i.putExtra("CouponCode", mCreditCardList.get(position).getQRCodePath());
                    i.putExtra("card_title", mCreditCardList.get(position).getCardTitle());
                    startActivity(i);
                } else {
                    showToast(R.string.wrong_pin);
                }

            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        // On failure the progress dialog is hidden and a toast is shown; position and the card
        // list are left as they were.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
    }

    /**
     * Prompts for the security PIN before a card's QR code is shown. Touching outside does not
     * close the dialog, so only OK or Cancel does.
     */
    private void pinDialog(final int pos) {

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCanceledOnTouchOutside(false);
        TextView message = (TextView) dialog.findViewById(R.id.text_message);
        message.setText(getResources().getString(R.string.enter_pin));
        View button = dialog.findViewById(R.id.button_okay);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Recorded so that the tag_verify_pin branch knows which card's QR code and title
                // to open once the server confirms the PIN.
                position =pos;
                // Reading the field after dismiss still works, because dismissing the dialog does
                // not destroy its views.
                EditText enterPin = (EditText)dialog.findViewById(R.id.text_pin);
                String pin = enterPin.getText().toString();
                ((BaseActivity) getActivity()).showProgressDialog();
                // The entered text is sent as typed, with no length or empty check; the response
                // comes back through onRequestCompleted.
                UserRequestApi.getInstance(getActivity()).verifySecurityPin(MyAccountFragment.this, pin);
            }
        });
        View cancel = dialog.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
