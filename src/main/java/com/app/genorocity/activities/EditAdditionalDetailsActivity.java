/*
 * Lets the user edit extra profile fields (birth date, marital status, children, allergies,
 * medical needs, wheelchair use and hobbies) kept in the object returned by
 * UserDetails.getInstance. onCreate builds the views, puts today's date in the date field, binds
 * each spinner to a string-array resource, then replaces those defaults with the stored values.
 * Update copies the spinner choices and date back into UserDetails and, when the network is up,
 * sends them through UserRequestApi, whose result comes back through the AppRequest callbacks.
 * Hobbies are edited in HobbyActivity, and cancel restores the hobby list captured when the screen
 * opened.
 */
package com.app.genorocity.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Hobby;
import com.app.genorocity.objects.UserDetails;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EditAdditionalDetailsActivity extends BaseActivity implements View.OnClickListener, AppRequest {
    private TextView hobbies;

    // this is for date picker
    private int year;
    /**
     * Zero-based like Calendar.MONTH; every place that shows it adds one.
     */
    private int month;
    private int day;

    /**
     * Snapshot of the hobby list from onCreate, written back on cancel so changes made in
     * HobbyActivity are discarded; set to null after a successful update.
     */
    private ArrayList<Hobby> oldHobbies;

    private ArrayAdapter<CharSequence> maritalStatusAd;
    private ArrayAdapter<CharSequence> childrenAd;
    private ArrayAdapter<CharSequence> allergiesAd;
    private ArrayAdapter<CharSequence> medicalAd;
    private ArrayAdapter<CharSequence> wheelChairAd;

    private Spinner maritalStatusSp;
    private Spinner childrenSp;
    private Spinner allergiesSp;
    private Spinner medicalSp;
    private Spinner wheelChairSp;

    private EditText mDob;

    static final int DATE_PICKER_ID = 1111;

    /**
     * The order matters: initViews must run first because the later steps use mDob and the
     * spinners, and initAdapters must come before setAdapters. setAdapters calls setText, so a
     * stored birth date overwrites the current date written by setUpCalendar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_additional_detail);
        setToolBar();
        setActionBar();
        initViews();
        setUpCalendar();
        initAdapters();
        setAdapters();
        oldHobbies = UserDetails.getInstance(this).getSelectedHobbyList();
    }

    private void setActionBar() {
        setTitle(getString(R.string.edit_account));
    }

    private void setUpCalendar() {
        // Get current date by calender
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        // The date is shown as month-day-year with no zero padding and a trailing space, with one
        // added to the zero-based month, so month 0 and day 7 start as "1-7-".
        day = c.get(Calendar.DATE);

        // Show current date
        mDob.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));


        findViewById(R.id.calendar).setOnClickListener(this);
    }

    private void setAdapters() {
        maritalStatusSp.setAdapter(maritalStatusAd);
        childrenSp.setAdapter(childrenAd);
        allergiesSp.setAdapter(allergiesAd);
        medicalSp.setAdapter(medicalAd);
        wheelChairSp.setAdapter(wheelChairAd);

        setText();

    }

    private void initAdapters() {
        maritalStatusAd = createAdapter(R.array.marital_status);
        childrenAd = createAdapter(R.array.children);
        allergiesAd = createAdapter(R.array.yes_no);
        medicalAd = createAdapter(R.array.yes_no);
        wheelChairAd = createAdapter(R.array.yes_no);
    }

    /**
     * The closed spinner uses spinner_layout_small and the open list uses textview_small, with
     * items read from the given string-array resource.
     */
    private ArrayAdapter<CharSequence> createAdapter(int sArray) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, sArray, R.layout.spinner_layout_small);
        adapter.setDropDownViewResource(R.layout.textview_small);
        return adapter;
    }

    private void initViews() {
        mDob = (EditText) findViewById(R.id.dob);
        maritalStatusSp = (Spinner) findViewById(R.id.marital_status);
        childrenSp = (Spinner) findViewById(R.id.children);
        allergiesSp = (Spinner) findViewById(R.id.allergies);
        medicalSp = (Spinner) findViewById(R.id.medical_needs);
        wheelChairSp = (Spinner) findViewById(R.id.wheel_chair);

        hobbies = (TextView) findViewById(R.id.hobbies);

        findViewById(R.id.hobbies).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);

    }

    /**
     * Each field takes its stored value when it is non-empty and otherwise a fixed default index:
     * 1 for marital status and the three yes/no spinners, 0 for children. A stored value that is
     * not in the array also ends at index 0 through getText. Passing false to setSelection turns
     * off the selection animation.
     */
    private void setText() {

        hobbies.setText(UserDetails.getInstance(this).getHobbies());

        if (!UserDetails.getInstance(this).getBithDate().equals("")) {
            mDob.setText(UserDetails.getInstance(this).getBithDate());
        }
        if (!UserDetails.getInstance(this).getMaritalStatus().equals("")) {
            maritalStatusSp.setSelection(getText(getResources().getStringArray(R.array.marital_status), UserDetails.getInstance(this).getMaritalStatus()), false);
        } else {
            maritalStatusSp.setSelection(1, false);
        }

        if (!UserDetails.getInstance(this).getChildren().equals("")) {
            childrenSp.setSelection(getText(getResources().getStringArray(R.array.children), UserDetails.getInstance(this).getChildren()), false);
        } else {
            childrenSp.setSelection(0, false);
        }

        if (!UserDetails.getInstance(this).getAllergies().equals("")) {
            allergiesSp.setSelection(getText(getResources().getStringArray(R.array.yes_no), UserDetails.getInstance(this).getAllergies()), false);
        } else {
            allergiesSp.setSelection(1, false);
        }

        if (!UserDetails.getInstance(this).getMedicalNeeds().equals("")) {
            medicalSp.setSelection(getText(getResources().getStringArray(R.array.yes_no), UserDetails.getInstance(this).getMedicalNeeds()), false);
        } else {
            medicalSp.setSelection(1, false);
        }

        if (!UserDetails.getInstance(this).getWheelChair().equals("")) {
            wheelChairSp.setSelection(getText(getResources().getStringArray(R.array.yes_no), UserDetails.getInstance(this).getWheelChair()), false);
        } else {
            wheelChairSp.setSelection(1, false);
        }

    }

    /**
     * Linear search with exact, case-sensitive equals that returns the first matching index. With
     * {"Yes","No"} and "No" it returns 1. With "no", or any other missing value, it returns 0, so
     * the first entry is selected.
     */
    public int getText(String[] array, String string) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(string)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // The local UserDetails values change before the network check, so they stay
                // changed even when the request is never sent.
                UserDetails.getInstance(this).setMaritalStatus(maritalStatusSp.getSelectedItem().toString());
                UserDetails.getInstance(this).setChildren(childrenSp.getSelectedItem().toString());
                UserDetails.getInstance(this).setAllergies(allergiesSp.getSelectedItem().toString());
                UserDetails.getInstance(this).setMedicalNeeds(medicalSp.getSelectedItem().toString());
                UserDetails.getInstance(this).setWheelChair(wheelChairSp.getSelectedItem().toString());
                UserDetails.getInstance(this).setBithDate(mDob.getText().toString());

                if (isNetworkAvailable()) {
                    showProgressDialog();
                    // The progress dialog shown above is hidden in onRequestCompleted or
                    // onRequestFailed, which receive the result of this call.
                    UserRequestApi.getInstance(this).updateProfile(this);
                } else {
                    showToast(getString(R.string.no_connection));
                }

                break;
            case R.id.edit:
                // Request code 1000 is the value onActivityResult checks before it refreshes the
                // hobby text.
                startActivityForResult(new Intent(this, HobbyActivity.class), 1000);
                break;
            case R.id.cancel:
                // Puts back the hobby list from before any HobbyActivity edits, then leaves the
                // screen.
                UserDetails.getInstance(this).setSelectedHobbyList(oldHobbies);
                onBackPressed();
                break;
            case R.id.calendar:
                // On button click show datepicker dialog
                new DatePickerDialog(EditAdditionalDetailsActivity.this, pickerListener, year, month, day).show();
        }
    }

    //Datepicker listner
   private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Keeping the picked date means the next dialog opens on it instead of today.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Show selected date
            mDob.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));
        }
    };

    @Override
    public <T> void onRequestStarted(BaseTask<T> request) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> request) {
        JSONObject json = request.getJsonResponse();

        // On success the snapshot is cleared and the activity finishes with RESULT_OK. On failure
        // it shows the server error and finishes without setting a result. In both cases
        // hideProgressDialog runs after finish has been called.
        if (ParseUserResponse.isResponseSuccessful(json, this)) {
            oldHobbies = null;
            showToast(getString(R.string.toast_profile_updated));
            onBack();
        } else {
            showErrorResponse(json);
            finish();
        }
        hideProgressDialog();
    }

    private void onBack() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> request) {

        // Unlike a failed response, a failed request leaves the activity open so the user can try
        // again.
        hideProgressDialog();
        showToast(getString(R.string.request_failed));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hobby text is refreshed only when HobbyActivity returns RESULT_OK, because it reads
        // the list that HobbyActivity updated in UserDetails.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            hobbies.setText(UserDetails.getInstance(this).getHobbies());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }
}
