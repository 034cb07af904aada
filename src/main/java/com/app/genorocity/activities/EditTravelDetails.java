/*
 * Lets the user create a travel schedule or edit an existing one. A schedule has a country, start
 * and end dates, a list of cities to visit and a set of interest categories. When the launching
 * intent carries a "position" extra, setData fills the form from the schedule at that index in
 * TravelScheduleHelper's list, and the submit is sent as an update; otherwise it is sent as an
 * add. Country and city choices come back from CountryActivity and StateActivity through
 * onActivityResult, and the two date pickers write into the From and To fields. sendupdate builds
 * a DataModel.TravelSchedule from what is on screen, and onRequestCompleted handles the server
 * reply.
 */
package com.app.genorocity.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.AddLocationAdapter;
import com.app.genorocity.adapters.InterestedInAdapter;
import com.app.genorocity.adapters.TravelToAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.location.StateActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.DataModel;
import com.app.genorocity.objects.Location;
import com.app.genorocity.objects.NewTravelLocation;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.TravelScheduleHelper;
import com.app.genorocity.views.ExtendedHeightListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EditTravelDetails extends BaseActivity implements
		AppRequest, View.OnClickListener, GenerocityTags, AppConstants {
	/**
	 * Starts as today in setUpCalendar and is moved to each picked start date by pickerListener1;
	 * both pickers use it as their minimum date.
	 */
	private Calendar calendar;
	private TextView mFrom;
	private TextView mTo;
	private ExtendedHeightListView mListView;
	private TravelToAdapter mAdapter;
	private InterestedInAdapter mAdapter2;
	private ArrayList<Category> mCategory;
	private TextView mCountry;
	private ListView mExtListView;
	private View header;
	private DatePickerDialog datePickerFrom;
	private DatePickerDialog datePickerTo;
	/**
	 * Chosen country; null until picked or loaded by setData, and the city button will not open
	 * StateActivity while it is null.
	 */
	private Location country;
	private Location state;
	private Location city;
	/**
	 * Index into TravelScheduleHelper's schedule list, read from the "position" extra; a non-empty
	 * value puts the screen in edit mode.
	 */
	private String scheduleId;
	/**
	 * Date a picker opens on; month is zero-based, as in Calendar.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Cities to visit, shared by reference with mAdapter3, so every change must be followed by a
	 * notify on that adapter.
	 */
	private ArrayList<NewTravelLocation> mLocation;
	private AddLocationAdapter mAdapter3;
	private ArrayList<Location> mCountries;
	private long milliseconds;

	int pos = 0;
	/**
	 * Stores the new start date as the picker default and moves calendar to it, so the To picker
	 * cannot go earlier. It also zeroes milliseconds so the stored start of an edited schedule no
	 * longer applies.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			calendar.set(selectedYear, selectedMonth, selectedDay);
			milliseconds = 0;
			if (datePickerTo != null)
				datePickerTo.getDatePicker().setMinDate(
						calendar.getTimeInMillis());
			// Blanking To forces the end date to be picked again after every start change, so an
			// end date earlier than the new start cannot survive.
			mTo.setText("");
			mFrom.setText(AppUtils.getDate(calendar.getTimeInMillis(), "dd-MM-yyyy"));

		}
	};
	/**
	 * Shows the picked end date; it also updates year/month/day, so the next picker of either kind
	 * opens on this date.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			Calendar calendar2 = Calendar.getInstance();
			calendar2.set(selectedYear, selectedMonth, selectedDay);

			mTo.setText(AppUtils.getDate(calendar2.getTimeInMillis(), "dd-MM-yyyy"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_travel_details);
		setToolBar();
		setTitle(getString(R.string.add_schedule));
		initViews();
		setUpCalendar();
	}

	private boolean isDataAvailable() {
		return !TextUtils.isEmpty(scheduleId);
	}

	/**
	 * Inflates the header with country, dates and city list and attaches it above the category
	 * list, so the categories and the header scroll as one ListView.
	 */
	private void initViews() {
		header = getLayoutInflater().inflate(R.layout.add_location_header,
				null);
		mCountry = (TextView) header.findViewById(R.id.country);
		mFrom = (TextView) header.findViewById(R.id.from);
		mTo = (TextView) header.findViewById(R.id.to);
		mExtListView = (ListView) findViewById(R.id.expandable_list);
		mCountries = new ArrayList<Location>();
		mAdapter = new TravelToAdapter(this, mCountries);
		mListView = (com.app.genorocity.views.ExtendedHeightListView) header
				.findViewById(R.id.list);
		mCategory = CategoriesHelper.getInstance(this).getCategoriesListCopy();
		// Joins all category ids with commas, e.g. ids 3, 5 and 9 give "3,5,9", for the synthetic
		// "All" entry built below.
		String allLocationId = "";
		for (int i = 0; i < mCategory.size(); i++) {
			allLocationId = allLocationId + mCategory.get(i).getId();
			if (!(i == mCategory.size() - 1))
				allLocationId = allLocationId + ",";

		}
		// "All" is inserted only if it is not already first, so mCategory reads [All, category1,
		// category2, ...].
		if (!mCategory.get(0).getName().contentEquals("All")) {
			mCategory.add(0,
					new Category("", "All", allLocationId, false));
		}
		mAdapter2 = new InterestedInAdapter(this, mCategory);
		mListView.setExpanded(true);
		mExtListView.setItemsCanFocus(false);
		mExtListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position 0 is the header, position 1 is "All"
						if (position == 0)
							return;
						// ListView positions count the header row, so position p maps to mCategory
						// index p - 1.
						Category location = mCategory.get(position - 1);

						// Deselecting "All" clears every entry, while deselecting any other entry
						// also clears "All". Selecting "All" selects every entry; selecting
						// another entry marks only that one.
						if (location.isSelected()) {
							if (position == 1) {

								for (int j = 0; j < mCategory.size(); j++) {

									mCategory.get(j).setSelected(false);
								}
							} else {
								mCategory.get(0).setSelected(false);
								location.setSelected(false);
							}
						} else {
							if (position == 1) {
								for (int j = 0; j < mCategory.size(); j++) {

									mCategory.get(j).setSelected(true);
								}
							}
							location.setSelected(true);
						}

						mAdapter2.notifyDataSetChanged();

					}
				});
		mLocation = new ArrayList<NewTravelLocation>();
		mAdapter3 = new AddLocationAdapter(this, mLocation);
		mListView.setAdapter(mAdapter3);
		// The header is added before setAdapter; older Android versions reject addHeaderView after
		// an adapter is set.
		mExtListView.addHeaderView(header);
		mExtListView.setAdapter(mAdapter2);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			scheduleId = bundle.getString("position");
		}
		if (isDataAvailable())
			setData();
		findViewById(R.id.interestedin).setOnClickListener(this);
		findViewById(R.id.tap).setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		mCountry.setOnClickListener(this);
	}

	/**
	 * Copies the schedule at index scheduleId into the form: the country, the dates, the
	 * categories matched by id, and the cities with their state names. It runs from initViews and
	 * again after the countries response.
	 */
	private void setData() {
		setTitle(getString(R.string.title_edit_travel));
		((TextView) findViewById(R.id.update)).setText(getString(R.string.update));
		DataModel.TravelSchedule schedule = TravelScheduleHelper.getInstance()
				.getmTavelList().data.get(Integer.parseInt(scheduleId));
		country = new Location(schedule.CountryId, schedule.Country, false);
		mCountry.setText(schedule.Country);

		// Stored dates use "dd/MM/yyyy"; replacing slashes gives the "dd-MM-yyyy" form the fields
		// and the parser expect. A parse failure only prints the trace and leaves milliseconds
		// unchanged.
		String start = schedule.StartDate.replace("/", "-");
		String end = schedule.EndDate.replace("/", "-");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		try {
			milliseconds = simpleDateFormat.parse(start).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		mFrom.setText(start);
		mTo.setText(end);
		for (int i = 0; i < schedule.InterestedCategories.size(); i++) {
			DataModel.IdValue interest = schedule.InterestedCategories.get(i);
			for (int j = 0; j < mCategory.size(); j++) {
				if (mCategory.get(j).getId().equals(interest.Id)) {
					mCategory.get(j).setSelected(true);
					mAdapter2.notifyDataSetChanged();
					expand();
				}
			}
		}
		// Clearing first keeps the second setData call from duplicating the cities.
		if (!mLocation.isEmpty())
			mLocation.clear();
		for (int i = 0; i < schedule.VisitingLocations.size(); i++) {
			DataModel.ItemVisitingLocation item = schedule.VisitingLocations
					.get(i);
			mLocation.add(new NewTravelLocation(item.CityId, item.CityValue,
					item.StateValue));
			mAdapter3.OnDataChange(mLocation);
		}
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> baseTask) {

	}

	/**
	 * Dispatches on the task tag. "tag_countries" fills mCountries, reloads edit data and shows
	 * the parent layout; the add and update tags show a toast and close the screen. An
	 * unsuccessful response shows the "not added" toast whatever the tag, and the progress dialog
	 * is hidden in every case.
	 */
	@Override
	public <T> void onRequestCompleted(BaseTask<T> baseTask) {
		JSONObject response = baseTask.getJsonResponse();
		if (ParseUserResponse.isResponseSuccessful(response, this)) {
			String reqTag = baseTask.getTag();
			if (baseTask.getTag().equals("tag_countries")) {
				ParseUserResponse.parseLocations(response, mCountries, "", false);
				mAdapter.onDataChanged(mCountries, "-1");
				if (isDataAvailable())
					setData();
				findViewById(R.id.parent).setVisibility(View.VISIBLE);
			}
			if (reqTag.equals("add_travel_schedule_tag")) {
				showToast(getString(R.string.schedule_added));
				finish();
			}
			if(reqTag.equals("update_travel_schedule")){
				showToast(getString(R.string.schedule_updated));
				finish();
			}
		} else {
			showToast(getString(R.string.schedule_not_added));
		}
		hideProgressDialog();
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> baseTask) {
		hideProgressDialog();
		showToast(getString(R.string.request_failed));

	}

	/**
	 * Sets today as the pickers' starting date and as the baseline minimum.
	 */
	private void setUpCalendar() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		findViewById(R.id.from_cal).setOnClickListener(this);
		findViewById(R.id.to_cal).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.interestedin:
			TextView edit = (TextView) findViewById(R.id.interestedin);
			break;

		case R.id.country:
			Intent intent = new Intent(this,
					CountryActivity.class);
			intent.putExtra("isTravel", true);
			startActivityForResult(intent, 1001);

			break;
		// Minimum is calendar, so after one pick the start date can only move to that date or
		// later.
		case R.id.from_cal:
			datePickerFrom = new DatePickerDialog(this, pickerListener1, year,
					month, day);

			datePickerFrom.getDatePicker().setMinDate(
					calendar.getTimeInMillis());

			datePickerFrom.show();

			break;
		case R.id.to_cal:
			// The end date cannot be picked until a start date is set.
			if (!TextUtils.isEmpty(mFrom.getText().toString())) {
				datePickerTo = new DatePickerDialog(this, pickerListener2,
						year, month, day);
				// milliseconds is non-zero only when an existing schedule's start date parsed and no
				// new start was picked. The minimum is then that stored start; otherwise it is calendar (today, or the
				// picked From date).
				if (milliseconds == 0)
					datePickerTo.getDatePicker().setMinDate(
							calendar.getTimeInMillis());

				else
					datePickerTo.getDatePicker().setMinDate(milliseconds);
				datePickerTo.show();
			} else

				showAlertDialog(this, "Error",
						"Schedule start date can not be empty",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

							}
						}, "OK");

			break;
		// Opens StateActivity for the chosen country; its result (request 2001) appends one city.
		case R.id.tap:
			if (country != null) {
				Intent i = new Intent(this, StateActivity.class);
				i.putExtra("isTravel", true);
				
				i.putExtra("CountryId", country.getId());
				startActivityForResult(i, 2001);
			} else
				showAlertDialog(this, "Invalid Details",
						"Please select a country for visit",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									dialog.dismiss();

								}
							}
						}, getString(android.R.string.ok));
			break;
		// Submitting requires both dates and at least one city.
		case R.id.update:
			if (!TextUtils.isEmpty(mFrom.getText().toString())
					&& !TextUtils.isEmpty(mTo.getText().toString()))
				if (mLocation.size() > 0)
					sendupdate();
				else
					showAlertDialog(this, "Invalid Details",
							"Please add locations to visit",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									if (which == DialogInterface.BUTTON_POSITIVE) {
										dialog.dismiss();
									
									}
								}
							}, getString(R.string.ok));
			else
				showAlertDialog(this, "Invalid Details",
						"Please select Schedule Start and End date",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (which == DialogInterface.BUTTON_POSITIVE) {
									dialog.dismiss();
								
								}
							}
						}, getString(R.string.ok));

			break;
		case R.id.cancel:
			finish();
			break;
		}

	}

	/**
	 * Turns the "dd-MM-yyyy" field text back into "dd/MM/yyyy", takes city ids and names from
	 * mAdapter3, and takes selected categories from mAdapter2. Whether it adds or updates depends
	 * on isDataAvailable; an update takes its id from the "scheduleid" extra. Without a network it
	 * only shows a toast.
	 */
	public void sendupdate() {
		DataModel.TravelSchedule schedule = new DataModel.TravelSchedule();
		System.out.println("time: " + AppUtils.convertTimeToTicks());
		schedule.StartDate = AppUtils.convertDate("dd-MM-yyyy", "dd/MM/yyyy", mFrom
				.getText().toString());
		schedule.EndDate = AppUtils.convertDate("dd-MM-yyyy", "dd/MM/yyyy", mTo
				.getText().toString());
		schedule.CountryId = country.getId();
		schedule.StateId = "";
		ArrayList<DataModel.ItemVisitingLocation> vl = new ArrayList<DataModel.ItemVisitingLocation>();
		ArrayList<DataModel.IdValue> alist = new ArrayList<DataModel.IdValue>();
		ArrayList<DataModel.IdValue> allCateg = new ArrayList<DataModel.IdValue>();
		for (int i = 0; i < mAdapter3.getCount(); i++) {
			NewTravelLocation location = (NewTravelLocation) mAdapter3
					.getItem(i);
			DataModel.ItemVisitingLocation v = new DataModel.ItemVisitingLocation();
			v.CityId = location.getCityId();
			v.CityValue = location.getCityName();
			vl.add(v);
		}
		for (int i = 0; i < mAdapter2.getCount(); i++) {
			Category location = (Category) mAdapter2.getItem(i);
			DataModel.IdValue value = new DataModel.IdValue();
			value.Id = location.getId();
			value.Value = location.getName();
			allCateg.add(value);
			if (location.isSelected()) {
				alist.add(value);
			}
		}
		schedule.VisitingLocations = vl;
		schedule.InterestedCategories = alist;
		// With nothing ticked, every category, including "All", is sent; e.g. four real categories
		// give five entries.
		if (alist.size() == 0)
			schedule.InterestedCategories = allCateg;
		if (isNetworkAvailable()) {
			showProgressDialog();
			if(!isDataAvailable())
			UserRequestApi.getInstance(this).addTravelSchedule(this, schedule);
			else {
				schedule.Id = getIntent().getExtras().getString("scheduleid");
				UserRequestApi.getInstance(this).updateTravelSchedule(this, schedule);
			}
		} else
			showToast(getString(R.string.no_connection));
	}

	/**
	 * Measuring with UNSPECIFIED specs gives the list's full content height, and the list is then
	 * animated from height 0 up to that value.
	 */
	private void expand() {
		// set Visible
		mExtListView.setVisibility(View.VISIBLE);

		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mExtListView.measure(widthSpec, heightSpec);

		ValueAnimator mAnimator = slideAnimator(0,
				mExtListView.getMeasuredHeight());
		mAnimator.start();
	}

	/**
	 * Animates the list from its current height down to 0; the attached listener takes no action.
	 */
	private void collapse() {
		int finalHeight = mExtListView.getHeight();

		ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
			}

			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		mAnimator.start();
	}

	/**
	 * On each frame the animated int is written into the list's layout height, and reapplying the
	 * params makes the list relayout.
	 */
	private ValueAnimator slideAnimator(int start, int end) {

		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Update Height
				int value = (Integer) valueAnimator.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = mExtListView
						.getLayoutParams();
				layoutParams.height = value;
				mExtListView.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new country clears the city list, since those cities belonged to the old country.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			mLocation.clear(); 
			mAdapter3.notifyDataSetChanged();
			country = new Location(data.getStringExtra("CountryId"),
					data.getStringExtra("Country"), false);

			mCountry.setText(country.getName());

		}
		// Appends the city together with its state's name; the state id is read but not kept in
		// the list.
		if (requestCode == 2001 && resultCode == RESULT_OK) {
			state = new Location(data.getStringExtra("StateId"),
					data.getStringExtra("State"), false);
			city = new Location(data.getStringExtra("CityId"),
					data.getStringExtra("City"), false);
			mLocation.add(new NewTravelLocation(city.getId(), city.getName(),
					state.getName()));
			mAdapter3.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
